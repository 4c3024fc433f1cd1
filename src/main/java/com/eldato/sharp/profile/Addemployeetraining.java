/*
 * Runs a screen for adding a training record for one employee. It fills an employee spinner from a
 * server list, lets the user pick From and To dates and type a name and description, checks them,
 * and posts them as JSON. GetEmployeeListTask fills the parallel name and id lists, which the
 * spinner listener reads to set Id. TaskAddEmployeeTraining later reads Id and the text fields to
 * build its request. Both tasks send the cookie saved in default shared preferences and show a
 * blocking dialog while they run. Back, the home button and the menu all leave by starting another
 * screen and finishing this one.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Addemployeetraining extends BaseActivity{

	private EditText TrainingName,FromDatetv,ToDateet,descriptioned;
	private Button Save,Reset;
	/**
	 * Backs the To date picker. It starts at the current date and keeps the last day chosen, so
	 * reopening the picker shows that day.
	 */
	Calendar cal = Calendar.getInstance();
	/**
	 * Same role as cal, for the From date.
	 */
	Calendar cal1 = Calendar.getInstance();
	Spinner Selectrmployee;
	/**
	 * Filled in step with EmployeeId by GetEmployeeListTask, so one spinner position indexes both
	 * lists for the same employee.
	 */
	List<String> Employeename= new ArrayList<String>();
	List<String> EmployeeId= new ArrayList<String>();
	/**
	 * Server id of the employee picked in the spinner. It is sent as the id field on save and
	 * stays null until a selection is reported.
	 */
	String Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.addemployeetraining);
		super.onCreateDrawer();
		
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView logo = (ImageView) findViewById(android.R.id.home);

		SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
		String path= prf.getString("comanylogo", "");
		
		try {
			File f= new File(path,"comanylogo.jpg");
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 2 halves each side, so a 400x200 image decodes as 200x100, a
			// quarter of the pixels. RGB_565 uses two bytes per pixel instead of four.
			options.inSampleSize=2;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),null,options);
			logo.setImageBitmap(b);

		} catch (FileNotFoundException e) {

			// A missing logo file is only logged, and the home icon keeps its default image.
			e.printStackTrace();
		}

		


		Selectrmployee = (Spinner) findViewById(R.id.spnewtrainingemployee);
		TrainingName = (EditText) findViewById(R.id.newtrainigname);
		FromDatetv=(EditText) findViewById(R.id.newtrainingfromdate);
		ToDateet = (EditText) findViewById(R.id.newtrainingtodate);
		descriptioned = (EditText) findViewById(R.id.newtrainingdescription);
		Save = (Button) findViewById(R.id.newtrainingsave);
		Reset = (Button) findViewById(R.id.newtrainingreset);
		
		// DATE ONE
		FromDatetv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens on the date last chosen for From, kept in cal1. date1 writes the pick back
				// through update().
				new DatePickerDialog(Addemployeetraining.this, date1, cal1
						.get(Calendar.YEAR), cal1.get(Calendar.MONTH),
						cal1.get(Calendar.DAY_OF_MONTH)).show();
			}


		});
		

		// DATE TWO
		ToDateet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens on the date last chosen for To, kept in cal. The date listener writes it
				// back through updateLabel().
				new DatePickerDialog(Addemployeetraining.this, date, cal
						.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		// Clears the four text fields only. The spinner choice, Id and the two calendars keep
		// their values, so the pickers reopen on the old dates.
		Reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				FromDatetv.setText("");
				ToDateet.setText("");
				descriptioned.setText("");
				TrainingName.setText("");
			}
		});
		
		// Runs in the background. Until it finishes, the spinner has no adapter and the blocking
		// dialog covers the screen.
		GetEmployeeListTask findEmpsync=new GetEmployeeListTask();
		findEmpsync.execute(Configa.COMMON_URL + "company//EmployeelistAndroid.html");
		
		Selectrmployee.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				// The position maps straight into EmployeeId because both lists were filled in the
				// same order.
				Id=EmployeeId.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The From date is parsed first inside the same try, so if it fails the To date is
				// not parsed either and stays null.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		    	 Date strDate = null;
				 Date todate1 = null;
				try {
					strDate = sdf.parse(FromDatetv.getText().toString());
					 todate1 = sdf.parse(ToDateet.getText().toString());
				} catch (ParseException e) {
					
					e.printStackTrace();
				}
				
				// The checks run in order and stop at the first one that fails, so only one toast
				// is shown per tap. A date that is empty or does not parse is missing.
				if (strDate == null){
					Toast.makeText(getApplicationContext(),"From Date Required",Toast.LENGTH_LONG).show();
		        	 
		         }
		                else if ("".equals(String.valueOf(TrainingName.getText()))){
					Toast.makeText(getApplicationContext(),"Training Name Required",Toast.LENGTH_LONG).show();
		        	 
		         }
		                else if (todate1 == null){
					Toast.makeText(getApplicationContext(),"To Date Required",Toast.LENGTH_LONG).show();
		        	 
		         }
		                
		                else if(strDate.after(todate1)){
                // after is strict, so equal dates pass. From 05/03/2024 to 05/03/2024 is saved,
                // while from 06/03/2024 to 05/03/2024 stops here.
                Toast.makeText(getApplicationContext(), "To Date should be greater then From date ",  Toast.LENGTH_LONG).show();
		        }
		                else{
				
				
		                	// An AsyncTask runs only once, so a new task is made on each valid
		                	// tap.
		                	TaskAddEmployeeTraining taskAddEmployeeTraining=new TaskAddEmployeeTraining();
		                	taskAddEmployeeTraining.execute(Configa.COMMON_URL + "company/employeeTrainingAndroid.html");
			}
			
		}

		});
		
	
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Every item id, known or not, ends by returning true. The home case returns at once and
		// the others break to the final return.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), Training.class);
			// CLEAR_TOP reuses a Training screen already in the stack and drops those above it,
			// and finish removes this one as well.
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),
					SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;
		case R.id.computer:
			// The confirm dialog cannot be cancelled. Only Yes logs out, and No just closes the
			// dialog.
			new AlertDialog.Builder(this)
			.setMessage("Are you sure you want to logout?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Logout logout=new Logout();
					// Logout gets this activity and runs on its own, while finish and the Login
					// start go ahead without waiting for it.
					logout.execute(Addemployeetraining.this);
					finish();
					Intent intent=new Intent(getApplicationContext(),Login.class);
					startActivity(intent);
				}
			}).setNegativeButton("No", null).show();
			break;
			
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// super already finishes this activity. The explicit start then brings Training forward
		// with CLEAR_TOP, as the home button does.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), Training.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	 /**
	  * Handles the From picker: stores the chosen day in cal1 and shows it through update().
	  */
	 DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

	        @Override
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	         cal1.set(Calendar.YEAR, year);
	         cal1.set(Calendar.MONTH, monthOfYear);
	         cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	         update();
	        }

	    };

	    /**
	     * Writes cal1 to the From field with a two-digit year, so 5 March 2024 becomes 05/03/24.
	     * Locale.US fixes the digit format whatever the device locale is.
	     */
	    private void update(){
	    	String myFormat = "dd/MM/yy";
			 SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);
			 FromDatetv.setText(sft.format(cal1.getTime()));
	        
	    }


	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

	};

	
	/**
	 * Same as update, but for the To field and cal.
	 */
	private void updateLabel() {

		String myFormat = "dd/MM/yy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		ToDateet.setText(sdf.format(cal.getTime()));
	}

	
	/**
	 * Loads the employees for the spinner. The result is the raw JSON array, each element itself
	 * an array holding a name and then an id.
	 */
	public class GetEmployeeListTask extends AsyncTask<String, Void, List<Object>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		Dialog dialogc;

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialogc = new Dialog(Addemployeetraining.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			
			// Uses the title-bar progress indicator requested with FEATURE_INDETERMINATE_PROGRESS
			// in onCreate.
			setProgressBarIndeterminateVisibility(true);
		}

		protected List<Object> doInBackground(String... params) {


			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(Addemployeetraining.this);
			// Session cookie saved under this key. When nothing is saved, the Cookie header is
			// still added with the default.
			String cookieValue=preferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes); 
			requestHeaders.add("Cookie", cookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try
			{

				// The String converter comes first, then Jackson. Jackson turns the JSON array
				// into an Object[] whose nested arrays become lists.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);

			}
			catch(Exception e)
			{ 
				System.out.println("Error "+e); 
			}

			try{

				// POST with headers only and no body. Any network, status or parse error is
				// printed, and the method then returns null.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST,
						requestEntity, Object[].class);

				return Arrays.asList(responseEntity.getBody());

			} catch (Exception e) {
				System.out.println("Error "+e);

			}
			return null;
		}

		protected void onPostExecute(List<Object> responseData) {
			if(dialogc.isShowing())
			{
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}

			// null means the request failed. An empty array still sets an empty adapter and shows
			// no toast.
			if (responseData != null) {


				for(int i=0;i<responseData.size();i++){
					// Each row is expected to be a JSON array, which Jackson gives as a List, so
					// index 0 is the name and index 1 the id.
					List<Object> row = (List<Object>) responseData.get(i);

					try
					{
						// A row with fewer than two items throws here, and the exception is only
						// printed.
						Employeename.add(String.valueOf(row.get(0)));
						EmployeeId.add(String.valueOf(row.get(1)));

					}
					catch(Exception e) 
					{
						e.printStackTrace();
					}
				}

				// The adapter wraps Employeename itself, so the spinner positions follow that
				// list's order.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Addemployeetraining.this, android.R.layout.simple_spinner_item,
						Employeename);

				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				Selectrmployee.setAdapter(dataAdapter);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Approver Found To Show",  Toast.LENGTH_LONG).show();
			}
		}


	}

	
	/**
	 * Posts the new training and reports the boolean answer with a toast.
	 */
	public class TaskAddEmployeeTraining extends AsyncTask<String, Void, Boolean> 
	{
		Dialog dialogc;
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() 
		{ 
			super.onPreExecute();

			dialogc = new Dialog(Addemployeetraining.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			
			setProgressBarIndeterminateVisibility(true);
		}

		protected Boolean doInBackground(String... params) 
		{
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(Addemployeetraining.this);
			String cookieValue=preferences.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes); 
			// The body is sent as a ready JSON string, so the String converter writes it and this
			// header marks it as JSON.
			requestHeaders.add("Content-Type","application/json");
			requestHeaders.add("Cookie",cookieValue);
			
			// The field texts are read at send time, after the Save checks have passed.
			String Name = String.valueOf(TrainingName.getText());
			String Fromdate = String.valueOf(FromDatetv.getText());
			String ToDate = String.valueOf(ToDateet.getText());
			String Decscriptionst = String.valueOf(descriptioned.getText());
			
			// Keys are id, Name, Fromdate, ToDate and Description. The dates go as the text shown
			// in the fields, such as 05/03/24.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", Id);
			map.put("Name", Name );
			map.put("Fromdate", Fromdate);
			map.put("ToDate", ToDate);
			map.put("Description", Decscriptionst);

			Gson gson = new Gson();
			String liststr = gson.toJson(map);

			HttpEntity<?> requestEntity =new HttpEntity<Object>(liststr,requestHeaders);
			try
			{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}
			catch(Exception e)
			{ 
				System.out.println("Error "+e); 
			}
			try
			{	
				// Any exception, including an error status, becomes false. An empty body gives
				// null.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST,requestEntity,Boolean.class);
				return  responseEntity.getBody();
			}
			catch (Exception e) 
			{
				System.out.println("Error "+e);
				return false;

			}
		}

		protected void onPostExecute(Boolean responseData) 
		{
			if(dialogc.isShowing())
			{
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			// null and false both count as failure. The form stays as filled in either case.
			if(responseData != null && responseData)
			Toast.makeText(getApplicationContext(), "Successfully Submitted",  Toast.LENGTH_LONG).show();
			else
			
			Toast.makeText(getApplicationContext(), "Failed To Submit",  Toast.LENGTH_LONG).show();
	}
}
}
