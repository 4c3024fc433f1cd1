/*
 * Shows one employee's fitment record, loads the grade, location and position choices from the
 * server, and sends either an approval with the chosen grade, location, position and CTC or a
 * rejection with a reason. onCreate reads the record from the launching intent, starts
 * GetlistFitmentView and wires the spinners and buttons. The spinner listeners store the selected
 * ids in fields that FitmentApproveTask reads later. Each task makes its HTTP POST off the UI
 * thread with the session cookie from default shared preferences, and keeps a non-cancelable
 * transparent dialog up until onPostExecute. Up, back and the menu items leave this screen with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class FitmentView extends BaseActivity{
	
	private TextView  NameShow,Gradefromtoview, Ctcview,LocationView,PositionShow,Positionview,positionshow2;
	Dialog dialogshow;
	Long id;
	/**
	 * Name through Grade are copied from the intent extras; the final* ids are set by the spinner
	 * listeners and finalctc by the Approve click, and they stay null until then.
	 */
	String Name,Position,GradeFromTo,CTC,Location,finalgradeid,finalpositionid,finallocationid,finalctc,Grade,Reason;
	private Spinner GradeSpinner,positionspinner,locationspinner ;
	private EditText CTCget;
	private EditText EditReason;
	private Object EditText;
	private Button close,Approve,Reject, RejectFinal;
	/**
	 * Paired lists: the id at index i belongs to the display value at index i, because
	 * onPostExecute adds both together and the spinner position indexes the id list directly.
	 */
	List<String> gradeId= new ArrayList<String>();
	List<String> gradevalue = new ArrayList<String>();
	List<String> locationId= new ArrayList<String>();
	List<String> locationName = new ArrayList<String>();
	List<String> positionid= new ArrayList<String>();
	List<String> positionName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.fitmentview);
		
		super.onCreateDrawer();
		//Sets up the Left sliding menu
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Comapny logo shown on action bar
		ImageView logo =(ImageView) findViewById(android.R.id.home);
		// An empty or wrong stored path simply fails to open the file; the FileNotFoundException
		// is logged and the action bar keeps its default home icon.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FitmentView.this);
		String path=sharedPreferences.getString("comanylogo", "");
		try {
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 keeps every second pixel in each direction, so a 1000x800 jpg decodes
			// to 500x400. RGB_565 uses 2 bytes per pixel, so that bitmap takes about 400 KB
			// against 3.2 MB for a full-size ARGB_8888 decode.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options );
			logo.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
		
		

		Intent intent = getIntent();
		// getExtras returns null when the caller attached no extras, and the next line would then
		// throw, so the starting activity must supply these keys; getLong gives 0 for a missing
		// "id".
		Bundle extras = intent.getExtras();
		GradeFromTo = extras.getString("GradeFromTo");
		CTC = extras.getString("CTC");
		id = extras.getLong("id");
		Location= extras.getString("Location");
		Name= extras.getString("Name");
		Position= extras.getString("Position");
		// The proposed grade; set below, it replaces the grade range in the grade view.
		Grade= extras.getString("Grade");
		
		// The reason popup is built once here so that RejectFinal and EditReason can be looked up
		// inside its layout below; Reject only shows it.
		dialogshow = new Dialog(this);
		dialogshow.setContentView(R.layout.popupleave);
		dialogshow.setTitle("Reason");

		GetlistFitmentView getlistFitmentView= new GetlistFitmentView();
		
		// The fetch can start before the spinners are looked up, because onPostExecute runs on the
		// UI thread and cannot run until onCreate has returned and assigned them.
		getlistFitmentView.execute(Configa.COMMON_URL + "company/fitmentviewlist.html");
		
		
		GradeSpinner= (Spinner)findViewById(R.id.spfitmapgrade);
		positionspinner= (Spinner)findViewById(R.id.spfitmapposition);
		locationspinner=(Spinner)findViewById(R.id.spfitmapviewLocation);
		
		
		
		NameShow= (TextView) findViewById(R.id.tvfitmapviewName);
		PositionShow= (TextView) findViewById(R.id.tvfitmapviewPosition);
		Gradefromtoview=  (TextView) findViewById(R.id.tvfitmatviewgrade);
		LocationView=  (TextView) findViewById(R.id.tvfitmatviewLocation);
		Ctcview= (TextView) findViewById(R.id.tvfitmatviewCTC);
		CTCget= (EditText) findViewById(R.id.etfitmapviewctc);
		positionshow2=  (TextView) findViewById(R.id.tvfitmatviewPosition2);
		
		Approve= (Button) findViewById(R.id.btfitmentviewApprove);
		Reject=(Button) findViewById(R.id.btfitmentviewReject);
		RejectFinal= (Button) dialogshow.findViewById(R.id.btleavepopreject);
		
		EditReason = (EditText) dialogshow.findViewById(R.id.edleavepopreagon);
		
		NameShow.setText(Name);
		PositionShow.setText(Position);
		Gradefromtoview.setText(GradeFromTo);
		Ctcview.setText(CTC);
		LocationView.setText(Location);
		Gradefromtoview.setText(Grade);
		positionshow2.setText(Position);
		
		
		//On selecting grade spinner
		GradeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		   {
			 @Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				 // The spinner position indexes gradeId, which was filled in the same order as the
				 // gradevalue list that the adapter displays.
				 finalgradeid=gradeId.get(position);
				
			}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
		    });
		
		
		//On selecting position spinner
		positionspinner.setOnItemSelectedListener(new OnItemSelectedListener()
		   {
			 @Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				 // Same index pairing as the grade spinner, here between positionName and
				 // positionid.
				 finalpositionid=positionid.get(position);
		 					
		 	 					}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
		    });
		
		
		//On selecting location spinner
		locationspinner.setOnItemSelectedListener(new OnItemSelectedListener()
		   {
			 @Override
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				 // Same index pairing, here between locationName and locationId.
				 finallocationid=locationId.get(position);
						
						
			}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
		    });
		
		
		 Approve.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					
					// The CTC is taken as typed, with no validation; an empty field sends an empty
					// string.
					finalctc= String.valueOf(CTCget.getText());
					// An AsyncTask instance can run only once, so each click creates a new task,
					// and repeated clicks send repeated requests.
					FitmentApproveTask fitmentApproveTask= new FitmentApproveTask();
					fitmentApproveTask.execute(Configa.COMMON_URL + "company/saveFitmentAndroid.html");
                      
				}
			});
		 
		 Reject.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					dialogshow.show();
                      
				}
			});
		 
		 
		 RejectFinal.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					// Reason is set here on the UI thread before execute, so the background
					// request sees the text typed at the moment of the click.
					Reason=String.valueOf(EditReason.getText());
					FitmentRejectTask fitmentRejectTask= new FitmentRejectTask();
					fitmentRejectTask.execute(Configa.COMMON_URL + "company/rejectFitmentAndroid.html");
                      
				}
			});

	}
	
	/**
	 * Loads the choice lists for the record with the current id. The response must be a JSON array
	 * whose first three entries are the grade, location and position lists, in that order.
	 */
	public class GetlistFitmentView extends AsyncTask<String, Void, List<Object>> {

		Dialog dialogc;

		protected void onPreExecute() {
			super.onPreExecute();

			dialogc = new Dialog(FitmentView.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);

		}

		protected List<Object> doInBackground(
				String... params) {
			final RestTemplate restTemplate = new RestTemplate();

			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FitmentView.this);
			// The cookie saved under "Set-Cookie" is replayed as the Cookie header; if none is
			// saved, an empty header value is sent.
			String cookieValue = sharedPreferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			// The Long id is the whole request body. StringHttpMessageConverter writes only
			// Strings, so the Jackson converter serializes it as a bare JSON number.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(id, requestHeaders);

			try {
				// Replaces the default converters with String first and then Jackson, which turns
				// the JSON array into an Object[] of lists and maps.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				HttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
				HttpMessageConverter jsonHttpMessageConverter = new MappingJacksonHttpMessageConverter();
				messageConverters.add(stringHttpMessageConverter);
				messageConverters.add(jsonHttpMessageConverter);
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {

				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Object[].class);

				// Any exception, whether a network failure or a 4xx/5xx status raised by
				// RestTemplate's default error handler, returns null, and onPostExecute reports
				// that with a toast.
				return Arrays.asList(responseEntity.getBody());

			} catch (Exception e) {
				System.out.println("Error " + e);
				return null;
			}
		}
		
		protected void onPostExecute(List<Object> responseData) {
            setProgressBarIndeterminateVisibility(false); 
            // The dialog is dismissed before the branch, so it closes on both the success and the
            // failure path.
            dialogc.dismiss();
			if (responseData != null) {
				
				// These casts and indexes are outside any try: a response with fewer than three
				// entries, or an entry that is not a list, throws here on the UI thread.
				List<Object> grad =(List<Object>) responseData.get(0);  
				List<Object> location =(List<Object>) responseData.get(1);
				List<Object> position =(List<Object>) responseData.get(2);

				
					for (Object obj: grad) {
						try {
							// An element that fails the map cast is logged and skipped before
							// either list is touched, which keeps names and ids aligned; a missing
							// key becomes the text "null" through String.valueOf.
							HashMap<String, Object> map = (HashMap<String, Object>) obj;
				       
				        	List<String> gradevalue2 = new ArrayList<String>();
				        	
				        	gradevalue.add(String.valueOf(map.get("gradeValue")));
				        	gradevalue2.addAll(gradevalue);
				        	gradeId.add(String.valueOf(map.get("id")));
				        	
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
				
					for (Object objlocation: location) {
						try {
							
							HashMap<String, Object> map1 = (HashMap<String, Object>) objlocation;
				        	locationName.add(String.valueOf(map1.get("locationName")));
							locationId.add(String.valueOf(map1.get("id")));
							
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
					for (Object objposition: position) {
						try {
							HashMap<String, Object> map2 = (HashMap<String, Object>) objposition;
				        
				        	positionName.add(String.valueOf(map2.get("positionName")));
				        	positionid.add(String.valueOf(map2.get("id")));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
//Setting thedata to the spinner
					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FitmentView.this,android.R.layout.simple_spinner_item, gradevalue);
					// The adapters wrap the field lists themselves, so each spinner shows exactly
					// the collected names. An empty list leaves its spinner empty and its selected
					// id null.
					dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					GradeSpinner.setAdapter(dataAdapter);
					
					ArrayAdapter<String> dataAdapterlocation = new ArrayAdapter<String>(FitmentView.this,android.R.layout.simple_spinner_item, locationName);
					dataAdapterlocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					locationspinner.setAdapter(dataAdapterlocation);
					
					ArrayAdapter<String> dataAdapterposition = new ArrayAdapter<String>(FitmentView.this,android.R.layout.simple_spinner_item, positionName);
					dataAdapterposition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					positionspinner.setAdapter(dataAdapterposition);
					

			} else {

				Toast.makeText(FitmentView.this.getApplicationContext(), "No Approver Found For Employee",
				Toast.LENGTH_LONG).show();

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared items menu; its computer and phone entries are handled in
		// onOptionsItemSelected.
		this.getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);

	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// home goes back to Approve_Reject_Fitment with CLEAR_TOP, which removes the activities
		// above an existing instance of that screen, and finish closes this one in any case.
		switch (item.getItemId()) {
		
		case android.R.id.home:
			Intent it= new Intent(getApplicationContext(),Approve_Reject_Fitment.class);
			 it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
			 finish();
			 return true; 

		case R.id.computer:

			AlertDialog.Builder builder = new AlertDialog.Builder(FitmentView.this); 

			// A non-cancelable confirmation; only "Yes" starts the logout.
			builder.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									

									// Logout runs with this activity as its argument, while Login
									// is started right away without waiting for the logout result.
									Logout logout= new Logout();
									logout.execute(FitmentView.this);

									
									finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Login.class);
									startActivity(intent);
									
								}
							})

					.setNegativeButton("No", null).show();

			break;

		case R.id.phone:

			// After finishing, control runs on into default and reaches the shared return true.
			Intent ith= new Intent(getApplicationContext(),SharpAndScore.class);
			 ith.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(ith);
			 finish();
			  
			

		default:
		}

		// Every item is reported as handled, including ids that matched no case.
		return true;
	}
	
	
	/**
	 * The default back handling closes this screen; the list screen is then brought forward with
	 * CLEAR_TOP, as on the home item.
	 */
	public void onBackPressed() { 
		super.onBackPressed();
		Intent it= new Intent(this,Approve_Reject_Fitment.class);
		 it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		 finish();
		
}
	/**
	 * Posts the popup's reason and the record id as JSON and expects a Boolean body. Only true
	 * shows the success toast; false, a null body or any failure shows the failure toast.
	 */
	public class FitmentRejectTask extends AsyncTask<String, Void, Boolean> {
	    Dialog dialogp;
	    @Override
	      protected void onPreExecute() {
	           super.onPreExecute();
	           dialogp = new Dialog(FitmentView.this);
	           dialogp.setCancelable(false);
	           dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
	           dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	           dialogp.show();
	           setProgressBarIndeterminateVisibility(true);      
	       }
	  @Override
	  protected Boolean doInBackground(String... params) {

	   RestTemplate reftemplate = new RestTemplate();
	   
	   SharedPreferences sprfd= PreferenceManager.getDefaultSharedPreferences(FitmentView.this);   
	   String cookieSnapshot=sprfd.getString("Set-Cookie", "");
	   
	    HttpHeaders requestHeaders1 = new HttpHeaders();
	    List<MediaType> acceptableMediaTypes1 = new ArrayList<MediaType>();
	    acceptableMediaTypes1.add(MediaType.APPLICATION_JSON);
	    
	    requestHeaders1.setAccept(acceptableMediaTypes1);
	    // The body is already JSON text from Gson, so the String converter writes it unchanged and
	    // this header labels it as JSON.
	    requestHeaders1.add("Content-Type", "application/json");
	    requestHeaders1.add("Cookie", cookieSnapshot);
	   
	    HashMap<String, Object> filedetails = new HashMap<String, Object>();
	    // These key names are what the server receives; Gson leaves out any field whose value is
	    // null.
	    filedetails.put("reason", Reason);// reason
	    filedetails.put("id", id);//id
	    
	    
	    Gson gson = new Gson();
	    String str=gson.toJson(filedetails);
	    HttpEntity<?> requestEntity1 = new HttpEntity<Object>(str, requestHeaders1);
	   
	   try
	   {
	    List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	    HttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
	    HttpMessageConverter jsonHttpMessageConverter = new MappingJacksonHttpMessageConverter();
	    messageConverters.add(stringHttpMessageConverter);
	    messageConverters.add(jsonHttpMessageConverter);
	    reftemplate.setMessageConverters(messageConverters);
	   }
	   catch(Exception exception)
	   {
	    System.out.println("Error "+exception);
	    
	   }
	   
	   try 
	   {
		   ResponseEntity<Boolean> responseEntity = reftemplate.exchange(params[0],  HttpMethod.POST,
				   requestEntity1, Boolean.class);
	  
	   return responseEntity.getBody();

	   }
	   catch (Exception e) 
	   {
	    System.out.println("Error "+e);
	    // Every exception maps to false, so network errors, server errors and a refusal all
	    // produce the same toast.
	    return false;

	   }
	   
	  
	  }
	  @Override
	  protected void onPostExecute(Boolean responseData) {
	   // The dialog and progress indicator are cleared only while the dialog is still showing.
	   if (dialogp.isShowing()) {
	    dialogp.dismiss();
	    setProgressBarIndeterminateVisibility(false);
	   }
	
	  
	      if(responseData!=null && responseData){
	    	  Toast.makeText(getApplicationContext(),
	"Submitted  Successfully ", Toast.LENGTH_LONG).show();  
      }
	    else
	      {
	    	  
	    	  
	    	  Toast.makeText(getApplicationContext(),  "Failed to submit", Toast.LENGTH_LONG).show();    
	      }
	    
	    }


	    }
	

	/**
	 * Same request and result handling as FitmentRejectTask, but the body carries the selected
	 * grade, location and position ids, the typed CTC and the record id.
	 */
	public class FitmentApproveTask extends AsyncTask<String, Void, Boolean> {
	    Dialog dialogp;
	    @Override
	      protected void onPreExecute() {
	           super.onPreExecute();
	           dialogp = new Dialog(FitmentView.this);
	           dialogp.setCancelable(false);
	           dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
	           dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	           dialogp.show();
	           setProgressBarIndeterminateVisibility(true);
	           
	       }
	  @Override
	  protected Boolean doInBackground(String... params) {

	   RestTemplate reftemplate = new RestTemplate();
	   
	   SharedPreferences sprfd= PreferenceManager.getDefaultSharedPreferences(FitmentView.this);   
	   String cookieSnapshot=sprfd.getString("Set-Cookie", "");
	   
	    HttpHeaders requestHeaders1 = new HttpHeaders();
	    List<MediaType> acceptableMediaTypes1 = new ArrayList<MediaType>();
	    acceptableMediaTypes1.add(MediaType.APPLICATION_JSON);
	    
	    requestHeaders1.setAccept(acceptableMediaTypes1);
	    requestHeaders1.add("Content-Type", "application/json");
	    requestHeaders1.add("Cookie", cookieSnapshot);
	   
	    HashMap<String, Object> filedetails = new HashMap<String, Object>();
	    // The map keys, including "finallocationid", are sent as written. Gson omits any id that
	    // is still null because its spinner never reported a selection.
	    filedetails.put("gradeid", finalgradeid);
	    filedetails.put("finallocationid", finallocationid);
	    filedetails.put("positionid", finalpositionid);
	    filedetails.put("CTC", finalctc);
	    filedetails.put("id", id);
	    
	    
	    Gson gson = new Gson();
	    String str=gson.toJson(filedetails);
	    HttpEntity<?> requestEntity1 = new HttpEntity<Object>(str, requestHeaders1);
	   
	   try
	   {
	    List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	    HttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
	    HttpMessageConverter jsonHttpMessageConverter = new MappingJacksonHttpMessageConverter();
	    messageConverters.add(stringHttpMessageConverter);
	    messageConverters.add(jsonHttpMessageConverter);
	    reftemplate.setMessageConverters(messageConverters);
	   }
	   catch(Exception exception)
	   {
	    System.out.println("Error "+exception);
	    
	   }
	   
	   try 
	   {
		   ResponseEntity<Boolean> responseEntity = reftemplate.exchange(params[0],  HttpMethod.POST,
				   requestEntity1, Boolean.class);
	  
	   return responseEntity.getBody();

	   }
	   catch (Exception e) 
	   {
	    System.out.println("Error "+e);
	    return false;

	   }
	   
	  
	  }
	  @Override
	  protected void onPostExecute(Boolean responseData) {
	   if (dialogp.isShowing()) {
	    dialogp.dismiss();
	    setProgressBarIndeterminateVisibility(false);
	   }
	
	  
	      if(responseData!=null && responseData){
	    	  Toast.makeText(getApplicationContext(),
	"Submitted Successfully ", Toast.LENGTH_LONG).show();  
       }
	    else
	      {
	    	  
	    	  
	    	  Toast.makeText(getApplicationContext(), "Failed to Submit", Toast.LENGTH_LONG).show();    
	      }
	    
	    }


	    }	
	 

}
