/*
 * Lets the user pick an employee and a date range, then lists that employee's recorded locations.
 * onCreate loads the logo, wires two date pickers that write MM/dd/yy text into the date fields,
 * and starts GetEmployeeListForLocationTask, which fills parallel name and id lists and feeds the
 * names to an autocomplete box. Picking a name looks up its id by index; if both dates are filled,
 * it starts UpdatedLocationListGetTask. That task POSTs the id and the two date strings as JSON
 * with the stored session cookie, and shows each returned row as an AttendanceHistoryModel.
 */
package com.eldato.sharp.profile;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.AdapterView;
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
import com.eldato.sharp.profileadapter.CustomAdapterUpdatedLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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

/**
 * This class is used for user can see employee location. User selects an employee and a date range and gets the updated location list of the employee
 */

public class UpdateLocationShow extends BaseActivity {

	/**
	 * Filled only by the date1 listener. Its text is sent unchanged as "Fromdate".
	 */
	private EditText FromDate;
	/**
	 * Filled only by the date listener. Its text is sent unchanged as "Todate".
	 */
	private EditText ToDate;
	private Spinner EmployeeSpinner;
	private ListView AttendanceHistoryListview;
	AutoCompleteTextView textView ;
	/**
	 * Set when an autocomplete item is picked and sent as "id". The location task only starts
	 * after a pick, so it is set by then.
	 */
	Long Id;
	/**
	 * Parallel to EmployeeId: the name at index i belongs to the id at index i. Both are appended
	 * by the employee list task.
	 */
	List<String> Employeename=new ArrayList<String>();
	/**
	 * Ids are stored as strings and parsed with Long.valueOf on pick, so a non-numeric id throws
	 * NumberFormatException there.
	 */
	List<String> EmployeeId=new ArrayList<String>();
	
	/**
	 * Shared by UpdatedLocationListGetTask. Each run replaces it with a new dialog, which that
	 * run's onPostExecute dismisses.
	 */
	private Dialog dialog;

	/**
	 * Backs the To date picker. It starts at the current time and keeps the last pick, so
	 * reopening the picker shows that date.
	 */
	Calendar cal = Calendar.getInstance();
	/**
	 * Backs the From date picker in the same way.
	 */
	Calendar cal1 = Calendar.getInstance();

	List<AttendanceHistoryModel> AttendanceHistoryModelList = new ArrayList<AttendanceHistoryModel>();

	//Get value for from date picker
	DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
		
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {//Set day,month and year in calender
			// DatePicker's monthOfYear is zero-based, like Calendar.MONTH, so it is stored without
			// adjustment.
			cal1.set(Calendar.YEAR, year);
			cal1.set(Calendar.MONTH, monthOfYear);
			cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update();
		}

		private void update() {
			// Two-digit month, day and year with no time part. This exact text is what the server
			// receives.
			String myFormat = "MM/dd/yy";
			//Create simpleDateFromat for month in mm and day in DD and year in YY
			SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);

