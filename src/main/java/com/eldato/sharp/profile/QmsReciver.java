/*
 * Fetches rows from the receiver endpoint and lists them in a ListView. onCreate sets up the
 * screen, the action bar logo and the list header, then starts QmsReciverListTask. That task
 * blocks the screen with a dialog and POSTs with the stored session cookie on a worker thread.
 * Back on the UI thread it maps each seven-column row to a QmsReciverModel in QmsRecivertlist and
 * attaches CustomAdapterQmsReciver. Up and back return to MyTask; the menu offers logout and
 * SharpAndScore, and every exit finishes this activity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomAdapterQmsReciver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modelclasses.QmsReciverModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class QmsReciver extends BaseActivity {
	private ListView QmsReciverlistview;
	/**
	 * Appended to only in onPostExecute and handed to CustomAdapterQmsReciver, so its contents are
	 * the rows on screen.
	 */
	List<QmsReciverModel> QmsRecivertlist = new ArrayList<QmsReciverModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView as Android requires; the spinner is switched on right
		// after and stays on until the task finishes.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.qms_reciver);
		setProgressBarIndeterminateVisibility(true);
		super.onCreateDrawer();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences Companylogopreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Directory stored under the "comanylogo" key; "" when absent, in which case opening the
		// file below fails.
		String path = Companylogopreference.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halves each side, e.g. 400x300 becomes 200x150, and RGB_565 uses 2 bytes per pixel,
			// cutting the bitmap's memory to an eighth of a full-size 4-byte decode.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in,
					null, options);
			// The stream is closed after decoding; catching IOException covers both a missing file
			// and a failing close, and either way the logo is left unset.
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}

		QmsReciverlistview = (ListView) findViewById(R.id.listqmsreciver);
		// Reuses the headerqmsrequest layout for this list; added before any adapter, so it sits
		// at position 0.
		View Headerview = View.inflate(this, R.layout.headerqmsrequest, null);
		QmsReciverlistview.addHeaderView(Headerview);
		// Started once per onCreate with the base URL plus the receiver endpoint as params[0].
		QmsReciverListTask qmsReciverListTask = new QmsReciverListTask();
		qmsReciverListTask
				.execute(new String[] { Configa.COMMON_URL + "company/qmsReceiverAndroid.html" });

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
		// the base class has seen it.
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
									logout.execute(QmsReciver.this);
									QmsReciver.this.finish();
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
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			QmsReciver.this.finish();
			return true;
		// The up button goes to MyTask; if MyTask is already in the task, CLEAR_TOP removes the
		// activities above it.
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), MyTask.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			QmsReciver.this.finish();
			return true;
		default:
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		// The base handling runs first, then MyTask is started and this activity finished, so back
		// and up share one target.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), MyTask.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		QmsReciver.this.finish();
	}

	/**
	 * Takes the URL and yields the response rows as a List, or null on any failure.
	 */
	public class QmsReciverListTask extends AsyncTask<String, Void, List<Object>> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread; the untitled, transparent, non-cancelable dialog blocks input
			// until onPostExecute dismisses it.
			dialogc = new Dialog(QmsReciver.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences globleVar = PreferenceManager.getDefaultSharedPreferences(QmsReciver.this);
			// An absent cookie gives "", still sent as an empty Cookie header.
			String cookieValue = globleVar.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			// Populate the headers in an HttpEntity object
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			// The String converter only yields String, so the Object[] result is always read by
			// the Jackson converter.
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception ex) {
				System.out.println("Error " + ex);
			}

			// The POST sends headers only; each element of the JSON array arrives as a List. Any
			// exception is logged and ends in null, including an empty body, because Arrays.asList
			// throws on a null array.
			try {
				// Make the HTTP POST request, marshaling the response from JSON
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
				Object[] responseData = responseEntity.getBody();
				return Arrays.asList(responseData);
			} catch (Exception ex) {
				System.out.println("Error " + ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			// Closes the dialog from onPreExecute and stops the spinner before any rows are read.
			dialogc.dismiss();
			setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				for (int i = 0; i < responseData.size(); i++) {
					List<Object> row = new ArrayList<Object>();
					// Each element must be a List (a JSON array); it is copied before its columns
					// are read.
					row.addAll((List) responseData.get(i));
					try {
						// Column 0 becomes a Long through its text, so Integer and Long both work,
						// e.g. 5 becomes "5" then 5L. A null gives the text "null", which
						// Long.valueOf rejects, so that row is skipped.
						Long value0 = Long.valueOf(String.valueOf(row.get(0)));
						String value1 = String.valueOf(row.get(1));
						String value2 = String.valueOf(row.get(2));
						String value3 = String.valueOf(row.get(3));
						String value4 = String.valueOf(row.get(4));
						// Column 5 also becomes a Long through toString; a null there throws
						// before parsing, and again only this row is dropped.
						Long value5 = Long.valueOf(row.get(5).toString());
						String value6 = String.valueOf(row.get(6));
						// Needs all seven columns; a shorter row throws IndexOutOfBoundsException,
						// which the catch below logs before moving on to the next row.
						QmsReciverModel qmsReciverModel = new QmsReciverModel(
								value0, value1, value2, value3, value4, value5, value6);
						QmsRecivertlist.add(qmsReciverModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Built over QmsRecivertlist after the loop, so it sees every row that parsed.
				CustomAdapterQmsReciver customAdapterQmsReciver = new CustomAdapterQmsReciver(
						QmsReciver.this, QmsRecivertlist);
				QmsReciverlistview.setAdapter(customAdapterQmsReciver);
			} else {
				// Shown only when doInBackground returned null; an empty array gives a list with
				// just the header.
				Toast.makeText(getApplicationContext(), "No Data Available",
						Toast.LENGTH_LONG).show();
			}
		}

	}

}
