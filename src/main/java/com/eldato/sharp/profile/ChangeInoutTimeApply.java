/*
 * Lets the user request changed in and out times for a date range, with a reason and an approver,
 * and sends the request to the server. On creation the screen shows the stored company logo,
 * attaches date and time pickers to the text fields, and starts Simplegetlisttask, which fills the
 * approver spinner along with the parallel empName and empId lists. Choosing an approver copies
 * the matching id into strId. Submit checks that every field and strId are non-empty, then
 * SimplepostlistTask posts the values as JSON and turns the server's integer reply into a toast.
 * Both tasks send the cookie saved under the "Set-Cookie" preference.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

public class ChangeInoutTimeApply extends BaseActivity
{
	/**
	 * These five inputs supply the text that SimplepostlistTask sends, and submit requires each of
	 * them to be non-empty.
	 */
	private EditText editfromdate, edittodate,editintime,editouttime,editreason;
	private Button sub,resbtn;
	private Context context;
	private Spinner spinmanger;
	/**
	 * Holds the last picked to-date, so the to-date dialog reopens on it; it starts at the current
	 * date.
	 */
	Calendar cal = Calendar.getInstance();
	/**
	 * Plays the same role as cal, but for the from-date field.
	 */
	Calendar cal1 = Calendar.getInstance();
	private Spinner Approver;
	/**
	 * Server id of the chosen approver, taken from empId at the spinner position; while it is the
	 * empty string, submit is refused.
	 */
	private String strId = "";
	/**
	 * Simplegetlisttask fills this list together with empName, so index i of empName (the spinner
	 * label) and index i of empId describe the same approver.
	 */
	List<String> empName = new ArrayList<String>();
	List<String> empId = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be requested before setContentView; it enables the title-bar progress
		// indicator that SimplepostlistTask switches on and off.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.change_inout_time_apply);

		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView logo=(ImageView) findViewById(android.R.id.home);
		// The preference holds a directory path, and the logo file inside it is always read as
		// comanylogo.jpg.
		String path=PreferenceManager.getDefaultSharedPreferences(this).getString("comanylogo", "");

		Bitmap b;
		try {
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and height with 16-bit pixels to reduce memory; a missing file
			// throws FileNotFoundException, which is caught below and leaves the home icon
			// unchanged.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			FileInputStream in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
		editfromdate=(EditText)findViewById(R.id.editFdate);
		edittodate=(EditText)findViewById(R.id.editTdate);
		editintime=(EditText)findViewById(R.id.editItime);
		editouttime=(EditText)findViewById(R.id.editOtime);
		editreason=(EditText)findViewById(R.id.editchangereagon);
		resbtn=(Button)findViewById(R.id.buttonreset);
		sub=(Button)findViewById(R.id.buttonsubmit);
		Approver=(Spinner)findViewById(R.id.idapprover);

		// Approvers load asynchronously, so the spinner stays empty and strId stays blank until
		// the list arrives and an item is selected.
		Simplegetlisttask simplegetlisttask = new Simplegetlisttask();
		simplegetlisttask.execute(Configa.COMMON_URL + "company/approverlistandroid.html");

		sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in field order and only the first empty one is reported, so each
				// toast names a single missing value.
				if (editfromdate.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "From Date Required", Toast.LENGTH_LONG).show();
				}
				else if (edittodate.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "To Date Required", Toast.LENGTH_LONG).show();
				}
				else if (editintime.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "In time Required", Toast.LENGTH_LONG).show();
				}
				else if (editouttime.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Out time Required", Toast.LENGTH_LONG).show();
				}
				else if (editreason.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "Reason Required", Toast.LENGTH_LONG).show();
				}
				else if (strId.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please Select Approver", Toast.LENGTH_LONG).show();
				}
				else {
					SimplepostlistTask simplepostlisttask=new SimplepostlistTask();
					simplepostlisttask.execute(Configa.COMMON_URL+"company/saveChangeTimeRequestAndroid.html");
				}
			}
		});
		// The from-date picker opens on a click, while the to-date picker opens when its field
		// gains focus; both pickers are capped at the current day, so future dates cannot be
		// chosen.
		editfromdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				DatePickerDialog dialog=new DatePickerDialog(ChangeInoutTimeApply.this, date1, cal1
						.get(Calendar.YEAR), cal1.get(Calendar.MONTH),
						cal1.get(Calendar.DAY_OF_MONTH));
				dialog.getDatePicker().setMaxDate(new Date().getTime());

				dialog.show();
			}});

		edittodate.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					DatePickerDialog dialog=new DatePickerDialog(ChangeInoutTimeApply.this, date, cal
							.get(Calendar.YEAR), cal.get(Calendar.MONTH),
							cal.get(Calendar.DAY_OF_MONTH));
					dialog.getDatePicker().setMaxDate(new Date().getTime());
					dialog.show();
				}
			}
		});
		editintime.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus){
					// Process to get Current Time
					final Calendar mcurrentTime = Calendar.getInstance();
					int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
					int minute = mcurrentTime.get(Calendar.MINUTE);
					TimePickerDialog mTimePicker;
					mTimePicker = new TimePickerDialog(ChangeInoutTimeApply.this, new TimePickerDialog.OnTimeSetListener()
					{
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
						{
							// This 24-hour text is immediately replaced by the 12-hour form that
							// updateTime writes.
							editintime.setText(selectedHour + ":" + selectedMinute);
							updateTime(selectedHour, selectedMinute);
						}

						// Converts a 24-hour time to 12-hour text with a two-digit minute: 13 and
						// 5 give "1:05 PM", 0 and 30 give "12:30 AM", and 12 and 0 give "12:00
						// PM".
						private void updateTime(int hours, int mins) {

							String timeSet = "";
							if (hours > 12) {
								hours -= 12;
								timeSet = "PM";
							} else if (hours == 0) {
								hours += 12;
								timeSet = "AM";
							} else if (hours == 12){
								timeSet = "PM";
							}else{
								timeSet = "AM";
							}

							String minutes = "";
							if (mins < 10)
								minutes = "0" + mins;
							else
								minutes = String.valueOf(mins);

							// Append in a StringBuilder
							String aTime = new StringBuilder().append(hours).append(':')
									.append(minutes).append(" ").append(timeSet).toString();

							editintime.setText(aTime);
						}
					}, hour, minute, false);
					mTimePicker.setTitle("Select Time");
					mTimePicker.show();
				}
			}
		});
		editouttime.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus){
					// Process to get Current Time
					final Calendar mcurrentTime = Calendar.getInstance();
					int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
					int minute = mcurrentTime.get(Calendar.MINUTE);
					TimePickerDialog mTimePicker;
					mTimePicker = new TimePickerDialog(ChangeInoutTimeApply.this, new TimePickerDialog.OnTimeSetListener()
					{
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
						{
							editouttime.setText(selectedHour + ":" + selectedMinute);
							updateTime1(selectedHour, selectedMinute);
						}

						// Performs the same conversion as updateTime but writes the result into
						// the out-time field.
						private void updateTime1(int hours, int mins) {

							String timeSet = "";
							if (hours > 12) {
								hours -= 12;
								timeSet = "PM";
							} else if (hours == 0) {
								hours += 12;
								timeSet = "AM";
							} else if (hours == 12){
								timeSet = "PM";
							}else{
								timeSet = "AM";
							}

							String minutes = "";
							if (mins < 10)
								minutes = "0" + mins;
							else
								minutes = String.valueOf(mins);

							// Append in a StringBuilder
							String aTime = new StringBuilder().append(hours).append(':')
									.append(minutes).append(" ").append(timeSet).toString();

							editouttime.setText(aTime);
						}
					}, hour, minute, false);
					mTimePicker.setTitle("Select Time");
					mTimePicker.show();
				}
			}
		});
		// Clears only the five text fields; the approver selection and strId keep their values.
		resbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editfromdate.setText("");
				edittodate.setText("");
				editintime.setText("");
				editouttime.setText("");
				editreason.setText("");
			}
		});
		Approver.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				// The position indexes empId directly, which depends on empId and the adapter's
				// empName list sharing the same order.
				strId = empId.get(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Listener for the to-date dialog: it stores the picked date in cal and shows it as dd/MM/yy.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}};
	private void updateLabel()
	{
		String myFormat = "dd/MM/yy";
		// A fixed Locale.US keeps the formatted text independent of the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		edittodate.setText(sdf.format(cal.getTime()));
	}


	/**
	 * Listener for the from-date dialog: it stores the picked date in cal1 and writes it into
	 * editfromdate.
	 */
	DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			cal1.set(Calendar.YEAR, year);
			cal1.set(Calendar.MONTH, monthOfYear);
			cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update();
		}};
	private void update() {
		String format = "dd/MM/yy";
		SimpleDateFormat sft = new SimpleDateFormat(format, Locale.US);
		editfromdate.setText(sft.format(cal1.getTime()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

			case R.id.computer:
			{
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				// Logout runs only after the user confirms, and the dialog cannot be dismissed
				// with Back.
				alertDialog.setMessage("Are you sure you want to logout?").setCancelable(false)
						.setPositiveButton("Yes",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// Logout is started with this activity, after which the activity
								// finishes and the login screen opens.
								Logout logout=new Logout();
								logout.execute(ChangeInoutTimeApply.this);
								finish();
								Intent intent = new Intent(getApplicationContext(), Login.class);
								startActivity(intent);
							}
						}).setNegativeButton("No", null).show();
				break;
			}

			case R.id.phone:
			{
				Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
				// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of the
				// target, and finish removes this screen.
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
				break;
			}
			case android.R.id.home:
			{
				Intent itl = new Intent(getApplicationContext(), com.eldato.sharp.profile.Action.class);
				itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(itl);
				finish();
				return true;
			}
		}
		// Any other item also reaches this line, so every menu event is reported as handled.
		return true;

	}
	@Override
	public void onBackPressed()
	{
		// After the default Back handling, this opens Action with CLEAR_TOP and finishes this
		// screen.
		super.onBackPressed();
		Intent it = new Intent(this,Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	/**
	 * Posts the request and shows a toast for the reply: 0 means success, 2 means attendance was
	 * not marked, 3 means a request already exists, and -1 covers any client-side failure; other
	 * values show nothing.
	 */
	public class SimplepostlistTask extends AsyncTask<String, Void, Integer>
	{
		Dialog dialoga;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			setProgressBarIndeterminateVisibility(true);
			// A bare, transparent, non-cancelable dialog blocks touches on the form while the post
			// runs.
			dialoga = new Dialog(ChangeInoutTimeApply.this);
			dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialoga.setCancelable(false);
			dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialoga.show();
		}
		@Override
		protected Integer doInBackground(String... params)
		{
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChangeInoutTimeApply.this);
			String cookieValue = prefs.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();

			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieValue);
			// The form text is read when the task runs, so the posted values are whatever the
			// fields hold at that moment.
			final String fromDate = String.valueOf(editfromdate.getText());
			final String todate = String.valueOf(edittodate.getText());
			final String Intime = String.valueOf(editintime.getText());
			final String Outtime = String.valueOf(editouttime.getText());
			final String Reason = String.valueOf(editreason.getText());
			Map<String, Object> map = new HashMap<String,Object>();
			map.put("id", strId);
			map.put("Fromdate",fromDate);
			map.put("Todate",todate);
			map.put("Intime",Intime);
			map.put("Outtime",Outtime);
			map.put("Reason",Reason);
			final Gson gson= new Gson();
			// The map is serialized to a JSON string first, and StringHttpMessageConverter, listed
			// first, then writes that string unchanged as the body.
			String teststr = gson.toJson(map);
			final HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);

			try
			{
				final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				// Jackson reads the reply, so the server must answer with a bare JSON number for
				// the Integer conversion to succeed.
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}
			catch (Exception e)
			{
				System.out.println("Error "+e);
			}
			try
			{
				// Any exception here, including network errors and the non-2xx statuses
				// RestTemplate throws on, becomes -1.
				final ResponseEntity<Integer> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity,Integer.class);
				return responseEntity.getBody();

			}
			catch (Exception e)
			{
				System.out.println("Error "+e);
				return -1;
			}
		}
		@Override
		protected void onPostExecute(Integer responseData)
		{
			// The progress indicator is cleared only if the dialog was still showing.
			if(dialoga.isShowing()){
				dialoga.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if(responseData == 0)
			{
				Toast.makeText(getApplicationContext(),"Submit successfully... ", Toast.LENGTH_LONG).show();

			}
			else if(responseData == 2)
			{
				Toast.makeText(getApplicationContext(),"Change will be allowed only for marked attendance.", Toast.LENGTH_LONG).show();
			}
			else if(responseData == 3)
			{
				Toast.makeText(getApplicationContext(),"Change request already exist.", Toast.LENGTH_LONG).show();
			}
			else if(responseData == -1)
			{
				Toast.makeText(getApplicationContext(),"Submit failed, please try again...", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Fetches the approver list and fills the spinner; any request failure returns null, which
	 * shows the no-approver toast.
	 */
	public class Simplegetlisttask extends AsyncTask<String, Void, List<Object>>
	{
		@Override
		protected List<Object> doInBackground(String... params)
		{
			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChangeInoutTimeApply.this);
			String cookieValue = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			// The GET sends only the Accept and Cookie headers, with no body.
			requestHeaders.add("Cookie",cookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());

				restTemplate.setMessageConverters(messageConverters);

			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			try {
				// Jackson maps each JSON object in the array to a map, which onPostExecute then
				// casts to HashMap.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());
			}catch (Exception e) {
				System.out.println("Error "+e);
				return null;
			}
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> responseData)
		{
			if(responseData == null)
			{
				Toast.makeText(getApplicationContext(), "No Approver Found for Employee", Toast.LENGTH_LONG).show();
			}
			else
			{
				for(Object obj : responseData)
				{
					try
					{
						// A non-map element fails this cast before either add runs, so the two
						// lists stay aligned.
						HashMap<String, Object> map = (HashMap<String, Object>)obj;
						// A missing name key is appended as the text "null".
						empName.add(map.get("firstName")+" "+map.get("middleName"));
						empId.add(String.valueOf(map.get("id")));

					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The adapter uses the empName list itself, so the spinner order matches empId.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ChangeInoutTimeApply.this, android.R.layout.simple_spinner_item, empName);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				Approver.setAdapter(dataAdapter);
			}
		}
	}
}
