/*
 * Lets the user fill in and send a leave request. On creation a background task fetches leave
 * types, each with its reasons, plus approvers from the server, and fills parallel id and name
 * lists that back three spinners; picking a leave type rebuilds the reason spinner from that
 * type's stored reason text. Two date pickers write the from and to dates into text fields through
 * their own calendars. The submit button validates the form and only then starts a second task
 * that posts the fields and chosen ids as JSON and toasts the server's true or false answer. Both
 * tasks send the session cookie kept in default shared preferences and block the screen with a
 * non-cancelable dialog while they run.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Screen state lives in fields shared by the listeners and the two tasks: Simpplgetleavetask fills
 * the id lists once, the spinner listeners copy the chosen ids into strid, strApproverid and
 * reasonvalue, and SimplePostLeaveTask reads those fields and the text boxes when it builds the
 * request.
 */
public class ApplyLeave extends BaseActivity {
	private EditText ContactPerson, ContactNo, Address;
	private EditText editextfromdt, edittexttodate, edittextlvtype,
			lvdecscription;
	private Spinner SubmitTo, LeaveTypeSpinner, LeaveReason;
	private Button submit, resbtn;
	private String StoreLeaveReagonId;

	/**
	 * cal backs the to-date picker and cal1 the from-date picker; each starts at the current date
	 * and keeps the last chosen day, so reopening a picker starts there.
	 */
	Calendar cal = Calendar.getInstance();
	Calendar cal1 = Calendar.getInstance();
	/**
	 * An empty string means nothing is selected, and submit refuses to post while either is empty;
	 * the spinner listeners fill them.
	 */
	private String strid = "", strApproverid = "";
	/**
	 * Parallel lists: the approver at position n of the SubmitTo spinner has its id at index n of
	 * ApproverId.
	 */
	List<String> ApproverName = new ArrayList<String>();
	List<String> ApproverId = new ArrayList<String>();
	/**
	 * LeaveId, LeaveType and LeaveReasons are filled together in one loop, so index n of each
	 * describes the same leave type; LeaveReasons holds the raw text found between the brackets of
	 * that type's reason list.
	 */
	List<String> LeaveId = new ArrayList<String>();
	List<String> LeaveType = new ArrayList<String>();
	List<String> LeaveReasons = new ArrayList<String>();
	/**
	 * Rebuilt from LeaveReasons each time a leave type is picked; index n matches position n of
	 * the reason spinner.
	 */
	List<String> LeaveReasonId = new ArrayList<String>();
	List<String> LeaveReasonName = new ArrayList<String>();
	/**
	 * Stays null until the reason spinner reports a selection, and is sent as Reason.
	 */
	private String reasonvalue;
	String vivek;

