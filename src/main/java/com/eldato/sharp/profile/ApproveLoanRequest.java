/*
 * Shows the loan applications returned by the approve-or-reject loan endpoint as a list. onCreate
 * loads the company logo, finds the list view and starts SimplegetApproveRejectloan. On a
 * background thread, that task may first log in again with saved credentials to refresh the
 * session cookie, then fetches the loan records as JSON with that cookie and returns them as a
 * list of maps. onPostExecute turns each map into a LoanModel and binds the list through
 * CustomApproveRejectLoan, or goes back to MyTask when nothing came back. The preference key
 * Set-Cookie is the shared state that links the login step to the data request.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomApproveRejectLoan;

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

import modelclasses.LoanModel;

import org.apache.http.Header;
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

public class ApproveLoanRequest  extends BaseActivity{

	ArrayAdapter<LoanModel> adapter;
	ListView loanlist;
	private Dialog Approverdialog;
	/**
	 * Caller-supplied extra; while it stays empty the background task logs in again before
	 * fetching, and any non-empty value skips that login step.
	 */
	String message = "";
	
	/**
	 * Filled in onPostExecute and handed to the adapter; it is never cleared in this class, so
	 * each run of the task appends to it.
	 */
	List<LoanModel> LoanModelList=new ArrayList<LoanModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; this enables the title-bar
		// spinner that the task switches on and off.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.approve_loan_request);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent intent = getIntent();
		if (getIntent().getExtras() != null) {
			message = intent.getStringExtra("message");
		}

		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApproveLoanRequest.this);
		String getPath = sharedPreferences.getString("comanylogo", "");
		// A missing or unreadable logo file only prints the exception, so the home icon keeps its
		// default image.
		try {
			File f = new File(getPath,"comanylogo.jpg");
			BitmapFactory.Options options= new BitmapFactory.Options(); 
		    // inSampleSize 2 decodes at half width and height, so a 200x100 image becomes 100x50,
		    // a quarter of the pixels. RGB_565 uses 2 bytes per pixel instead of 4.
		    options.inSampleSize = 2;
		    options.inPreferredConfig=Bitmap.Config.RGB_565;   
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),null, options);
			logo.setImageBitmap(b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		loanlist = (ListView) findViewById(R.id.listloanapprove);
		SimplegetApproveRejectloan AsyncLoan = new SimplegetApproveRejectloan();
		// The URL arrives in doInBackground as inputuri[0], and the result reaches onPostExecute
		// on the UI thread.
		AsyncLoan.execute(Configa.COMMON_URL + "company/approveOrRejectLoanAndroid.html");
		
		Approverdialog=new Dialog(this);
		Approverdialog.setContentView(R.layout.popupapproveloan);
        Approverdialog.setTitle("Reason");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Every branch ends by returning true, so the item is always reported as handled.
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
											.execute(ApproveLoanRequest.this);
									ApproveLoanRequest.this.finish();
									Intent intent = new Intent(getApplicationContext(), Login.class);
									startActivity(intent);
								}
							})
					.setNegativeButton("No", null).show();
			return true;
		case R.id.phone:
			Intent sharpIntent = new Intent(getApplicationContext(),
					SharpAndScore.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing SharpAndScore instance forward and
			// removes the activities above it, and finish() drops this screen as well.
			sharpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(sharpIntent);
			finish();
			break;
		case android.R.id.home:
			Intent i = new Intent(getApplicationContext(),MyTask.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		
		}
		return true;
	}


	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity; MyTask is then started with
		// CLEAR_TOP, so back lands on that screen rather than whatever was beneath.
		super.onBackPressed();
		Intent gotomytask = new Intent(ApproveLoanRequest.this,
				MyTask.class);
		gotomytask.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(gotomytask);
		finish();
	}
		
	
	
	/**
	 * onPreExecute blocks input with a modal dialog, doInBackground returns the decoded JSON array
	 * or null on failure, and onPostExecute dismisses the dialog before it uses the result.
	 */
	public class SimplegetApproveRejectloan extends
	AsyncTask<String, Void, List<Object>> {
		
		Dialog dialoga;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ApproveLoanRequest.this.setProgressBarIndeterminateVisibility(true);
			// A non-cancelable, titleless dialog with a transparent background acts as a blocking
			// overlay until onPostExecute dismisses it.
			dialoga=new Dialog(ApproveLoanRequest.this);
			dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialoga.setCancelable(false);
			dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialoga.show();
		}
		
		@Override
		protected List<Object> doInBackground(String... inputuri) {
			
			RestTemplate restTemplate = new RestTemplate();
			// Without a message extra, log in again with the stored credentials to refresh the cookie
			if (message.equals("")) {
				String uri = Configa.COMMON_URL + "/login.html";

				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(uri);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader(new File(
							getFilesDir()
									+ File.separator
									+ "MyLoginFile.txt")));
				} catch (FileNotFoundException st) {
					st.printStackTrace();
					// Without the saved login file there are no credentials, so the task returns
					// null, and onPostExecute shows No Data Available and goes back to MyTask.
					return null;
				}

				StringBuilder sb = new StringBuilder("");
				String line;
				try {
					while ((line = br.readLine()) != null) {
						// Lines are joined with no separator, so the fields must be split by
						// commas within the text. A file holding C1,user1,pw1 yields company C1,
						// user user1 and password pw1.
						sb.append(line);
						
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Login file holds: company code, user name, password
				String[] ary = sb.toString().split(",");
				// A file with fewer than three comma-separated fields makes these index reads
				// throw.
				String com1 = ary[0];
				String userPwd = ary[2];
				String usernm = ary[1];
				Log.d("Output", "login file read");

				try {
					br.close();
				} catch (IOException e) {

					e.printStackTrace();
				}

				nameValuePairs.add(new BasicNameValuePair("uname",
						usernm));
				nameValuePairs.add(new BasicNameValuePair("pwd", userPwd));
				nameValuePairs.add(new BasicNameValuePair(
						"loginCompanycode", com1));
				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpResponse response1 = null;
				try {
					// Only the first Set-Cookie header is kept, and it replaces any earlier value
					// under the same key, so the GET below uses the new session.
					response1 = httpclient.execute(httppost);
					if(response1!=null && response1.getFirstHeader("Set-Cookie")!=null)
					{
						Header header=response1.getFirstHeader("Set-Cookie");
						String cookie= header.getValue();
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApproveLoanRequest.this);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("Set-Cookie", cookie);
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
			// The cookie is read back whether or not the login ran. apply() updates the in-memory
			// preferences at once, so a cookie saved just above is seen here. With none stored,
			// the Cookie header is sent with an empty value.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ApproveLoanRequest.this);
			String Cookie = sharedPreferences.getString("Set-Cookie", "");
			
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", Cookie);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(
					requestHeaders);

			try {

				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				// The String converter comes first, then Jackson. Jackson maps each object in the
				// JSON array to a map, which is why onPostExecute can cast each entry to HashMap.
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
				// Any failure, including an error status that RestTemplate raises as an exception,
				// is printed and ends in a null result.
				System.out.println("Error " + e);
			}

			return null;

	}

		
		protected void onPostExecute(List<Object> responseData) {
			
			ApproveLoanRequest.this.setProgressBarIndeterminateVisibility(false); 
			// The dialog is dismissed first on both paths, so the isShowing check in the else
			// branch finds it already closed.
			dialoga.dismiss();
			
			if(responseData!=null)
			{
				
				for (Object entry : responseData) {
					HashMap databack = (HashMap) entry;
					
					// Each record nests employee and companyLoanMaster maps. If either is missing,
					// the reads below throw, the catch skips that record and the remaining records
					// still load.
					HashMap employee = (HashMap) databack.get("employee");
					HashMap typeLoan = (HashMap) databack.get("companyLoanMaster");
					
					try {
						// String concatenation prints a missing middleName as null. substring(5)
						// drops the first five characters of the employee number, so ABCDE0042
						// shows as 0042; a shorter value throws and the record is skipped.
						LoanModelList
								.add(new LoanModel(
								employee.get("firstName") + " " + employee.get("middleName"),
								String.valueOf(employee.get("employeeNo")).substring(5),
								String.valueOf(databack.get("id")),
								String.valueOf(typeLoan.get("loanType")),
								String.valueOf(databack.get("loanAmount")), 
								String.valueOf(databack.get("noOfInstallments")),
								String.valueOf(databack.get("installmentAmount")),
								String.valueOf(databack.get("isDeductFromSalary")),
								String.valueOf(databack.get("appliedDate"))));

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// The adapter is built from the accumulated list on each successful run.
				CustomApproveRejectLoan adapterleave = new CustomApproveRejectLoan(
						ApproveLoanRequest.this, LoanModelList);
				loanlist.setAdapter(adapterleave);
				
				
			}
			else
			{
				// This branch runs only on a null result, from a missing login file or a failed
				// request. An empty array takes the success path instead and shows an empty list.
				if(dialoga.isShowing())
					dialoga.dismiss();
				ApproveLoanRequest.this.setProgressBarIndeterminateVisibility(false);
				Toast.makeText(ApproveLoanRequest.this, "No Data Available", Toast.LENGTH_LONG).show();
				Context context = getApplicationContext();
				
				// Leaves this screen for MyTask and clears any activities above it.
				Intent gotomytask = new Intent(context,MyTask.class);
				gotomytask.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(gotomytask);
				finish();
			}
		
	}
	}
	
}
