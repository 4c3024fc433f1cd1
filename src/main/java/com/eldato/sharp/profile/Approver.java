/*
 * Lists pending attendance-mark requests from the server and lets the user approve or reject the
 * checked ones. onCreate starts Simplegetlisttask, which may log in again to refresh the session
 * cookie, then fetches the requests into AttendanceModelList and binds them to the list. The
 * approve and reject buttons scan the rows for checked boxes and write the ids into selectedids.
 * They then start a POST task that sends those ids with the stored cookie. On success the task
 * drops the sent rows from the list, or leaves the screen once none remain. The tasks read
 * selectedids and Reason on a background thread, so the handlers must set both before calling
 * execute.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.profileadapter.CustomListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.AttendanceModel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Approver extends BaseActivity {

	/**
	 * Reason popup, built once in onCreate; its reject button starts RejectAllTask and its close
	 * button only hides it.
	 */
	private Dialog Approverdialog;
	private Button  Close;
	private Button  RejectAll;
	private EditText Reasontext;
	Activity Context; private Button RejectAllSalected;
	/**
	 * Rows in list order; each row checkbox's tag is used as an index into this list, so its order
	 * must match the adapter's.
	 */
	List<AttendanceModel> AttendanceModelList = new ArrayList<AttendanceModel>();
	/**
	 * Comma-joined getEmpaid values of the checked rows, written by the click handlers and read by
	 * the tasks and their onPostExecute.
	 */
	String selectedids = "";
	String Reason;
	/**
	 * Stays "" when the intent has no extras; becomes null only when extras exist without a
	 * "message" string, which makes the list task log in again first.
	 */
	ArrayAdapter<AttendanceModel> adapter;String message = "";
	ListView lv1; private Button Approveselected;
	// Shows the progress UI
	private Dialog dialog;private Button SelectAll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		requestWindowFeature (Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.approver);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		if (getIntent().getExtras() != null) {
			message = intent.getStringExtra("message");
		}
		ImageView logo = (ImageView) findViewById(android.R.id.home);

		SharedPreferences pre1 = PreferenceManager
				.getDefaultSharedPreferences(this);
		String path1 = pre1.getString("comanylogo", "");
		try {
			// A missing or unreadable logo file ends in the caught IOException, which leaves the
			// home icon as it was.
			File f = new File(path1, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each dimension, and RGB_565 stores 2 bytes per pixel,
			// which cuts memory for the decoded logo.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();

			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}


		// The title-bar spinner stays on until the list task's onPostExecute turns it off.
		setProgressBarIndeterminateVisibility(true);
		lv1 = (ListView) findViewById(R.id.listpic);
		View footerView1 = View.inflate(Approver.this, R.layout.footerapprover, null);
		// The footer holds the action buttons and counts as one extra row in getCount, which is
		// why the loops below stop one short.
		lv1.addFooterView(footerView1);
		Simplegetlisttask st = new Simplegetlisttask();
		st.execute(Configa.COMMON_URL + "company/manageAttendanceMarkRequestAndroid.html");
		Approveselected = (Button) findViewById(R.id.footerapprovesalect);
		RejectAllSalected = (Button) findViewById(R.id.footerapproveselectReject);
		Approverdialog = new Dialog(Approver.this);
		Approverdialog.setContentView(R.layout.popupapproverreason);
		Approverdialog.setTitle("Reason");
		Close = (Button) Approverdialog.findViewById(R.id.btpopapproverclose);
		RejectAll = (Button) Approverdialog.findViewById(R.id.btpopapproverrejectreason);
		Reasontext = (EditText) Approverdialog.findViewById(R.id.etpopapproveredit);
		Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Approverdialog.dismiss();
			}
		});
		RejectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured here, on the UI thread, because RejectAllTask reads it in
				// doInBackground.
				Reason = String.valueOf(Reasontext.getText());
				ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();
				// Excludes the footer row: with 3 requests getCount is 4, so len is 3 and the loop
				// visits rows 0 to 2.
				int len = lv1.getCount()-1;
				selectedids = "";
				for (int i = 0; i < len; i++) {
					// Rows scrolled off screen are not children of the list, so getViewByPosition
					// builds them from the adapter instead.
					View Ll = getViewByPosition(
							i, lv1);
					CheckBox Chekbox1 = (CheckBox) Ll.findViewById(R.id.checkmylist);
					if (Chekbox1.isChecked()) {
						// Tag must be an Integer index into AttendanceModelList; the cast below
						// fails for any other tag type.
						selectedCheckboxes.add(Integer.parseInt(String
								.valueOf(Chekbox1.getTag())));
						selectedids = selectedids
								+ AttendanceModelList.get(
								(Integer) Chekbox1.getTag()).getEmpaid()
								+ ",";
					}
				}
				// Still empty means no row was checked, so no request is sent.
				if (selectedids != "") {
					// Drops the trailing comma, for example "12,15," becomes "12,15", before the
					// task reads it.
					selectedids = selectedids.substring(0,
							selectedids.length() - 1);RejectAllTask RA = new RejectAllTask();
					RA.execute(Configa.COMMON_URL + "company/rejectMultipleAttendanceRequestAndroid.html");
				} else {
					Toast.makeText(getApplicationContext(),"Please Select At least One",Toast.LENGTH_LONG).show();
				}
			}
		});
		RejectAllSalected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Approve goes straight to its task, but reject first asks for a reason through
				// the popup.
				Approverdialog.show();
			}
		});Approveselected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();
				int len = lv1.getCount()-1;
				// Reset on every click so ids from an earlier selection are not sent again.
				selectedids = "";
				for (int i = 0; i < len; i++) {
					View Ll = getViewByPosition(
							i, lv1);
					CheckBox Chekbox2 = (CheckBox) Ll.findViewById(R.id.checkmylist);
					if (Chekbox2.isChecked()) {
						selectedCheckboxes.add(Integer.parseInt(String
								.valueOf(Chekbox2.getTag())));
						selectedids = selectedids
								+ AttendanceModelList.get(
								(Integer) Chekbox2.getTag()).getEmpaid()
								+ ",";
					}
				}
				if (selectedids != "") {
					selectedids = selectedids.substring(0,
							selectedids.length() - 1);SimpleApproveaalattentask listSelectedTrackDetails = new SimpleApproveaalattentask();
					listSelectedTrackDetails.execute(Configa.COMMON_URL + "company/approveMultipleAttendanceRequestAndroid.html");
				} else {
					Toast.makeText(getApplicationContext(),"Please Select At least One",Toast.LENGTH_LONG).show();
				}
			}
		});;
	}
	/***********************************************************************************************************
	 * Returns the row view at the given position, building it from the adapter when it is not on screen
	 **********************************************************************************************************/
	public View getViewByPosition(int pos, ListView lv1) {
		// Example: if rows 4 to 6 are on screen and pos is 5, the child index is 1; pos 8 falls
		// outside, so the adapter builds a new view with no recycled view.
		final int firstListItemPosition = lv1.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ lv1.getChildCount() - 1;
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return lv1.getAdapter().getView(pos, null, lv1);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return lv1.getChildAt(childIndex);
		}
	}
	/**
	 * Creates the option menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Handles action bar menu item selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, even ones not matched below.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.phone:
			Intent it1 = new Intent(getApplicationContext(), SharpAndScore.class);
			it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it1);
			// Finishing after starting with CLEAR_TOP stops this screen from staying in the back
			// stack.
			finish();
			break;
		case R.id.computer:
			new AlertDialog.Builder(this)

					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									Logout logout = new Logout();
									// Logout runs with this activity as its argument before the
									// screen is closed and Login is opened.
									logout.execute(Approver.this);
									finish();
									Intent intent1 = new Intent(
											getApplicationContext(),
											Login.class);
									startActivity(intent1);
								}
							}).setNegativeButton("No", null).show();

			break;
			case android.R.id.home:
				Intent it2 = new Intent(getApplicationContext(), MyTask.class);
				it2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it2);
				finish();

			break;
		}
		return true;
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; MyTask is then brought forward with
		// CLEAR_TOP.
		super.onBackPressed();
		Intent it1 = new Intent(this, MyTask.class);
		it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it1);
		finish();
	}
	/**
	 * Fetches the pending requests as a JSON array and returns its items as raw objects, or null
	 * on any failure.
	 */
	public class Simplegetlisttask extends AsyncTask<String, Void, List<Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); // before executing doInBackground
			// update your UI, such as showing a progress dialog ...
			dialog = new Dialog(Approver.this);
			// The no-title feature must be requested before the dialog is shown.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// The dialog is not cancellable, so it blocks input until onPostExecute dismisses it.
			dialog.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			// Logs in again only when the "message" extra is null, and stores a fresh session
			// cookie for the GET below.
			if (message == null) {
				String u = Configa.COMMON_URL + "/login.html";
				DefaultHttpClient httpClient1 = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(u);
				List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>(2);
				BufferedReader bufferedReader = null;
				try {

					// A missing login file returns null, which onPostExecute shows as "No Data
					// Available".
					bufferedReader = new BufferedReader(new FileReader(new File(
							getFilesDir() + File.separator + "MyLoginFile.txt")));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}
				StringBuilder stringBuilder = new StringBuilder("");
				String line;
				try {
					while ((line = bufferedReader.readLine()) != null) {
						stringBuilder.append(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Lines are joined with no separator, then split on commas: index 0 is the company
				// code, 1 the username, 2 the password.
				String[] ary = stringBuilder.toString().split(",");
				String com1 = ary[0];
				String userPwd = ary[2];
				String usernm = ary[1];
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				nameValuePairs1.add(new BasicNameValuePair("uname", usernm));
				nameValuePairs1.add(new BasicNameValuePair("pwd", userPwd));
				nameValuePairs1.add(new BasicNameValuePair("loginCompanycode", com1));
				try {
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs1));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();


				}
				try {
					HttpResponse httpResponse = httpClient1.execute(httpPost);
					// Only the first Set-Cookie header is kept; without one, the cookie stored
					// earlier is still used.
					if (httpResponse != null && httpResponse.getFirstHeader("Set-Cookie") != null) {

						String cookieValue = httpResponse.getFirstHeader("Set-Cookie")
								.getValue();


						SharedPreferences prefs = PreferenceManager
								.getDefaultSharedPreferences(Approver.this);
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("Set-Cookie", cookieValue);
						// apply writes to disk later, but updates the in-memory preferences at
						// once, so the read below sees the new cookie.
						editor.apply();



					} else {
						Log.d("test", "cookie issue");
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(Approver.this);
			// Defaults to "" when no cookie has ever been stored.
			String cookieValue = prefs.getString("Set-Cookie", "");HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType>  acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);try {
				List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
				converters.add(new StringHttpMessageConverter());

				// Jackson turns each JSON object in the array into a map, which onPostExecute
				// relies on when it casts each item.
				converters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(converters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}List<Object> src = null;
			try {
				// Network errors, 4xx or 5xx statuses and parse failures all throw, and end in the
				// null return below.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.GET, requestEntity, Object[].class);
				 src = Arrays.asList(responseEntity.getBody());return  src;
			} catch (Exception e) {
				System.out.println("Error " + e);
			}return null;
		}
		@Override
		protected void onPostExecute(final List<Object> responseData) {
			// Dismissed first on every path, so the isShowing check in the else branch finds it
			// already closed.
			dialog.dismiss();
			setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				setProgressBarIndeterminateVisibility(false);
				for (Object ob : responseData) {
					// Each item is expected to hold an "employee" object plus "id", "day", "date"
					// and "reason" fields.
					HashMap<String, Object> map = (HashMap<String, Object>) ob;
					HashMap<String, Object> emp = (HashMap<String, Object>) map.get("employee");
					try {
						// substring(5) drops the first five characters of the employee number; any
						// item that throws while being read is skipped, and the rest still load.
						AttendanceModelList.add(new AttendanceModel(
								emp.get("firstName")+ " "+emp.get("middleName"),
								String.valueOf(emp.get("employeeNo")).substring(5),
								String.valueOf(map.get("id")),
								String.valueOf(map.get("day")),
								String.valueOf(map.get("date")),
								String.valueOf(map.get("reason"))
						));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}CustomListAdapter adapter = new CustomListAdapter(Approver.this, AttendanceModelList, 0);
				lv1.setAdapter(adapter);
				SelectAll = (Button) findViewById(R.id.footerapproveselectall);
				// Wired only after a successful load, so the button does nothing until the list
				// has data.
				SelectAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The button label records the toggle state, so changing either label text
						// breaks the toggle.
						if (String.valueOf(SelectAll.getText()).equalsIgnoreCase("Select All")) {
							CustomListAdapter adapter = new CustomListAdapter(Approver.this, AttendanceModelList, 1);
							lv1.setAdapter(adapter);
							SelectAll.setText("Uncheck All");
						} else {
							CustomListAdapter adapter = new CustomListAdapter(Approver.this, AttendanceModelList, 2);
							lv1.setAdapter(adapter);
							SelectAll.setText("Select All");
						}
					}
				});
			} else {
				if (dialog.isShowing()) {
					dialog.dismiss();}
				setProgressBarIndeterminateVisibility(false);
				Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Posts the checked ids and the typed reason as JSON with the session cookie, and expects a
	 * boolean body.
	 */
	public class RejectAllTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); // before executing doInBackground
			// update your UI, such as showing a progress dialog ...
			dialog = new Dialog(Approver.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			setProgressBarIndeterminateVisibility(true);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(Approver.this);
			String cookieValue = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", selectedids);
			map.put("reason", Reason);
			// Gson builds the body, for example {"id":"12,15","reason":"late"}; it is passed as a
			// String, so the string converter writes it as is.
			final String teststr = new com.google.gson.Gson().toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			try {
				List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
				converters.add(new StringHttpMessageConverter());
				converters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(converters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			String URI = params[0];
			// Stays false when the request throws; a missing body makes it null, and onPostExecute
			// treats both as failure.
			Boolean src = false;
			try {
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
						URI, HttpMethod.POST, requestEntity, Boolean.class);
				src = responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return src;
		}

		@Override
		protected void onPostExecute(final Boolean responseData) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			setProgressBarIndeterminateVisibility(false);
			// Only a true body counts as success.
			if (responseData != null && responseData) {
				Toast.makeText(getApplicationContext(),
						" Successfully Submitted", Toast.LENGTH_LONG).show();
				// The id list is rebuilt on each pass because every removal shifts the indices:
				// with rows [7,12,15] and "12,15", removing 12 leaves [7,15], then removing 15
				// leaves [7].
				String[] selectedChangeRequestId = selectedids.split(",");
				for (String a : selectedChangeRequestId) {
					List<String> aid = new ArrayList<String>();
					for (AttendanceModel Am : AttendanceModelList) {
						aid.add(Am.getEmpaid());
					}
					int index = aid.indexOf(a);
					AttendanceModelList.remove(index);
				}
				// Once no rows remain, the user is sent to MyBenefits with CLEAR_TOP and this
				// screen finishes.
				if (AttendanceModelList == null
						|| AttendanceModelList.size() == 0) {
					Toast.makeText(Approver.this,
							"All Pending Request have been completed",
							Toast.LENGTH_LONG).show();
					Approverdialog.dismiss();
					Intent it1 = new Intent(getApplicationContext(),MyBenefits.class);
					it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it1);
					finish();
				} else {
					// A new mode-0 adapter shows the remaining rows and leaves the popup's text
					// for the next rejection.
					CustomListAdapter adapter = new CustomListAdapter(Approver.this,AttendanceModelList,0);
					lv1.setAdapter(adapter);
					Approverdialog.dismiss();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Failed To Complete",Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Same flow as RejectAllTask, but the body carries only the ids, and the reason popup is left
	 * untouched.
	 */
	public class SimpleApproveaalattentask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute(); // before executing doInBackground
			// update your UI, such as showing a progress dialog ...
			dialog = new Dialog(Approver.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setProgressBarIndeterminateVisibility(true);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(Approver.this);
			String cookieValue = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", selectedids);
			// Example body: {"id":"12,15"}.
			final String teststr = new com.google.gson.Gson().toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			try {
				List<HttpMessageConverter<?>> converters = new ArrayList<HttpMessageConverter<?>>();
				converters.add(new StringHttpMessageConverter());
				converters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(converters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			String URI = params[0];
			// Any exception keeps this false, so the failure toast shows.
			Boolean src = false;
			try {
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
						URI, HttpMethod.POST, requestEntity, Boolean.class);

				src = responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			return src;
		}

		@Override
		protected void onPostExecute(final Boolean responseData) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			setProgressBarIndeterminateVisibility(false);
			if (responseData != null && responseData) {
				Toast.makeText(getApplicationContext(),
						" Successfully Submitted", Toast.LENGTH_LONG).show();
				// Sent rows are removed one id at a time, the same way as in RejectAllTask.
				String[] selectedChangeRequestId = selectedids.split(",");
				for (String a : selectedChangeRequestId) {
					List<String> aid = new ArrayList<String>();
					for (AttendanceModel Am : AttendanceModelList) {
						aid.add(Am.getEmpaid());
					}
					int index = aid.indexOf(a);
					AttendanceModelList.remove(index);
				}
				if (AttendanceModelList == null
						|| AttendanceModelList.size() == 0) {
					Toast.makeText(Approver.this,
							"All Pending Request have been completed",
							Toast.LENGTH_LONG).show();
					// No popup dismissal is needed here, since approval never opens it.
					Intent it1 = new Intent(getApplicationContext(),MyBenefits.class);
					it1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it1);
					finish();
				} else {
					// Rebinding with mode 0 shows the remaining rows.
					CustomListAdapter adapter = new CustomListAdapter(
							Approver.this, AttendanceModelList,0);
					lv1.setAdapter(adapter);
				}
			} else {
				Toast.makeText(getApplicationContext(), "Failed To Complete",Toast.LENGTH_LONG).show();
			}
		}
	}
}