	/**
	 * Stores the picked from date in cal1 and shows it in editextfromdt as two-digit day, month
	 * and year. The picker's month is zero-based like Calendar.MONTH, so monthOfYear 2 is March
	 * and 5 March 2024 shows as 05/03/24.
	 */
	DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year1, int monthOfYear1,
				int dayOfMonth1) {
			cal1.set(Calendar.YEAR, year1);
			cal1.set(Calendar.MONTH, monthOfYear1);
			cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth1);
			update();

		}

		private void update() {

			String myFormat = "dd/MM/yy";

			SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);
			editextfromdt.setText(sft.format(cal1.getTime()));
		}
	};

	/**
	 * Same as date1 but for the to date, using cal and edittexttodate.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, monthOfYear);
			cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

		private void updateLabel() {

			String myFormat = "dd/MM/yy";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			edittexttodate.setText(sdf.format(cal.getTime()));

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView so the tasks can show the title-bar spinner through
		// setProgressBarIndeterminateVisibility.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.applyleave);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The stored value is a folder and the logo file name is fixed; if the file cannot be
		// opened the exception is only logged and the home icon keeps its default image.
		String path = sharedPreferences.getString("comanylogo", "");

		try {
			File f = new File(path, "comanylogo.jpg");

			Bitmap b = null;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// Decodes at half width and half height, so a 400x200 picture becomes 200x100, and
			// RGB_565 uses two bytes per pixel, about an eighth of the memory of a full ARGB_8888
			// decode.
			options.inSampleSize = 2;
			b = BitmapFactory.decodeStream(new FileInputStream(f), null,
					options);
			logo.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		@SuppressWarnings("unused")
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

		editextfromdt = (EditText) findViewById(R.id.etleavefromdate);
		edittexttodate = (EditText) findViewById(R.id.etleavetodate);
		LeaveTypeSpinner = (Spinner) findViewById(R.id.idspLeavetype);
		SubmitTo = (Spinner) findViewById(R.id.idApprovers);
		lvdecscription = (EditText) findViewById(R.id.etleavedescription);
		resbtn = (Button) findViewById(R.id.btleavereset);
		submit = (Button) findViewById(R.id.btleavesubmit);
		ContactPerson = (EditText) findViewById(R.id.etcontactperson);
		ContactNo = (EditText) findViewById(R.id.etcontactno);
		Address = (EditText) findViewById(R.id.etconaddress);
		LeaveReason = (Spinner) findViewById(R.id.idreasonfrlv);

		// Until this load finishes the spinners have no adapters, so a submit with valid dates
		// stops at the approver check.
		Simpplgetleavetask simpplgetleavetask = new Simpplgetleavetask();
		simpplgetleavetask.execute(new String[] { Configa.COMMON_URL + "company/applayForLeaveAndroid.html" });

		// Checks run in order and only the first failure is shown. A date that does not parse counts
		// as missing, so the date comparison, which comes last, has both dates.
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Date strDate = null, todate1 = null;
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

				try {
					strDate = sdf.parse(editextfromdt.getText().toString());
					todate1 = sdf.parse(edittexttodate.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (editextfromdt.getText().toString().equals("") || strDate == null) {

					Toast.makeText(getApplicationContext(),
							"From Date Required", Toast.LENGTH_LONG).show();

				} else if (edittexttodate.getText().toString().equals("") || todate1 == null) {
					Toast.makeText(getApplicationContext(),
							"To Date Required", Toast.LENGTH_LONG).show();

				} else if (strApproverid.equals("")) {

					Toast.makeText(getApplicationContext(),
							"Please Select Approver", Toast.LENGTH_LONG)
							.show();

				} else if (strid.equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Select Leave Type", Toast.LENGTH_LONG)
							.show();

				} else if (strDate.after(todate1)) {
					Toast.makeText(getApplicationContext(),
							"To Date Should be greater then From Date",
							Toast.LENGTH_LONG).show();
				}

				else {

					// Reached only when every check passes; the task reads the text fields again
					// itself rather than using the parsed dates.
					SimplePostLeaveTask simplePostLeaveTask = new SimplePostLeaveTask();
					simplePostLeaveTask
							.execute(new String[] { Configa.COMMON_URL + "company/saveLeaveRequestAndroid.html" });
				}

			}
		});

		editextfromdt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens at cal1's date, which is today until a from date has been chosen.
				new DatePickerDialog(ApplyLeave.this, date1, cal1
						.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1
						.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		// The to-date picker opens when the field gains focus, not on click, so tapping the field
		// while it already has focus does not reopen it.
		edittexttodate.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new DatePickerDialog(ApplyLeave.this, date, cal
							.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
							.get(Calendar.DAY_OF_MONTH)).show();
				}

			}
		});

		resbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only text fields are cleared; spinner choices, the stored ids and both calendars
				// keep their values.
				editextfromdt.setText("");
				edittexttodate.setText("");
				lvdecscription.setText("");
				ContactPerson.setText("");
				ContactNo.setText("");
				Address.setText("");

			}
		});

		SubmitTo.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Fires for position 0 as soon as the adapter is set, so the first approver is
				// chosen by default.
				strApproverid = ApproverId.get(arg2);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		LeaveTypeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The id comes from the same index as the chosen name, and the reason
						// spinner is then rebuilt so its choices belong to this leave type.
						strid = LeaveId.get(arg2);
						// Reasons are stored as "{id=.., name=..}, {..}" text; split into ids and names
						String strarr = String.valueOf(LeaveReasons.get(arg2));
						String tripleName[] = strarr.isEmpty() ? new String[0] : strarr.split("\\},");
						LeaveReasonId = new ArrayList<String>();
						LeaveReasonName = new ArrayList<String>();
						// Example: "{id=7, name=Sick}, {id=8, name=Family}" splits into "{id=7,
						// name=Sick" and " {id=8, name=Family}"; splitting each on commas and
						// keeping text after "=" gives id 7 with name Sick, then id 8 with name
						// Family} whose brace is removed below. Each reason is expected to list id
						// first and name second.
						for (int i = 0; i < tripleName.length; i++) {
							String vivek[] = tripleName[i].split(",");
							String istName = vivek[1].substring(vivek[1]
									.indexOf("=") + 1);
							istName = istName.replace("}", "");
							LeaveReasonName.add(istName);
							String secondname = vivek[0].substring(vivek[0]
									.indexOf("=") + 1);
							LeaveReasonId.add(secondname);

						}

						ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(
								ApplyLeave.this,
								android.R.layout.simple_spinner_item,
								LeaveReasonName);
						dataAdapter2
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Setting the adapter selects position 0, which refreshes reasonvalue;
						// with no reasons the spinner is empty and reasonvalue keeps its earlier
						// value.
						LeaveReason.setAdapter(dataAdapter2);

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		LeaveReason.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				reasonvalue = LeaveReasonId.get(arg2);

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Inflates the shared items menu into the action bar.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.items, menu);
		return (super.onCreateOptionsMenu(menu));
	}

	/**
	 * The home arrow and the phone item both clear the stack above their target screen and close
	 * this one; the logout item acts only after the user confirms.
	 */
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		super.onOptionsItemSelected(menuItem);
		Intent it;
		// Handle presses on the action bar items
		switch (menuItem.getItemId()) {

		case android.R.id.home: {

			it = new Intent(getApplicationContext(), Action.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			ApplyLeave.this.finish();
			return true;
		}

		case R.id.computer:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// This screen is closed and Login started right after
									// logout.execute returns.
									Logout logout = new Logout();
									logout.execute(ApplyLeave.this);
									ApplyLeave.this.finish();
									Intent intent = new Intent(
											getApplicationContext(),
											Login.class);
									startActivity(intent);

								}
							}).setNegativeButton("No", null).show();
			return true;

		// Falls through to the common return true, as does any other item id.
		case R.id.phone:
			Intent it2 = new Intent(getApplicationContext(),
					SharpAndScore.class);
			it2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it2);
			ApplyLeave.this.finish();

		}
		// Every item, handled or not, is reported as consumed.
		return true;

	}

	/**
	 * After the default back handling, Action is brought up with the stack above it cleared and
	 * this screen closed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent it = new Intent(ApplyLeave.this, Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		ApplyLeave.this.finish();
	}

	/**
	 * Posts the whole form as one JSON object and reports the server's boolean answer.
	 */
	public class SimplePostLeaveTask extends AsyncTask<String, Void, Boolean> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A titleless, transparent, non-cancelable dialog with no content view, so it blocks
			// touches on the form until onPostExecute dismisses it.
			dialog = new Dialog(ApplyLeave.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			// The cookie saved under Set-Cookie is replayed as the Cookie header; when none is
			// stored the header is sent empty.
			String cookieValue = PreferenceManager.getDefaultSharedPreferences(
					ApplyLeave.this).getString("Set-Cookie", "");

			// Set HTTP headers on request to indicate response type is JSON
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieValue);
			// Text is sent as typed, so the dates go out in the dd/MM/yy form the pickers write.
			String fromDate = String.valueOf(editextfromdt.getText());

			String todate = String.valueOf(edittexttodate.getText());
			String Decscription = String.valueOf(lvdecscription.getText());
			String Contactpersonname = String.valueOf(ContactPerson.getText());
			String contactpersonno = String.valueOf(ContactNo.getText());
			String ContactAddress = String.valueOf(Address.getText());
			// The map keys are the names the server reads; leaveid, Reason and approver carry ids,
			// not the names shown in the spinners.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("Fromdate", fromDate);
			map.put("Todate", todate);
			map.put("leaveid", strid);
			map.put("Decscription", Decscription);
			map.put("Reason", reasonvalue);
			map.put("ContactAddress", ContactAddress);
			map.put("contactpersonno", contactpersonno);
			map.put("Contactpersonname", Contactpersonname);
			map.put("approver", strApproverid);

			// Gson turns the map into a JSON string such as {"leaveid":"3",...}; key order follows
			// HashMap iteration, not the order of the puts.
			Gson gson = new Gson();
			String teststr = gson.toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,
					requestHeaders);

			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

				// The string converter comes first so the prebuilt JSON text is written as the
				// body unchanged; the Jackson converter reads the JSON reply.
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			// Make your request and handle the response.
			try {
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Boolean.class);
				// The body may be null when the server sends none; onPostExecute treats null like
				// false.
				return responseEntity.getBody();

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			// Any failure, network or parsing, ends here as false and is shown as a failed submit.
			return false;

		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			// The title-bar spinner is turned off only when the dialog was still showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}

			// Checks null before unboxing so a reply without a body shows the failure message.
			if (responseData != null && responseData) {
				Toast.makeText(getApplicationContext(),
						"Submitted Successfully ", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Failed to submit ",
						Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Loads leave types and approvers in one GET and fills the lists and two spinners on the UI
	 * thread.
	 */
	public class Simpplgetleavetask extends
			AsyncTask<String, Void, List<Object>> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			dialog = new Dialog(ApplyLeave.this);

			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow()
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... params) {

			RestTemplate restTemplate = new RestTemplate();

			String cookieValue = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getString("Set-Cookie", "");

			// Set HTTP headers on request to indicate response type is JSON
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);

			// Headers only, with no body, since the request is a GET.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			// Make your request and handle the response.
			try {
				// The reply is a JSON array; Jackson turns its inner arrays into lists and its
				// objects into maps, which onPostExecute casts back.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.GET, requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());

			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			// Null signals any failure; onPostExecute then shows the no-approver message whatever
			// the cause.
			return null;

		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			// Dismissed without a check because onPreExecute always shows it before this runs.
			dialog.dismiss();
			setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				// First element: leave types with their reasons; second: approvers
				List<Object> leaveList = (List<Object>) responseData.get(0);
				List<Object> approverList = (List<Object>) responseData.get(1);
				// Each leave type's map text reads like {id=3, name=Casual, leaveReasons=[{id=7,
				// name=Sick}]}; splitting on commas gives "{id=3" and " name=Casual", and the text
				// after the first "=" yields id 3 and name Casual. Id is expected first and name
				// second.
				for (Object xtend : leaveList) {
					String strarr = xtend.toString();
					String[] ary = strarr.split(",");
					String name = ary[1].substring(ary[1].indexOf("=") + 1);
					String second = ary[0].substring(ary[0].indexOf("=") + 1);
					LeaveType.add(name);
					LeaveId.add(second);
					// Keeps the text from leaveReasons up to the first "]", for example {id=7,
					// name=Sick}; an empty reason list leaves nothing between the brackets.
					String strarrRes = strarr.substring(strarr
							.indexOf("leaveReasons"));
					String res = strarrRes.substring(strarrRes.indexOf("[") + 1,
							strarrRes.indexOf("]"));
					LeaveReasons.add(res);

				}

				for (Object xtend : approverList) {
					try {
						// An element that is not a map throws here, before either list is touched,
						// so names and ids stay at the same index.
						HashMap<String, Object> map = (HashMap<String, Object>) xtend;
						// Shows first and middle name; a missing key prints as null.
						ApproverName.add(map.get("firstName") + " "
								+ map.get("middleName"));
						ApproverId.add(String.valueOf(map.get("id")));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Setting the adapters selects position 0 of each spinner, which fires their
				// listeners and fills strid, strApproverid and the reason spinner.
				ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
						ApplyLeave.this, android.R.layout.simple_spinner_item,
						LeaveType);

				dataAdapter1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				LeaveTypeSpinner.setAdapter(dataAdapter1);

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						ApplyLeave.this, android.R.layout.simple_spinner_item,
						ApproverName);

				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				SubmitTo.setAdapter(dataAdapter);
			} else {
				// Shown for any failure of the load, not only when there is no approver.
				Toast.makeText(getApplicationContext(),
						"No Approver For Employee", Toast.LENGTH_LONG).show();
			}

		}
	}
}
