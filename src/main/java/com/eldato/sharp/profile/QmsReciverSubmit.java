/*
 * Shows one record passed in through intent extras and submits the answer typed for it. onCreate
 * copies the extras into fields and read-only TextViews, formats the creation date and wires the
 * button to QmsReciverSubitTask. That task sends the record id and the answer as a JSON string in
 * a POST with the stored session cookie, then reports the server's Boolean reply with a toast. The
 * screen stays open after a submit; up and back go to MyTask, and the menu offers logout and
 * SharpAndScore.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class QmsReciverSubmit extends BaseActivity {

	private TextView AddnewQmsNameS, AddnewQmsDateS, SpinnerGroopS,
			SpinnerSubGrropS, QueryEdittextS,Status;
	private EditText AnswerTextview;
	private Button SubmitS;
	/**
	 * Filled from the launching intent's extras in onCreate and only displayed; none of these is
	 * sent back.
	 */
	private String Query,Groop,subgroop,status,Employeename;
	/**
	 * id is sent with the answer to name the record; Createdate is milliseconds since the epoch as
	 * java.util.Date expects, 0 when the "Date" extra is absent.
	 */
	private long id,Createdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, as Android requires.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.activity_qms_reciver_submit);
		super.onCreateDrawer();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences Companylogopreference = PreferenceManager
				.getDefaultSharedPreferences(this);
		String path = Companylogopreference.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halves each side, e.g. 400x300 becomes 200x150, and RGB_565 stores 2 bytes per pixel
			// instead of 4.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),
					null, options);
			logo.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			// A missing logo file is only logged, and setup carries on with the fields below.
			e.printStackTrace();
		}

		AddnewQmsNameS = (TextView) findViewById(R.id.Qmsreciversubmitname);
		AddnewQmsDateS = (TextView) findViewById(R.id.QmsreciversubmitDate);
		SpinnerGroopS = (TextView) findViewById(R.id.Qmsreciversubmitspgroop);
		SpinnerSubGrropS = (TextView) findViewById(R.id.Qmsreciversubmitsubgroop);
		QueryEdittextS = (TextView) findViewById(R.id.Qmsreciversubmitquery);
		SubmitS = (Button) findViewById(R.id.QmsreciversubmitClose);
		AnswerTextview = (EditText) findViewById(R.id.QmsreciversubmitAnswer);
		Status=(TextView)findViewById(R.id.Qmsreciversubmitstatus);
		
		// The launching intent must carry extras. An absent string key gives null, which setText
		// shows as empty; an absent long key gives 0.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		Query = extras.getString("Query");
		Groop = extras.getString("Groop");
		id = extras.getLong("id");
		subgroop = extras.getString("subgroop");
		status = extras.getString("status");
		Createdate = extras.getLong("Date");
		Employeename=extras.getString("Employeename");
		QueryEdittextS.setText(Query);
		SpinnerGroopS.setText(Groop);
		SpinnerSubGrropS.setText(subgroop);
		AddnewQmsNameS.setText(Employeename);
		Status.setText(status);
		// Formats in the device's default time zone, e.g. a Createdate of 0 shows 01-01-1970 in
		// UTC but 31-12-1969 in zones west of it.
		SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
		AddnewQmsDateS.setText(df2.format(new Date(Createdate)));
		// Each click starts a new task and sends the answer again; while one runs, its
		// non-cancelable dialog sits over the screen.
		SubmitS.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				QmsReciverSubitTask qmsReciverSubitTask=new QmsReciverSubitTask();
				qmsReciverSubitTask.execute(new String[]{Configa.COMMON_URL + "company/saveOrUpdateAnswerAndroid.html"});
			}
		});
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

		switch (item.getItemId()) {
		// Logout asks for confirmation first; "No" only closes the dialog.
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
									logout.execute(QmsReciverSubmit.this);
									QmsReciverSubmit.this.finish();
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
			QmsReciverSubmit.this.finish();
			return true;
		// The up button goes to MyTask; if MyTask is already in the task, CLEAR_TOP removes the
		// activities above it.
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), MyTask.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			QmsReciverSubmit.this.finish();
			return true;
		default:
			return true;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), MyTask.class);
		// addFlags on a fresh intent has the same effect as setFlags, since no flags were set
		// before.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		QmsReciverSubmit.this.finish();
	}
	/**
	 * Takes the submit URL and yields the server's Boolean reply, or false on any failure.
	 */
	public class QmsReciverSubitTask extends	AsyncTask<String, Void, Boolean> {
		private Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(QmsReciverSubmit.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences globleVar = PreferenceManager.getDefaultSharedPreferences(QmsReciverSubmit.this);
			// An absent cookie gives "", still sent as an empty Cookie header.
			String cookieValue = globleVar.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			// The body is already a JSON string, so StringHttpMessageConverter writes it
			// unchanged; this header labels it as JSON for the server.
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieValue);
			// The answer is read when the task runs, not when the button was pressed; an empty
			// field sends "".
			String Answer=AnswerTextview.getText().toString();

			// HashMap keeps no key order, so "Answer" may come before "id"; Gson writes the long
			// id as a number, e.g. {"id":12,"Answer":"done"}.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			map.put("Answer", Answer);

			String liststr = new Gson().toJson(map);

			// Populate the JSON body and headers in an HttpEntity object
			HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr,
					requestHeaders);

			// The String converter writes the request body; the Jackson converter reads the JSON
			// true or false reply into a Boolean.
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception ex) {
				System.out.println("Error " + ex);
			}

			try {
				// Any exception, a non-2xx status included, is logged and falls through to false.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Boolean.class);
				// An empty body gives null, which onPostExecute treats as a failure.
				Boolean responseData = responseEntity.getBody();
				return responseData;
			} catch (Exception ex) {
				System.out.println("Error " + ex);
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			dialogc.dismiss();
			setProgressBarIndeterminateVisibility(false);
			// Success needs a non-null true; null and false both lead to the failure toast, and
			// the screen stays open in both cases.
			if (responseData != null && responseData){
			Toast.makeText(getApplicationContext(), "Submitted Successfully ", Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(getApplicationContext(), "Failed To submit",Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
