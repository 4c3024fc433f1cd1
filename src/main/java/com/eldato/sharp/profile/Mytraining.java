/*
 * Shows the signed-in user's trainings in a list, with a stored company logo as the action bar
 * icon. onCreate loads the logo, adds a header to the list and starts Mytraininggettask. The task
 * POSTs to the server with the saved session cookie and gets back a JSON array. On the UI thread,
 * it turns each element into a MytrainingModel and binds the list through CustomAdapterMytraining.
 * The options menu and the back key move to Training, SharpAndScore or a logout confirmation, and
 * each of these finishes this screen.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomAdapterMytraining;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.MytrainingModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Mytraining extends BaseActivity {
	private ListView MyTrainingListview;
	ArrayAdapter<MytrainingModel> customAdapterMytraining;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.mytraining);
		super.onCreateDrawer();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Show the stored company logo as the action bar home icon
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preference holds a directory and the file name is fixed. If the file is missing,
		// FileNotFoundException is an IOException, so it is caught and the default home icon
		// stays.
		String path = prefs.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A sample size of 2 halves both dimensions, so an 800x400 logo decodes as 400x200.
			// RGB_565 uses 2 bytes per pixel instead of 4.
			o.inSampleSize = 2;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null,
					o);
			in.close();
			logo.setImageBitmap(b);

		} catch (IOException e) {
			e.printStackTrace();
		}
		MyTrainingListview = (ListView) findViewById(R.id.listMytraining);
		View headerview = View.inflate(this, R.layout.mytrainingheader, null);
		// The header is added here, before onPostExecute sets the adapter. Older ListView versions
		// reject headers added after an adapter.
		MyTrainingListview.addHeaderView(headerview);
		
		Mytraininggettask mytraininggettask = new Mytraininggettask();
		mytraininggettask
				.execute(Configa.COMMON_URL + "company/myTrainingsAndroid.html");
		
	}

	/**
	 * Shared with the task, which appends to it in onPostExecute. Each activity instance starts
	 * one task, so the list begins empty.
	 */
	List<MytrainingModel> Mytraininglist = new ArrayList<MytrainingModel>();

	public class Mytraininggettask extends AsyncTask<String, Void, List<Object>> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled and has no title or background, so it blocks touches
			// until onPostExecute dismisses it.
			dialogc = new Dialog(Mytraining.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(Mytraining.this);
			// The stored cookie is sent back in the Cookie header so that the server sees the
			// existing session.
			String CookieValue = prefs.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", CookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				// Jackson reads the JSON array into Object[] and reads each JSON object into a
				// LinkedHashMap. This is why the HashMap cast in onPostExecute holds.
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// This is a POST with headers only and no body.
				ResponseEntity<Object[]> responseEntity = restTemplate
						.exchange(params[0], HttpMethod.POST, requestEntity,
								Object[].class);
				return Arrays.asList(responseEntity.getBody());
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if (result != null) {
				// An empty array still reaches setAdapter and shows only the header. Only a null
				// result shows the toast.
				for (Object obj : result) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> result1 = (HashMap<String, Object>) obj;
					try {
						// String.valueOf turns a missing key into the text "null", so an entry
						// without toDate shows "null" as its end date.
						Mytraininglist
								.add(new MytrainingModel((String.valueOf(result1
										.get("name"))),
										(String.valueOf(result1.get("fromDate"))),
										(String.valueOf(result1.get("toDate"))),
										(String.valueOf(result1.get("description")
												)
												)));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				CustomAdapterMytraining customAdapterMytraining = new CustomAdapterMytraining(
						Mytraining.this, Mytraininglist);
				MyTrainingListview.setAdapter(customAdapterMytraining);
			}  else {
				// This runs only when doInBackground failed and returned null.
				Toast.makeText(getApplicationContext(), "No Data Available ", Toast.LENGTH_LONG).show();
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
		super.onOptionsItemSelected(item);
		// Every path returns true, including item ids that match no case.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), Training.class);
			// CLEAR_TOP reuses an existing Training instance and drops the activities above it.
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		case R.id.computer:
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The logout task gets this activity, then this screen
									// finishes and Login opens.
									Logout logout = new Logout();
									logout.execute(Mytraining.this);
									finish();

									Intent i = new Intent(
											getApplicationContext(),
											Login.class);
									startActivity(i);
								}
							}).setNegativeButton("No", null).show();
			return true;
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),
					SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return true;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back leads to Training, just like the action bar home button.
		Intent it = new Intent(getApplicationContext(), Training.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

}
