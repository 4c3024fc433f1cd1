/*
 * Shows a previously raised query (its text, group, subgroup and answer, all passed in as intent
 * extras) and lets the user send an edited version or close it. On creation it loads a logo image
 * from a folder path kept in preferences. It then runs GetnewQmsDataGetTaskR to fill the name,
 * department and position fields and keep the employee id in empid. The resubmit and close buttons
 * both run AddnewQmsPostTaskR, which posts the request id and the current query text as JSON; the
 * two differ only in endpoint. Each network task sends the session cookie stored under
 * "Set-Cookie" and blocks the screen with a dialog until it finishes.
 */
package com.eldato.sharp.profile;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class QmsRequestResubmit extends BaseActivity {
		Long empid;
		 private TextView AddnewQmsNameR;
		 private TextView AddnewQmsDepartmentR;
		 private TextView AdnewQmsPositionR;
		 private TextView SpinnerGroopR;
		 private TextView SpinnerSubGrropR;
		 private EditText QueryEdittextR;
		 private Button SubmitR;
		 private Button CloseButtonR;
		 Long id;
		 String Query;
		 String Groop;
		 String subgroop;
		 Boolean Chek = true;
		 private TextView AnswerTextview;
		 String Answer;
		 private Button Cansel;
		 String status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qms_request_resubmit);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String path=prefs.getString("comanylogo", "");
		try {
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
		    // Decoding at a sample size of 2 halves each dimension, and RGB_565 uses 2 bytes per
		    // pixel instead of 4. For example, a 400x200 logo becomes 200x100 and takes 40,000
		    // bytes.
		    options.inSampleSize = 2;
		    options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = null;
			// A missing logo file throws FileNotFoundException, which is an IOException. The catch
			// below handles it, so the screen still opens with the default home icon.
			FileInputStream in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in,null,options);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		
		    AddnewQmsNameR=(TextView)findViewById(R.id.QmsreqResubmitname);
    		AddnewQmsDepartmentR=(TextView)findViewById(R.id.QmsreqResubmitdepartment);
    		AdnewQmsPositionR=(TextView)findViewById(R.id.QmsreqResubmitposition);
    		
    		SpinnerGroopR=(TextView)findViewById(R.id.QmsreqResubmitspgroop);
    		SpinnerSubGrropR=(TextView)findViewById(R.id.QmsreqResubmitsubgroop);
    		QueryEdittextR=(EditText)findViewById(R.id.QmsreqResubmitquery);
    		
    		SubmitR=(Button)findViewById(R.id.QmsreqResubmitResubmit);
    		CloseButtonR=(Button)findViewById(R.id.QmsreqResubmitclose);
    		Cansel=(Button)findViewById(R.id.QmsreqResubmitcansel);
    		AnswerTextview=(TextView)findViewById(R.id.qmsrequestresubmitanswer);
    		
    		
    		// The launching screen must supply these extras. A missing "id" reads as 0 because
    		// Bundle.getLong falls back to 0.
    		Intent intent=getIntent();
			Bundle extras = intent.getExtras();
			Query=extras.getString("Query");
			Groop=extras.getString("Groop");
			id=extras.getLong("id");
			subgroop=extras.getString("subgroop");
			status=extras.getString("status");
			Answer=extras.getString("Answer");
			QueryEdittextR.setText(Query);
			SpinnerGroopR.setText(Groop);
			SpinnerSubGrropR.setText(subgroop);
			AnswerTextview.setText(Answer);
		
		
		
    		// This runs once per onCreate. The header fields stay empty until its onPostExecute
    		// fills them.
    		GetnewQmsDataGetTaskR getnewQmsDataGetTask=new GetnewQmsDataGetTaskR();
			getnewQmsDataGetTask.execute(Configa.COMMON_URL + "company/addnewqueryResubmitAndroid.html");
		
		
		CloseButtonR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				// Closing reuses the submit task, so it also sends the current edit-box text along
				// with id, only to the close endpoint.
				AddnewQmsPostTaskR addnewQmsPostTask=new AddnewQmsPostTaskR();
				addnewQmsPostTask.execute(Configa.COMMON_URL + "company/saveOrUpdateCloseQueryAndroid.html");
					
				
			}
		});
		
		Cansel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				// This starts the list screen without finishing this one, so this screen stays in
				// the back stack beneath it.
				Intent intent1 = new Intent(QmsRequestResubmit.this, QMSRequest.class);
	        	startActivity(intent1);
				
			}
		});
		
		SubmitR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				AddnewQmsPostTaskR addnewQmsPostTask=new AddnewQmsPostTaskR();
				addnewQmsPostTask.execute(Configa.COMMON_URL + "company/UpdateQueryAndroid.html");
					
				
			}
		});
		
		
		
		
		
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuinflater = getMenuInflater();
		menuinflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
		
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem mi)
	{
		// The superclass result is ignored. The method returns true for every item, handled or
		// not.
		super.onOptionsItemSelected(mi);
		final AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
		switch(mi.getItemId())
		{
		        case android.R.id.home:
			        Intent it = new Intent(getApplicationContext(), QMSRequest.class);
			        // CLEAR_TOP reuses an existing QMSRequest in the task and removes the screens
			        // above it. finish() below makes sure this screen goes away even if none
			        // existed.
			        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
					return true;
			case R.id.computer:
				alertdialog.setMessage("Are you sure you want to logout?")
		    	.setCancelable(false)
		    	.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		    	// The logout task gets this activity as its parameter and starts before finish().
		    	// The login screen is then opened fresh.
		    	public void onClick(DialogInterface dialog, int id) {
		    		Logout logout=new Logout();
		    		logout.execute(QmsRequestResubmit.this);
					finish();
		    		Intent intent = new Intent(getApplicationContext(),Login.class);
	        		startActivity(intent);
		    	}
		    	})
		    	.setNegativeButton("No", null)
		    	.show();
				break;
			case R.id.phone:
				Intent itg = new Intent(getApplicationContext(), SharpAndScore.class);
				itg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(itg);
				break;
		}
		return true;
	}	
	
	
	public void onBackPressed() 
	{
		
		super.onBackPressed();
		// After the inherited back handling, the list screen is brought forward with CLEAR_TOP,
		// the same way the home button does it.
		Intent it = new Intent(getApplicationContext(), QMSRequest.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}	
	
	
	
	
	/**
	 * Posts {"id", "query"} as JSON to the URL passed to execute and turns the server's boolean
	 * reply into a success or failure toast. Any exception during the request yields false.
	 */
	public class AddnewQmsPostTaskR extends AsyncTask<String, Void, Boolean> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled and has no title and a transparent background. It
			// therefore works as a blocker over the screen until onPostExecute dismisses it.
			dialogc = new Dialog(QmsRequestResubmit.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			// On Heading
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(QmsRequestResubmit.this);
			String cookieValue = preferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			// Set the Accept header for "application/json"
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieValue);
			
            // The text is read when the task runs, so whatever is in the edit box at the moment of
            // tapping is what gets sent.
            String query=String.valueOf(QueryEdittextR.getText());
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			map.put("id", id);
			map.put("query", query);
		
			Gson gson = new Gson();
			// For example, id 42 and query "abc" become {"id":42,"query":"abc"}. Key order follows
			// HashMap and is not fixed.
			String liststr = gson.toJson(map);
			
			// The body is already a JSON string, so StringHttpMessageConverter writes it as is,
			// labelled by the Content-Type header added above.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(liststr, requestHeaders);
			
			
			
			
			
			

			try {
				// add application/json message converter to template
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());

				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {
				// The Jackson converter reads the reply as a Boolean. An empty body gives null,
				// which onPostExecute counts as a failure.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0],HttpMethod.POST, requestEntity,Boolean.class);

				return responseEntity.getBody();
				

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean responseData) {

			if (dialogc.isShowing()) {
				dialogc.dismiss();
				// Close Heading
				setProgressBarIndeterminateVisibility(false);
			}
			// Both null and false lead to the failure toast. Only an explicit true counts as
			// success.
			if (responseData != null && responseData) {
				
				Toast.makeText(getApplicationContext(), "Submitted Successfully", Toast.LENGTH_LONG).show();
				
			} else {
				Toast.makeText(getApplicationContext(), "Failed To submit", Toast.LENGTH_LONG).show();
			}
			
		}
	}
	
	
	
	
	
	/**
	 * Posts with headers only (no body) and expects a JSON array back. Element 0 is parsed as the
	 * employee id, and elements 1 to 3 are shown in the three header text views. Any exception
	 * makes the result null.
	 */
	public class GetnewQmsDataGetTaskR extends AsyncTask<String, Void, List<Object>> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(QmsRequestResubmit.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			// On Heading
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... urls) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(QmsRequestResubmit.this);
			String cookieValue = preferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			// Set the Accept header for "application/json"
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			
			

			try {
				// add application/json message converter to template
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());

				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(urls[0],HttpMethod.POST, requestEntity,Object[].class);

				// Arrays.asList wraps the array as a fixed-size list. A null body makes it throw,
				// the catch below takes over, and null is returned.
				List<Object> listOfQuestion = Arrays.asList(responseEntity.getBody());
				
				return listOfQuestion;
				

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Object> responseData) {

			if (dialogc.isShowing()) {
				dialogc.dismiss();
				// Close Heading
				setProgressBarIndeterminateVisibility(false);
			}
			
			if(responseData!=null){
				
				// The reply must have at least four elements, or get() throws here on the UI
				// thread.
				AddnewQmsNameR.setText(String.valueOf(responseData.get(1)));
				AddnewQmsDepartmentR.setText(String.valueOf(responseData.get(2)));
				AdnewQmsPositionR.setText(String.valueOf(responseData.get(3)));
				// The value is turned into text and parsed. For example, a JSON 17 decodes to an
				// Integer, prints as "17" and gives 17L.
				empid=Long.parseLong(String.valueOf(responseData.get(0)));
				
				
				
				
			}else{
				// A null result means the request or parsing threw in doInBackground.
				Toast.makeText(QmsRequestResubmit.this, "No Data Available", Toast.LENGTH_LONG).show();
			}
			
		}
	}
}
