/*
 * Loads a server list of attendance in-time/out-time change requests, shows them as checkable
 * rows, and lets the user approve or reject the checked ones in bulk. onCreate starts
 * SimplegetTimelisttask, which may log in again from a stored credentials file to refresh the
 * session cookie in default SharedPreferences, then GETs the requests and fills
 * ChangeTimeModelList. The footer buttons gather checked rows into selectedids, and SelectAllTask
 * or RejectAllTask POSTs them with the stored cookie. On a true reply those entries are removed
 * from the list and the adapter is rebuilt. The UI thread writes selectedids and Reasonreject
 * before each task starts, and the tasks read them in the background.
 */
package com.eldato.sharp.profile;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.profileadapter.CustomTimelistAdapter;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import modelclasses.ChangeTimeModel;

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

/**
 * Screen for bulk-handling change requests; onCreate calls the parent's onCreateDrawer only after
 * setContentView has set the layout.
 */
public class ChangeInTimeOutTime extends BaseActivity {

	Activity context;
	ArrayAdapter<ChangeTimeModel> adapter;
	private Button RejectSalectred,Close;
	private Button Reject;
	ListView lv;
	/**
	 * Reason dialog, built once in onCreate and reused: RejectSalectred opens it, Close hides it,
	 * and RejectAllTask closes it when its reply arrives.
	 */
	private Dialog dialogrejectall;
	private CheckBox Chekbox;
	/**
	 * Comma-joined ids of the checked rows, e.g. "12,15"; rebuilt on each approve or reject click
	 * and read by the POST tasks and their result handlers.
	 */
	String selectedids="";
	/**
	 * Shown when approving or rejecting empties the list; its only button opens MyTask.
	 */
	private AlertDialog alertDialog1;
	Integer Count;
	private EditText Rejecttext;
	/**
	 * Reject reason copied out of the EditText on the UI thread, so the background task reads a
	 * plain String.
	 */
	String Reasonreject;
	/**
	 * Keeps the initial empty value when the intent has no extras, which makes
	 * SimplegetTimelisttask log in again before fetching.
	 */
	String message ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; this enables the title-bar
		// spinner that the tasks switch on and off.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.change_in_time_out_time);
		super.onCreateDrawer();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        
        final Intent intent = getIntent();
        if(getIntent().getExtras()!= null){
        	message = intent.getStringExtra("message");
        }



		final ImageView logo = (ImageView) findViewById(android.R.id.home);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Directory saved earlier under "comanylogo"; the logo file is looked up inside it.
		String path = sharedPref.getString("comanylogo", "");


