/*
 * Shows a list of team profile rows fetched from the server. onCreate puts a scaled company logo
 * on the action bar's home icon and starts MyTeamprofiletask. The task follows the AsyncTask
 * order: onPreExecute shows a blocking dialog, doInBackground runs a GET that sends the stored
 * session cookie and returns the JSON array as a list, and onPostExecute turns each row into a
 * MyTeamModel and binds the list to the ListView. Home, menu and back navigation each start
 * another activity with FLAG_ACTIVITY_CLEAR_TOP and then finish this one.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Teamprofile extends BaseActivity {

	/**
	 * Only MyTeamprofiletask.onPostExecute adds to this list, and it only appends. Nothing here
	 * clears it.
	 */
	List<MyTeamModel> MyTeamProfilelist = new ArrayList<MyTeamModel>();
	private ListView MyempProfilelistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android throws once
		// content has been added. That is why both requests come first.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		// Enables the indeterminate progress indicator that the task switches on and off with
		// setProgressBarIndeterminateVisibility.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.tempprofile);
		super.onCreateDrawer();
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference holds the directory that contains comanylogo.jpg. If the file is not
		// there, the FileNotFoundException below is only logged and the home icon keeps its
		// default image.
		String path = sp.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4. A 400x400
			// logo decodes to 100x100. RGB_565 uses 2 bytes per pixel instead of 4 and drops
			// alpha.
			options.inSampleSize = 5;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),
					null, options);

			logo.setImageBitmap(b);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}

		// The ListView is looked up before the task starts, because onPostExecute binds the
		// adapter to this field.
		MyempProfilelistview = (ListView) findViewById(R.id.listMyempprofile);
		MyTeamprofiletask myTeamprofiletask = new MyTeamprofiletask();
		// The full endpoint URL reaches doInBackground as params[0].
		myTeamprofiletask
				.execute(Configa.COMMON_URL + "company/myteamProfileAndroid.html");

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home and the menu items each start their target activity and finish this one. The method
	 * returns true for every item, including ones it does not handle.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), MyTeam.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);

			finish();
			break;

		case R.id.phone:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;
		case R.id.computer:
			
			// The dialog cannot be dismissed by back or by touching outside it. "No" has a null
			// listener, so it only closes the dialog.
			new AlertDialog.Builder(this)
			.setMessage("Are you sure you want to logout?")
			.setCancelable(false).setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						// Logout receives this activity before finish() is called, and then the
						// Login screen is opened.
						Logout logout = new Logout();
						logout.execute(Teamprofile.this);
							finish();
							Intent intent = new Intent(getApplicationContext(), Login.class);
							startActivity(intent);

						}
					}).setNegativeButton("No", null).show();
			break;
		default:
			break;

		}
		return true;
	}
	/**
	 * super.onBackPressed() finishes the activity by default. Starting MyTeam with CLEAR_TOP
	 * brings an existing MyTeam instance back to the top instead of stacking a new one.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent it = new Intent(Teamprofile.this, MyTeam.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);

		finish();
	}


	/*********************************************** My Team Profile ******************************************************/

	 public class MyTeamprofiletask extends AsyncTask<String, Void, List<Object>> {
	 /**
	  * onPreExecute creates the dialog and onPostExecute dismisses it. This relies on AsyncTask
	  * calling the two on the UI thread in that order.
	  */
	 Dialog dialogc;
	   
	    
	 @Override
	 protected void onPreExecute() {
	 super.onPreExecute();
	   	// A dialog with no content and a transparent background, set to non-cancelable, blocks
	   	// touches on the screen until the request finishes.
	   	dialogc = new Dialog(Teamprofile.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
			 
			
	 }
	 @Override
	 protected List<Object> doInBackground(String... params) {
	 RestTemplate restTemplate = new RestTemplate();
	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Teamprofile.this);
	 // The session cookie stored under the key "Set-Cookie" is sent back as the Cookie header with
	 // the request.
	 String cookieheader= sp.getString("Set-Cookie", "");
	 HttpHeaders requestHeaders = new HttpHeaders();
	      // Set the "Accept" header to accept JSON.
	      List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	      acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	      requestHeaders.setAccept(acceptableMediaTypes);
	      requestHeaders.add("Cookie", cookieheader);
	    
	    
	      HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
	       
	      try {
	     
	      // This list replaces the template's default converters. Jackson maps the untyped JSON,
	      // turning nested arrays into java.util.List, which onPostExecute depends on.
	      List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	      messageConverters.add(new StringHttpMessageConverter());
	      messageConverters.add(new MappingJacksonHttpMessageConverter()); // Use Jackson JSON parser
	    
	      restTemplate.setMessageConverters(messageConverters);
	     
	      } catch (Exception e) {
	      System.out.println("Error " + e);
	      }
	     
	      try {
	        
	      	String getUrl = params[0];
			ResponseEntity<Object[]> respEntity =  restTemplate.exchange(getUrl, HttpMethod.GET, requestEntity,Object[].class);
			// If getBody() returns null, Arrays.asList throws NullPointerException. The catch
			// below turns that into a null result.
			return Arrays.asList(respEntity.getBody());
	       
	      } catch (Exception e) {
	  System.out.println("Error " + e);
	    // A null result makes onPostExecute show the "No Data Available" toast.
	    return null;
	      }
	   
	 }
	 protected void onPostExecute(final List<Object> result) {

			if (dialogc.isShowing()) {
				dialogc.dismiss();
				// The progress indicator is hidden only inside this branch, that is, only if the
				// dialog was still showing.
				setProgressBarIndeterminateVisibility(false);
			}
			if (result != null) {
				
				for (int i = 0; i < result.size(); i++) {
					// Each element of the response is itself a JSON array, which arrives as a List
					// of column values.
					List<Object> objects = (List<Object>) result.get(i);
				

				
					try {
						// Columns 0 and 1 are stored as they are. Column 2 loses its first five
						// characters, so "abcdefg" becomes "fg". Columns 3 and 4 fill the last two
						// slots. A row with fewer than five columns, or a column 2 shorter than
						// five characters, throws inside this try and that row is skipped.
						MyTeamProfilelist
						.add(new MyTeamModel(String.valueOf(objects.get(0)),   
								String.valueOf(objects.get(1)),
								String.valueOf(objects.get(2)).substring(5),null,
								null,
								null, null, null,String.valueOf(objects.get(3)),String.valueOf(objects.get(4))));
					} catch (Exception e) {
						
						e.printStackTrace();
					}
						
			
				}
				// The adapter is built once, after the loop, over the whole accumulated list.
				CustomAdapterMyTeamProfile profileAdapter = new CustomAdapterMyTeamProfile(Teamprofile.this, MyTeamProfilelist);
				MyempProfilelistview.setAdapter(profileAdapter);

						
}	else {
						Toast.makeText(getApplicationContext(), "No Data Available ",
								Toast.LENGTH_LONG).show();
					}

				}
					
	 		}
}
