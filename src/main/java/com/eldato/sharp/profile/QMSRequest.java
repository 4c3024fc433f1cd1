/*
 * Fetches a list of rows from the server and shows them in a ListView. onCreate lays out the
 * screen, loads the company logo into the action bar and adds the list header, then starts
 * QmsRequuestListTask. That task shows a blocking dialog and POSTs with the stored session cookie
 * on a worker thread. Back on the UI thread it turns each row into a QmsRequestModel, appends it
 * to QmsRequestlist and attaches CustomAdapterQmsRequest. The menu and the back key leave this
 * screen for Login, SharpAndScore or Action, finishing this activity each time.
 */
package com.eldato.sharp.profile;

import android.app.ActionBar;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomAdapterQmsRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modelclasses.QmsRequestModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class QMSRequest extends BaseActivity {
	private ListView Qmslistview;
	/**
	 * Filled only by the list task's onPostExecute; the adapter is given this same list, so the
	 * rows appended here are the rows the ListView shows.
	 */
	List<QmsRequestModel> QmsRequestlist = new ArrayList<QmsRequestModel>();
	ArrayAdapter<QmsRequestModel> customAdapterQmsRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws; this one
		// enables the action bar spinner that the task later turns off.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.qmsrequest);

		super.onCreateDrawer();

		setProgressBarIndeterminateVisibility(true);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		// The "comanylogo" preference holds a directory; an absent key gives "", so the file is
		// looked up as a bare relative name and usually falls into the missing-file case below.
		SharedPreferences Companylogopreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		String path = Companylogopreference.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves each side, so a 400x300 image decodes to 200x150, a quarter of
			// the pixels, and RGB_565 stores each pixel in 2 bytes instead of 4.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),
					null, options);
			logo.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			// A missing logo file is only logged; the home icon is left as it was and setup
			// continues.
			e.printStackTrace();
		}

		Qmslistview = (ListView) findViewById(R.id.listqmsrequest);
		View Headerview = View.inflate(this, R.layout.headerqmsrequest, null);
		// The header is added before any adapter is set, which older ListView versions require; it
		// takes list position 0, so data rows start at position 1.
		Qmslistview.addHeaderView(Headerview);
		// The task runs once per onCreate; its only parameter, read as params[0], is the shared
		// base URL plus the list endpoint.
		QmsRequuestListTask qmsRequuestListTask = new QmsRequuestListTask();
		qmsRequuestListTask
				.execute(new String[] { Configa.COMMON_URL + "company/QmsControllerListAndroid.html" });

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// Every branch returns true, default included, so each item counts as handled here after
		// the base class has already seen it.
		switch (item.getItemId()) {
		case R.id.computer:

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			alertDialogBuilder
					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Logout gets this activity as its argument; this screen then
									// finishes, and Login starts as soon as execute returns.
									Logout logout = new Logout();
									logout.execute(QMSRequest.this);
									QMSRequest.this.finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Login.class);
									startActivity(intent);
								}
							}).setNegativeButton("No", null);

			alertDialogBuilder.show();
			return true;
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),
					SharpAndScore.class);
			// If SharpAndScore is already in the task, CLEAR_TOP removes the activities above it
			// instead of stacking another copy on top.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			QMSRequest.this.finish();
			return true;
		case android.R.id.home:
			// The up button goes to Action with the same clearing flag, the same target the back
			// key uses.
			Intent itl = new Intent(getApplicationContext(), Action.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			QMSRequest.this.finish();
			return true;
		default:
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// The base handling runs first, then Action is started and this activity finished, so back
		// always ends on Action.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		QMSRequest.this.finish();
	}

	/**
	 * Takes the URL as its one parameter and yields the response rows as a List, or null when the
	 * request or the parsing fails.
	 */
	public class QmsRequuestListTask extends AsyncTask<String, Void, List<Object>> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread; the dialog cannot be cancelled, so the screen stays blocked
			// until onPostExecute dismisses it. FEATURE_NO_TITLE must be requested before show.
			dialogc = new Dialog(QMSRequest.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences globleVar = PreferenceManager.getDefaultSharedPreferences(QMSRequest.this);
			// An absent cookie gives "", which is still sent as an empty Cookie header.
			String cookieValue = globleVar.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			// Populate the headers in an HttpEntity object
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try {
				// RestTemplate uses the first converter that can read the response; the String
				// converter only produces String, so the Object[] result always comes from the
				// Jackson converter.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception ex) {
				System.out.println("Error " + ex);
			}

			// The POST carries headers only. A JSON array of arrays becomes an Object[] whose
			// elements Jackson builds as Lists. Any failure, a non-2xx status included, is logged
			// and ends in null.
			try {
				// Make the HTTP POST request, marshaling the response from JSON
				// to an array of rows.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0],
						HttpMethod.POST, requestEntity, Object[].class);
				// A response with no body gives a null array; Arrays.asList then throws, and the
				// catch turns that into a null result.
				Object[] responseData = responseEntity.getBody();
				return Arrays.asList(responseData);
			} catch (Exception ex) {
				System.out.println("Error " + ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			// The check keeps dismiss from being called on a dialog that is no longer showing.
			if (dialogc.isShowing()) {
				dialogc.dismiss();
			}
			setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {				
				// An empty array still reaches the adapter and shows only the header; the toast is
				// kept for null.
				for ( int i = 0; i < responseData.size(); i++) {						
					List<Object> row = new ArrayList<Object>();
					// Each element must be a List (a JSON array); it is copied into a fresh
					// ArrayList before its columns are read.
					row.addAll((List) responseData.get(i));	
					try {	
						
						// Column 0 goes through toString, so Integer and Long both parse, e.g. 42
						// becomes "42" then 42L; columns 1 to 5 use String.valueOf, so a JSON null
						// becomes the text "null". A short row or a non-numeric id throws, and
						// only that row is skipped.
						QmsRequestModel qmsRequestModel = new QmsRequestModel(Long.valueOf(row.get(0).toString()),String.valueOf(row.get(1)),String.valueOf(row.get(2)),
								String.valueOf(row.get(3)),String.valueOf(row.get(4)),String.valueOf(row.get(5)));
						QmsRequestlist.add(qmsRequestModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Built over QmsRequestlist once every row has been added.
				CustomAdapterQmsRequest customAdapterQmsRequest = new CustomAdapterQmsRequest(QMSRequest.this, QmsRequestlist);	
				Qmslistview.setAdapter(customAdapterQmsRequest);															
			}
			else{
				// Shown only when doInBackground returned null.
				Toast.makeText(getApplicationContext(), "No Data Available",Toast.LENGTH_LONG).show();
			}
		}
	}
}
