/*
 * Shows the current user's pending leave requests in a checkbox list and lets them approve or
 * reject the checked ones in bulk. On start, SimplegetApproveRejecttask may log in again to
 * refresh the session cookie, then downloads the requests into LeavemodelList and binds them to
 * the list. The footer buttons build a comma-separated id string from the checked rows into
 * selectedids. ApproveAll or RejectAllLeave then posts that string with the shared cookie, and on
 * success removes those ids from LeavemodelList and rebinds the list, or returns to MyTask when
 * none remain.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.profileadapter.CustomApproveRejectLeave;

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

import modelclasses.LeaveModel;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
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

public class ApproveRejectLeaveRequest extends BaseActivity {
	/**
	 * The list of requests; it also carries the footer view added in onCreate, so its item count
	 * is one more than the number of requests.
	 */
	ListView lv2;
	ArrayAdapter<LeaveModel> adapterleave;
	private Button Approve,SalectAll,Approvesalected,RejectSalected, Reject,Close,Close1;
	private EditText ApproveReason,Reasontext;
	private Dialog leaveDailog;
	/**
	 * Comma-separated ids of the checked requests, rebuilt on every approve or reject click and
	 * read afterwards by the background tasks both while posting and when removing rows from
	 * LeavemodelList.
	 */
	String selectedids="";
	/**
	 * Only the reject dialog sets this, so an approve sends whatever reason was last typed there,
	 * or the empty string if none was.
	 */
	String Reason="";
	/**
	 * Stays empty unless the launching intent carries a "message" extra; when empty, the fetch
	 * task logs in again before loading data.
	 */
	String message="";
	/**
	 * Rows are appended in the order the server returns them, and the code treats each row
	 * checkbox's tag as an index into this list.
	 */
	List<LeaveModel> LeavemodelList = new ArrayList<LeaveModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, otherwise the progress indicator toggled by the
		// fetch task cannot be enabled.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.approve_reject_leave_request);
		super.onCreateDrawer();
		lv2 = (ListView) findViewById(R.id.listleaveapprove); 
		View footerView2 = View.inflate(this, R.layout.footerleaveapprove, null);
		// The footer is added before any adapter is set, so it appears below the rows and holds
		// the select-all, approve and reject buttons found below.
		lv2.addFooterView(footerView2);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		if (getIntent().getExtras() != null) {
			message = intent.getStringExtra("message");
		}
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored value is a directory; the logo file name is appended to it. A missing file or
		// directory surfaces as an IOException, which is only logged, leaving the default home
		// icon.
		String path =sharedpreferences.getString("comanylogo", "");
		try {
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and height in a 16-bit format to keep the logo bitmap small.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			logo.setImageBitmap(b);

		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		SimplegetApproveRejecttask approveRejecttask=new SimplegetApproveRejecttask();
		// Starts loading the pending requests; the footer buttons are wired below while the
		// download runs, and the select-all button gets its listener only after the data arrives.
		approveRejecttask.execute(Configa.COMMON_URL + "company/approveOrRejectLeaveAndroid.html");
		Approvesalected = (Button) findViewById(R.id.footerleaveapprovesalect);
		RejectSalected = (Button) findViewById(R.id.footerleaveapproveselectReject);
		SalectAll = (Button) findViewById(R.id.footerleaveapproveselectall);

		// One reason dialog is reused for every reject, so text typed earlier stays in the field
		// until the user edits it.
		leaveDailog = new Dialog(this);
		leaveDailog.setContentView(R.layout.popupleavereason);
		leaveDailog.setTitle("Reason");
		Close=(Button) leaveDailog.findViewById(R.id.btpopleaveapproverclose);
		Reject=(Button) leaveDailog.findViewById(R.id.btpopleaverejectreason);
		Reasontext=(EditText) leaveDailog.findViewById(R.id.etpopleaveapproveredit);


		RejectSalected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveDailog.show();

			}
		});
		Close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveDailog.dismiss();

			}
		});
		Reject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Captures the reason before any network call so that RejectAllLeave sends this
				// text.
				Reason=String.valueOf(Reasontext.getText());

				ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();

				lv2 = (ListView) findViewById(R.id.listleaveapprove); 
				// Subtracting one skips the footer row at the last position; for 3 requests plus
				// the footer, getCount() is 4 and positions 0 to 2 are scanned.
				int len = lv2.getCount() -1;
				selectedids ="";
				for (int i = 0; i < len; i++)
				{
					// Rows scrolled off screen come back as freshly built views from
					// getViewByPosition, so their checkbox state is whatever the adapter gives a
					// new view.
					CheckBox Chekbox2 = (CheckBox) getViewByPosition(i, lv2).findViewById(R.id.checkleaveapprove);
					if (Chekbox2.isChecked()) {
						selectedCheckboxes.add(Integer.parseInt(String.valueOf(Chekbox2.getTag())));
						selectedids= selectedids + LeavemodelList.get((Integer) Chekbox2.getTag()).getId()+",";
					}
				}
				// selectedids was reset to the literal empty string above and is replaced only
				// when an id is appended, so this branch runs when at least one row is checked.
				if(selectedids!="")
				{
					// Drops the trailing comma, e.g. ids 12 and 15 give "12,15," and then "12,15".
					selectedids=selectedids.substring(0, selectedids.length()-1);
					RejectAllLeave rejectAllLeave=new RejectAllLeave();
					rejectAllLeave.execute(Configa.COMMON_URL + "company/rejectMultipleLeaveRequestAndroid.html");

				}
				else
				{
					// The dialog is closed only when nothing is checked; after a submit it stays
					// open until RejectAllLeave finishes and closes it on success.
					leaveDailog.dismiss();
					Toast.makeText(getApplicationContext(), "Nothing Selected please Select", Toast.LENGTH_LONG).show();

				}


			}
		});
		Approvesalected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();
				lv2 = (ListView) findViewById(R.id.listleaveapprove); 
				// The same scan as in the reject handler, skipping the footer at the last
				// position.
				int len = lv2.getCount() -1;
				selectedids ="";
				for (int i = 0; i < len; i++)
				{
					CheckBox Chekbox2 = (CheckBox) getViewByPosition(i, lv2).findViewById(R.id.checkleaveapprove);
					if (Chekbox2.isChecked()) {
						selectedCheckboxes.add(Integer.parseInt(String.valueOf(Chekbox2.getTag())));
						selectedids= selectedids + LeavemodelList.get((Integer) Chekbox2.getTag()).getId()+",";
					}
				}
				if(selectedids!="")
				{
					selectedids=selectedids.substring(0, selectedids.length()-1);
					ApproveAll approveAll=new ApproveAll();
					approveAll.execute(Configa.COMMON_URL + "company/approveMultipleLeaveRequestAndroid.html");

				}
				else
				{
					Toast.makeText(getApplicationContext(), "Nothing Selected please Select", Toast.LENGTH_LONG).show();

				}
			}
		});

	}

	/**
	 * Returns the row view at an adapter position: an on-screen row is the live child view whose
	 * checkbox reflects the user's clicks, while an off-screen position gets a new view built by
	 * the adapter with no recycled view.
	 */
	public View getViewByPosition(int position, ListView lv2) 
	{
		final int firstListItemPosition = lv2.getFirstVisiblePosition();
		// The visible window runs from the first visible position across getChildCount() children;
		// e.g. first visible 4 with 6 children covers positions 4 through 9, and position 7 maps
		// to child index 3.
		final int lastListItemPosition = firstListItemPosition + lv2.getChildCount() - 1;

		View view = null;

		// this holds all the list items which are visible on screen right now
		if (position >= firstListItemPosition && position <= lastListItemPosition ) 
		{	
			// get the item we want to return from all the list items that are kept in memory
			int childIndex = position - firstListItemPosition;
			view = lv2.getChildAt(childIndex);

		} else {

			final ListAdapter adapter = lv2.getAdapter();

			view = adapter.getView(position, null, lv2);
		}
		return view;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{    	  
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The superclass handler runs first for every item, and this method returns true whether
		// or not the id matches a case below.
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
		// Asks for confirmation; on Yes the Logout task runs with this activity, the screen
		// finishes and the login screen is started.
		case R.id.computer:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			builder1.setMessage("Are you sure you want to logout?");
			builder1.setCancelable(false);
			builder1.setPositiveButton(
					"Yes",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {		

							Logout logout=new Logout();
							logout.execute(ApproveRejectLeaveRequest.this);					
							finish();
							Intent intent=new Intent(getApplicationContext(),Login.class);
							startActivity(intent);
						}
					});
			builder1.setNegativeButton("No", null);
			AlertDialog alert12 = builder1.create();
			alert12.show();
			return true;
		case R.id.phone:
			Intent it=new Intent(getApplicationContext(), SharpAndScore.class);
			// CLEAR_TOP removes activities above an existing instance of the target from the back
			// stack rather than stacking a new copy on top of them.
			it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();

			return true;
		case android.R.id.home:
			Intent itl=new Intent(getApplicationContext(), MyTask.class);
			itl.setFlags(itl.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		}
		return true;
	}
	@Override
	public void onBackPressed() 
	{
		// The default back handling runs first, then MyTask is started with CLEAR_TOP as the
		// explicit destination.
		super.onBackPressed();
		Intent it=new Intent(this, MyTask.class);
		it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();	
	}

	/**This task fetches the list of pending leave requests */
	public class SimplegetApproveRejecttask extends AsyncTask<String, Void, List<Object>> 
	{
		/**
		 * A title-less, transparent and non-cancelable dialog that blocks touches on the screen
		 * while the request list loads.
		 */
		Dialog dialog;

		/**
		 * Shadows the activity's SalectAll field; both are looked up from the same footer id.
		 */
		private Button SelectAll;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new Dialog(ApproveRejectLeaveRequest.this);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			setProgressBarIndeterminateVisibility(true);

		}

		/**If no message was passed in, log in again with the credentials saved in the local file to refresh the session cookie, then fetch the pending leave requests
		 */
		@Override
		protected List<Object> doInBackground(String... params)
		{
			RestTemplate restTemplate = new RestTemplate();
			// Calling equals here needs message to be non-null; onCreate replaces the initial
			// empty string only when the intent has extras.
			if(message.equals("")){	
			
				String u = Configa.COMMON_URL + "/login.html";

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(u);  
				// List to hold the data of the values
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				BufferedReader reader = null;

				try 
				{
					// A failure to open the saved login file ends the task with null, which
					// onPostExecute reports as no data.
					reader=new BufferedReader(new FileReader(new File(getFilesDir()+File.separator+"MyLoginFile.txt")));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return null;
				}

				String line ="";
				StringBuilder totalText = new StringBuilder("");

				try 
				{
					while ((line = reader.readLine()) != null) {
						totalText.append(line);
					}
				} catch (IOException e) 
				{
					e.printStackTrace();
				}	
				// The file's lines are joined with no separator and split on commas; index 0 is
				// sent as the company code, index 1 as the user name and index 2 as the password.
				String[] ary=totalText.toString().split(",");

				String com1=ary[0];
				String userPwd=ary[2];
				String usernm=ary[1];
				// Close the reader after reading the file.

				try 
				{
					reader.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}

				// Sending the Username, Password and company code read from the login file.
				nameValuePairs.add(new BasicNameValuePair("uname",usernm));
				nameValuePairs.add(new BasicNameValuePair("pwd",userPwd));
				nameValuePairs.add(new BasicNameValuePair("loginCompanycode",com1));
				try 
				{
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}			
				HttpResponse response1 = null;
				try 
				{
					response1 = httpClient.execute(httpPost);	
					// Only the first Set-Cookie header is stored. When it is absent, or the login
					// call throws, the cookie saved earlier in preferences is used for the fetch
					// below.
					if(response1 != null && response1.getFirstHeader("Set-Cookie") != null) 
					{
						String cookieValue = response1.getFirstHeader("Set-Cookie").getValue();
						SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(ApproveRejectLeaveRequest.this);
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.putString("Set-Cookie",cookieValue);
						// apply writes the in-memory preferences at once, so the read just below
						// already sees the new cookie.
						editor.apply();

					}
					else 
					{
						Log.d("test", "cookie issue");
					}
				} catch (IOException e)
				{
					e.printStackTrace();	
				}
		}
			
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ApproveRejectLeaveRequest.this);
			String cookieValue = sharedPrefs.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();     
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes); 
			requestHeaders.add("Cookie",cookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try 
			{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				// The string converter comes first, while the Jackson converter decodes the JSON
				// array response into a list of maps.
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch(Exception e) 
			{  
				System.out.println("Error " + e);
			}
			try 
			{
				// The body is read as a generic object array; each element is a map of maps, which
				// onPostExecute unpacks. Any failure here returns null.
				ResponseEntity<Object[]> response = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, Object[].class);
				return Arrays.asList(response.getBody());
			}catch(Exception e)
			{
				System.out.println("Error " + e);

			}

			return null;
		}

		/**This method is of Postexecute which will shows the data just received from server in front format in a list format*/

		@Override
		protected void onPostExecute(List<Object> sl)
		{
			// The blocking dialog and the progress indicator are cleared before the result is
			// examined, so they also close when no data arrived.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			setProgressBarIndeterminateVisibility(false);
			if (sl != null) 
			{
				for (Object sl1 : sl) 
				{
					try {
						// Each request carries nested objects under "employee", "leaveReason" and
						// "leaveMaster"; a row missing any of these, or failing any conversion, is
						// skipped by the catch blocks and the loop continues.
						HashMap<String, Object> map=(HashMap<String, Object>)sl1;
						HashMap<String, Object> emp=(HashMap) map.get("employee");
						HashMap<String, Object> lev=(HashMap) map.get("leaveReason");
						HashMap<String, Object> lm=(HashMap) map.get("leaveMaster");
						try {
							// The first and middle names are joined with no space between them.
							// The employee number keeps everything after its first five
							// characters, e.g. a 9-character number keeps its last 4.
							LeaveModel leaveModel=new LeaveModel(emp.get("firstName")+""+emp.get("middleName"),
									String.valueOf(emp.get("employeeNo")).substring(5),
									String.valueOf(map.get("id")),
									String.valueOf(map.get("applyDate")),
									String.valueOf(map.get("leaveFrom")),
									String.valueOf(map.get("leaveTo")),
									String.valueOf(lev.get("reasonForLeave")),
									String.valueOf(lm.get("leaveType")));
							LeavemodelList.add(leaveModel);

						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// The third constructor argument is 0 for a normal bind; the select-all toggle
				// below passes 1 or 2.
				CustomApproveRejectLeave adapterleave=new CustomApproveRejectLeave(ApproveRejectLeaveRequest.this, LeavemodelList, 0);
				lv2.setAdapter(adapterleave);
				SelectAll = (Button) findViewById(R.id.footerleaveapproveselectall);
				SelectAll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The button text is the toggle state: while it reads "SelectAll" the list
						// is rebound with 1 and relabelled, and otherwise it is rebound with 2 and
						// relabelled back, so each tap alternates.
						if(String.valueOf(SelectAll.getText()).equalsIgnoreCase("SelectAll")){
							CustomApproveRejectLeave adapterleave=new CustomApproveRejectLeave(ApproveRejectLeaveRequest.this, LeavemodelList, 1);
							lv2.setAdapter(adapterleave);
							SelectAll.setText("Uncheck All");
						}else{


							CustomApproveRejectLeave adapterleave=new CustomApproveRejectLeave(ApproveRejectLeaveRequest.this, LeavemodelList, 2);
							lv2.setAdapter(adapterleave);
							SelectAll.setText("SelectAll");

						}

					}
				});

			}
			else{
				// The dialog was already dismissed at the top of this method, so this check finds
				// it closed.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(ApproveRejectLeaveRequest.this, "No Data Available", Toast.LENGTH_LONG).show();
			}
		}

	}
	public class ApproveAll extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog dialogp;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogp=new ProgressDialog(ApproveRejectLeaveRequest.this);
			dialogp.setMessage("please wait");
			dialogp.show();
		}
		/**Posts the selected leave ids to the server and returns whether they were approved
		 **/
		@Override
		protected Boolean doInBackground(String... params) 
		{
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ApproveRejectLeaveRequest.this);
			// Sends whichever cookie is in preferences; an absent cookie yields an empty Cookie
			// header.
			String cookieValue = sharedPrefs.getString("Set-Cookie", "");
			
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			
			// The body is a JSON object string: "selectatten" holds the comma-separated ids and
			// "reason" holds the last reason, e.g. {"selectatten":"12,15","reason":""}.
			HashMap<String, Object> map=new HashMap<String, Object>(); 
			map.put("selectatten",selectedids);
			map.put("reason",Reason);
			Gson gson=new Gson();
			String teststr=gson.toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			try 
			{

				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch(Exception e)
			{  
				System.out.println("Error " + e);
			}
			try 
			{
				// The server's boolean body is the result. A missing body gives null, which
				// onPostExecute treats as a failure, and any exception gives false.
				ResponseEntity<Boolean> response = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
				return response.getBody();

			}catch(Exception e)
			{
				System.out.println("Error " + e);
			}
			return false;
		}
		/**On success removes the approved requests from the list and shows a message; leaves the screen when none are left, otherwise shows an error message
		 **/

		@Override
		protected void onPostExecute(Boolean sl)
		{
			if(dialogp.isShowing()){
				dialogp.dismiss();
			}
			if(sl != null && sl){
				Toast.makeText(getApplicationContext(), "Submit Successfully", Toast.LENGTH_LONG).show();
				// Removes each submitted id from the list; the id list is rebuilt on every pass
				// because each removal shifts later indices. For ids [7,9,12] and "7,12", 7 is
				// removed from index 0, then 12 is found at index 1 of [9,12].
				String[] selectedChangeRequestId = selectedids.split(",");
				for (String id : selectedChangeRequestId) {
					List<String> Lid=new ArrayList<String>();
					for(LeaveModel Lm : LeavemodelList){
						Lid.add(Lm.getId());
					}

					int index=Lid.indexOf(id);
					LeavemodelList.remove(index);

				}
				// When no request is left, the screen returns to MyTask and finishes. Otherwise
				// the list is rebound in mode 0, which also resets any select-all state in the
				// rows.
				if (LeavemodelList == null || LeavemodelList.size()==0) {

					Toast.makeText(ApproveRejectLeaveRequest.this, "All Pending Request have been completed", Toast.LENGTH_LONG).show();
					Intent it=new Intent(getApplicationContext(), MyTask.class);
					it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
				}
				else{
					CustomApproveRejectLeave adapterleave=new CustomApproveRejectLeave(ApproveRejectLeaveRequest.this, LeavemodelList, 0);
					lv2.setAdapter(adapterleave);
				}
			}
			else{
				// On failure LeavemodelList and the list are left unchanged, so the user can retry
				// with the same selection.
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			}
		}
	}
	public class RejectAllLeave extends AsyncTask<String, Void, Boolean>
	{
		ProgressDialog dialogp1;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialogp1=new ProgressDialog(ApproveRejectLeaveRequest.this);
			dialogp1.setMessage("please wait");
			dialogp1.show();
		}
		/**Posts the selected leave ids and the reason to the server and returns whether they were rejected
		 **/
		@Override
		protected Boolean doInBackground(String... params) 
		{
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ApproveRejectLeaveRequest.this);
			String cookieValue = sharedPrefs.getString("Set-Cookie", "");
			
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			
			// Same body shape as ApproveAll, but the ids go under "selectedleave"; the reason is
			// the text captured from the dialog just before this task started.
			HashMap<String, Object> map=new HashMap<String, Object>(); 
			map.put("selectedleave",selectedids);
			map.put("reason",Reason);
			Gson gson=new Gson();
			String teststr=gson.toJson(map);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);

			try 
			{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}catch(Exception e) 
			{  
				System.out.println("Error " + e);
			}
			try 
			{
				// A missing response body gives null and any exception gives false, and
				// onPostExecute reports both as failure.
				ResponseEntity<Boolean> response = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
				return response.getBody();
			}catch(Exception e) 
			{
				System.out.println("Error " + e);
			}
			return false;
		}
		/**On success removes the rejected requests from the list and shows a message; leaves the screen when none are left, otherwise shows an error message
		 **/
		@Override
		protected void onPostExecute(Boolean sl) 
		{
			if(dialogp1.isShowing()){
				dialogp1.dismiss();
			}
			if(sl != null && sl)
			{
				Toast.makeText(getApplicationContext(), "Rejected Successfully", Toast.LENGTH_LONG).show();
				// Same removal as in ApproveAll: the id list is rebuilt after each removal so that
				// indexOf matches the current positions.
				String[] selectedChangeRequestId = selectedids.split(",");
				for (String id : selectedChangeRequestId) {
					List<String> Lid=new ArrayList<String>();
					for(LeaveModel Lm : LeavemodelList){
						Lid.add(Lm.getId());
					}

					int index=Lid.indexOf(id);
					LeavemodelList.remove(index);

				}
				if (LeavemodelList == null || LeavemodelList.size()==0) {

					// The reason dialog is closed on every success path; on failure it stays open
					// with the typed reason so the user can submit again.
					leaveDailog.dismiss();
					Toast.makeText(ApproveRejectLeaveRequest.this, "All Pending Request have been completed", Toast.LENGTH_LONG).show();
					Intent it=new Intent(getApplicationContext(), MyTask.class);
					it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
				}
				else{

					CustomApproveRejectLeave adapterleave=new CustomApproveRejectLeave(ApproveRejectLeaveRequest.this, LeavemodelList, 0);
					lv2.setAdapter(adapterleave);
					leaveDailog.dismiss();
				}
			}
			else
			{

				// Neither the list nor selectedids is changed here; the next click rebuilds
				// selectedids from the checkboxes.
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			}
		} 
	}
}
