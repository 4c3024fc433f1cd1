/*
 * Shows interview feedback for one record through a chain of three POST requests, each sending the
 * stored session cookie. On start, RoundTask posts the record id and fills the Round spinner.
 * Picking a round stores its id in intvId and runs InterviewerTask, which fills the Interviewer
 * spinner. Picking an interviewer stores empid and runs FeedbackTask, which posts both ids and
 * lists the returned questions, options and comments. The id lists and the name lists are kept in
 * parallel, so a spinner position indexes the matching id, with a "0" placeholder at index 0 of
 * each list.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.profileadapter.CustomInterviewFeedback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.FeedBackModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class InterviewFeedback extends BaseActivity {

	/**
	 * Dialog shared by RoundTask and InterviewerTask: each shows it in onPreExecute and dismisses
	 * it in onPostExecute. It is not cancelable, so it blocks input while a request runs.
	 */
	Dialog dialogg;
	private TextView Name;
	private TextView Position;
	private Spinner Round;
	private Spinner Interviewer;
	private ListView FeedbackList;
	/**
	 * Record id taken from the intent extras and sent as the whole body of the round request.
	 */
	Long id;
	/**
	 * Id of the selected round, set by the Round listener. It is sent as the interviewer request
	 * body and again as "intid" in the feedback request, so FeedbackTask depends on a round being
	 * picked first.
	 */
	Long intvId;
	int pos;
	String empid;
	String positionname;
	String HeaderName;
	/**
	 * Round ids as strings, one per spinner position in RoundName. Index 0 holds "0" for the
	 * "Select Round" entry.
	 */
	List<String> Roundid = new ArrayList<String>();
	List<String> RoundName = new ArrayList<String>();
	List<String> Interviewid = new ArrayList<String>();
	List<String> InterviewName = new ArrayList<String>();
	String Status;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or Android throws. It enables the title-bar
		// spinner that the tasks toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.interview_feedback);
		super.onCreateDrawer();
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String path = preferences.getString("comanylogo", "");
		File f;
		try {
			f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and half height, so a quarter of the pixels, at 2 bytes per
			// pixel. This keeps the logo bitmap small.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null,
					options);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The starting intent must carry extras with "id" and "Name". The position text comes from
		// preferences instead.
		Bundle bundle = getIntent().getExtras();

		id = (bundle.getLong("id"));
		HeaderName = bundle.getString("Name");
		positionname = preferences.getString("positionname", "");
		dialogg = new Dialog(InterviewFeedback.this);
		dialogg.setCancelable(false);
		dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Name = (TextView) findViewById(R.id.feedbtvName);
		Position = (TextView) findViewById(R.id.feedbtvPosition);
		Round = (Spinner) findViewById(R.id.spinFeedRound);
		Interviewer = (Spinner) findViewById(R.id.spinFeedInterviewer);
		FeedbackList = (ListView) findViewById(R.id.feedbacklistview);
		Status = "Nothing";
		Name.setText(HeaderName);
		Position.setText(positionname);
		
		
		// Only fires once InterviewerTask has set an adapter, so Interviewid is filled by then.
		// Position p maps to Interviewid.get(p).
		Interviewer.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
			// "0" marks the placeholder entry
			if(!(Interviewid.get(position).equals("0")))
				{
					empid = Interviewid.get(position);
					FeedbackTask feedbackTask = new FeedbackTask();
					// Each selection starts a new request, and its result replaces the list
					// adapter.
					feedbackTask.execute(Configa.COMMON_URL + "company/searchFeedbackAndroid");					
				}

			}						
			public void onNothingSelected(AdapterView<?> parent)
			{}		
		});	
		
		Round.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			
			// Skips the "Select Round" placeholder. For example, rounds with ids 17 and 42 give
			// Roundid ["0","17","42"], so position 2 sets intvId to 42.
			if(!(Roundid.get(position).equals("0")))
			{
				intvId = Long.parseLong(Roundid.get(position));
				Status = "Round";
				InterviewerTask interviewerTask = new InterviewerTask();			
				interviewerTask.execute(Configa.COMMON_URL + "company/onChangeRoundForIntvrAndroid.html");
			}
		
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			              
			}
			});
		
			// Starts the chain. Rounds are fetched once per onCreate, and the spinners stay empty
			// until the responses arrive.
			RoundTask roundTask = new RoundTask();		
			roundTask.execute(Configa.COMMON_URL + "company/viewFeedbackAndroid");
			
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, handled or not.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.computer:
			// On "Yes", runs the Logout task with this activity, finishes it and opens Login. "No"
			// just closes the dialog.
			new AlertDialog.Builder(this).setMessage(
							"Are you sure you want to logout?").setCancelable(
							false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									Logout logout = new Logout();
									logout.execute(InterviewFeedback.this);
									InterviewFeedback.this.finish();
									Intent intent = new Intent(getApplicationContext(),Login.class);
									startActivity(intent);
								}
							}).setNegativeButton("No", null).show();

			break;

		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
			// CLEAR_TOP reuses an existing SharpAndScore in the back stack and removes the
			// activities above it.
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;

		case android.R.id.home:
			finish();
			// Up goes to SourcingSecond rather than to whichever screen started this one.
			Intent in = new Intent(getApplicationContext(),SourcingSecond.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			break;
		}
		return true;
	}
	
	public void onBackPressed() {
		// super finishes this activity; SourcingSecond is then started with CLEAR_TOP, so back
		// always returns there.
		super.onBackPressed();
		Intent it = new Intent(this,SourcingSecond.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}
	
	/**
	 * Fetches the feedback rows for the interviewer in empid and the round in intvId, and shows
	 * them in FeedbackList.
	 */
	public class FeedbackTask extends AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			InterviewFeedback.this.setProgressBarIndeterminateVisibility(true);
		}
		
		@Override
		protected List<Object> doInBackground(String... params) {
			final RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(InterviewFeedback.this);
			String st = preferences.getString("Set-Cookie", "");
			final HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", st);
			// Gson turns the map into a JSON object. For example, empid "5" and intvId 17 give a
			// body like {"id":"5","intid":17}, with the key order not fixed.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", empid);
			map.put("intid", intvId);
			Gson gson = new Gson();
			String teststr = gson.toJson(map);
			final HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				// The String converter comes first, so the ready-made JSON string is written
				// unchanged. Jackson reads the JSON array reply, turning each object into a
				// LinkedHashMap, which is why the HashMap casts below work.
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// Any failure, including a network error or an HTTP error status, which
				// RestTemplate throws by default, returns null. onPostExecute shows that as a
				// toast.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST,requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());
			} catch (Exception e) {
				System.out.println("Error " + e);
				return null;
			}

		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			InterviewFeedback.this.setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				@SuppressWarnings("rawtypes")
				HashMap<Object, Object> hm1 = new HashMap<Object, Object>();
				List<FeedBackModel> FeedBackModelList = new ArrayList<FeedBackModel>();

				// Each element becomes one FeedBackModel. A missing nested object leaves its field
				// null, and an element that fails a cast or a lookup is logged and skipped.
				for (Object obj1 : responseData) {
					try {
						@SuppressWarnings("unchecked")
						HashMap<String, Object> map1 = (HashMap<String, Object>) obj1;
						@SuppressWarnings("unchecked")
						HashMap<String, Object> map = (HashMap<String, Object>) map1.get("feedbackQuestionCompany");
						@SuppressWarnings("unchecked")
						HashMap<String, Object> questionMap = map != null ? (HashMap<String, Object>) map.get("feedbackQuestion") : null;
						@SuppressWarnings("rawtypes")
						HashMap optionMap = (HashMap) map1.get("questionOption");
						try {
							// questionComment is read directly. The question text is read from
							// feedbackQuestionCompany.feedbackQuestion.question, and the option
							// label from questionOption.optionLabel.
							String Comment = map1.get("questionComment") != null ? map1.get("questionComment").toString() : null;
							String qname = questionMap != null ? questionMap.get("question").toString() : null;
							String option = optionMap != null ? optionMap.get("optionLabel").toString(): null;
							FeedBackModelList.add(new FeedBackModel(Comment,qname, option));
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A fresh adapter replaces the previous interviewer's rows, even when the list is
				// empty.
				CustomInterviewFeedback feedbackAdapter = new CustomInterviewFeedback(
						InterviewFeedback.this, FeedBackModelList);
				FeedbackList.setAdapter(feedbackAdapter);
			} else {

				Toast.makeText(InterviewFeedback.this,"Failed to Complete", 

					Toast.LENGTH_LONG).show();
							}
		}

	}
	
	/**
	 * Fetches the rounds for id and fills the Round spinner. The Long body is not a String, so the
	 * Jackson converter writes it as a bare JSON number.
	 */
	public class RoundTask extends AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogg.show();
			InterviewFeedback.this.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
				final RestTemplate restTemplate = new RestTemplate();
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(InterviewFeedback.this);
				String st = preferences.getString("Set-Cookie", "");
				final HttpHeaders requestHeaders = new HttpHeaders();
				List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
				acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
				requestHeaders.setAccept(acceptableMediaTypes);
				requestHeaders.add("Content-Type", "application/json");
				requestHeaders.add("Cookie", st);
				final HttpEntity<?> requestEntity = new HttpEntity<Object>(id,requestHeaders);
				
				try {
					List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
					messageConverters.add(new StringHttpMessageConverter());
					messageConverters.add(new MappingJacksonHttpMessageConverter());
					restTemplate.setMessageConverters(messageConverters);
				} catch (Exception e) {
					System.out.println("Error " + e);
				}
				try {
					ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST,requestEntity, Object[].class);
					return Arrays.asList(responseEntity.getBody());
				} catch (Exception e) {
					System.out.println("Error " + e);
					return null;
				}
		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			
			dialogg.dismiss();
			InterviewFeedback.this.setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				
				// Labels are numbered by reply order rather than taken from the server: the first
				// round is "Round1", the second "Round2".
				int Count=0;
				// The placeholder keeps index 0 aligned between Roundid and RoundName, so each
				// label's id sits at the same position.
				Roundid.add("0");
				RoundName.add("Select Round");
				for (Object obj : responseData)	{
				
					Count=Count+1;
					@SuppressWarnings("unchecked")
					HashMap<String,Object> map = (HashMap<String,Object>) obj;
					// Every element must be a map with an "id"; one without it throws here and
					// aborts the whole callback.
					Roundid.add(map.get("id").toString());
					RoundName.add("Round"+Count);
				}
				
				final ArrayAdapter<String> dataAdapterround = new ArrayAdapter<String>( InterviewFeedback.this, android.R.layout.simple_spinner_item,RoundName);
				dataAdapterround.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				Round.setAdapter(dataAdapterround);
				
				} else {
				Toast.makeText(InterviewFeedback.this,"No Data Available ",Toast.LENGTH_LONG).show();
				}
		}
	}
	
	/**
	 * Fetches the interviewers for the round in intvId and refills the Interviewer spinner.
	 */
	public class InterviewerTask extends AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogg.show();
			InterviewFeedback.this.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
				final RestTemplate restTemplate = new RestTemplate();
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(InterviewFeedback.this);
				String st = preferences.getString("Set-Cookie", "");
				final HttpHeaders requestHeaders = new HttpHeaders();
				List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
				acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
				requestHeaders.setAccept(acceptableMediaTypes);
				requestHeaders.add("Content-Type", "application/json");
				requestHeaders.add("Cookie", st);
				final HttpEntity<?> requestEntity = new HttpEntity<Object>(intvId,requestHeaders);
				
				try {
					List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
					messageConverters.add(new StringHttpMessageConverter());
					messageConverters.add(new MappingJacksonHttpMessageConverter());
					restTemplate.setMessageConverters(messageConverters);
				} catch (Exception e) {
					System.out.println("Error " + e);
				}
				try {
					ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST,requestEntity, Object[].class);
					return Arrays.asList(responseEntity.getBody());
				} catch (Exception e) {
					System.out.println("Error " + e);
					return null;
				}
		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			dialogg.dismiss();
			InterviewFeedback.this.setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {

				// Replace the interviewers of a previously selected round
				Interviewid.clear();
				InterviewName.clear();
				// Index 0 is the "0" placeholder that the Interviewer listener ignores.
				Interviewid.add("0");
				InterviewName.add("Interviewer");

				for (Object obj : responseData)	{

						@SuppressWarnings("unchecked")
						HashMap<String,Object> map = (HashMap<String,Object>) obj;
						Interviewid.add(map.get("id").toString());
						// Concatenation turns a missing middleName into the text "null". For
						// example, firstName "A" with no middleName shows "A null".
						InterviewName.add(map.get("firstName")+" "+map.get("middleName"));
					}
				
				final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>( InterviewFeedback.this, android.R.layout.simple_spinner_item, InterviewName);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A new adapter replaces the interviewers of the earlier round. Interviewid was
				// rebuilt in the same order, so positions still match.
				Interviewer.setAdapter(dataAdapter);
				}
				else
				{
				Toast.makeText(InterviewFeedback.this,"No Data Available ",Toast.LENGTH_LONG).show();
				}
		}
	}
}
