/*
 * Shows one employee reimbursement claim and lets the user approve, recommend or reject it, or
 * view the employee's claim history. onCreate reads the claim id from the launching intent, wires
 * the views and dialogs, then starts ReimbrushmentviewTask. That task's reply fills the screen
 * fields and the bill list, stores employeeid and sets the Approve button's tag. The other tasks
 * read the shared fields Id, employeeid, ReimStatus and Resonrejectloan, so they rely on the
 * details load having finished. Every task POSTs to a path under Configa.COMMON_URL with the
 * session cookie stored under "Set-Cookie", and shows a blocking dialog while it runs.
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
import com.eldato.sharp.profileadapter.CustomSecondRembrusmentAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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

public class Reimbrusmentview extends BaseActivity {
	/**
	 * Id is the claim id from the "RemId" extra. employeeid is set only when the details reply
	 * arrives and stays null until then.
	 */
	Long employeeid,Id;
	/**
	 * Bill rows appended by ReimbrushmentviewTask and given to the list adapter. Nothing clears
	 * it, so it is filled by the single details load started in onCreate.
	 */
	List<Reimrushmentmodel> Reimbrusmentlist1=new ArrayList<Reimrushmentmodel>();
	private  ListView lv1,lv4;
	private TextView Employeeno,EmployeeName,Department,claimno,CreatedDate,ToatalAmountclaimed,ToatalAmount,Reimbrusmentadvancetakenifany,balance,Reject;
	private Button Approve,reject,Claimhistory;
	/**
	 * Reason text copied from the reject dialog just before SimpleReimbrusmentRejectTask runs,
	 * then sent as "reason".
	 */
	private String Resonrejectloan;
	 /**
	  * Sent as "act" by the recommend task. The Approve click sets it from the button tag:
	  * "RECOMENDED" for tag 1, the literal string "null" otherwise.
	  */
	 public String ReimStatus;
	private Dialog dialog1,Claimhistoryialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Window features must be requested before setContentView, or Android throws. This
		 // enables the title-bar spinner that every task turns on and off.
		 requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.reimbrusmentview);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent intent=getIntent();
		// With no extras, Id stays null. If extras exist but RemId is missing or not a number,
		// Long.valueOf throws and onCreate fails.
		if(getIntent().getExtras()!=null)
		Id=Long.valueOf(intent.getStringExtra("RemId"));
		
		lv1=(ListView)findViewById(R.id.listreimbrsementview);
		
		View v = View.inflate(Reimbrusmentview.this, R.layout.headerreimbursement, null);
		View v1 = View.inflate(Reimbrusmentview.this, R.layout.footerreimbursement, null);
		// Header and footer are added here, before ReimbrushmentviewTask sets the adapter, so they
		// wrap the bill rows.
		lv1.addFooterView(v1);
		lv1.addHeaderView(v);
		
		//Claim history view
		Claimhistoryialog=new Dialog(this);
		// Built once and reused; each history click only reloads the list inside it.
		Claimhistoryialog.setContentView(R.layout.claimhistorydialog);
		Claimhistoryialog.setTitle("Employee Claim History");
		lv4=(ListView) Claimhistoryialog.findViewById(R.id.claimdialoglistview);
		
		//view of reimbrusmentview
		
		Employeeno=(TextView)findViewById(R.id.reimemployeeno);
		EmployeeName =(TextView)findViewById(R.id.reimemployeename);
		Department=(TextView)findViewById(R.id.reimdepartment);
		
		claimno=(TextView)findViewById(R.id.reimclaimno);
		CreatedDate=(TextView)findViewById(R.id.reimcreatteddate);
		ToatalAmountclaimed=(TextView)findViewById(R.id.reimtotalamountclaimed);
		ToatalAmount=(TextView)findViewById(R.id.reimtotalamountclaim);
		Reimbrusmentadvancetakenifany=(TextView)findViewById(R.id.reimlessadvancetakenifany);
		balance=(TextView)findViewById(R.id.reimbalance);
		Approve=(Button)findViewById(R.id.reimiApprove);
		// Reject is held as a TextView, so it is used only through its View click listener.
		Reject=(Button)findViewById(R.id.reimiReject);
		Claimhistory=(Button)findViewById(R.id.claimhistory);
		
		
		//For Reject Popup Loan
		dialog1=new Dialog(this);
		dialog1.setContentView(R.layout.popuploan);
		dialog1.setTitle("Reason");
		final EditText reasontext=(EditText) dialog1.findViewById(R.id.edloanpopreason);
		reject=(Button) dialog1.findViewById(R.id.btloanpopreject);
		

		Approve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tag 2 approves directly; any other tag sends a recommendation
				if(Integer.parseInt(v.getTag().toString())==2){
				ReimbrushmentviewApproveTask reimbrushmentviewApproveTask=new ReimbrushmentviewApproveTask();
				// Approval sends only Id, so ReimStatus is not needed on this path.
				reimbrushmentviewApproveTask.execute(Configa.COMMON_URL + "company/approveEmployeeReimbursementClaimAndroid.html");
				}
				else{
					// Tag 1 comes from buttonFlag "1". Tag 0 covers any other flag and sends the
					// four-letter string "null" as act, not a JSON null.
					if(Integer.parseInt(v.getTag().toString())==1)
					{
					ReimStatus="RECOMENDED";
					}
					else
					{
						ReimStatus="null";
					}
					
					ReimbrushmentviewRecommandTask reimbrushmentviewRecommandTask=new ReimbrushmentviewRecommandTask();
					reimbrushmentviewRecommandTask.execute(Configa.COMMON_URL + "company/recommendClaimBillsAndroid.html");
				}
			}
		});
		
		Claimhistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetClaimhistoryTask getClaimhistoryTask=new GetClaimhistoryTask();
				
				// The dialog opens at once. Until the reply sets a new adapter, it shows an empty
				// list or the previous list.
				getClaimhistoryTask.execute(Configa.COMMON_URL + "company/claimHistoryAndroid.html");
				 Claimhistoryialog.show();
			}
		});
		Reject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog1.show();
			}
		});
		reject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// String.valueOf of the Editable gives the current text, so an empty box sends an
				// empty reason.
				Resonrejectloan=String.valueOf(reasontext.getText());
				SimpleReimbrusmentRejectTask simpleLonRejectTask=new SimpleReimbrusmentRejectTask();
				simpleLonRejectTask.execute(Configa.COMMON_URL + "company/rejectClaimBillsAndroid.html");
			}
		});

	
		
		// Started last, after every listener is wired. Its reply sets employeeid and the Approve
		// tag that the other actions read.
		ReimbrushmentviewTask reimbrushmentviewTask=new ReimbrushmentviewTask();
		 reimbrushmentviewTask.execute(Configa.COMMON_URL + "company/viewEmployeeReimbursementDetailsAndroid.html");
	
	}
	//Menu button
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// The superclass result is ignored; every item, matched or not, returns true.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()){
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), Reimbursement.class);
			// CLEAR_TOP brings back an existing Reimbursement instance and removes the activities
			// above it, and finish() also closes this screen.
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		case R.id.computer	:
			new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to logout?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
                         // The lines after logout.execute run as soon as it returns; nothing here
                         // waits on its result before the login screen opens.
                         Logout logout=new Logout();
                         logout.execute(Reimbrusmentview.this);
                         finish();
                         Intent intent=new Intent(getApplicationContext(),Login.class);
                         startActivity(intent);
					}
				})
				.setNegativeButton("No", null)
				.show();
			return true;
		case R.id.phone	:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return true;
		}
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		 // super.onBackPressed finishes this activity. The list screen is then started explicitly
		 // with CLEAR_TOP.
		 super.onBackPressed();
		 Intent it = new Intent(Reimbrusmentview.this, Reimbursement.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
				
	}
	/**
	 * Loads the claim history. It sends reimId1 and empId1 as a JSON string, expects a JSON array
	 * of arrays, and lists each inner array in the history dialog.
	 */
	public class GetClaimhistoryTask extends AsyncTask<String, Void, List<Object>>{
		Dialog dialogc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable, untitled, transparent dialog blocks touches while the request
			// runs. onPostExecute dismisses it.
			dialogc=new Dialog(Reimbrusmentview.this);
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

			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Reimbrusmentview.this);
			String sessionid=prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			//convert obj to json
			HashMap<String, Object> map = new HashMap<String, Object>();
			
				map.put("reimId1", Id);
				// employeeid comes from the details reply, so it is null if that reply has not
				// arrived yet.
				map.put("empId1", employeeid);
				
				Gson gson = new Gson();
				// The map is sent as a ready-made JSON string, which StringHttpMessageConverter
				// writes as is.
				String liststr = gson.toJson(map);		
				HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr, requestHeaders);
			// Add the Jackson and String message converters
			try{
			List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
			messageConverters.add(new StringHttpMessageConverter());
			messageConverters.add(new MappingJacksonHttpMessageConverter());
			// Only these two converters are kept: String for the outgoing body and Jackson to
			// parse the JSON reply.
			restTemplate.setMessageConverters(messageConverters);
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			try{
			// Any failure, including a network error or a 4xx or 5xx status, is printed and ends
			// in null. onPostExecute treats null as nothing to show.
			ResponseEntity<Object[]> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
			
			return Arrays.asList(responseEntity.getBody());
			}catch (Exception e) {
				System.out.println("Error "+e);
				
			}
			return null;

		}
		@Override
		protected void onPostExecute(List<Object> responseData) {
			// The spinner is cleared only if the dialog is still up.
			if(dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if(responseData!=null){
			 List<Reimrushmentmodel> claimhistory1list=new ArrayList<Reimrushmentmodel>();
			for (int i = 0; i < responseData.size(); i++) {	
				// Each element is a parsed JSON array. Index 1 must be a Long of epoch
				// milliseconds, and indexes 0, 2 and 3 are turned into strings. A row that fails
				// this is printed and left out.
				List<Object> list = (List<Object>) responseData.get(i);
				
				try {
					claimhistory1list.add(new Reimrushmentmodel(null, null, null, null, null, new Date(((Long) list.get(1))), null,null, new Date(), String.valueOf(list.get(2)),null, String.valueOf(list.get(3)), null, null, null, null, new Date(), null, new Date(), new Date(), null, null, String.valueOf(list.get(0)), null,null));
					
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// A new adapter over the rows built so far is set on each pass, so after the loop
				// the dialog lists every row that parsed.
				CustomAdapterpopclaimhoistory customAdapterpopclaimhoistory =new CustomAdapterpopclaimhoistory(Reimbrusmentview.this, claimhistory1list);	
			
					 lv4.setAdapter(customAdapterpopclaimhoistory);
			
			}
		}
		else{
			// Reached only when the request failed. An empty array gives no rows and no message.
			Toast.makeText(getApplicationContext(), "No Approver Found To Show", Toast.LENGTH_LONG).show();
		}
		}
		
	}
	/**
	 * Rejects the claim by sending id and the typed reason. The server's boolean answer decides
	 * which toast is shown.
	 */
	public class SimpleReimbrusmentRejectTask extends AsyncTask<String, Void, Boolean> {	
		private Dialog dialogl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 setProgressBarIndeterminateVisibility(true);
			dialogl=new Dialog(Reimbrusmentview.this);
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

			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Reimbrusmentview.this);
			String sessionid=prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			// Content-Type is set to JSON explicitly, because the body is a plain string.
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", sessionid);
			

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id",Id );
			map.put("reason",Resonrejectloan );
			Gson gson = new Gson();
			String teststr = gson.toJson(map);		
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			// Add the Jackson and String message converters
			try{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch (Exception e) {
				System.out.println("Erroor "+e);
			}
			try{
				ResponseEntity<Boolean> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST,requestEntity,Boolean.class);
				return responseEntity.getBody();
			}catch (Exception e) {
				System.out.println("Erroor "+e);
			}
			
			// Any failure counts as not rejected.
			return false;

		}
		@Override
		protected void onPostExecute(Boolean responseData) {
			dialogl.dismiss();
			 setProgressBarIndeterminateVisibility(false);
			// The null check is needed because unboxing a null body would throw.
			if(responseData != null && responseData){
				Toast.makeText(Reimbrusmentview.this, "Rejected Successfully" , Toast.LENGTH_LONG).show();
				Intent intent=new Intent(Reimbrusmentview.this,Reimbursement.class);
				startActivity(intent);
			}else{
				Toast.makeText(Reimbrusmentview.this, "Failed to submit " , Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Loads the claim details, fills the screen fields and the bill list, sets the Approve button
	 * state and stores employeeid for the history request.
	 */
	public class  ReimbrushmentviewTask extends AsyncTask<String, Void, Object> {
		
		Dialog dialogc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc=new Dialog(Reimbrusmentview.this);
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

			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Reimbrusmentview.this);
			String sessionid=prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			// The body is the bare claim id, not a map.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(Id, requestHeaders);
			// Add the Jackson and String message converters
			try{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			try{
			ResponseEntity<Object> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object.class);
			return responseEntity.getBody();
			}catch (Exception e) {
				System.out.println("Error "+e);
				
			}
			return null;

		}
		@Override
		protected void onPostExecute(Object responseData) {
			if(dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if (responseData != null) {
				// The reply is a JSON object parsed into nested maps. employee, departmentParent
				// and department must all be present, or the casts and lookups below throw.
				HashMap<String, Object> map = (HashMap<String, Object>) responseData;
				HashMap<String, Object> employee = (HashMap<String, Object>) map.get("employee");
				 employeeid=Long.valueOf(employee.get("id").toString());
				HashMap<String, Object> departmentParent = (HashMap<String, Object>) employee.get("departmentParent");
				HashMap<String, Object> department = (HashMap<String, Object>) departmentParent.get("department");
				// String.valueOf turns a missing buttonFlag into "null", which lands in the last
				// branch with tag 0.
				String ButtonFlag=String.valueOf(map.get("buttonFlag"));
				// For example, flag "2" relabels the button "Approve" and gives tag 2. Flag "1"
				// keeps the label and gives tag 1.
				if(ButtonFlag.equals("2")){
					Approve.setText("Approve");
					Approve.setTag(2);
				}
				else if(ButtonFlag.equals("1")){
					Approve.setTag(1);
				}else{
						Approve.setTag(0);
				}
				// Shows employeeNo from index 5 onward, so "EMP0012345" becomes "12345". A value
				// shorter than five characters throws.
				Employeeno.setText( String.valueOf(employee.get("employeeNo")).substring(5));
				// A null firstName prints as "null", while a null middleName shows as nothing.
				EmployeeName.setText(employee.get("firstName")+" "+(employee.get("middleName") == null ? "" : employee.get("middleName")));
				Department.setText(department.get("name").toString());
				claimno.setText(map.get("claimNo").toString());
				ToatalAmount.setText(String.valueOf(map.get("totalAmount")));
				SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
				Calendar calendar=Calendar.getInstance();
				// claimDate arrives as epoch milliseconds. For example, 86400000 formats as
				// 02-01-1970 in UTC; the shown day follows the device time zone.
				Long millisecondsap=Long.valueOf(map.get("claimDate").toString());
				calendar.setTimeInMillis(millisecondsap);
				CreatedDate.setText(df.format(new Date(millisecondsap)));
				// totalAmount fills three fields. Because the advance is always shown as "0", the
				// balance equals the total.
				ToatalAmountclaimed.setText(map.get("totalAmount").toString());
				Reimbrusmentadvancetakenifany.setText("0");
				balance.setText(String.valueOf(map.get("totalAmount")));
				
				Log.d("Responsedata", map.toString());
				
				List<Object> EmployeeClaimBills = (List<Object>) map.get("employeeClaimBills");
				
				// Each bill map becomes one model row that also carries the claim's id. billDate
				// must be a Long; a bill that fails is printed and skipped, and the rest still
				// load.
				for (int i = 0; i < EmployeeClaimBills.size(); i++) {
					HashMap<String, Object> employeeClaimBills = (HashMap<String, Object>) EmployeeClaimBills.get(i);
					
					try {
						Reimbrusmentlist1.add(new Reimrushmentmodel(String.valueOf(map.get("id")), null, null, null, null, new Date(), String.valueOf(employeeClaimBills.get("description")),String.valueOf(employeeClaimBills.get("billNo")), new Date((Long)employeeClaimBills.get("billDate")), String.valueOf(employeeClaimBills.get("billAmount")), String.valueOf(employeeClaimBills.get("remarks")), null, null, null, null, null, new Date(), null, new Date(), new Date(), null, null, null, String.valueOf(employeeClaimBills.get("fileName")), String.valueOf(employeeClaimBills.get("billAttachment"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}
				// The adapter is set once, after every bill has been added.
				CustomSecondRembrusmentAdapter adapter=new CustomSecondRembrusmentAdapter(Reimbrusmentview.this, Reimbrusmentlist1);
				lv1.setAdapter(adapter);
			}	
			else{
				// On failure, employeeid stays null and the Approve tag stays unset.
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
		}
	}
}
	//reimbrusmentviewrecommandtask
public class  ReimbrushmentviewRecommandTask extends AsyncTask<String, Void, Boolean> {
		
		/**
		 * Blocking dialog for the recommend request, shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		Dialog dialogc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc=new Dialog(Reimbrusmentview.this);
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

			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Reimbrusmentview.this);
			String sessionid=prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			//convert obj to json
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The body is JSON such as {"id":42,"act":"RECOMENDED"}, built by Gson and sent as a
			// string.
			map.put("id",Id );
			map.put("act",ReimStatus );
			Gson gson = new Gson();
			String liststr = gson.toJson(map);		
			HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr, requestHeaders);
			// Add the Jackson and String message converters
			try{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			try{
			// The reply is read as a boolean. An exception ends in null, which onPostExecute shows
			// as a failure.
			ResponseEntity<Boolean> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, boolean.class);
			return 	responseEntity.getBody();
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			
			return null;

		}
		@Override
		protected void onPostExecute(Boolean responseData) {
			if(dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			
			if(responseData!=null && responseData){
				Toast.makeText(getApplicationContext(), "Submitted Successfully", Toast.LENGTH_LONG).show();
				// This screen closes first, then a new Reimbursement screen opens without
				// CLEAR_TOP.
				Reimbrusmentview.this.finish();
				Intent intent=new Intent(Reimbrusmentview.this,Reimbursement.class);
				startActivity(intent);
			}
			else{
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
		}
	}
}


public class  ReimbrushmentviewApproveTask extends AsyncTask<String, Void, Boolean> {
		
		/**
		 * Blocking dialog for the approve request, which posts the bare Id just like the details
		 * request.
		 */
		Dialog dialogc;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc=new Dialog(Reimbrusmentview.this);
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

			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(Reimbrusmentview.this);
			String sessionid=prefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", sessionid);

			HttpEntity<?> requestEntity = new HttpEntity<Object>(Id, requestHeaders);
			// Add the Jackson and String message converters
			try{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			try{
			ResponseEntity<Boolean> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, boolean.class);
			return 	responseEntity.getBody();
			}catch (Exception e) {
				System.out.println("Error "+e);
			}
			
			return null;

		}
		@Override
		protected void onPostExecute(Boolean responseData) {
			if(dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			// A null or false reply shows the failure toast and leaves this screen open, so the
			// user can try again.
			if(responseData!=null && responseData){
				Toast.makeText(getApplicationContext(), "Submitted Successfully", Toast.LENGTH_LONG).show();
				
				Reimbrusmentview.this.finish();
				Intent intent=new Intent(Reimbrusmentview.this,Reimbursement.class);
				startActivity(intent);
				
				
			}else{
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
		}
	}
}

}
