/*
 * Shows one employee's attendance records between two chosen dates. On create it loads a company
 * logo from a directory stored in preferences, binds the two date fields to pickers, and starts a
 * background POST that fills the employee autocomplete with names and a matching list of ids.
 * Picking a name resolves its id and, once both dates are filled, starts a second POST sending the
 * id and dates as JSON; the rows returned become AttendanceHistoryModel items in the list view.
 * Both requests send the cookie saved in preferences under "Set-Cookie". The options menu and back
 * press leave for other activities.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.profileadapter.CustomAdapterAttendanceHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import modelclasses.AttendanceHistoryModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class AttendanceHistory extends BaseActivity{

	/**
	 * Filled together by GetEmployeeListForHistoryTask, so a name's index in Employeename is the
	 * index of its id in EmployeeId.
	 */
	List<String> Employeename= new ArrayList<String>();
	List<String> EmployeeId= new ArrayList<String>();
	private Spinner EmployeeSpinner;
	private ListView AttendanceHistoryListview;
	private EditText FromDate;
	private EditText ToDate;
	Long Id;
	/**
	 * cal backs the ToDate picker and cal1 the FromDate picker; both start at today and keep the
	 * last picked date, so reopening a picker shows it again.
	 */
	Calendar cal = Calendar.getInstance();	
	Calendar cal1 = Calendar.getInstance();	
	List<AttendanceHistoryModel> AttendanceHistoryModelList= new ArrayList<AttendanceHistoryModel>();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.attendance_history);
		super.onCreateDrawer();
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo= (ImageView) findViewById(android.R.id.home);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String path= preferences.getString("comanylogo", "");
		Bitmap b = null;
		try {
			// The preference value is a directory, and the logo is always read from the file
			// comanylogo.jpg inside it.
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 decodes at half width and half height, so a 400x200 image becomes
			// 200x100; RGB_565 uses 2 bytes per pixel instead of 4.
			options.inSampleSize = 2;	
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			logo.setImageBitmap(b);
			
		} catch (IOException e) {
			// A missing or unreadable file only leaves the default home icon; the rest of setup
			// still runs.
			e.printStackTrace();
		}
		// The field is declared further down, next to AttendanceHistoryListGetTask.
		EmployeeAutocomplete= (AutoCompleteTextView) findViewById(R.id.spinnerattendancehistory);
		FromDate= (EditText) findViewById(R.id.attendancehistoryfromdate);
		ToDate= (EditText) findViewById(R.id.attendancehistoryToDate);
		AttendanceHistoryListview= (ListView)findViewById(R.id.Attendancehistorylist);
		
		// FromDate opens a picker wired to date1 and cal1, while ToDate below uses date and cal.
		FromDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(AttendanceHistory.this, date1, cal1
						.get(Calendar.YEAR), cal1.get(Calendar.MONTH),
						cal1.get(Calendar.DAY_OF_MONTH)).show();
			}


		});
		ToDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(AttendanceHistory.this, date, cal
						.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH)).show();
			}


		});
		
		EmployeeAutocomplete.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long idx) {
			   // The selection is matched by text, so with duplicate names indexOf returns the
			   // first one and its id is used; the "Select Employee" entry maps to id "0".
			   String selection = (String) parent.getItemAtPosition(position);
	            int i=Employeename.indexOf(selection);
	            // Id is stored before the date checks, so it is kept even when a toast stops the
	            // request, and AttendanceHistoryListGetTask reads it later.
	            Id=Long.valueOf(EmployeeId.get(i));
	            // The dates are only checked for being non-empty; their order is not compared.
	            if(FromDate.getText().toString().equals("")){
	            	Toast.makeText(getApplicationContext(), "From Date Required", Toast.LENGTH_LONG).show();
	            }else if(ToDate.getText().toString().equals("")){
	            	Toast.makeText(getApplicationContext(), "To Date Required", Toast.LENGTH_LONG).show();
	            }else{
		           	// Each selection starts a new task instance, since an AsyncTask can run only
		           	// once.
		           	AttendanceHistoryListGetTask attendancehistorylistget= new AttendanceHistoryListGetTask();  
           		attendancehistorylistget.execute(Configa.COMMON_URL + "company/employeeAttendanceWithLocationAndroid.html");
	            }
			 }
		});
		
		
		// Runs once per onCreate and fills the autocomplete when it finishes.
		GetEmployeeListForHistoryTask getemployeelistforhistirytask= new GetEmployeeListForHistoryTask();  
		getemployeelistforhistirytask.execute(Configa.COMMON_URL + "company/EmployeelistAndroid.html");
		
		
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		super.onOptionsItemSelected(item);
		// super's result is ignored, and default returns true, so items not listed here are still
		// reported as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			android.content.Intent intentHome = new android.content.Intent(getApplicationContext(), Action.class);
			// CLEAR_TOP brings an existing Action instance forward and removes activities above
			// it; finish() then drops this screen.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			finish();
			return true;
		case R.id.computer:
			AlertDialog.Builder builder = new AlertDialog.Builder(AttendanceHistory.this);
			builder.setMessage("Are you sure you want to logout?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   	// The Logout task gets this activity as its parameter; the activity
			        	   	// finishes and Login opens without waiting for the task.
			        	   	Logout logout= new Logout();
			     			logout.execute(AttendanceHistory.this);
			     			finish();
			     			android.content.Intent logoutintent = new android.content.Intent(getApplicationContext(), Login.class);
			     			startActivity(logoutintent);
			           }
			       })
			       .setNegativeButton("No", null)
			       .show();
			return true;
		case R.id.phone:
			android.content.Intent phoneintent = new android.content.Intent(getApplicationContext(), SharpAndScore.class);
			phoneintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(phoneintent);
			finish();
			return true;
		default:
			return true;
		}
	}
	
	public void onBackPressed() {
		// super already finishes the activity; Action is then started with CLEAR_TOP as in the
		// home case.
		super.onBackPressed();
		android.content.Intent intent = new android.content.Intent(getApplicationContext(), Action.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	
	
	/**
	 * Posts to the employee list URL and turns the returned rows into the parallel name and id
	 * lists behind the autocomplete.
	 */
	public class GetEmployeeListForHistoryTask extends
	AsyncTask<String, Void, List<Object>> {

/**
 * Non-cancelable transparent dialog that blocks input until onPostExecute dismisses it.
 */
Dialog dialogc;

protected void onPreExecute() {
	super.onPreExecute();
	
	dialogc = new Dialog(AttendanceHistory.this);
	dialogc.setCancelable(false);
	dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialogc.getWindow().setBackgroundDrawable(
			new ColorDrawable(Color.TRANSPARENT));
	dialogc.show();
	setProgressBarIndeterminateVisibility(true);	
}

@Override
protected List<Object> doInBackground(String... params) {

	RestTemplate restTemplate = new RestTemplate();

	SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(AttendanceHistory.this);
	String Cookie = prefs.getString("Set-Cookie", "");

	HttpHeaders requestHeaders = new HttpHeaders();
	List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	requestHeaders.setAccept(acceptableMediaTypes);
	requestHeaders.add("Cookie", Cookie);
	
	HttpEntity<?> requestEntity = new HttpEntity<Object>(
			requestHeaders);

	try {
		// StringHttpMessageConverter is listed first and Jackson second; Jackson parses the JSON
		// array into Object[] whose elements arrive as lists.
		List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		messageConverters.add(new StringHttpMessageConverter());
		messageConverters
				.add(new MappingJacksonHttpMessageConverter());
		restTemplate.setMessageConverters(messageConverters);

	} catch (Exception e) {
		System.out.println("Error " + e);
	}

	try {
		// The POST carries only the Accept and Cookie headers, no body.
		ResponseEntity<Object[]> responseEntity = restTemplate
				.exchange(params[0], HttpMethod.POST, requestEntity,
						Object[].class);
		
		return Arrays.asList(responseEntity.getBody());
	} catch (Exception e) {
		System.out.println("Error " + e);
	}
	// Any failure in the exchange ends here, so onPostExecute sees null and shows a toast.
	return null;
}

protected void onPostExecute(List<Object> responseData) {
	if (dialogc.isShowing()) {
		dialogc.dismiss();
		setProgressBarIndeterminateVisibility(false);
	}
	if (responseData != null) {
		// The placeholder takes index 0 with id "0", keeping each later name at the same index as
		// its id.
		Employeename.add("Select Employee");
		EmployeeId.add("0");
		for (int i = 0; i < responseData.size(); i++) {
			// Each row is read as [name, id]; for example ["Ann", 12] adds "Ann" and "12". A row
			// that throws is logged and skipped.
			List<Object> row = (List<Object>) responseData.get(i);
			try {
				Employeename.add(String.valueOf(row.get(0)));
				EmployeeId.add(String.valueOf(row.get(1)));
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
		// The adapter is built on the Employeename list, so the autocomplete offers exactly these
		// names.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AttendanceHistory.this, android.R.layout.simple_dropdown_item_1line, Employeename);
		EmployeeAutocomplete.setAdapter(dataAdapter);
	
	}else{
		Toast.makeText(getApplicationContext(), "No Employee Data To Show", Toast.LENGTH_LONG).show();
	}
}


}
	private Dialog dialog;
	private AutoCompleteTextView EmployeeAutocomplete;
	/**
	 * Sends the selected Id and both date strings and shows the returned attendance rows through
	 * CustomAdapterAttendanceHistory.
	 */
	public class AttendanceHistoryListGetTask extends AsyncTask<String, Void, List<Object>> {

		protected void onPreExecute() {
			super.onPreExecute();
				
			dialog = new Dialog(AttendanceHistory.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			setProgressBarIndeterminateVisibility(true);	
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			RestTemplate restTemplate= new RestTemplate(); 
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AttendanceHistory.this);
			String Cookie= prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", Cookie);
			// The dates are sent as shown in the fields, in the dd/MM/yy form the pickers write.
			String FromDate1= String.valueOf(FromDate.getText());
			String ToDate1= String.valueOf(ToDate.getText());
			// Gson turns this map into a JSON object with keys id, FromDate and ToDate, sent as
			// the request body string.
			Map<String, Object> employeeAttandanceResult = new HashMap<String, Object>();
			employeeAttandanceResult.put("id", Id);
			employeeAttandanceResult.put("FromDate", FromDate1);
			employeeAttandanceResult.put("ToDate", ToDate1);
			Gson gson = new Gson();
			String teststr = gson.toJson(employeeAttandanceResult);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			try{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);				
			}catch(Exception e){
				System.out.println("Error "+e);
			}
			try{
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
				
				return Arrays.asList(responseEntity.getBody());
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			return null;
		}

		protected void onPostExecute(List<Object> responseData)
		{
			// Dismissed without the isShowing check the employee task uses.
			dialog.dismiss();
			setProgressBarIndeterminateVisibility(false);	
			
			// A null result and an empty array both clear the list and show the toast.
			if (responseData != null && responseData.size() != 0)
			{
				// A fresh list replaces the field, so earlier results are not mixed in.
				AttendanceHistoryModelList=new ArrayList<AttendanceHistoryModel>();
				for (int i = 0; i < responseData.size(); i++)
				{
					List<Object> row = (List<Object>) responseData.get(i);
					try {
						// Row layout is [0]=passed as the constructor's last argument, [1]=epoch
						// milliseconds unboxed as a Long, [2] and [3]=text; a row whose [1] is not
						// a Long, or that is too short, is logged and skipped.
						AttendanceHistoryModelList.add(new AttendanceHistoryModel(new Date((long) row.get(1)), String.valueOf(row.get(2)), String.valueOf(row.get(3)), String.valueOf(row.get(0))));				        				     	
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				CustomAdapterAttendanceHistory  customAdapterAttendanceHistory= new CustomAdapterAttendanceHistory(AttendanceHistory.this, AttendanceHistoryModelList);
				AttendanceHistoryListview.setAdapter(customAdapterAttendanceHistory);
				
			}else{
				// This local list hides the field, so the field keeps its previous rows while the
				// view is cleared.
				List<AttendanceHistoryModel> AttendanceHistoryModelList=new ArrayList<AttendanceHistoryModel>();
				CustomAdapterAttendanceHistory  customAdapterAttendanceHistory= new CustomAdapterAttendanceHistory(AttendanceHistory.this, AttendanceHistoryModelList);
				AttendanceHistoryListview.setAdapter(customAdapterAttendanceHistory);
				
				Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
			}

			
		}
	}
	
	/**
	 * Listener for the FromDate picker: stores the picked day in cal1 and rewrites the field.
	 */
	DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal1.set(Calendar.YEAR, year);
			cal1.set(Calendar.MONTH, monthOfYear);
			cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update();
		}

		private void update() {
			
			// Two-digit year and a fixed US locale give the same digits on every device.
			String myFormat = "dd/MM/yy";
			SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);

			FromDate.setText(sft.format(cal1.getTime()));
		}
	};
	
	
	/**
	 * Listener for the ToDate picker, the same as date1 but using cal and the ToDate field.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

		private void updateLabel() {
			String myFormat = "dd/MM/yy";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

			ToDate.setText(sdf.format(cal.getTime()));
		}

	};
	
}