			FromDate.setText(sft.format(cal1.getTime()));//Return formatted date and set text
		 
		}

	};

	//Get actual date in date picker class
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		//Set day,month and year in calender
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

		private void updateLabel() {
			String myFormat = "MM/dd/yy";
			
			//Create simpleDateFromat for month in mm and day in DD and year in YY
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

			ToDate.setText(sdf.format(cal.getTime()));//Return formatted date and set text
		
		}

	};
	
	  protected void onCreate(Bundle savedInstanceState) {
	   // Call super onCreate
		         super.onCreate(savedInstanceState);
		         // Must come before setContentView, or Android throws.
		         requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	         setContentView(R.layout.update_location_show);
		 	 super.onCreateDrawer();
         ActionBar actionBar=getActionBar();
          actionBar.setDisplayHomeAsUpEnabled(true);
          
          ImageView logo=(ImageView)findViewById(android.R.id.home);
 
           SharedPreferences Prefs=PreferenceManager.getDefaultSharedPreferences(this);
   		String path=Prefs.getString("comanylogo","");
   			
   			try {
   				File f=new File(path,"comanylogo.jpg");
   				BitmapFactory.Options options = new BitmapFactory.Options();
     			// Decodes at half width and height, with 2 bytes per pixel, to keep the logo
     			// bitmap small.
     			options.inSampleSize = 2;
     		    options.inPreferredConfig = Bitmap.Config.RGB_565;
  				
  				Bitmap b=BitmapFactory.decodeStream(new FileInputStream(f),null,options);
  				logo.setImageBitmap(b);
   	
   			} catch (FileNotFoundException e) {
   			
   				e.printStackTrace(); 
   			}
         //Create widget object which is assign to all variables
          
		FromDate = (EditText) findViewById(R.id.EmployeeLocationfromdate);

		ToDate = (EditText) findViewById(R.id.EmployeeLocationToDate);


	 	// The list starts empty and is given an adapter only when a location task finishes.
	 	AttendanceHistoryListview=(ListView)findViewById(R.id.EmployeeLocationlist);
          
	  	//Create onclick listener for pick from date
		FromDate.setOnClickListener(new View.OnClickListener() {

			// Opens on cal1's fields, so the From dialog shows today at first and the last chosen
			// From date afterwards.
			public void onClick(View v) {
				// Use to show DatePickerDialog and cal.get use for which day is Present day or selected day
				new DatePickerDialog(UpdateLocationShow.this, date1, cal1.get(Calendar.YEAR), cal1
						.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		//Create onclick listener for to date picker
		ToDate.setOnClickListener(new View.OnClickListener() {

			// Opens on cal's fields, so the To dialog shows today at first and the last chosen To
			// date afterwards.
			public void onClick(View v) {
				// Use to show DatePickerDialog and cal.get use for which day is
				// Present day or selected day
				new DatePickerDialog(UpdateLocationShow.this, date, cal.get(Calendar.YEAR), cal
						.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	
		 
		textView =(AutoCompleteTextView)findViewById(R.id.countries_list);

		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			//Get data position from list
			public void onItemClick(AdapterView<?> parent, View v, int position,long rowId) {
				//parent.getItemAtPosition(position) if get position on click of item and position value 
				String str = (String) parent.getItemAtPosition(position);
				//get the index of value
				int pos=Employeename.indexOf(str);
				//assign id on its index
				Id=Long.valueOf(EmployeeId.get(pos));
				

				 // Only emptiness is checked, From before To. The range order is not compared
				 // here.
				 if(FromDate.getText().toString().equals("")){
						Toast toast= Toast.makeText(getApplicationContext(), "From Date Required", Toast.LENGTH_LONG);
						toast.show();
					}else if(ToDate.getText().toString().equals("")){
						Toast toast= Toast.makeText(getApplicationContext(), "To Date Required", Toast.LENGTH_LONG);
						toast.show();
					}else{
						//call asynctask to get updated location list
					UpdatedLocationListGetTask updatedlocationlistgettask=new UpdatedLocationListGetTask();
					// Each valid pick starts a new task, and its result replaces the list
					// contents.
					updatedlocationlistgettask.execute(Configa.COMMON_URL + "company/GpsLocationlistandroid.html");

				 }
			}
			});
	
		//Call Async task to get employee list
		GetEmployeeListForLocationTask getemployeelistforlocationtask=new GetEmployeeListForLocationTask();
		// Runs once per onCreate. Until it finishes, the autocomplete box has no adapter and
		// suggests nothing.
		getemployeelistforlocationtask.execute(Configa.COMMON_URL + "company/EmployeelistAndroid.html");
		
	 }
	 public boolean onCreateOptionsMenu(Menu menu) {
	   
	       MenuInflater menuInflater = getMenuInflater();
	       menuInflater.inflate(R.menu.items, menu);
	       return super.onCreateOptionsMenu(menu);
	}
	
	
	public boolean onOptionsItemSelected(MenuItem item) {
	       super.onOptionsItemSelected(item);
	    switch(item.getItemId()) {
	    
	  
	   case android.R.id.home:
		   // Up navigation returns to Action, with activities above it cleared.
		   Intent itl=new Intent(getApplicationContext(),Action.class);
			 itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(itl);
			   finish();	
			 break;
	    case R.id.phone:
	     Intent it=new Intent(getApplicationContext(),SharpAndScore.class);
		 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(it);
		 finish();
	   break;
	   
	   
	   case R.id.computer:
		// Logout starts without confirmation and without waiting for completion, and this activity
		// is then finished.
		Logout logout = new Logout();
		logout.execute(this);
		 finish();
	  
	   Intent intent =new Intent(getApplicationContext(),Login.class);
	   startActivity(intent);
	
				break;
			}
				return true;
				
			}
	 @Override
		public void onBackPressed() {
			 
				// Does not call super.onBackPressed. It starts Action with CLEAR_TOP and then
				// finishes itself.
				Intent it=new Intent(this,Action.class);
				 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(it);
				 finish();
		 
		}
	 /**
	 	* 
	 	*   Async Task to get updated location list
	 	*
	 	*/
		public class UpdatedLocationListGetTask extends AsyncTask<String, Void, List<Object>> {
		     	@Override
		 	protected void onPreExecute() {
		 		super.onPreExecute();
		 		 // Replaces the shared dialog field, so the reference always belongs to the most
		 		 // recent run.
		 		 dialog = new Dialog(UpdateLocationShow.this);
		 	 	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	 	 dialog.setCancelable(false);
		 	 	 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 	 	 dialog.show();
		 	 	 setProgressBarIndeterminateVisibility(true);
		 	   	
		 	}


		        @Override
		        protected List<Object> doInBackground(String... params)
		        {
		        	//Call web service
		        	RestTemplate restTemplate = new RestTemplate();
		    		SharedPreferences Prefs=PreferenceManager.getDefaultSharedPreferences(UpdateLocationShow.this);
		    		String cookievalue=Prefs.getString("Set-Cookie", "");
		        	HttpHeaders requestHeaders = new HttpHeaders();
		            List<MediaType> acceptemdiaTypes = new ArrayList<MediaType>();
		            acceptemdiaTypes.add(MediaType.APPLICATION_JSON);
		            requestHeaders.setAccept(acceptemdiaTypes);
		            // Set Http header with Session id
		            requestHeaders.add("Cookie", cookievalue);
		            // Reads the field text as displayed, for example an MM/dd/yy string set by a
		            // picker.
		            String FromDate1=String.valueOf(FromDate.getText());
		            String ToDate1=String.valueOf(ToDate.getText());
		          
		            //post data in hash map and convert it into json format
		            HashMap<String, Object> map=new HashMap<String, Object>();
					// Gson turns the map into something like
					// {"id":12,"Fromdate":"…","Todate":"…"}. HashMap gives no fixed key order.
					map.put("id", Id);
					map.put("Fromdate", FromDate1);
					map.put("Todate", ToDate1);
		            //create gson object
					Gson gson=new Gson();
					String teststr=gson.toJson(map);
		    	// The body is the already-serialized JSON string, so the string converter writes
		    	// it as is.
		    	HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);
		    	//Add the Jackson and String message converters
		    	try{
		    	List<HttpMessageConverter<?>> messageconverters=new ArrayList<HttpMessageConverter<?>>();
		    	messageconverters.add(new StringHttpMessageConverter());
		                messageconverters.add(new MappingJacksonHttpMessageConverter());
		        restTemplate.setMessageConverters(messageconverters);
		    	
		    	}catch(Exception e){
		    		System.out.println("Error "+ e);
		    	}
		        try
		        {
		        	// Any failure here (network, error status or parse) is printed and returned as
		        	// null.
		        	ResponseEntity<Object[]> responseEntity=restTemplate.exchange(params[0],HttpMethod.POST, requestEntity,Object[].class); 
		        	return Arrays.asList(responseEntity.getBody());
		        } 
		        catch (Exception e) 
		        {
		            System.out.println("Error " + e);
		            return null;
		        }
		    }
		    @Override
		    protected void onPostExecute(List<Object> getStringList){
		    	
		 	   // Dismissed unconditionally. Each run created its own dialog in onPreExecute.
		 	   dialog.dismiss();
		 	   setProgressBarIndeterminateVisibility(false);

		            //Create loop to get all object value and set the value

		    	
		    	if(getStringList!=null&&getStringList.size()!=0){
		    		// A fresh list each time, so results from earlier picks are not mixed into the
		    		// new ones.
		    		AttendanceHistoryModelList=new ArrayList<AttendanceHistoryModel>();
		        for (int i = 0; i < getStringList.size(); i++) {
		            List<Object> row=(List<Object>) getStringList.get(i);
		            try {
		            	 
		            	 	// Column 0 must be a Long of epoch milliseconds, or the cast throws;
		            	 	// columns 1–3 are used as text. A failing row is logged and skipped.
		            	 	AttendanceHistoryModelList .add(new AttendanceHistoryModel(new Date((long)row.get(0)), String.valueOf(row.get(1)), String.valueOf(row.get(2)), String.valueOf(row.get(3))));
				
		            	 	} catch (Exception e) {
						e.printStackTrace();
					}

		        }
		   
		        //Create the custom array List and get the value from arraylist
		        CustomAdapterUpdatedLocation customAdapterUpdatedLocation =new CustomAdapterUpdatedLocation(UpdateLocationShow.this, AttendanceHistoryModelList);
			 AttendanceHistoryListview.setAdapter(customAdapterUpdatedLocation);
		    	}
		    	else{
		    		// This local list shadows the field, so the field still holds the previous
		    		// results while the view shows an empty adapter.
		    		List<AttendanceHistoryModel> AttendanceHistoryModelList=new ArrayList<AttendanceHistoryModel>();
		    		CustomAdapterAttendanceHistory customAdapterAttendanceHistory =new CustomAdapterAttendanceHistory(UpdateLocationShow.this, AttendanceHistoryModelList);
					AttendanceHistoryListview.setAdapter(customAdapterAttendanceHistory);
		    		Toast toast= Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG);
					toast.show();
		    	}

		       
		}
	}
		/**
	 	* 
	 	*   Async Task to get employee list
	 	*
	 	*/
public class GetEmployeeListForLocationTask extends AsyncTask<String, Void, List<Object>> {

      /**
       * Shown from onPreExecute until onPostExecute. It is non-cancelable, so the screen is
       * blocked while the employee list loads.
       */
      Dialog dialogc;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 dialogc = new Dialog(UpdateLocationShow.this);
	 	 dialogc.setCancelable(false);
	 	 dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	 dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	 	 dialogc.show();
	 	 setProgressBarIndeterminateVisibility(true);
	 	   	
	 	}


        @Override
        protected List<Object> doInBackground(String... params)
        {
        	//Call web service
        	RestTemplate restTemplate = new RestTemplate();
    		SharedPreferences Prefs=PreferenceManager.getDefaultSharedPreferences(UpdateLocationShow.this);
    		String cookievalue=Prefs.getString("Set-Cookie", "");
        	HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            //Set Http header with Session id
            requestHeaders.add("Cookie", cookievalue);
          
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
            //Add the Jackson and String message converters
            try {
              List<HttpMessageConverter<?>> messageconverters=new ArrayList<HttpMessageConverter<?>>();
              messageconverters.add(new StringHttpMessageConverter());
              messageconverters.add(new MappingJacksonHttpMessageConverter());
      		
              restTemplate.setMessageConverters(messageconverters);

            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
            	ResponseEntity<Object[]> responseEntity=restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class); 
            	return Arrays.asList(responseEntity.getBody());
                
            } catch (Exception e) {
                System.out.println("Error " + e);
                return null;
            }
            
        }
        @Override
        protected void onPostExecute(List<Object> getStringList) {
            

                    /**
                     * Create loop to get all object value and set the value
                     */

        	 if (dialogc.isShowing()) {
               	 dialogc.dismiss(); 
               	 setProgressBarIndeterminateVisibility(false);
        	 }

        	
        	// A null result shows "Permission Denied". The name list then stays empty and the box
        	// suggests nothing.
        	if(getStringList!=null){
            for (int i = 0; i < getStringList.size(); i++) {
                List<Object> row = (List<Object>) getStringList.get(i);
                try {
                	 
                	 // Column 0 is the display name and column 1 the id. They are appended
                	 // together so that the indexes stay aligned.
                	 Employeename.add(String.valueOf(row.get(0)));
                    EmployeeId.add(String.valueOf(row.get(1)));
                    
                	 } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The adapter is built over Employeename, whose strings are the values that
            // onItemClick later looks up.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateLocationShow.this,
                    android.R.layout.simple_dropdown_item_1line, Employeename);
                textView.setAdapter(adapter);
        		 
        	} else{ 
        		Toast toast= Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG);
				toast.show();
        	}

           
   }
}
    
	 
	}
