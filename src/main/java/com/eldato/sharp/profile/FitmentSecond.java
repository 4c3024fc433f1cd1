/*
 * Android screen for a second-stage fitment step: it shows the employee details passed in the
 * launching intent, loads grade, location, position and approver choices from the server, and
 * posts the chosen ids with an entered CTC. GetFitmentViewtask fills parallel name/id lists and
 * binds the name lists to four spinners. Each spinner listener copies the id at the selected index
 * into a field. FitmentSecondApproveTask later reads those fields and the typed CTC when Submit is
 * pressed. Both tasks send the cookie stored under "Set-Cookie" in default shared preferences, so
 * a server session must already exist.
 */
package com.eldato.sharp.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class FitmentSecond extends BaseActivity{
	/**
	 * Filled from intent extras in onCreate and only displayed; none of these are sent back except
	 * id.
	 */
	String GradeFromTo;
	String CTC;
	Long id;
	String Name;
	String Position;
	String Location;
	String Grade;
	String Reason;
	/**
	 * Lists come in name/id pairs kept at matching indexes, so a spinner position in the name list
	 * picks the id at the same index; e.g. position 1 in gradevalue maps to gradeId.get(1).
	 */
	List<String> gradeId = new ArrayList<String>();
	List<String> gradevalue = new ArrayList<String>();
	List<String> locationId = new ArrayList<String>();
	List<String> locationName = new ArrayList<String>();
	List<String> positionid = new ArrayList<String>();
	List<String> positionName = new ArrayList<String>();
	List<String> EmployerName=new ArrayList<String>();
	List<String> EmployerId=new ArrayList<String>();
	/**
	 * Set by the spinner listeners and read by FitmentSecondApproveTask; they stay null until a
	 * spinner reports a selection.
	 */
	String finallocationid;
	String finalpositionid;
	String finalgradeid;
	String finalctc;
	String Employerid;
	private TextView Gradefromtoview; 
	private TextView LocationView;
	private TextView Ctcview;
	private TextView NameShow;
	private TextView PositionShow;
	private Spinner GradeSpinner;
	private Spinner locationspinner;
	private Spinner positionspinner;
	private TextView positionshow2;
	private Spinner EmployerSpinner;
	private Button Submit;
	private EditText CTCget;
	/**
	 * Builds the screen, starts the choice download, wires the spinners to their id lists and
	 * hooks Submit to the save request.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, otherwise the call throws;
		// this enables the title-bar progress indicator the tasks toggle.
		requestWindowFeature (Window.FEATURE_INDETERMINATE_PROGRESS);
		
		
		setContentView(R.layout.fitment_second);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo;
		logo = (ImageView)findViewById( android.R.id.home);
		SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(FitmentSecond.this);
		// The preference holds only a directory; the file name "comanylogo.jpg" is fixed below.
		String path = sharedpref.getString("comanylogo","");
		
	
		try {
			
			File f=new File(path, "comanylogo.jpg");
			
			Options options = new Options( );
			// inSampleSize 2 halves each dimension, so a 400x200 image decodes as 200x100 with a
			// quarter of the pixels; RGB_565 stores 2 bytes per pixel instead of 4.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null , options);
			in.close();
			logo.setImageBitmap(b); 
			
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		GradeFromTo = b.getString("GradeFromTo");
		CTC = b.getString("CTC");
		// getLong returns 0 when the "id" extra is absent; this id is the body of the load request
		// and a field of the save request.
		id = b.getLong("id");
		Location = b.getString("Location");
		Name = b.getString("Name");
		Position = b.getString("Position");

		// Started before the views are looked up; this works because onPostExecute runs on the
		// main thread only after onCreate has returned, when the spinner fields are set.
		GetFitmentViewtask GetFitmentView=new GetFitmentViewtask();
		GetFitmentView.execute(new String[] { Configa.COMMON_URL + "company/fitmentviewSecondlistAndroid.html" });
		
		EmployerSpinner=(Spinner)findViewById(R.id.spfitmatSecondApprover);
		GradeSpinner = (Spinner) findViewById(R.id.spfitmatsecondgrade);
		positionspinner = (Spinner) findViewById(R.id.spfitmatSecondposition);
		locationspinner = (Spinner) findViewById(R.id.spfitmatSecondLocation);
		NameShow = (TextView) findViewById(R.id.tvfitmatSecondName);
		PositionShow = (TextView) findViewById(R.id.tvfitmatSecondPosition);
		Gradefromtoview = (TextView) findViewById(R.id.tvfitmatSecondgrade);
		LocationView = (TextView) findViewById(R.id.tvfitmatSecondLocation);
		Ctcview = (TextView) findViewById(R.id.tvfitmatSecondCTC);
		CTCget = (EditText) findViewById(R.id.etfitmatSecondctc);
		positionshow2 = (TextView) findViewById(R.id.tvfitmatSecondPosition1);
		
		Submit = (Button) findViewById(R.id.btfitmentSecondSubmit);

		NameShow.setText(Name);
		PositionShow.setText(Position);
		Gradefromtoview.setText(GradeFromTo);
		Ctcview.setText(CTC);
		LocationView.setText(Location);
		positionshow2.setText(Position);
		
		
		// Spinner reports its initial selection after an adapter is set, so finalgradeid gets the
		// first grade's id once the lists load, without a user tap.
		GradeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
				finalgradeid=gradeId.get(position);
				
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});


		
		positionspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
				// Reads positionid at the same index the position spinner shows from positionName.
				finalpositionid=positionid.get(position);
				
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});
		
		locationspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
				// Reads locationId at the same index the location spinner shows from locationName.
				finallocationid=locationId.get(position);
				
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});
		EmployerSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {

				// The approver spinner shows EmployerName, so choosing the third name stores
				// EmployerId.get(2).
				Employerid=EmployerId.get(position);
				

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {


			}
		});
		
		
	
		
		

		
		
		

		
		Submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				
				// CTC is read at click time, not as the user types; String.valueOf turns the
				// Editable into its text.
				finalctc = String.valueOf(CTCget.getText());
				// A fresh task is created per click because an AsyncTask instance can be executed
				// only once.
				FitmentSecondApproveTask fitmentSecondApprove=new FitmentSecondApproveTask();
				fitmentSecondApprove.execute(new String[] { Configa.COMMON_URL + "company/saveFitmentSecondAndroid.html" });
				
				
				
			}
		});
	}
	
	
	
	
	
	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		        // Inflate the menu items
		        getMenuInflater().inflate(R.menu.items, menu);
		        return super.onCreateOptionsMenu(menu);
		    }
		 
		    
		/**
		 * The result of super is ignored and true is returned for every item, handled or not.
		 */
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		 
		        super.onOptionsItemSelected(item);
		        Intent it,itg;
		         
		        switch (item.getItemId()) {
		        case android.R.id.home:
		            
		            it = new Intent(getApplicationContext(),
		                    Fitment.class);
		            // With CLEAR_TOP, if a Fitment activity is already in the back stack, the
		            // activities above it are removed and that instance is reused.
		            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            startActivity(it);
		            finish();
		            return true;
		        case R.id.phone:
		        	itg = new Intent(getApplicationContext(),
		                    SharpAndScore.class);
		        	
		            startActivity(itg);
		            finish();
		            return true;	
		            
		            
		        case R.id.computer:
		            // The dialog cannot be dismissed by back or outside tap; only Yes starts
		            // logout, No does nothing.
		            new AlertDialog.Builder(this)
		              .setMessage("Are you sure you want to logout?")
		              .setCancelable(false)
		              .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		            	Logout logout=new Logout();
		           	 // Logout runs asynchronously while this activity finishes and Login is opened
		           	 // immediately, without waiting for its result.
		           	 logout.execute(FitmentSecond.this);
		           	finish();
		   		    Intent intent = new Intent(getApplicationContext(),
		   		    		Login.class);
		   		    startActivity(intent);
		            }
		                })
		              .setNegativeButton("No", null)
		              .show();
		            return true; 
		 
		        }
		         
		        return true;
		    }




	@Override
	public void onBackPressed() {
		// The default handling finishes this activity; a Fitment screen is then started explicitly
		// with CLEAR_TOP.
		super.onBackPressed();

		Intent it;
		it = new Intent(getApplicationContext(),
				Fitment.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
		return;
	}

	
	
	/**
	 * Downloads the four choice lists in one POST and fills the spinners; returns null on any
	 * failure, which shows the no-approver toast.
	 */
	public class GetFitmentViewtask extends AsyncTask<String, Void, List<Object>> {
		Dialog dialogp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// An untitled, transparent, non-cancelable dialog acts as a modal overlay that blocks
			// touches until the response arrives.
			dialogp = new Dialog(FitmentSecond.this);
			dialogp.setCancelable(false);
			dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			dialogp.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... params) {

			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sharedpref=PreferenceManager.getDefaultSharedPreferences(FitmentSecond.this);
			String cookieValue=sharedpref.getString("Set-Cookie","");
			HttpHeaders requestHeaders = new HttpHeaders();

			// set the Accept header
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie",cookieValue);
			// The employee id alone is the request body; the converters below decide how it is
			// written.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(id,
					requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters
						.add(new MappingJacksonHttpMessageConverter());
				// The converter list replaces the defaults: String is tried first, then Jackson
				// for JSON.
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {

				System.out.println("Error " + e);
			}
			try {
				// execute http request
				ResponseEntity<Object[]> response = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Object[].class);
				// The response must be a JSON array; Jackson maps nested arrays to Lists and
				// objects to LinkedHashMap, a HashMap subclass, which the casts in onPostExecute
				// rely on.
				return Arrays.asList(response.getBody());
			} catch (Exception e) {

				System.out.println("Error " + e);
			}
			return null;

		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute( List<Object> ResponseData) {
			// The dialog is dismissed before the result is checked, so it closes on both success
			// and failure.
			if(dialogp.isShowing())
			{
				dialogp.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			
		
			// Expects at least four elements in this order: grades, locations, positions,
			// approvers; each one a list of objects.
			if (ResponseData!=null) {
				List<Object> grad = (List<Object>)ResponseData.get(0);
				List<Object> location = (List<Object>)ResponseData.get(1);
				List<Object> position = (List<Object>)ResponseData.get(2);
				List<Object>employer=(List<Object>)ResponseData.get(3);
				
				// Each entry has its own try so one bad entry is skipped; the cast happens before
				// either add, so the name and id lists stay aligned.
				for (Object obj : grad) {
					try {
						HashMap<String, Object> map = (HashMap<String, Object>) obj;
						List<String>gradevalue2=new ArrayList<String>();
						// String.valueOf turns a missing key into the text "null" instead of
						// failing.
						gradevalue.add(String.valueOf(map.get("gradeValue")));
						gradevalue2.addAll(gradevalue);
						
						
						gradeId.add(String.valueOf(map.get("id")));
					
						

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				for (Object objlocation : location) {
					try {
						HashMap<String, Object> map1 = (HashMap<String, Object>) objlocation;
						locationName.add(String.valueOf(map1
								.get("locationName")));
						locationId.add(String.valueOf(map1.get("id")));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				for (Object objposition : position) {
					try {
						HashMap<String, Object> map2 = (HashMap<String, Object>) objposition;
						positionName.add(String.valueOf(map2
								.get("positionName")));
						positionid.add(String.valueOf(map2.get("id")));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (Object objemployer : employer) {
					try {
						HashMap<String, Object> map3 = (HashMap<String, Object>) objemployer;
						// Concatenation shows a missing middle name as "null", e.g. "Asha null".
						EmployerName.add(map3.get("firstName")+" "+ map3.get("middleName"));
									

						EmployerId.add(String.valueOf(map3.get("id")));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Adapters keep references to the field lists, so the spinners display exactly the
				// entries collected above.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FitmentSecond.this,android.R.layout.simple_spinner_item,gradevalue);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				GradeSpinner.setAdapter(dataAdapter);


				ArrayAdapter<String> dataAdapterlocation = new ArrayAdapter<String>(FitmentSecond.this,android.R.layout.simple_spinner_item,locationName);
				dataAdapterlocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				locationspinner.setAdapter(dataAdapterlocation);
				
				ArrayAdapter<String> dataAdapterposition = new ArrayAdapter<String>(FitmentSecond.this,android.R.layout.simple_spinner_item,positionName);
				dataAdapterposition.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				positionspinner.setAdapter(dataAdapterposition);
				
				ArrayAdapter<String> dataAdapterEmployer = new ArrayAdapter<String>(FitmentSecond.this,android.R.layout.simple_spinner_item,EmployerName);
				dataAdapterEmployer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				EmployerSpinner.setAdapter(dataAdapterEmployer);
				
				
				
			}
			else{
				// Shown for any failed or unreadable load, not only when the approver list is
				// empty.
				Toast.makeText(getApplicationContext(), "No Approver Found For Employee", Toast.LENGTH_LONG).show();
			}

			
		}

	}
	
	/**
	 * Sends the selected ids, the typed CTC and the employee id as one JSON object and shows a
	 * toast for the Boolean result.
	 */
	public class FitmentSecondApproveTask extends AsyncTask<String, Void, Boolean> {
		Dialog dialogp;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Same blocking overlay as the load task, shown for the duration of the save.
			dialogp = new Dialog(FitmentSecond.this);
			dialogp.setCancelable(false);
			dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			dialogp.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Boolean doInBackground(String... params) {

			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sharedpref=PreferenceManager.getDefaultSharedPreferences(FitmentSecond.this);
			String cookieValue=sharedpref.getString("Set-Cookie","");
			HttpHeaders requestHeaders = new HttpHeaders();
			// Set the Accept header
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieValue);
			// Keys are the names the save endpoint reads; values come from the spinner listeners,
			// the EditText and the intent extra.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("gradeid",finalgradeid );
			map.put("finallocationid",finallocationid);
			map.put("positionid",finalpositionid);
			map.put("CTC",finalctc);
			map.put("id",id);
			map.put("Employerid",Employerid);
			
			// The map is turned into a JSON string first, so StringHttpMessageConverter sends it
			// as is; the explicit Content-Type header marks it as JSON.
			String teststr = new Gson().toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,
					requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters
						.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {

				System.out.println("Error " + e);
			}
			try {
				// Execute the HTTP request
				ResponseEntity<Boolean> response = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Boolean.class);
				// The body can be null if the server returns no content; onPostExecute treats null
				// like false.
				return response.getBody();
			} catch (Exception e) {

				System.out.println("Error " + e);
			}
			// Any transport or conversion error ends here, which the UI reports as "Failed to
			// Submit".
			return false;
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(Boolean ResponseData) {
			if(dialogp.isShowing())
			{
				dialogp.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			// Null and false both lead to the failure toast; only an explicit true counts as
			// success.
			if (ResponseData != null && ResponseData) {

				
				
				
				
				Toast.makeText(getApplicationContext(), "Submitted Successfully ",Toast.LENGTH_LONG).show();

				
			}
			
			else{
				Toast.makeText(getApplicationContext(), "Failed to Submit",Toast.LENGTH_LONG).show();

			}

		

			
		}

	}


	

	
	
	
	
	}
