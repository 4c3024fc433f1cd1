/*
 * Builds a loan-request screen that first downloads the approvers, loan types and banks to choose
 * from, then posts the filled-in request to the server. onCreate loads a cached logo, wires the
 * views and starts Getlistspinner, whose onPostExecute fills parallel name and id lists and
 * attaches them to three spinners. The spinner listeners copy the chosen ids into the activity's
 * fields, and the apply button checks those fields and the text inputs before starting Loanpost.
 * Both tasks send the session cookie saved in default shared preferences and show a non-cancelable
 * blank dialog while the request runs.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ApplyLoan extends BaseActivity{

	/**
	 * The approver, loan type and bank spinners are filled only after Getlistspinner returns;
	 * until then they have no adapter.
	 */
	private Spinner submittoloan,loantypespinner,bankspinner;
	private EditText amount,loanperiod,description;
	private Button btnreset,btnapply;
	/**
	 * strid and Loanid start as empty strings, which the apply handler treats as "nothing
	 * selected". bankid starts as null and is set only when the bank spinner reports a selection.
	 */
	private String strid="",Loanid="",bankid;
	/**
	 * Each name list is kept parallel to its id list, so a spinner position indexes both; empName
	 * pairs with empId, loanType with loanId and isbanktrue, bankName with bankId.
	 */
	List<String> empName=new ArrayList<String>();
	List<String> empId=new ArrayList<String>();
	List<String> loanType=new ArrayList<String>();
	List<String> loanId=new ArrayList<String>();
	List<Boolean> isbanktrue=new ArrayList<Boolean>();
	List<String> bankName=new ArrayList<String>();
	List<String> bankId=new ArrayList<String>();
	private TextView bnknm;
	private Boolean isbank;
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	    setContentView(R.layout.apply_loan);
	    super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		// The preference holds a directory path; the logo is read from the file comanylogo.jpg
		// inside it.
		String path1 = PreferenceManager.getDefaultSharedPreferences(this).getString("comanylogo", "");
		try {
		 File f = new File(path1,"comanylogo.jpg");
            // inSampleSize 2 halves each dimension and RGB_565 uses 2 bytes per pixel. For
            // example, a 400x200 image decodes to 200x100, which needs 40,000 bytes.
            BitmapFactory.Options options = new BitmapFactory.Options();options.inSampleSize=2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in, null, options);
            in.close();
            logo.setImageBitmap(b);
       }
       catch (IOException e) 
       {
	        // A missing file throws FileNotFoundException, which is caught here, so the home icon
	        // keeps its default image.
	        e.printStackTrace();
       }
       loantypespinner=(Spinner)findViewById(R.id.loantype);
       bankspinner=(Spinner)findViewById(R.id.bank);
       amount=(EditText)findViewById(R.id.editText5);
       bnknm=(TextView)findViewById(R.id.textView5);
       loanperiod=(EditText)findViewById(R.id.editTextper);
       submittoloan=(Spinner)findViewById(R.id.idsubmittoloan);
       description=(EditText)findViewById(R.id.editdesci);
       btnapply=(Button)findViewById(R.id.button1);
       btnreset=(Button)findViewById(R.id.button2);
       Getlistspinner getlistspinner=new Getlistspinner();
       // The fetch starts before the listeners below are attached, but onPostExecute runs later on
       // the UI thread, so the listeners are in place before any adapter is set.
       getlistspinner.execute(Configa.COMMON_URL + "company/submittolistAndroid.html");
       
       // Reset clears only the three text fields; the spinner selections and the ids copied from
       // them stay as they were.
       btnreset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				amount.setText("");
				loanperiod.setText("");
				description.setText("");
			}
		});
       btnapply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order and only the first failure is reported: amount, loan
				// type, period, description, approver. bankid is not checked here, even when the
				// chosen type is a bank loan.
				if(amount.getText().toString().equals(""))
		      	  {
		      		 Toast.makeText(getApplicationContext(), "Amount Required", Toast.LENGTH_LONG).show();
		      		 
		      	  }
				
				else if(Loanid.equals(""))
		      	  {
		      		 Toast.makeText(getApplicationContext(), "Loan type required", Toast.LENGTH_LONG).show();
		      	  }
				 else if(loanperiod.getText().toString().equals(""))
			      {
					 
			      	 Toast.makeText(getApplicationContext(), "Loan period Required", Toast.LENGTH_LONG).show();
			      	
			      }
				 else if(description.getText().toString().equals("") )
			      {
			      	Toast.makeText(getApplicationContext(), "Description Required", Toast.LENGTH_LONG).show();
			      	
			      }
				
				  else if(strid.equals(""))
			      {
			      	Toast.makeText(getApplicationContext(), "Please select Approver", Toast.LENGTH_LONG).show();
			      }
				 else{
					 
					 // A fresh task is made on each click because an AsyncTask instance can be
					 // executed only once.
					 Loanpost loanpost=new Loanpost();		
			         String url=Configa.COMMON_URL + "company/saveLoanRequestAndroid.html";
			         loanpost.execute(url);
					 }
			}
			
		});
       submittoloan.setOnItemSelectedListener(new OnItemSelectedListener() {
           
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	   // A Spinner reports its first selection after an adapter is set, so strid normally
        	   // takes the first approver's id without the user touching it.
        	   strid=empId.get(pos);

           }


           @Override
           public void onNothingSelected(AdapterView<?> arg0) {
              
           }

       });
       loantypespinner.setOnItemSelectedListener(new OnItemSelectedListener() {

           
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	   // Position pos indexes loanId and isbanktrue, the lists built alongside the
        	   // adapter's loanType list.
        	   Loanid=loanId.get(pos);
        	   isbank=isbanktrue.get(pos);
        	   // Only bank loans show the bank picker and its label; hiding them does not clear
        	   // bankid, so an earlier bank choice is still sent.
        	   if(isbank){
        	   bankspinner.setVisibility(View.VISIBLE);
        	   bnknm.setVisibility(View.VISIBLE);
        	   }else{
        		   bankspinner.setVisibility(View.GONE);
        		  bnknm.setVisibility(View.GONE); 
        	   }
        	   		   
           }
           

           @Override
           public void onNothingSelected(AdapterView<?> arg0) {
              
           }

       });
       bankspinner.setOnItemSelectedListener(new OnItemSelectedListener() {
           
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        	   bankid=bankId.get(pos);       	   
           }

           @Override
           public void onNothingSelected(AdapterView<?> arg0) {
              
           }

       });

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu items handled in onOptionsItemSelected come from R.menu.items.
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
	    int id = item.getItemId();
		// Every branch returns true, including ids not listed, so no item falls through to other
		// handlers after the super call.
		switch (id) {
		case R.id.phone:
				Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
		        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(it);
		        finish();
				break;
		case R.id.computer:
			 // The dialog cannot be dismissed by touching outside it; "No" just closes it and
			 // changes nothing.
			 new AlertDialog.Builder(this)
		        .setMessage("Are you sure you want to logout?")
		        .setCancelable(false)
		        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		        
					Logout logout=new Logout();
					logout.execute(ApplyLoan.this);
					// The activity is finished and the Login screen is started right after the
					// Logout task is launched; the code does not wait for the task to finish.
					finish();
					Intent intent = new Intent(getApplicationContext(), Login.class);
					startActivity(intent);
		        }
		       })
		       .setNegativeButton("No", null)
		       .show();
		     break;
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), Action.class);
	        itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(itl);
	        finish();
				break;	  	
		}
		return true;
	}
	public void onBackPressed() {
		super.onBackPressed();
		// Back always lands on the Action screen, with FLAG_ACTIVITY_CLEAR_TOP removing activities
		// above an existing Action in the task.
		Intent it = new Intent(this, Action.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }
	
	
	/**
	 * Posts the request as JSON and reports success only when the server's body parses to Boolean
	 * true.
	 */
	public class Loanpost extends AsyncTask<String, Void, Boolean> {	
		Dialog dialogc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blank, non-cancelable dialog blocks input until onPostExecute dismisses it.
			dialogc = new Dialog(ApplyLoan.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			Boolean result;
			String Cook = PreferenceManager.getDefaultSharedPreferences(ApplyLoan.this).getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			// The saved Set-Cookie value is sent back as the Cookie header to carry the login
			// session; an empty string is sent if none was stored.
			requestHeaders.add("Cookie", Cook);	
			String amountst = amount.getText().toString();
			String loanperiodst = loanperiod.getText().toString();
			String Decscriptionst = description.getText().toString();
			// The keys, including "Decscription", are the field names sent in the body. Gson skips
			// null values by default, so if no bank was ever selected the "bank" key is left out
			// of the JSON.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("loantype", Loanid);
			map.put("bank", bankid);
			map.put("Amount", amountst);
			map.put("LoanPeriod", loanperiodst);
			map.put("id", strid);
			map.put("Decscription", Decscriptionst);
			Gson gson = new Gson();			
			String liststr = gson.toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr,requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				// The String converter comes first, so the already-serialized JSON string is
				// written as the body as it stands, while Jackson parses the Boolean reply.
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// params[0] is the save URL passed to execute.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
				result = responseEntity.getBody();
				return result;
			} catch (Exception err) {			
				System.out.println("Error " + err);
			}
			// Any request or parsing error ends here and is reported to the user as a failed
			// submit.
			return false;
		}
		@SuppressWarnings({ "unchecked" })
		@Override
		protected void onPostExecute(Boolean responseData) 
		{
			 dialogc.dismiss();
			 setProgressBarIndeterminateVisibility(false);
			 // The null check covers a 2xx response with an empty body, which yields a null
			 // Boolean.
			 if(responseData != null && responseData){
				 Toast.makeText(getApplicationContext(), "Submitted Successfully ", Toast.LENGTH_LONG).show();
			 }else{
				 Toast.makeText(getApplicationContext(), "Failed To Submit", Toast.LENGTH_LONG).show();
			 }
		}
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public class Getlistspinner extends AsyncTask<String, Void, List<Object>> {
			 Dialog dialogc;
	    	 @Override
	    	 protected void onPreExecute() {
	    		super.onPreExecute();
	    		dialogc = new Dialog(ApplyLoan.this);
				dialogc.setCancelable(false);
				dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialogc.show();
				setProgressBarIndeterminateVisibility(true);
	    	 }
	        protected List<Object> doInBackground(String... params) 
	        {
	        RestTemplate restTemplate = new RestTemplate();
			String Token=PreferenceManager.getDefaultSharedPreferences(ApplyLoan.this).getString("Set-Cookie","" );
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);		
			requestHeaders.add("Cookie", Token);		
			// A GET with only headers: the session cookie and a JSON Accept type.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);		
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				 // Jackson reads a top-level array into Object[], with nested arrays as lists and
				 // objects as maps; the casts in onPostExecute depend on that shape.
				 ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, Object[].class);
				 return Arrays.asList(responseEntity.getBody());
			} catch (Exception err) {
				 System.out.println("Error " + err);
				 // Returning null sends onPostExecute to its outer else branch, which shows the
				 // same "not found" message as empty data.
				 return null;
	           }
         }
		@Override
		protected void onPostExecute(List<Object> responseData)
		{	
			dialogc.dismiss();
			setProgressBarIndeterminateVisibility(false);
			if(responseData != null){
			List<Object> emp = (List<Object>) responseData.get(0);
			List<Object> bnk = (List<Object>) responseData.get(2);
		    List<Object> lt = (List<Object>) responseData.get(1);
		    // Spinners are filled only if there is at least one approver and one loan type; an
		    // empty bank list is allowed and just gives an empty bank spinner.
		    if (emp.size() > 0 && lt.size()>0 && bnk !=null){	
			for (Object obj : emp) {
				try {
					HashMap<String, Object> map = (HashMap<String, Object>) obj;
					// Each item adds its name and id together, and a failed cast throws before
					// either add, so the lists stay aligned. A missing middleName is joined as the
					// text "null".
					empName.add(map.get("firstName") + " " + map.get("middleName"));
					empId.add(String.valueOf(map.get("id")));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				for (Object objloan : lt) {
					try {
						HashMap<String, Object> map1 = (HashMap<String, Object>) objloan;
						loanType.add( String.valueOf(map1.get("loanType")));
						loanId.add(String.valueOf(map1.get("id")));
						// The flag is read through its string form, so "true" gives true and a
						// missing value gives "null", which parses to false.
						isbanktrue.add(Boolean.parseBoolean(String.valueOf(map1.get("isBankLoan"))));
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (Object objbank : bnk) {
					try {
						HashMap<String, Object> map2 = (HashMap<String, Object>) objbank;
						bankName.add( String.valueOf(map2.get("bankName")));
						bankId.add(String.valueOf(map2.get("id")));						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			// The adapters are built on the activity's own lists, which the selection listeners
			// index by position.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ApplyLoan.this,android.R.layout.simple_spinner_item, empName);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			submittoloan.setAdapter(dataAdapter); 
			ArrayAdapter<String> dataAdapterloan = new ArrayAdapter<String>(ApplyLoan.this,android.R.layout.simple_spinner_item, loanType);
			dataAdapterloan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			loantypespinner.setAdapter(dataAdapterloan); 
			ArrayAdapter<String> dataAdapterbank = new ArrayAdapter<String>(ApplyLoan.this,android.R.layout.simple_spinner_item, bankName);
			dataAdapterbank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			bankspinner.setAdapter(dataAdapterbank); 
			}else{
				Toast.makeText(getApplicationContext(), "No Approver or Loan Type Found For Employee", Toast.LENGTH_LONG).show();
			}
		}else{
			// A failed fetch and empty lists give the same message, so the user cannot tell them
			// apart.
			Toast.makeText(getApplicationContext(), "No Approver or Loan Type Found For Employee", Toast.LENGTH_LONG).show();
		}
	}
}
}
