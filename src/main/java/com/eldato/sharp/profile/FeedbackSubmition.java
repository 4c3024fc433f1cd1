/*
 * Lets the user pick an interview candidate from a spinner and shows that candidate's interview
 * details. onCreate starts InterviewCandidateListTask, which GETs the candidate list, fills the
 * parallel lists candidateid and CandidateListName after a placeholder entry, and binds the names
 * to the spinner. Choosing a real entry stores its id in the field id and runs CandidateinfoTask,
 * which POSTs that id and writes the six returned strings into the detail TextViews. The button
 * opens FeedbackSubmitionQuestion without passing any data, and the menu and back key leave with
 * FLAG_ACTIVITY_CLEAR_TOP.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class FeedbackSubmition extends BaseActivity {
	private Spinner SelectCandidate;
	private TextView CandidateName;
	private TextView DateOfInterview;
	private TextView TimeOfInterview;
	private TextView PositionName;
	private TextView DepartmentName;
	private TextView DepartmentParent;
	/**
	 * Written on the UI thread by the spinner listener just before CandidateinfoTask starts, then
	 * read by that task's doInBackground as the request body.
	 */
	Long id;
	private Button FeedbackQuetions;

	/**
	 * Parallel to CandidateListName: index i in either list, and position i in the spinner, refer
	 * to the same candidate; index 0 holds the placeholder "0".
	 */
	List<String> candidateid = new ArrayList<String>();
	List<String> CandidateListName = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.feedback_submition);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String path = sp.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inSampleSize = 2;
			bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null,
					bmOptions);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both tasks' onPostExecute methods write into these views, so they are bound before
		// either task is started.
		this.SelectCandidate = (Spinner) this
				.findViewById(R.id.SpsubFedSelectCandidate);
		this.CandidateName = (TextView) findViewById(R.id.subtvfdcandidatename);
		this.DateOfInterview = (TextView) findViewById(R.id.subfeddateofinterview);
		this.TimeOfInterview = (TextView) findViewById(R.id.SubTvtimeofinterview);
		this.PositionName = (TextView) findViewById(R.id.subfedpositionname);
		this.DepartmentName = (TextView) findViewById(R.id.subfeddepartmentname);
		this.DepartmentParent = (TextView) findViewById(R.id.subfeddepartmentparant);
		this.FeedbackQuetions = (Button) findViewById(R.id.btsubfidFillfeedback);
		FeedbackQuetions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the questions screen on top of this one, without finishing it or passing
				// the selected candidate.
				startActivity(new Intent(getApplicationContext(), FeedbackSubmitionQuestion.class));
			}
		});

		// Started before the spinner listener is attached; onPostExecute runs on the UI thread
		// only after onCreate returns, so the listener is already in place when the adapter is
		// set.
		InterviewCandidateListTask interviewCandidateListTask = new InterviewCandidateListTask();
		interviewCandidateListTask
				.execute(Configa.COMMON_URL + "/action/interviewListAndroid");

		// Setting an adapter makes the spinner report its initial selection, position 0, through
		// this listener; the placeholder there keeps that first callback from sending a request.
		SelectCandidate.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			// The row-id parameter is named idl so that id in the body still means the field;
			// named id, it would shadow the field and the assignment would not reach the task.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long idl) {
				// "0" marks the "Select Candidate" placeholder entry
				if (!candidateid.get(position).equals("0")) {
					// Example: with candidateid ["0", "17", "42"], choosing position 2 sets id to
					// 42 and fetches that candidate. Each new choice starts another task, and the
					// last one to finish sets the text views.
					id = Long.parseLong(candidateid.get(position));
			 CandidateinfoTask CandidateinfoTask = new CandidateinfoTask();
				CandidateinfoTask
						.execute(Configa.COMMON_URL + "/company/getPlacementApplicationDetailsAndroid.html");
				}

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater Inflater = getMenuInflater();
		Inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class sees the item first; the method returns true for every item.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),
					SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			this.finish();
			break;
		case android.R.id.home:
			// Up navigation returns to Action, clearing any screens above it in the task, and
			// finishes this one.
			Intent itl = new Intent(getApplicationContext(),Action.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			this.finish();

			break;
		case R.id.computer:
			// The back key cannot dismiss this prompt; No passes a null listener and only closes
			// it.
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Login starts as soon as Logout's execute call returns, and
									// this screen is finished.
									Logout logout = new Logout();
									logout.execute(FeedbackSubmition.this);
									FeedbackSubmition.this.finish();
									Intent intent = new Intent(
											getApplicationContext(), Login.class);
									startActivity(intent);

								}

							}).setNegativeButton("No", null).show();

			break;

		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// The base call already finishes this screen; Action is then brought forward with
		// CLEAR_TOP.
		super.onBackPressed();
		Intent it = new Intent(this,Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		this.finish();
	}

	public class InterviewCandidateListTask extends
			AsyncTask<String, Void, List<Object>> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This titleless, transparent dialog is shown while the request runs and, being
			// non-cancelable, cannot be closed with the back key.
			dialog = new Dialog(FeedbackSubmition.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			FeedbackSubmition.this.setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... params) {

			// Same setup as CandidateinfoTask, but a GET with no body; the saved Set-Cookie
			// preference is sent back as the Cookie header.
			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(FeedbackSubmition.this);
			String cookievalue = sp.getString("Set-Cookie", "");

			HttpHeaders requestheaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestheaders.setAccept(acceptablemediaTypes);
			requestheaders.add("Cookie", cookievalue);
			HttpEntity<?> requestentity = new HttpEntity<Object>(requestheaders);

			try {
				List<HttpMessageConverter<?>> messageconverters = new ArrayList<HttpMessageConverter<?>>();
				messageconverters.add(new StringHttpMessageConverter());
				messageconverters
						.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageconverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {

				ResponseEntity<Object[]> responseEntity = restTemplate
						.exchange(params[0], HttpMethod.GET, requestentity,
								Object[].class);

				// Jackson reads each JSON object in the array as a LinkedHashMap, a HashMap
				// subclass, which the casts in onPostExecute rely on. Any failure returns null and
				// ends in the No Data Available toast.
				return Arrays.asList(responseEntity.getBody());

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> responseData) {

			if (responseData != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				FeedbackSubmition.this.setProgressBarIndeterminateVisibility(false);
			    // The placeholder is added before the results so that it sits at spinner position
			    // 0.
			    candidateid.add("0");
				CandidateListName.add("Select Candidate");
				for (@SuppressWarnings("rawtypes")
				Object responseData1 : responseData) {

					@SuppressWarnings("rawtypes")
					HashMap resume = (HashMap) responseData1;

					@SuppressWarnings("rawtypes")
					HashMap placementApplication = (HashMap) resume
							.get("placementApplication");

					// String.valueOf turns a numeric id such as 42 into "42", which onItemSelected
					// later parses back to a Long.
					candidateid.add(String.valueOf(resume.get("id")));
					// A missing firstName or lastName is concatenated as the text null, so the
					// entry reads, for example, "Ann null".
					CandidateListName.add(placementApplication.get("firstName")
							+ " " + placementApplication.get("lastName"));
				}
				// The adapter is built on CandidateListName itself, so spinner positions line up
				// with candidateid.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						FeedbackSubmition.this,
						android.R.layout.simple_spinner_item, CandidateListName);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				SelectCandidate.setAdapter(dataAdapter);
			} else {

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				FeedbackSubmition.this.setProgressBarIndeterminateVisibility(false);
				Toast.makeText(FeedbackSubmition.this.getApplicationContext(),
						"No Data Available", Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		}

	}

	/**
	 * Runs once per spinner choice, with the id field already set by the listener.
	 */
	public class CandidateinfoTask extends AsyncTask<String, Void, String[]> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new Dialog(FeedbackSubmition.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			FeedbackSubmition.this.setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected String[] doInBackground(String... params) {

			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(FeedbackSubmition.this);
			String cookievalue = sp.getString("Set-Cookie", "");

			HttpHeaders requestheaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestheaders.setAccept(acceptablemediaTypes);
			// The Content-Type is set explicitly so that the Long id goes out as a JSON body,
			// which Jackson writes as a bare number such as 42.
			requestheaders.add("Content-Type", "application/json");
			requestheaders.add("Cookie", cookievalue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(id,
					requestheaders);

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
				ResponseEntity<String[]> responseEntity = restTemplate
						.exchange(params[0], HttpMethod.POST, requestEntity,
								String[].class);

				// The reply must be a JSON array of strings; any exception returns null instead.
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;

		}

		@Override
		protected void onPostExecute(String[] responseData) {
			// The dialog and title-bar spinner are cleared for both outcomes before the result is
			// checked.
			dialog.dismiss();
			FeedbackSubmition.this
					.setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				// The reply must hold at least six strings in this fixed order; with fewer, the
				// read past the end throws ArrayIndexOutOfBoundsException, and any extra entries
				// are ignored.
				CandidateName.setText(responseData[0]);
				DateOfInterview.setText(responseData[1]);
				TimeOfInterview.setText(responseData[2]);
				PositionName.setText(responseData[3]);
				DepartmentName.setText(responseData[4]);
				DepartmentParent.setText(responseData[5]);

			} else {
				Toast.makeText(FeedbackSubmition.this,
						"No Data Available  ", Toast.LENGTH_LONG).show();
			}
		}
	}

}
