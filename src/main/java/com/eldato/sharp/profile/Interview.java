/*
 * Shows one interview's date, times and venue, plus up to five panel members, all fetched from the
 * server for an id passed in the starting intent. onCreate sets the action-bar logo from a cached
 * image file, reads the id and starts InterviewgetTask, then binds the TextViews that the task
 * fills. The task POSTs the id with the saved session cookie, and onPostExecute copies fields out
 * of the nested JSON maps into the views. Panel rows for members two to five are removed when the
 * reply has no matching entry. The menu and back key lead to Action, SharpAndScore, or Login after
 * a confirmed logout.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class Interview extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the window rejects it; it enables the
		// title-bar spinner that the task toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.interview);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		//logo
			ImageView logoImage= (ImageView) findViewById(android.R.id.home);
			// The stored value is a directory, and the image inside it is always named
			// comanylogo.jpg.
			SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(this);
			String comanylogo1 =shared.getString("comanylogo", "");
			try{
				  // If the file is absent, FileInputStream throws FileNotFoundException, an
				  // IOException, so the catch below keeps the default home icon and the screen
				  // still loads.
				  File f=new File(comanylogo1, "comanylogo.jpg");
				  BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				  // A sample size of 2 decodes at half width and half height, so a 400x200 logo
				  // becomes 200x100, a quarter of the pixels. RGB_565 then stores each pixel in 2
				  // bytes instead of 4.
				  bmOptions.inSampleSize = 2;
				  bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				  FileInputStream in = new FileInputStream(f);
				  Bitmap b=BitmapFactory.decodeStream(in,null,bmOptions);
				  in.close();
				  logoImage.setImageBitmap(b);
			}
			catch (IOException e) 
			{
			     e.printStackTrace();               
			}
			
			Intent i = getIntent();
			Bundle extras = i.getExtras();
			// Requires the intent to carry extras. getLong returns 0 when the "id" key is missing,
			// and the value is autoboxed into the Long field that the task sends.
			id=extras.getLong("id");
			// The task starts before the views below are looked up. onPostExecute runs on this
			// same main thread, so it cannot run until onCreate has returned and every field is
			// assigned.
			InterviewgetTask interviewgetTask = new InterviewgetTask();
			interviewgetTask.execute(new String[] { Configa.COMMON_URL + "company/setInterviewAndroid" });
			
		

		// Each panel row is a container that onPostExecute may remove from the layout when its
		// interviewer is absent.
		Linear2=(LinearLayout) findViewById(R.id.testliner2);
		Linear5=(LinearLayout) findViewById(R.id.testliner5);

		Fromtime=(TextView)findViewById(R.id.tvinterviewftime);
		Date=(TextView)findViewById(R.id.tvinterviewDate);
		Totime=(TextView)findViewById(R.id.tvinterviewtodate);
		Vanue=(TextView)findViewById(R.id.tvinterviewvenue);

		Panelname1=(TextView)findViewById(R.id.panelname1);
		Paneldepartment1=(TextView)findViewById(R.id.paneldepartment1);
		Paneldivison1=(TextView)findViewById(R.id.paneldivison1);
		Panellocation1=(TextView)findViewById(R.id.panellocation1);

		Panelname2=(TextView)findViewById(R.id.panelname2);
		Paneldepartment2=(TextView)findViewById(R.id.paneldepartment2);
		Paneldivison2=(TextView)findViewById(R.id.paneldivison2);
		Panellocation2=(TextView)findViewById(R.id.panellocation2);

		Panelname3=(TextView)findViewById(R.id.panelname3);
		Paneldepartment3=(TextView)findViewById(R.id.paneldepartment3);
		Paneldivison3=(TextView)findViewById(R.id.paneldivison3);
		Panellocation3=(TextView)findViewById(R.id.panellocation3);

		Panelname4=(TextView)findViewById(R.id.panelname4);
		Paneldepartment4=(TextView)findViewById(R.id.paneldepartment4);
		Paneldivison4=(TextView)findViewById(R.id.paneldivison4);
		Panellocation4=(TextView)findViewById(R.id.panellocation4);

		Panelname5=(TextView)findViewById(R.id.panelname5);
		Paneldepartment5=(TextView)findViewById(R.id.paneldepartment5);
		Paneldivison5=(TextView)findViewById(R.id.paneldivison5);
		Panellocation5=(TextView)findViewById(R.id.panellocation5);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The same items menu serves this screen; onOptionsItemSelected handles the logout, home
		// and phone entries.
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The base class sees every selection first, so drawer or shared handling there still runs
		// before the cases below.
		super.onOptionsItemSelected(item);
		
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.computer:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) means the dialog closes only through Yes or No, not through the
			// back key or an outside tap.
			builder.setMessage("Are you sure you want to logout?")
			       .setCancelable(false)
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			          
			        	   // The logout task gets this activity as its parameter. The activity
			        	   // finishes right after and opens Login without waiting for the task to
			        	   // complete.
			        	   Logout logout = new Logout();
			        	    logout.execute(Interview.this);
			        	    finish();
			        		Intent intent = new Intent(getApplicationContext(), Login.class);
			        		startActivity(intent);  
			           }
			       })
			       .setNegativeButton("No", null)
			       .show();    
			return true;
		
	
		case android.R.id.home:
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing Action instance and closes the
			// activities above it, rather than stacking a second copy.
			Intent ith = new Intent(getApplicationContext(), Action.class);
			ith.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ith);
			finish();
			return true;
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return true;
		default:
			// Every other item is also reported as handled, so nothing falls through to later
			// handlers.
			return true;
		}
		
	}
	
	@Override
	   public void onBackPressed()
	   {
	   // The default handling already finishes this activity; Action is then started with
	   // CLEAR_TOP so back always lands on that screen.
	   super.onBackPressed();
	  Intent it=new Intent(this,Action.class);
	  it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  startActivity(it);
	  finish();
	   }
	private LinearLayout Linear2,Linear3,Linear4,Linear5;
	private TextView Fromtime;
	private TextView Totime;
	private TextView Vanue;
	private TextView Date;
	private TextView Panellocation1;
	private TextView Paneldivison1;
	private TextView Paneldepartment1;
	private TextView Panelname1;

	private TextView Paneldepartment2;
	private TextView Panelname2;
	private TextView Paneldivison2;
	private TextView Panellocation2;

	private TextView Paneldepartment3;
	private TextView Panelname3;
	private TextView Paneldivison3;
	private TextView Panellocation3;

	private TextView Paneldepartment4;
	private TextView Panelname4;
	private TextView Paneldivison4;
	private TextView Panellocation4;

	private TextView Paneldepartment5;
	private TextView Panelname5;
	private TextView Paneldivison5;
	private TextView Panellocation5;

	  /**
	   * The interview id from the intent, sent as the request body.
	   */
	  private Long id;
	
	/**
	 * Fetches the interview record off the main thread. The pre and post phases run on the main
	 * thread and own the blocking dialog and the title spinner.
	 */
	public class InterviewgetTask extends AsyncTask<String, Void, Object>
	{
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so one instance covers exactly
		 * one request.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// No content view is set, so the untitled, transparent, non-cancellable dialog shows
			// nothing. It still holds input while the title-bar spinner signals progress.
			dialogc = new Dialog(Interview.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			
			setProgressBarIndeterminateVisibility(true);
		}
		
		@Override
		protected Object doInBackground(String... params)
		{
			 final RestTemplate restTemplate = new RestTemplate();
	    	 
		        SharedPreferences sharedPref = android.preference.PreferenceManager.getDefaultSharedPreferences(Interview.this);
		        // The cookie saved under the key "Set-Cookie" is echoed back as a Cookie header,
		        // which ties the request to the logged-in session. It is empty if none was saved.
		        String cookie = sharedPref.getString("Set-Cookie", "");
		        
		        HttpHeaders requestHeaders = new HttpHeaders();
		        List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>(); 
				acceptableMediaTypes.add(MediaType.APPLICATION_JSON); 
				requestHeaders.setAccept(acceptableMediaTypes);
				requestHeaders.add("Cookie", cookie);
				
				// A Long is not a String, so the Jackson converter writes it as a JSON number; an
				// id of 42 goes out as the body 42.
				HttpEntity<?> requestEntity = new HttpEntity<Object>(id, requestHeaders);
				
				try {
			         List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
			         messageConverters.add(new StringHttpMessageConverter());
			         // The String converter comes first so plain-text bodies are handled by it,
			         // and Jackson covers JSON in both directions.
			         messageConverters.add(new MappingJacksonHttpMessageConverter());
			         restTemplate.setMessageConverters(messageConverters);
				} catch (Exception e) {
			         System.out.println("Error "+e);
			      }
				
				try {
			         // With Object.class as the target, Jackson turns a JSON object reply into a
			         // map, which onPostExecute then casts to HashMap.
			         ResponseEntity<Object> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object.class);
			         return responseEntity.getBody();
			        } catch (Exception e) {
			         System.out.println("Error "+e);
			         return null;
			    }
		}

		@SuppressWarnings("unused")
		@Override
		 protected void onPostExecute(Object result) 
		 {
		  // The spinner is turned off only on this path, and it was turned on together with the
		  // dialog.
		  if(dialogc.isShowing()) {
		       dialogc.dismiss();
		       setProgressBarIndeterminateVisibility(false);
		  }
		  if(result != null) 
		  {
			  
			  HashMap<String, Object> users = (HashMap<String, Object>) result;
			  // The reply is expected to hold interviewer1 to interviewer5 plus venue, inTime,
			  // outTime and interviewDate. Each interviewer nests departmentParent.department and
			  // divisionParent.division, and the division holds locationCompany.
			  HashMap<String, Object> interviewer1 = (HashMap<String, Object>) users.get("interviewer1");
			  HashMap<String, Object> interviewer2 = (HashMap<String, Object>) users.get("interviewer2");
			  HashMap<String, Object> interviewer3 = (HashMap<String, Object>) users.get("interviewer3");
			  HashMap<String, Object> interviewer4 = (HashMap<String, Object>) users.get("interviewer4");
			  HashMap<String, Object> interviewer5 = (HashMap<String, Object>) users.get("interviewer5");
			  // The first interviewer's nested maps are read with no null check, so the reply must
			  // always contain interviewer1 and all of its parents.
			  HashMap<String, Object> Departmentparent = (HashMap<String, Object>) interviewer1.get("departmentParent");
				HashMap<String, Object> department = (HashMap<String, Object>) Departmentparent.get("department");
				HashMap<String, Object> divisionParent = (HashMap<String, Object>) interviewer1.get("divisionParent");
				HashMap<String, Object> division = (HashMap<String, Object>) divisionParent.get("division");
				HashMap<String, Object> locationCompany = (HashMap<String, Object>) division.get("locationCompany");
				
				
				
				// String.valueOf turns a missing key into the text "null" rather than throwing.
				Vanue.setText(String.valueOf(users.get("venue")));
				Fromtime.setText(String.valueOf(users.get("inTime")));
				Totime.setText(String.valueOf(users.get("outTime")));
				
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				Calendar calendar = Calendar.getInstance();
				// The date arrives as epoch milliseconds, which Jackson may give as an Integer or
				// a Long. Going through its string form handles both.
				Long interviewDate=Long.valueOf(String.valueOf(users.get("interviewDate")));
				calendar.setTimeInMillis(interviewDate);
				
				
				
				java.util.Date d = new java.util.Date(interviewDate);
				
				// The date is formatted as day-month-year in the device's default time zone.
				Date.setText(df.format(d));
				
				
				// Concatenation prints a null part as text, so a firstName of "A" with no
				// middleName shows "A null".
				Panelname1.setText(interviewer1.get("firstName") + " " + interviewer1.get("middleName"));
				Paneldepartment1.setText(String.valueOf(department.get("name")));
				Paneldivison1.setText(String.valueOf(division.get("divisionName")));
				Panellocation1.setText(String.valueOf(locationCompany.get("locationName")));
				
				// Members two to five are optional. A missing one has its row taken out of the
				// layout, so no empty panel is left on screen.
				if (interviewer2 != null) 
				{ 
					HashMap<String, Object> Departmentparent2 =  (HashMap<String, Object>) interviewer2.get("departmentParent");
					HashMap<String, Object> department2 = (HashMap<String, Object>) Departmentparent2.get("department");
					HashMap<String, Object> divisionParent2 = (HashMap<String, Object>) interviewer2.get("divisionParent");
					HashMap<String, Object> division2 = (HashMap<String, Object>) divisionParent2.get("division");
					HashMap<String, Object> locationCompany2 = (HashMap<String, Object>) division2.get("locationCompany");
					Panelname2.setText(interviewer2.get("firstName") + " " + interviewer2.get("middleName"));
					Paneldepartment2.setText(String.valueOf(department2.get("name")));
					Paneldivison2.setText(String.valueOf(division2.get("divisionName")));
					Panellocation2.setText(String.valueOf(locationCompany2.get("locationName")));
				} 
				else 
				{
					// The row is looked up by its layout id and detached from whatever ViewGroup
					// holds it.
					View myView = findViewById(R.id.testliner2);
					ViewGroup parent = (ViewGroup) myView.getParent();
					parent.removeView(myView);
				}
				
				if (interviewer3 != null) 
				{ 
					HashMap<String, Object> Departmentparent3 =  (HashMap<String, Object>) interviewer3.get("departmentParent");
					HashMap<String, Object> department3 = (HashMap<String, Object>) Departmentparent3.get("department");
					HashMap<String, Object> divisionParent3 = (HashMap<String, Object>) interviewer3.get("divisionParent");
					HashMap<String, Object> division3 = (HashMap<String, Object>) divisionParent3.get("division");
					HashMap<String, Object> locationCompany3 = (HashMap<String, Object>) division3.get("locationCompany");
					Panelname3.setText(interviewer3.get("firstName") + " " + interviewer3.get("middleName"));
					Paneldepartment3.setText(String.valueOf(department3.get("name")));
					Paneldivison3.setText(String.valueOf(division3.get("divisionName")));
					Panellocation3.setText(String.valueOf(locationCompany3.get("locationName")));
				} 
				else 
				{
					// The same lookup and removal applies to row three, using its own layout id.
					View myView = findViewById(R.id.testliner3);
					ViewGroup parent = (ViewGroup) myView.getParent();
					parent.removeView(myView);
				}
				
				if (interviewer4 != null)
				{ 
					HashMap<String, Object> Departmentparent4 =  (HashMap<String, Object>) interviewer4.get("departmentParent");
					HashMap<String, Object> department4 = (HashMap<String, Object>) Departmentparent4.get("department");
					HashMap<String, Object> divisionParent4 = (HashMap<String, Object>) interviewer4.get("divisionParent");
					HashMap<String, Object> division4 = (HashMap<String, Object>) divisionParent4.get("division");
					HashMap<String, Object> locationCompany4 = (HashMap<String, Object>) division4.get("locationCompany");
					Panelname4.setText(interviewer4.get("firstName") + " " + interviewer4.get("middleName"));
					Paneldepartment4.setText(String.valueOf(department4.get("name")));
					Paneldivison4.setText(String.valueOf(division4.get("divisionName")));
					Panellocation4.setText(String.valueOf(locationCompany4.get("locationName")));
				} 
				else 
				{
					View myView = findViewById(R.id.testliner4);
					ViewGroup parent = (ViewGroup) myView.getParent();
					parent.removeView(myView);
				}
				
				
				// The fifth member follows the same pattern as the second to fourth: fill the row
				// when present, remove it when absent.
				if (interviewer5 != null)
				{ 
					HashMap<String, Object> Departmentparent5 =  (HashMap<String, Object>) interviewer5.get("departmentParent");
					HashMap<String, Object> department5 = (HashMap<String, Object>) Departmentparent5.get("department");
					HashMap<String, Object> divisionParent5 = (HashMap<String, Object>) interviewer5.get("divisionParent");
					HashMap<String, Object> division5 = (HashMap<String, Object>) divisionParent5.get("division");
					HashMap<String, Object> locationCompany5 = (HashMap<String, Object>) division5.get("locationCompany");
					Panelname5.setText(interviewer5.get("firstName") + " " + interviewer5.get("middleName"));
					Paneldepartment5.setText(String.valueOf(department5.get("name")));
					Paneldivison5.setText(String.valueOf(division5.get("divisionName")));
					Panellocation5.setText(String.valueOf(locationCompany5.get("locationName")));
				} 
				else 
				{
					View myView = findViewById(R.id.testliner5);
					ViewGroup parent = (ViewGroup) myView.getParent();
					parent.removeView(myView);
				}
				
			  
		  }
		}
		
	}
	
	
}
