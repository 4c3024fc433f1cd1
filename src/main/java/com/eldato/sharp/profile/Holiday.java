/*
 * Downloads one holiday PDF when the screen opens and hands it to an external PDF viewer.
 * HolidayTask sends a GET with the saved session cookie and takes the first element of the
 * returned array. It decodes that element's Base64 "form" field into holidaypdf.pdf in the app
 * folder on external storage, replacing any earlier copy. Because the file name is fixed, each run
 * overwrites the last download. Menu and back navigation match HRPolicy.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Holiday extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Must come before setContentView, or Android throws.
	requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
	      
	setContentView(R.layout.holiday);
	getActionBar().setDisplayHomeAsUpEnabled(true);
	
	// Runs on every onCreate, so recreating the activity downloads and opens the file again.
	HolidayTask	holi = new Holiday.HolidayTask();	
	holi.execute(Configa.COMMON_URL + "company/returnCompanyBenifitCommonDataAndroid.html");
	}
	
	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {

		    getMenuInflater().inflate(R.menu.items, menu);
		    return super.onCreateOptionsMenu(menu);
	}

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
	   super.onOptionsItemSelected(item);
	   switch (item.getItemId()) {
	   case android.R.id.home: 
		   finish();
			// CLEAR_TOP brings back an existing Utility instance and removes the activities above
			// it.
			Intent it = new Intent(getApplicationContext(), Utility.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(it);
		
	       break;
	   case R.id.phone: 
		   finish();  
		   Intent itl = new Intent(getApplicationContext(),SharpAndScore.class);
			itl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(itl);
	     
	     break;
	   case R.id.computer: 
		   // The dialog can't be cancelled; Yes runs Logout, finishes this screen and starts
		   // Login.
		   AlertDialog.Builder builder = new AlertDialog.Builder(Holiday.this);
		    builder.setMessage("Are you sure you want to logout?")
		           .setCancelable(false)
		           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   Logout logout=new Logout();
		            	   logout.execute(Holiday.this);  
		            	   
		                    Holiday.this.finish();
		                    
		                    Intent intent = new Intent(getApplicationContext(), Login.class);
		            		startActivity(intent);
		               }
		           })
		           .setNegativeButton("No", null);
		    builder.show();
		   
	     
	     break;

	   }
	// Every item, handled or not, reports true.
	return true;
 }

@Override
public void onBackPressed() {
	super.onBackPressed();
	finish();
	// super.onBackPressed has already finished the activity; Utility is then brought forward.
	Intent it = new Intent(this,Utility.class);
	it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(it);
}
	
public class HolidayTask extends AsyncTask<String, Void, List<Object>> {

	    Dialog dialoga;

	@Override
	protected void onPreExecute() {
		setProgressBarIndeterminateVisibility(true);
		super.onPreExecute();
		// A non-cancelable transparent dialog blocks input until onPostExecute dismisses it.
		dialoga = new Dialog(Holiday.this);
		dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialoga.setCancelable(false);
		dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dialoga.show();
	}
	

	protected List<Object> doInBackground(String... urls) {
	List<Object> result = null;
	final String url = urls[0];
	RestTemplate restTemplate = new RestTemplate();
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Holiday.this);
	// The stored session cookie goes in the Cookie header.
	String cook = prefs.getString("Set-Cookie", "");
	HttpHeaders requestHeaders = new HttpHeaders();
	List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
	 acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
	 requestHeaders.setAccept(acceptablemediaTypes);
	 requestHeaders.add("Cookie", cook); 
	 HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
	 try
	    {
	          List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	          messageConverters.add(new StringHttpMessageConverter());
	          // Jackson maps the JSON array to Object[] whose elements are LinkedHashMap
	          // instances, which the cast in onPostExecute needs.
	          messageConverters.add(new MappingJacksonHttpMessageConverter());      
	          messageConverters.add(new ByteArrayHttpMessageConverter());
	          restTemplate.setMessageConverters(messageConverters);      
	    }
	    catch(Exception e){System.out.println("Error "+e);}
	 try
	    {
	    	  // Any network, status or parsing failure is printed and leaves result null.
	    	  ResponseEntity<Object[]> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Object[].class);
		      result = Arrays.asList(responseEntity.getBody());

	    }catch(Exception e){System.out.println("Error "+e);	}
	 
     return result;
	  }
	

	protected  void onPostExecute(List<Object> result) {
	dialoga.dismiss();
	setProgressBarIndeterminateVisibility(false);
	try
    {
		if(result!=null)
	    {
        			// Only the first element is read; an empty array throws and falls to the
        			// catch.
        			HashMap<String, Object> map=(HashMap<String, Object>)result.get(0);
        			
        			
        			File createfile = new File(Environment.getExternalStorageDirectory(), "EldaTo");
					// Creates the folder if needed; the result is ignored.
					createfile.mkdirs();
					// The fixed name means each download replaces the previous one.
					File outputFile = new File (createfile, "holidaypdf.pdf");
					FileOutputStream fos = new FileOutputStream(outputFile);
				     
				     // Invalid Base64 throws IllegalArgumentException, which the outer catch
				     // prints.
				     byte[] decodedString = Base64.decode(String.valueOf(map.get("form")), Base64.DEFAULT);
				     // Names the same file as outputFile, built again from the storage root.
				     String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/EldaTo/holidaypdf.pdf";
				      OutputStream pdffos = new FileOutputStream(filepath);
				      pdffos.write(decodedString);
				      pdffos.flush();
				      pdffos.close();
				      fos.close();
					  Toast.makeText(Holiday.this, "pdf created", Toast.LENGTH_LONG).show();
					  
					  File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EldaTo/" + "holidaypdf.pdf");
					  Intent intent = new Intent(Intent.ACTION_VIEW);
					  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					  // The content URI plus the read grant let an external viewer open the file;
					  // NO_HISTORY keeps that viewer off the back stack.
					  intent.setDataAndType(FileProvider.getUriForFile(Holiday.this,"com.eldato.sharp.provider", file),
					          "application/pdf");
					  intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					  startActivity(intent);
        			}
		else
		{
			// Shown when the request failed and result is null.
			Toast.makeText(Holiday.this, "No Data Available", Toast.LENGTH_LONG).show();
		}
	   }
	catch(Exception e){System.out.println("Error "+e);}
 	}

}
}
