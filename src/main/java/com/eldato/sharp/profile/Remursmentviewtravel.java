/*
 * Shows one travel claim and sends the approver's decision on it. onCreate reads Id, builds the
 * list header and footer and the history and reject-reason popups, and wires the buttons. Last it
 * starts ReimbrushmentviewTask, whose onPostExecute fills the fields, stores employeeid and sets
 * the Approve button's tag. The buttons then start one task each, sharing state through fields:
 * Approve reads the tag and ReimStatus, Reject reads Resonrejectloan, and Claim history reads Id
 * and employeeid. Every request carries the stored session cookie, and a successful decision
 * finishes this screen and opens Reimbursement.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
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

/**
 * Shows one travel claim, its ticket, accommodation and conveyance items, and lets the approver
 * approve, recommend, reject or view the claimant's history, like Reimbrusmentview does for other
 * claims. Id comes from the launching intent, and employeeid comes from the detail response.
 */
public class Remursmentviewtravel extends BaseActivity {
	/**
	 * Id stays null when the intent has no extras; employeeid stays null until the detail task
	 * parses the response.
	 */
	Long employeeid, Id;
	/**
	 * Filled only by the detail task's onPostExecute and then handed to
	 * CustomTravelRembrusmentAdapter.
	 */
	List<Reimrushmentmodel> Reimbrusmentlist1 = new ArrayList<Reimrushmentmodel>();
	private ListView lv1, lv4;
	private TextView Employeeno, EmployeeName, Department, claimno, CreatedDate, ToatalAmountclaimed, ToatalAmount, Reimbrusmentadvancetakenifany, balance;
	/**
	 * Reject opens the reason popup; the lowercase reject is the popup's own button, which sends
	 * the request.
	 */
	private Button Approve, Reject, reject, Claimhistory;
	/**
	 * Written by the popup button just before SimpleReimbrusmentRejectTask starts, and read by
	 * that task in doInBackground.
	 */
	private String Resonrejectloan;
	/**
	 * Set by the Approve listener right before ReimbrushmentviewRecommandTask runs; it is sent as
	 * the act field.
	 */
	private String ReimStatus;
	/**
	 * Both popups are built once in onCreate and reused, so the reason text and the last history
	 * list stay between openings.
	 */
	private Dialog dialog1, Claimhistoryialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.remursmentviewtravel);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		// With extras present but no RemId, getStringExtra gives null and Long.valueOf throws
		// NumberFormatException; a non-numeric RemId fails the same way.
		if (getIntent().getExtras() != null)
			Id = Long.valueOf(intent.getStringExtra("RemId"));

		lv1 = (ListView) findViewById(R.id.listreimbrsementviewtravel);

		// The header and footer layouts are inflated without a parent and attached only to lv1.
		View v = View.inflate(Remursmentviewtravel.this, R.layout.headerreimbursement, null);
		View v1 = View.inflate(Remursmentviewtravel.this, R.layout.footerreimbursement, null);
		lv1.addFooterView(v1);
		// Header and footer must be added before setAdapter, which happens only when the details
		// task finishes.
		lv1.addHeaderView(v);

		//Claim history view
		Claimhistoryialog = new Dialog(this);
		// The history dialog keeps a title bar, unlike the transparent loading dialogs.
		Claimhistoryialog.setContentView(R.layout.claimhistorydialog);
		Claimhistoryialog.setTitle("Employee Claim History");
		// lv4 is looked up inside the history dialog's own content, not in the activity layout.
		lv4 = (ListView) Claimhistoryialog.findViewById(R.id.claimdialoglistview);

		Employeeno = (TextView) findViewById(R.id.reimemployeeno);
		EmployeeName = (TextView) findViewById(R.id.reimemployeename);
		Department = (TextView) findViewById(R.id.reimdepartment);

		claimno = (TextView) findViewById(R.id.reimclaimno);
		CreatedDate = (TextView) findViewById(R.id.reimcreatteddate);
		ToatalAmountclaimed = (TextView) findViewById(R.id.reimtotalamountclaimed);
		ToatalAmount = (TextView) findViewById(R.id.reimtotalamountclaim);
		Reimbrusmentadvancetakenifany = (TextView) findViewById(R.id.reimlessadvancetakenifany);
		balance = (TextView) findViewById(R.id.reimbalance);
		Approve = (Button) findViewById(R.id.reimiApprove);
		Reject = (Button) findViewById(R.id.reimiReject);
		Claimhistory = (Button) findViewById(R.id.claimhistory);

		//For Reject Popup
		dialog1 = new Dialog(this);
		// The popuploan layout supplies the reason field and the popup's reject button.
		dialog1.setContentView(R.layout.popuploan);
		dialog1.setTitle("Reason");
		// final so that the reject button's listener can read the field when clicked.
		final EditText reasontext = (EditText) dialog1.findViewById(R.id.edloanpopreason);
		reject = (Button) dialog1.findViewById(R.id.btloanpopreject);

		Approve.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tag 2 approves directly; any other tag sends a recommendation
				if (Integer.parseInt(v.getTag().toString()) == 2) {
					// Sends only Id; the button's tag is an Integer set by the detail task, turned
					// back into a number through toString and parseInt.
					ReimbrushmentviewApproveTask reimbrushmentviewApproveTask = new ReimbrushmentviewApproveTask();
					reimbrushmentviewApproveTask.execute(Configa.COMMON_URL + "company/approveEmployeeReimbursementClaimAndroid.html");
				} else {
					// Tag 1 sends "RECOMENDED" as the act; any other tag sends the text "null",
					// which the server refuses.
					if (Integer.parseInt(v.getTag().toString()) == 1) {
						ReimStatus = "RECOMENDED";
					} else {
						ReimStatus = "null";
					}

					// doInBackground reads ReimStatus, which is set above on the main thread
					// before execute.
					ReimbrushmentviewRecommandTask reimbrushmentviewRecommandTask = new ReimbrushmentviewRecommandTask();
					reimbrushmentviewRecommandTask.execute(Configa.COMMON_URL + "company/recommendClaimBillsAndroid.html");
				}
			}
		});

		Claimhistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh task per click, since an AsyncTask instance can be executed only once.
				GetClaimhistoryTask getClaimhistoryTask = new GetClaimhistoryTask();
				getClaimhistoryTask.execute(Configa.COMMON_URL + "company/claimHistoryAndroid.html");
				// The dialog opens at once and keeps showing the previous list until this task
				// sets a new adapter.
				Claimhistoryialog.show();
			}
		});
		Reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only opens the popup; nothing is sent until the popup's own reject button is
				// pressed.
				dialog1.show();
			}
		});
		reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reason is read at click time; an empty field is sent as an empty string.
				Resonrejectloan = String.valueOf(reasontext.getText());
				// Each click starts a separate request, using the reason read at that moment.
				SimpleReimbrusmentRejectTask simpleReimbrusmentRejectTask = new SimpleReimbrusmentRejectTask();
				simpleReimbrusmentRejectTask.execute(Configa.COMMON_URL + "company/rejectClaimBillsAndroid.html");
			}
		});

		// Started after every view and listener is in place; its onPostExecute writes into those
		// views on the main thread.
		ReimbrushmentviewTask reimbrushmentviewTask = new ReimbrushmentviewTask();
		reimbrushmentviewTask.execute(Configa.COMMON_URL + "company/viewEmployeeTravelClaimDetailsAndroid.html");
	}

	//Menu button
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// With CLEAR_TOP, activities above an existing Reimbursement are closed and it comes
		// forward.
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), Reimbursement.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		case R.id.computer:
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// As on the list screen, Login starts without waiting for logout's
							// result.
							Logout logout = new Logout();
							logout.execute(Remursmentviewtravel.this);
							finish();
							Intent intent = new Intent(getApplicationContext(), Login.class);
							startActivity(intent);
						}
					})
					.setNegativeButton("No", null)
					.show();
			return true;
		case R.id.phone:
			// SharpAndScore is brought forward with CLEAR_TOP, and this screen is finished.
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return true;
		}
		// Unknown items also report true, and the result of super's handler is never used.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back, like Up, leads to Reimbursement with CLEAR_TOP after the inherited handling.
		Intent it = new Intent(Remursmentviewtravel.this, Reimbursement.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	/**
	 * Loads the employee's claim history for the popup list. It posts reimId1 and empId1 as JSON
	 * and expects an array of row arrays.
	 */
	public class GetClaimhistoryTask extends AsyncTask<String, Void, List<Object>> {
		/**
		 * onPreExecute runs inside execute, so this loading dialog appears first, and
		 * Claimhistoryialog, shown right after by the click handler, sits above it.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(Remursmentviewtravel.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			// pass the cookie

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Remursmentviewtravel.this);
			// Read on the worker thread from the default preferences, as in every task here.
			String sessionid = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			// No Content-Type is added here, unlike in SimpleReimbrusmentRejectTask.
			requestHeaders.add("Cookie", sessionid);

			//convert obj to json
			HashMap<String, Object> map = new HashMap<String, Object>();
			// employeeid is filled only after ReimbrushmentviewTask finishes; until then Gson
			// leaves empId1 out.
			map.put("reimId1", Id);
			map.put("empId1", employeeid);

			Gson gson = new Gson();
			// Gson writes the map as JSON text, for example {"reimId1":42,"empId1":7}; the key
			// order follows the HashMap, and a null value is left out.
			String liststr = gson.toJson(map);
			// A String body is written as it stands by StringHttpMessageConverter; without a
			// Content-Type header it goes out labeled text/plain.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr, requestHeaders);
			// Add the Jackson and String message converters
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// The response must be a JSON array; Jackson returns each inner array as a List.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> responseData) {
			// Unlike on the list screen, the progress indicator is turned off only inside this
			// check.
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if (responseData != null) {
				// A new list per response, so the adapter shows only this history and never the
				// rows from an earlier opening.
				List<Reimrushmentmodel> claimhistory1list = new ArrayList<Reimrushmentmodel>();
				for (int i = 0; i < responseData.size(); i++) {
					// Each history row is [claimNo, claimDate, amount, status]; a row whose date is
					// not a Long is skipped by the catch.
					List<Object> list = (List<Object>) responseData.get(i);

					try {
						claimhistory1list.add(new Reimrushmentmodel(null, null, null, null, null, new Date(((Long) list.get(1))), null, null, new Date(), String.valueOf(list.get(2)), null, String.valueOf(list.get(3)), null, null, null, null, new Date(), null, new Date(), new Date(), null, null, String.valueOf(list.get(0)), null, null));

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				// Replaces any earlier adapter on lv4 while Claimhistoryialog is already on
				// screen.
				CustomAdapterpopclaimhoistory customAdapterpopclaimhoistory = new CustomAdapterpopclaimhoistory(Remursmentviewtravel.this, claimhistory1list);
				lv4.setAdapter(customAdapterpopclaimhoistory);
			} else {
				// On failure the popup stays open with whatever it showed before.
				Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Rejects the claim with the typed reason. It posts id and reason and expects a JSON boolean;
	 * success closes the popup and this screen and opens Reimbursement.
	 */
	public class SimpleReimbrusmentRejectTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * This task's own loading dialog, shown above the reason popup while the request runs.
		 */
		private Dialog dialogl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Here the progress indicator is turned on before the loading dialog, the reverse of
			// the other tasks; both are undone in onPostExecute.
			setProgressBarIndeterminateVisibility(true);
			dialogl = new Dialog(Remursmentviewtravel.this);
			dialogl.setCancelable(false);
			dialogl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogl.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			// pass the cookie

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Remursmentviewtravel.this);
			String sessionid = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			// Content-Type is set explicitly, so this JSON string is labeled application/json; the
			// other tasks' String bodies are not.
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", sessionid);

			HashMap<String, Object> map = new HashMap<String, Object>();
			// Gson leaves out null values, so a missing Id drops the id key; a typical body is
			// {"id":42,"reason":"Bills unclear"}.
			map.put("id", Id);
			map.put("reason", Resonrejectloan);
			Gson gson = new Gson();
			String teststr = gson.toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			// Add the Jackson and String message converters
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// Jackson reads a JSON true or false into a Boolean.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
				// An empty body yields null, which onPostExecute handles like false.
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			// Network or parse failures end here, so onPostExecute shows the failure toast.
			return false;

		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			// Dismissed without the isShowing check that the other tasks use.
			dialogl.dismiss();
			setProgressBarIndeterminateVisibility(false);
			if (responseData != null && responseData) {
				Toast.makeText(Remursmentviewtravel.this, "Rejected Successfully", Toast.LENGTH_LONG).show();
				// The reason popup is dismissed before finish, since a dialog still showing when
				// its activity is destroyed leaks its window.
				dialog1.dismiss();
				Remursmentviewtravel.this.finish();
				// No CLEAR_TOP here, unlike the Up and Back paths.
				Intent intent = new Intent(Remursmentviewtravel.this, Reimbursement.class);
				startActivity(intent);
			} else {
				Toast.makeText(Remursmentviewtravel.this, "Failed to submit ", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Loads the travel claim shown on this screen, fills the header fields, sets the Approve tag
	 * and lists the items by their tblFlag: "1" ticket, "2" accommodation, "3" conveyance.
	 */
	public class ReimbrushmentviewTask extends AsyncTask<String, Void, Object> {

		/**
		 * Loading dialog for the detail request; it covers the screen until the claim is parsed.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(Remursmentviewtravel.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Object doInBackground(String... params) {

			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			// pass the cookie

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Remursmentviewtravel.this);
			String sessionid = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			// The body is the bare Id, written by the Jackson converter as a JSON number.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(Id, requestHeaders);
			// Add the Jackson and String message converters
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// Object.class lets Jackson choose the shape: a JSON object arrives as a
				// LinkedHashMap, which onPostExecute casts to HashMap.
				ResponseEntity<Object> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object.class);
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;

		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object responseData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if (responseData != null) {
				// The cast holds because LinkedHashMap extends HashMap; a JSON array or scalar
				// reply would throw here instead.
				HashMap<String, Object> map = (HashMap<String, Object>) responseData;
				HashMap<String, Object> employee = (HashMap<String, Object>) map.get("employee");
				// toString and then Long.valueOf accept either an Integer or a Long id; for
				// example, Integer 7 becomes "7" and then 7L.
				employeeid = Long.valueOf(employee.get("id").toString());
				// The department name is read two levels down; a missing departmentParent or
				// department is null, and the next get throws.
				HashMap<String, Object> departmentParent = (HashMap<String, Object>) employee.get("departmentParent");
				HashMap<String, Object> department = (HashMap<String, Object>) departmentParent.get("department");
				// String.valueOf turns a numeric 2 into "2" and a missing key into "null", which
				// falls through to tag 0.
				String ButtonFlag = String.valueOf(map.get("buttonFlag"));
				// "2" relabels the button and approves directly, "1" recommends, anything else
				// becomes tag 0.
				if (ButtonFlag.equals("2")) {
					// Only buttonFlag 2 changes the label; otherwise the label from the layout
					// stays.
					Approve.setText("Approve");
					Approve.setTag(2);
				} else if (ButtonFlag.equals("1")) {
					Approve.setTag(1);
				} else {
					Approve.setTag(0);
				}
				// substring(5) drops the employee number's five-character prefix.
				Employeeno.setText(String.valueOf(employee.get("employeeNo")).substring(5));
				// firstName, a space, then middleName, or nothing when it is null, so a name
				// without a middle part keeps a trailing space.
				EmployeeName.setText(employee.get("firstName") + " " + (employee.get("middleName") == null ? "" : employee.get("middleName")));
				// toString on the department name throws when name is missing.
				Department.setText(department.get("name").toString());
				claimno.setText(map.get("claimNo").toString());
				ToatalAmount.setText(String.valueOf(map.get("totalAmount")));
				// Formats in the device's default time zone, so the shown day can differ from the
				// server's.
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				// claimDate is epoch milliseconds.
				Long millisecondsap = Long.valueOf(map.get("claimDate").toString());
				CreatedDate.setText(df.format(new Date(millisecondsap)));
				// Unlike the String.valueOf above, toString throws when totalAmount is missing.
				ToatalAmountclaimed.setText(map.get("totalAmount").toString());
				// No advance is recorded, so balance equals the total amount.
				Reimbrusmentadvancetakenifany.setText("0");
				balance.setText(String.valueOf(map.get("totalAmount")));

				Log.d("Responsedata", map.toString());

				// Each bill is a JSON object read as a map; the list must be present, or size()
				// throws.
				List<Object> EmployeeClaimBills = (List<Object>) map.get("employeeClaimBills");

				// Bills are added in response order, so the list keeps the server's ordering
				// across all three kinds.
				for (int i = 0; i < EmployeeClaimBills.size(); i++) {
					HashMap<String, Object> employeeClaimBills = (HashMap<String, Object>) EmployeeClaimBills.get(i);
					// String.valueOf turns a numeric flag 1 into "1", so numeric and text flags
					// match the same branch.
					String tblFlag = String.valueOf(employeeClaimBills.get("tblFlag"));

					try {
						// CustomTravelRembrusmentAdapter shows the ticket date from SubmitDate, the
						// preference and the vehicle from Bill, and the conveyance date from
						// Datelist. An item whose dates are missing or not Longs lands in the catch
						// and is left out, and so is an item of any other flag.
						if (tblFlag.equals("1")) {
							// Ticket: billDate must be a Long; travelMode and classOfTravel are
							// carried as text.
							Reimbrusmentlist1.add(new Reimrushmentmodel(String.valueOf(map.get("id")), null, null, null, null, new Date(), String.valueOf(employeeClaimBills.get("description")), null, new Date(), String.valueOf(employeeClaimBills.get("billAmount")), String.valueOf(employeeClaimBills.get("remarks")), null, null, tblFlag, String.valueOf(employeeClaimBills.get("travelMode")), String.valueOf(employeeClaimBills.get("classOfTravel")), new Date((Long) employeeClaimBills.get("billDate")), null, new Date(), new Date(), null, null, null, String.valueOf(employeeClaimBills.get("fileName")), String.valueOf(employeeClaimBills.get("billAttachment"))));
						} else if (tblFlag.equals("2")) {
							// Accommodation: both fromDate and toDate must be Longs, and
							// preference is passed twice.
							Reimbrusmentlist1.add(new Reimrushmentmodel(String.valueOf(map.get("id")), null, null, null, null, new Date(), String.valueOf(employeeClaimBills.get("description")), String.valueOf(employeeClaimBills.get("preference")), new Date(), String.valueOf(employeeClaimBills.get("billAmount")), null, null, null, tblFlag, null, null, new Date(), String.valueOf(employeeClaimBills.get("preference")), new Date((Long) employeeClaimBills.get("fromDate")), new Date((Long) employeeClaimBills.get("toDate")), String.valueOf(employeeClaimBills.get("cityType")), null, null, String.valueOf(employeeClaimBills.get("fileName")), String.valueOf(employeeClaimBills.get("billAttachment"))));
						} else if (tblFlag.equals("3")) {
							// Conveyance: billDate must be a Long, and vehicle is passed twice.
							Reimbrusmentlist1.add(new Reimrushmentmodel(String.valueOf(map.get("id")), null, null, null, null, new Date(), String.valueOf(employeeClaimBills.get("description")), String.valueOf(employeeClaimBills.get("vehicle")), new Date((Long) employeeClaimBills.get("billDate")), String.valueOf(employeeClaimBills.get("billAmount")), String.valueOf(employeeClaimBills.get("remarks")), null, null, tblFlag, null, null, new Date(), null, new Date(), new Date(), null, String.valueOf(employeeClaimBills.get("vehicle")), null, String.valueOf(employeeClaimBills.get("fileName")), String.valueOf(employeeClaimBills.get("billAttachment"))));
						}
					} catch (Exception e) {
						// The catch covers one bill at a time, so the remaining bills are still
						// tried.
						e.printStackTrace();
					}

				}
				// Set once, after lv1 already has its header and footer.
				CustomTravelRembrusmentAdapter adapter = new CustomTravelRembrusmentAdapter(Remursmentviewtravel.this, Reimbrusmentlist1);
				lv1.setAdapter(adapter);
			} else {
				// On failure the list stays empty and the Approve button never receives a tag.
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends the recommendation: posts id and act (ReimStatus) and expects a boolean; success
	 * finishes this screen and opens Reimbursement.
	 */
	public class ReimbrushmentviewRecommandTask extends AsyncTask<String, Void, Boolean> {

		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(Remursmentviewtravel.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			// pass the cookie

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Remursmentviewtravel.this);
			String sessionid = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			//convert obj to json
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", Id);
			// A typical body is {"id":42,"act":"RECOMENDED"}.
			map.put("act", ReimStatus);
			Gson gson = new Gson();
			String liststr = gson.toJson(map);
			// Sent as a String, so the same text/plain labeling as in the history request applies.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr, requestHeaders);
			// Add the Jackson and String message converters
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// boolean.class has the type Class<Boolean>, which is why it fits
				// ResponseEntity<Boolean>.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, boolean.class);
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			// null marks a failed request; onPostExecute treats null the same as false.
			return null;

		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}

			if (responseData != null && responseData) {
				Toast.makeText(getApplicationContext(), "Submitted Successfully", Toast.LENGTH_LONG).show();
				// Success closes this screen and starts Reimbursement, whose onCreate fetches the
				// list anew when an instance is created.
				Remursmentviewtravel.this.finish();
				Intent intent = new Intent(Remursmentviewtravel.this, Reimbursement.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Approves the claim by posting the bare Id and expects a boolean; success finishes this screen
	 * and opens Reimbursement.
	 */
	public class ReimbrushmentviewApproveTask extends AsyncTask<String, Void, Boolean> {

		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(Remursmentviewtravel.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// Create a new RestTemplate instance
			RestTemplate restTemplate = new RestTemplate();
			// pass the cookie

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Remursmentviewtravel.this);
			String sessionid = prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			// As in the detail request, the body is the bare Id as a JSON number, without any
			// field name.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(Id, requestHeaders);
			// Add the Jackson and String message converters
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// Same boolean reply handling as in the recommendation task.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, boolean.class);
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			// null marks a failed request; onPostExecute treats null the same as false.
			return null;

		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if (responseData != null && responseData) {
				Toast.makeText(getApplicationContext(), "Submitted Successfully", Toast.LENGTH_LONG).show();
				// Success closes this screen and opens the Reimbursement list.
				Remursmentviewtravel.this.finish();
				Intent intent = new Intent(Remursmentviewtravel.this, Reimbursement.class);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			}
		}
	}

}
