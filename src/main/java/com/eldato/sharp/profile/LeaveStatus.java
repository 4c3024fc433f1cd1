/*
 * Loads the leave records for the current session and shows them in a list. onCreate starts
 * LeaveStatusTask, which posts an empty request with the stored cookie. Each returned row array is
 * turned into a LeaveStatusModel, and the collected list is handed to CustomAdaptrLeaveStatus.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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

public class LeaveStatus extends BaseActivity {

	private ListView LeavelistView;
	/**
	 * Filled by LeaveStatusTask. Rows are only appended, never cleared, and the list is passed to
	 * the adapter as a whole.
	 */
	List<LeaveStatusModel> LeaveStatuslist = new ArrayList<LeaveStatusModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws. It enables the title-bar progress
		// indicator.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.leave_status);
		super.onCreateDrawer();
		this.getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String path = preferences.getString("comanylogo", "");
		File f;
		try {
			f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Half-size sampling with RGB_565 keeps the logo bitmap small. A missing file only
			// logs and keeps the default icon.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null,options);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}

		LeavelistView = (ListView) findViewById(R.id.listleavestatus);

		LeaveStatusTask leaveStatusTask = new LeaveStatusTask();
		leaveStatusTask.execute(Configa.COMMON_URL + "company/viewLeaveStatusAndroid.html");

	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		case R.id.computer:
			new AlertDialog.Builder(this).setMessage("Are you sure you want to logout?").setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id)
				{
					Logout logout = new Logout();
					logout.execute(LeaveStatus.this);
					LeaveStatus.this.finish();
					Intent intent = new Intent(getApplicationContext(),Login.class);
					startActivity(intent);
				}
			}).setNegativeButton("No", null).show();
			break;

		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
			// setFlags replaces any flags already on the intent, leaving only CLEAR_TOP.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;

		case android.R.id.home:
			// Up and back both lead to Action, so this screen always returns there.
			Intent itl = new Intent(getApplicationContext(),Action.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			break;
		}
		return true;
	}
	public void onBackPressed() {
		super.onBackPressed();
		Intent it = new Intent(this,Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}



	/**
	 * Each execute builds its own blocking dialog, shown until onPostExecute runs.
	 */
	public class LeaveStatusTask extends AsyncTask<String, Void, List<Object>> {

		Dialog dialogc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc= new Dialog(LeaveStatus.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			LeaveStatus.this.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			final RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(LeaveStatus.this);
			String st= preferences.getString("Set-Cookie", "");
			
			final HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();

			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			// No Content-Type is set because the request carries only headers and no body.
			requestHeaders.add("Cookie", st);
			final HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// Any network, HTTP-status or conversion error returns null, which onPostExecute
				// reports as "No Data Available".
				ResponseEntity<Object[]> responseEntity = restTemplate
				.exchange(params[0], HttpMethod.POST,requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());

			} catch (Exception e) {
				System.out.println("Error " + e);
				return null;
			}
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> responseData) {
			// Dismissed only if still showing, so the call never hits a dialog that is already
			// gone.
			if (dialogc.isShowing()) {
				dialogc.dismiss();
			}
			LeaveStatus.this.setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {

				List<Object> row;
				for (int i = 0; i < responseData.size(); i++) {
					// Jackson reads each inner JSON array as a List, so every element must be an
					// array.
					row = (List<Object>) responseData.get(i);
					try {
						// Each row: two text fields, three timestamps, two text fields
						LeaveStatuslist.add(new LeaveStatusModel(String.valueOf(row.get(0)), String.valueOf(row.get(1)), new Date((Long)row.get(2)) ,new Date((Long)row.get(3)),new Date((Long)row.get(4)),
								String.valueOf(row.get(5)),String.valueOf(row.get(6))));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The adapter is built once after the loop, so skipped rows simply do not appear.
				CustomAdaptrLeaveStatus customAdapterLeaveStatus=new CustomAdaptrLeaveStatus(LeaveStatus.this,LeaveStatuslist);
				LeavelistView.setAdapter(customAdapterLeaveStatus);

			} else {
				Toast.makeText(getApplicationContext(),"No Data Available", Toast.LENGTH_LONG).show();
			}

		}

	}
	}
