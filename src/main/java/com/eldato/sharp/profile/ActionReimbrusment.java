/*
 * Fetches the signed-in user's reimbursement rows from the server and lists them. onCreate loads
 * the company logo and starts Reimbursementtask with the endpoint URL. The task shows a blocking
 * dialog, performs a GET with the saved session cookie on a background thread, and returns the
 * JSON rows or null. onPostExecute closes the dialog, turns each row array into a
 * Reimrushmentmodel, and binds the list to the view, or shows a toast when the fetch failed. Up
 * and back both return to MyTask.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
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
import java.util.Date;
import java.util.List;

import modelclasses.Reimrushmentmodel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ActionReimbrusment extends BaseActivity {
	private ListView rebrusmentlistview;
	/**
	 * Filled only in onPostExecute and handed to the adapter.
	 */
	List<Reimrushmentmodel> Reimbrusmentlist = new ArrayList<Reimrushmentmodel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_action_reimbrusment);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ActionReimbrusment.this);
		String path = pref.getString("comanylogo", "");
		rebrusmentlistview = (ListView) findViewById(R.id.listmyreimbrsement);
		try {
			File file = new File(path, "comanylogo.jpg");
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 2;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			// Same half-size RGB_565 logo decode as the other screens; a missing file is caught
			// and the logo is left unchanged.
			Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, o);
			logo.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Reimbursementtask reimbursementtask = new Reimbursementtask();
		// The full URL is the task's only parameter and is read as params[0].
		reimbursementtask
				.execute(Configa.COMMON_URL + "company/myReimbursementAndroid.html");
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
			// The up arrow returns to MyTask here, not to the home screen.
			Intent myTask = new Intent(getApplicationContext(), MyTask.class);
			myTask.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myTask);
			finish();
			break;
		case R.id.computer:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Logout logout = new Logout();
							logout.execute(ActionReimbrusment.this);
							finish();
							Intent i = new Intent(getApplicationContext(), Login.class);
							startActivity(i);

						}
					}).setNegativeButton("No", null).show();
			break;
			// The phone item goes to SharpAndScore and clears the stack above it.
			case R.id.phone:
				Intent sharp = new Intent(getApplicationContext(), SharpAndScore.class);
				sharp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sharp);
				finish();
				break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back also leads to MyTask, matching the up arrow.
		final Intent home = new Intent(ActionReimbrusment.this, MyTask.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		ActionReimbrusment.this.finish();
	}

	public class Reimbursementtask extends AsyncTask<String, Void, List<Object>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(ActionReimbrusment.this);
			// Cannot be cancelled, so the user cannot dismiss the dialog while the request is
			// running.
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
			SharedPreferences values = PreferenceManager.getDefaultSharedPreferences(ActionReimbrusment.this);
			// The saved cookie is sent as the Cookie header so the server can match the request to
			// the session.
			String cookie = values.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookie);

			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try {
				// Replaces the template's converters; Jackson reads the JSON array into Object[],
				// with nested arrays becoming Lists and numbers becoming boxed values.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {
				ResponseEntity<Object[]> jsonString = restTemplate.exchange(
						params[0], HttpMethod.GET, requestEntity,
						Object[].class);
				return Arrays.asList(jsonString.getBody());
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			// Any failure, whether network, HTTP status or parsing, ends here, and onPostExecute
			// then shows the "No Data Available" toast.
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> list) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
			}
			setProgressBarIndeterminateVisibility(false);
			// An empty response is not null, so it leads to an empty list and no toast.
			if (list != null) {
				Log.d("result", list.toString());
				// each row is a JSON array; rows that fail to map are skipped
				for (int i = 0; i < list.size(); i++) {
					List<Object> objectList = (List<Object>) list.get(i);
					try {

						// Row index 0, 4 and 1 fill the first three string fields, index 2 is read
						// as epoch milliseconds for a Date, and index 3 fills a later string
						// field; the other fields are null or the current time.
						Reimbrusmentlist.add(new Reimrushmentmodel(String
								.valueOf(objectList.get(0)), String
								.valueOf(objectList.get(4)),

								String.valueOf(objectList.get(1)),
								null,
								null,
								new Date((Long) objectList.get(2)),

								null,
								null,
								new Date(),
								null,
								null,
								String.valueOf(objectList.get(3)),
								null,
								null,
								null,
								null,
								new Date(),
								null,

								new Date(),

								new Date(), null, null, null, null, null));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The adapter is created once, after every row has been processed.
				CustomAdaptermyrembrusment customAdapterrembrusment = new CustomAdaptermyrembrusment(ActionReimbrusment.this, Reimbrusmentlist);
				rebrusmentlistview.setAdapter(customAdapterrembrusment);

			} else {

				Toast.makeText(getApplicationContext(), "No Data Available",
						Toast.LENGTH_LONG).show();
			}
		}

	};
}
