/*
 * Shows candidate records (name, mobile number and status) fetched from the approve-candidate
 * endpoint. onCreate loads the company logo, finds the list view and starts CandidatelistTask.
 * That task sends a GET with the session cookie already stored under Set-Cookie and never logs in
 * itself, so it relies on an earlier login having saved that cookie. onPostExecute turns each
 * record into a CandidateApprovalModel and binds the list through CustomJoiningAdapter, or shows a
 * toast when the request failed.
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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomJoiningAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ApproveRejectJoining extends BaseActivity  {
		
	ListView JoiningList;

	/**
	 * Appended to in onPostExecute and never cleared, so each run of the task adds to what is
	 * shown.
	 */
	List<CandidateApprovalModel> CandidateApprovalList = new ArrayList<CandidateApprovalModel>();
	ArrayAdapter<CandidateApprovalModel> adapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; this enables the spinner the task toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.approve_reject_joining);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApproveRejectJoining.this);
		String getPath = sharedPreferences.getString("comanylogo", "");
		try {
			File f = new File(getPath, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// The stream is closed after decoding. The IOException catch covers both a missing
			// file and a failed close, and either leaves the default icon.
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		JoiningList = (ListView) findViewById(R.id.joininglistview);
		CandidatelistTask candidatelistTask = new CandidatelistTask();
		// The URL reaches doInBackground as inputuri[0].
		candidatelistTask.execute(Configa.COMMON_URL + "/company/approveCandidateAndroid.html");
			
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Every path returns true. The home case opens MyTask with CLEAR_TOP and finishes this
		// screen.
		switch (item.getItemId()) {
		case R.id.computer:
			AlertDialog.Builder alertdialogbox = new AlertDialog.Builder(this);
			alertdialogbox
					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Logout logoutAsyncCall = new Logout();
									logoutAsyncCall
											.execute(ApproveRejectJoining.this);
									ApproveRejectJoining.this.finish();
									Intent intent = new Intent(getApplicationContext(), Login.class);
									startActivity(intent);
								}
							}).setNegativeButton("No", null).show();
			return true;
		case R.id.phone:
			Intent sharpIntent = new Intent(getApplicationContext(),
					SharpAndScore.class);
			sharpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(sharpIntent);
			finish();
			break;

		case android.R.id.home:
		Intent i = new Intent(getApplicationContext(), MyTask.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
		break;
		
		}

		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity; starting MyTask with CLEAR_TOP
		// makes back land there.
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), MyTask.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	/**
	 * A null result only shows a toast, so unlike a successful load the user stays on this screen.
	 */
	public class CandidatelistTask extends
			AsyncTask<String, Void, List<Object>> {
		
		Dialog dialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Blocking overlay: non-cancelable, untitled and transparent, and dismissed in
			// onPostExecute on every path.
			dialog=new Dialog(ApproveRejectJoining.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			
			ApproveRejectJoining.this.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... inputuri) {

			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(ApproveRejectJoining.this);
			// No login is attempted here. With no stored cookie the header is sent empty, and the
			// server's reply decides the result.
			String Cookie = sharedPreferences2.getString("Set-Cookie", "");
			
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", Cookie);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(
					requestHeaders);

			try {

				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters
						.add(new MappingJacksonHttpMessageConverter());

				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				ResponseEntity<Object[]> response = null;

				response = restTemplate.exchange(inputuri[0],
						HttpMethod.GET, requestEntity,
						Object[].class);

				return Arrays.asList(response.getBody());

			} catch (Exception e) {
				// Any exception, including an error status, is printed and null is returned. On
				// success, Jackson builds each array element as a map.
				System.out.println("Error " + e);
			}

			return null;

		}

		protected void onPostExecute(List<Object> test) {
			if(test!=null)
			{
				if(dialog.isShowing())
				dialog.dismiss();
				ApproveRejectJoining.this.setProgressBarIndeterminateVisibility(false);
			
				for (Object entry : test) {
				HashMap databack = (HashMap) entry;
				// The candidateId key holds a nested candidate map that has its own candidateId,
				// names and mobile number. If it is missing, the reads below throw and the record
				// is skipped.
				HashMap candidateDetails= (HashMap) databack.get("candidateId");
				
				try {
					CandidateApprovalList
							.add(new CandidateApprovalModel(
									Long.valueOf(String.valueOf(candidateDetails.get("candidateId"))),
									candidateDetails.get("firstName")+" "+candidateDetails.get("lastName"),
									String.valueOf(candidateDetails.get("mobileNo")),
									String.valueOf(databack.get("status")),
									Long.valueOf(String.valueOf(databack.get("id")))));

				} catch (Exception e) {
					e.printStackTrace();
				}
			
				
				
			}
				// The adapter is bound even for an empty array, which shows an empty list rather
				// than the toast.
				CustomJoiningAdapter adapters = new CustomJoiningAdapter(
						ApproveRejectJoining.this, CandidateApprovalList);
				JoiningList.setAdapter(adapters);
			
			}
			else
			{
				if(dialog.isShowing())
				dialog.dismiss();
				ApproveRejectJoining.this.setProgressBarIndeterminateVisibility(false);
				Toast.makeText(ApproveRejectJoining.this.getApplicationContext(),
						"No Data Available", Toast.LENGTH_LONG).show();
				
			}
			// Runs after both branches; dismissing a dialog that is already closed has no effect.
			dialog.dismiss();
			
		}
		
		

	}
	
	
}
