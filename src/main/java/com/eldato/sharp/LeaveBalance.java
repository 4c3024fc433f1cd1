/*
 * Shows leave balance rows fetched from the server in a list. onCreate puts a logo bitmap, read
 * from a folder path saved in default preferences, into the action-bar home icon, then starts
 * MyLeaveBalancetask against the shared base URL. The task shows a blocking dialog and fetches a
 * JSON array in the background with the stored cookie. Back on the UI thread it turns each element
 * into a LeaveType appended to LeaveBalancelist and binds a CustomAdapterLeaveBalance to the list
 * view. The menu items and the back key leave by starting another activity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishing this one.
 */
package com.eldato.sharp;

import com.eldato.sharp.profile.Configa;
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
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profile.Action;
import com.eldato.sharp.profile.BaseActivity;
import com.eldato.sharp.profile.Login;
import com.eldato.sharp.profile.Logout;
import com.eldato.sharp.profile.SharpAndScore;
import com.eldato.sharp.profileadapter.CustomAdapterLeaveBalance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.LeaveType;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class LeaveBalance extends BaseActivity {

	private ListView LeaveTypeListView;

	/**
	 * Rows are only ever appended, in onPostExecute, and never cleared.
	 */
	List<LeaveType> LeaveBalancelist = new ArrayList<LeaveType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the task's spinner calls depend
		// on this feature.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_leave_balance);
		super.onCreateDrawer();

		getActionBar().setDisplayHomeAsUpEnabled(true);
	    // The action-bar home icon view, whose image is replaced below by the stored logo.
	    ImageView logo = (ImageView) findViewById(android.R.id.home);
	    
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LeaveBalance.this);
	    String path = sharedPreferences.getString("comanylogo", "");
		try {
		    File f= new File(path , "comanylogo.jpg");
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    // inSampleSize 2 halves width and height, and RGB_565 uses 2 bytes per pixel instead
		    // of 4. A 400x200 logo thus decodes to 200x100, about 40 KB.
		    o2.inSampleSize = 2;
		    o2.inPreferredConfig = Bitmap.Config.RGB_565;
		    Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		    logo.setImageBitmap(b);
		} 
		catch (FileNotFoundException e) 
		{
		    // If the file cannot be opened, the default home icon stays and the list still loads.
		    e.printStackTrace();
		}
		
		// geeting leavebalance using async task method
		LeaveTypeListView = (ListView) findViewById(R.id.listlivebalance);
		MyLeaveBalancetask myLeaveBalancetask = new MyLeaveBalancetask();
		// The endpoint is appended to the shared base URL; the result arrives in onPostExecute on
		// the UI thread.
		myLeaveBalancetask.execute(Configa.COMMON_URL + "company/showLeaveBalanceAndroid.html");

	}

	@SuppressWarnings("unchecked")
	public class MyLeaveBalancetask extends
			AsyncTask<String, Void, List<Object>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute; being non-cancelable, it holds
		 * the screen until the fetch ends.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress when getting data
			dialogc = new Dialog(LeaveBalance.this);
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
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(LeaveBalance.this);
			// The cookie string is read from preferences under the key Set-Cookie and sent back as
			// the Cookie header, even when it is empty.
			String CookieValue = sharedPreferences.getString("Set-Cookie", "");
			// set headers
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", CookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try {
				// Jackson turns the JSON array into Object[]; each JSON object inside it arrives
				// as a map keyed by field name.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// Any network, HTTP status or parse failure is caught here, and the method returns
				// null, which onPostExecute reports as no data.
				ResponseEntity<?> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.GET, requestEntity, Object[].class);
				Object[] obj = (Object[]) responseEntity.getBody();
				return Arrays.asList(obj);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Object> responeData) {
			// The dialog is dismissed first, so the spinner stops whether or not data arrived.
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if (responeData != null) {
				for (Object hasmap : responeData) {
					// Each element must be a JSON object, read as a map keyed by field name.
					HashMap<String, Object> newhasmap = (HashMap<String, Object>) hasmap;
					try {
						// String.valueOf turns a missing key into the text "null". For example,
						// {leaveType: Casual, leaveTaken: 2} yields "null" for both maxNoPeryear
						// and leaveBalance.
						LeaveBalancelist.add(new LeaveType(String
								.valueOf(newhasmap.get("leaveType")), String
								.valueOf(newhasmap.get("maxNoPeryear")), String
								.valueOf(newhasmap.get("leaveTaken")), String
								.valueOf(newhasmap.get("leaveBalance"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An empty array still reaches here and binds an empty adapter; only a null result
				// shows the toast.
				CustomAdapterLeaveBalance customAdapterLeaveBalance = new CustomAdapterLeaveBalance(LeaveBalance.this, LeaveBalancelist);
				LeaveTypeListView.setAdapter(customAdapterLeaveBalance);
			} else {
				Toast.makeText(getApplicationContext(), "No Data Available ",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored; every branch, unknown ids included, reports the item
		// as handled.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.computer:
			// Logout runs with this activity as its argument. CLEAR_TOP then drops any activities
			// above an existing Login instance before it is shown.
			new Logout().execute(LeaveBalance.this);
			Intent in = new Intent(getApplicationContext(), Login.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
			return true;
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return true;
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), Action.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		default:
			return true;
		}
	}

	// on pressing the back button
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; Action is then started explicitly so
		// back leads there.
		super.onBackPressed();
		Intent it = new Intent(this, Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}
}