		try {

			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 halves both sides, so a 400x200 image decodes to 200x100, and RGB_565
			// uses 2 bytes per pixel instead of 4.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			in.close();
			logo.setImageBitmap(b);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		lv = (ListView) this.findViewById(R.id.listchangetime);
		View footerView = View.inflate(this, R.layout.footer, null); 
		// The footer is the last list position, so lv.getCount() counts it; the selection loops
		// subtract one to skip it.
		lv.addFooterView(footerView);
		
		// Runs asynchronously; until its onPostExecute sets the adapter, the list holds only the
		// footer and the loops see zero rows.
		SimplegetTimelisttask sdt = new SimplegetTimelisttask();
		sdt.execute(Configa.COMMON_URL + "company/manageAttendanceChangeRequest.html");
		
		ApproveSalacted = (Button) findViewById(R.id.footerapprove);
		RejectSalectred = (Button) findViewById(R.id.footterreject);
		
		dialogrejectall = new Dialog(this);
		dialogrejectall.setContentView(R.layout.popuprejectallchangeatten);
		dialogrejectall.setTitle("Reason");
		// These views live in the dialog's layout, so they are found through the dialog and not
		// the activity.
		Reject = (Button) dialogrejectall.findViewById(R.id.btpopaalreject);
		Close = (Button) dialogrejectall.findViewById(R.id.btpopaalclose);
		Rejecttext = (EditText) dialogrejectall.findViewById(R.id.etpoprejectaalreason);
		
		alertDialog1 = new AlertDialog.Builder(this).create();
		alertDialog1.setMessage("No Request to show");
		alertDialog1.setButton2("back", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final Intent it = new Intent(getApplicationContext(),MyTask.class);
				startActivity(it);
			}
		});
		
		Reject.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// the last row is the footer
			    int len=lv.getCount()-1;
				ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();
				selectedids="";
				for (int i=0;i <len ; i++) {
					
					// Rows scrolled off screen come back as a fresh adapter view rather than the
					// on-screen child.
					View childv =  getViewByPosition(i,lv);
					Chekbox = (CheckBox) childv.findViewById(R.id.checkBox1);
					
					if (Chekbox.isChecked() == true) {
			            // The checkbox tag is used as the row's Integer index into
			            // ChangeTimeModelList, which turns the checked row into its request id.
			            selectedCheckboxes.add(Integer.parseInt(String.valueOf(Chekbox.getTag())));
			            // Each id gets a trailing comma, e.g. ids 12 and 15 give "12,15,".
			            selectedids = selectedids+ChangeTimeModelList.get((Integer) Chekbox.getTag()).getId()+",";
			        }
					
				}
				if (selectedids!="") {
				 // Drops the last comma, turning "12,15," into "12,15".
				 selectedids = selectedids.substring(0, selectedids.length() - 1);
				 Reasonreject=String.valueOf(Rejecttext.getText());
				 RejectAllTask rat = new RejectAllTask();
				 rat.execute(Configa.COMMON_URL + "company/rejectMultipleChangeRequestAndroid.html");
				}else{
					// With nothing checked the dialog closes at once; otherwise it stays open
					// until RejectAllTask's result handler closes it.
					dialogrejectall.dismiss();
					Toast.makeText(getApplicationContext(), "Nothing Salected", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		RejectSalectred.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only opens the reason dialog; the request is sent from its Reject button.
				dialogrejectall.show();				
			}
		});
		Close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogrejectall.dismiss();
				
			}
		});
		
		ApproveSalacted.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ArrayList<Integer> selectedCheckboxes = new ArrayList<Integer>();
				// Same ListView as the field, found again here; the loop matches the reject
				// handler but sends no reason.
				ListView lv = (ListView) findViewById(R.id.listchangetime);
				int len=lv.getCount()-1;
				selectedids="";
				for (int i=0;i <len ; i++) {
					
					View childv =  getViewByPosition(i,lv);
					CheckBox chek2 = (CheckBox) childv.findViewById(R.id.checkBox1);
					
					if (chek2.isChecked() == true) {
			            selectedCheckboxes.add(Integer.parseInt(String.valueOf(chek2.getTag())));
			            selectedids = selectedids+ChangeTimeModelList.get((Integer) chek2.getTag()).getId()+",";
			        }
					
				}
				if (selectedids!="") {
				 selectedids = selectedids.substring(0, selectedids.length() - 1);
				 SelectAllTask sat = new SelectAllTask();
				 sat.execute(Configa.COMMON_URL + "company/approveMultipleChangeRequestAndroid.html");
				}else
					Toast.makeText(getApplicationContext(), "Nothing Salected", Toast.LENGTH_LONG).show();
			}
		});
		
	}
	/**
	 * Visible positions run from the first visible one for getChildCount() rows: with first 5 and
	 * 4 children, positions 5 to 8 are on screen and position 7 maps to child index 2.
	 */
	public View getViewByPosition(int position, ListView lv1) {
	    final int firstListItemPosition = lv1.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + lv1.getChildCount() - 1;

	    if (position < firstListItemPosition || position > lastListItemPosition ) {
	        // Outside that range the adapter builds a new, unattached row for that position, since
	        // no view is passed for reuse.
	        return lv1.getAdapter().getView(position, null, lv1);
	    } else {
	        final int childIndex = position - firstListItemPosition;
	        return lv1.getChildAt(childIndex);
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		final int id = item.getItemId();
		switch (id) {
		// Logout is started with this activity before finish(), then the Login screen is opened.
		case R.id.computer:
			
			AlertDialog alertDialog = new AlertDialog.Builder(this)
			.setMessage("Are you sure you want to logout?")
			.setCancelable(false)
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int id) {
							final Logout logout = new Logout();
							logout.execute(ChangeInTimeOutTime.this);
							finish();
							final Intent intent = new Intent(getApplicationContext(),Login.class);
							startActivity(intent);
						}
					}).setNegativeButton("No", null).show();
			
			break;
		case android.R.id.home:
			final Intent itl = new Intent(getApplicationContext(), MyTask.class);
			// CLEAR_TOP brings an existing MyTask instance forward and closes the activities above
			// it in the stack.
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			break;
		case R.id.phone:
			
			Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;
		}
		// Reports every item as handled, including ids not matched above.
		return true;
	}
	
	/**
	 * Fetches the request list as a List of JSON-mapped objects; returns null when the credentials
	 * file is missing or the GET fails, and onPostExecute then shows "No Data Available".
	 */
	public class SimplegetTimelisttask extends AsyncTask<String, Void, List<Object>> {
		
		private Button Salectall;
		Dialog dialog;
		
		@Override
		protected void onPreExecute() {
		
			super.onPreExecute();
			// A transparent, untitled, non-cancelable dialog with no content, shown to block input
			// while loading.
			dialog = new Dialog(ChangeInTimeOutTime.this);
			ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(true);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
				dialog.show();
			
			
			
		}
		protected List<Object> doInBackground(String... param) {
		
			final RestTemplate restTemplate = new RestTemplate();
			
			// no message passed in: log in again with the stored credentials to refresh the session cookie
			if (message.equals("")) {
			
			String u =Configa.COMMON_URL + "/login.html";
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(u);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					2);
			BufferedReader bufferedReader = null;
			try {
				// Credentials file in the app's private files directory; its lines are joined with
				// no separator before splitting.
				bufferedReader = new BufferedReader(new FileReader(new File(
						getFilesDir() + File.separator + "MyLoginFile.txt")));
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				return null;
			}
			StringBuilder builder = new StringBuilder("");
			String read;

			try {
				while ((read = bufferedReader.readLine()) != null) {
					builder.append(read);

				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String string = builder.toString();

			// Fields are read in the order company code, user name, password, so "C1,user1,pw1"
			// sends loginCompanycode C1, uname user1 and pwd pw1.
			final String arry[] = string.split(",");
			final String com1 = arry[0];
			final String userPwd = arry[2];
			final String usernm = arry[1];
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			nameValuePairs.add(new BasicNameValuePair("uname", usernm));
			nameValuePairs.add(new BasicNameValuePair("pwd", userPwd));
			nameValuePairs
					.add(new BasicNameValuePair("loginCompanycode", com1));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				HttpResponse response1 = httpClient.execute(httpPost);
				// Only the first Set-Cookie header is kept; if none arrives, the cookie stored
				// earlier is left and used below.
				if (response1 != null && response1.getFirstHeader("Set-Cookie") != null) {
					final String cookieValue1 = response1
							.getFirstHeader("Set-Cookie").getValue();

					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(ChangeInTimeOutTime.this);
					SharedPreferences.Editor editor1 = preferences.edit();
					editor1.putString("Set-Cookie", cookieValue1);
					// apply() updates the in-memory preferences at once, so the read below already
					// sees the new cookie.
					editor1.apply();

				} else {
					Log.d("test", "cookie issue");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
			String cookieValue="";
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChangeInTimeOutTime.this);
			// Read in both cases; when a message was passed, the cookie from an earlier login is
			// reused unchanged.
			cookieValue = preferences.getString("Set-Cookie", "");
			
			final HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			final HttpEntity<?> requestEntity = new HttpEntity<Object>(
					requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				// Jackson turns each JSON object in the array into a LinkedHashMap, which is why
				// onPostExecute can cast elements to HashMap.
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Erroor " + e);
			}
			try {
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(
						param[0], HttpMethod.GET, requestEntity,
						Object[].class);
				// Any failure, HTTP errors included, is caught below and leads to the null return.
				return Arrays.asList(responseEntity.getBody());
			} catch (Exception e) {
				System.out.println("Erroor " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<Object> responseData) {
			if (responseData!=null) {
				// The loading dialog and spinner are cleared in both branches so the screen never
				// stays blocked.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(false);
	
				// Each element holds a nested "employee" map plus reason, date, inTime, outTime
				// and id at the top level.
				for (@SuppressWarnings("rawtypes")
				final Iterator it = responseData.iterator(); it.hasNext();) {
	
					@SuppressWarnings("unchecked")
					final HashMap<String, Object> map = (HashMap<String, Object>) it
							.next();
	
					@SuppressWarnings("unchecked")
					final HashMap<String, Object> emp = (HashMap<String, Object>) map
							.get("employee");
					try {
						// employeeNo loses its first five characters, e.g. "ABCDE0042" becomes
						// "0042"; a shorter value or a missing employee map throws, and the catch
						// skips only that row.
						ChangeTimeModelList.add(new ChangeTimeModel(
								emp.get("firstName") + " "+ emp.get("middleName"),
								String.valueOf(emp.get("employeeNo")).substring(5),
								String.valueOf(map.get("reason")),
								String.valueOf(map.get("date")),
								String.valueOf(map.get("inTime")),
								String.valueOf(map.get("outTime")),
								String.valueOf(map.get("id"))));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				// Entries are appended to ChangeTimeModelList, and onCreate starts this task once;
				// the third argument is 0 here and 1 or 2 from the toggle below.
				CustomTimelistAdapter adapter = new CustomTimelistAdapter(
						ChangeInTimeOutTime.this, ChangeTimeModelList,0);
				lv.setAdapter(adapter);
				
				// Found and wired only after data loads, so the button has no listener before
				// then.
				Salectall = (Button) findViewById(R.id.SalectAll);

				Salectall.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The toggle's state is the button label: "Select All" passes 1 and
						// switches the label; any other label passes 2 and switches it back.
						if (String.valueOf(Salectall.getText()).equalsIgnoreCase("Select All")) {
							CustomTimelistAdapter adapter = new CustomTimelistAdapter(
									ChangeInTimeOutTime.this, ChangeTimeModelList,1);
							lv.setAdapter(adapter);
							
							Salectall.setText("Unchek All");
						}else{
							CustomTimelistAdapter adapter = new CustomTimelistAdapter(
									ChangeInTimeOutTime.this, ChangeTimeModelList,2);
							lv.setAdapter(adapter);
							
							Salectall.setText("Select All");
						}
						
					}
				});
				}else{
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(false);
					Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
				}
			
		}

	}
	
	/**
	 * Approves the ids in selectedids; returns the server's Boolean reply, or false when the
	 * request throws.
	 */
	public class SelectAllTask extends AsyncTask<String, Void, Boolean> {

			Dialog dialogb;
		
			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				dialogb = new Dialog(ChangeInTimeOutTime.this);
				dialogb.setCancelable(false);
				dialogb.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogb.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialogb.show();
					ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(true);

				}
				

				@Override
				protected Boolean doInBackground(String... param) {
					
					final RestTemplate restTemplate = new RestTemplate();
					String cookieValue;
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChangeInTimeOutTime.this);
						cookieValue = preferences.getString("Set-Cookie", "");
					
					final HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
					requestHeaders.setAccept(acceptableMediaTypes);
					requestHeaders.add("Cookie", cookieValue);
					final Map<String, Object> map = new HashMap<String, Object>();
					map.put("selectedAttandance",selectedids);
					// Gson makes {"selectedAttandance":"12,15"}, and the String converter writes
					// that text as the POST body.
					String teststr = new Gson().toJson(map);
					final HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
					try {
						List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
						messageConverters.add(new StringHttpMessageConverter());
						messageConverters.add(new MappingJacksonHttpMessageConverter());
						restTemplate.setMessageConverters(messageConverters);
					} catch (Exception e) {
						System.out.println("Erroor " + e);
					}
					try {
						ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
								param[0], HttpMethod.POST, requestEntity, Boolean.class);
						// The body can be null when the reply has none; onPostExecute checks for
						// null before unboxing.
						return responseEntity.getBody();
					} catch (Exception e) {
						System.out.println("Erroor " + e);
					}
					return false;
				}

				@Override
				protected void onPostExecute(Boolean responseData) {
					if (dialogb.isShowing()) {
						dialogb.dismiss();
						// The spinner is cleared only while the dialog is still showing, which it
						// is unless it was dismissed elsewhere.
						ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(false);
					}
		
					if (responseData != null && responseData) {
							Toast.makeText(getApplicationContext(), "Submit Successfully", Toast.LENGTH_LONG).show();
							// The id list is rebuilt for each selected id because every removal
							// shifts the indices: with ids [10,12,15] and "12,15", 12 is removed
							// at index 1, then 15 is found at index 1, leaving [10].
							final String[] selectedChangeRequestId =selectedids.split(",");
							for(String id:selectedChangeRequestId){
								List<String> Aid=new ArrayList<String>();
							for(ChangeTimeModel ctm:ChangeTimeModelList){
								
									
								Aid.add(ctm.getId());
							}
							int index=Aid.indexOf(id);
							ChangeTimeModelList.remove(index);
							}
							// A new adapter is set after removal; an empty list shows the "No
							// Request to show" dialog instead.
							if(ChangeTimeModelList != null && ChangeTimeModelList.size() != 0){
								CustomTimelistAdapter adapter = new CustomTimelistAdapter(
										ChangeInTimeOutTime.this, ChangeTimeModelList,0);
								lv.setAdapter(adapter);
							}else{
								
								alertDialog1.show();
							}	
					}else{
							Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
					}
				
			}
			
	}
	
	/**
	 * Rejects the ids in selectedids with the typed reason; like SelectAllTask, false stands for a
	 * thrown request.
	 */
	public class RejectAllTask extends AsyncTask<String, Void, Boolean> {

		Dialog dialogc;
		
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialogc = new Dialog(ChangeInTimeOutTime.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(true);

		}
		

		@Override
		protected Boolean doInBackground(String... param) {
			
			final RestTemplate restTemplate = new RestTemplate();
			String cookieValue;
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ChangeInTimeOutTime.this);
				cookieValue = preferences.getString("Set-Cookie", "");
			
			final HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("selectedAttandance",selectedids);
			// The reason travels next to the ids, e.g.
			// {"selectedAttandance":"12,15","reason":"..."}.
			map.put("reason",Reasonreject);
			String teststr = new Gson().toJson(map);
			final HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Erroor " + e);
			}
			try {
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
						param[0], HttpMethod.POST, requestEntity, Boolean.class);
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Erroor " + e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				ChangeInTimeOutTime.this.setProgressBarIndeterminateVisibility(false);
			}
		
			if (responseData != null && responseData) {
			Toast.makeText(getApplicationContext(), "Submit Successfully", Toast.LENGTH_LONG).show();
			final String[] selectedChangeRequestId =selectedids.split(",");
			for(String id:selectedChangeRequestId){
				List<String> Aid=new ArrayList<String>();
			for(ChangeTimeModel ctm:ChangeTimeModelList){
				
					
				Aid.add(ctm.getId());
			}
			int index=Aid.indexOf(id);
			ChangeTimeModelList.remove(index);
			}
			if(ChangeTimeModelList != null && ChangeTimeModelList.size() != 0){
				CustomTimelistAdapter adapter = new CustomTimelistAdapter(
						ChangeInTimeOutTime.this, ChangeTimeModelList,0);
				lv.setAdapter(adapter);
				// The reason dialog stays open during the request and is closed in each outcome of
				// the reply.
				dialogrejectall.dismiss();
			}
			else{
				dialogrejectall.dismiss();
				alertDialog1.show();
			}	
			}else{
			Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			dialogrejectall.dismiss();
		}
		
	}
	
	}
	/**
	 * Shared row data: filled by SimplegetTimelisttask, indexed through checkbox tags, trimmed by
	 * the approve and reject tasks, and handed to each new adapter.
	 */
	List<ChangeTimeModel> ChangeTimeModelList = new ArrayList<ChangeTimeModel>();

	@Override
	public void onBackPressed() {
		// super finishes this activity first; MyTask is then opened with CLEAR_TOP, matching the
		// home button.
		super.onBackPressed();
		Intent it = new Intent(this,MyTask.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}
		
	/**
	 * Assigned in onCreate from the footer approve id before its listener is set.
	 */
	private Button ApproveSalacted;
	
}
