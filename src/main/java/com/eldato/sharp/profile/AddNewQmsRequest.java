/*
 * Lets a signed-in employee raise a QMS query by choosing a group, then a subgroup, and typing
 * text. On creation it fetches the employee's details and the group list into a spinner. Picking a
 * real group fetches that group's subgroups into a second spinner. Submit checks that the text,
 * group and subgroup are all set, then posts the employee id, subgroup id and query as JSON. Three
 * AsyncTasks do the network calls, each replaying the stored cookie, showing a non-cancelable
 * transparent dialog meanwhile, and writing the activity's shared fields and lists back on the UI
 * thread.
 */
package com.eldato.sharp.profile;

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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * Group and subgroup state lives in the fields below, which the spinner listeners and the three
 * tasks all read and write.
 */
public class AddNewQmsRequest extends BaseActivity{

	private TextView AddnewQmsNamet,AddnewQmsDepartmentt,AdnewQmsPositiont;
	private Spinner SpinnerGroop,SpinnerSubGrrop;
	private EditText QueryEdittext;
	private Button Submit;


	/**
	 * GroopId stays null until a non-placeholder group is picked, and Submit refuses while it is
	 * null. SubGroopId is reset to null on every new group pick, so a subgroup of an earlier group
	 * cannot be submitted.
	 */
	Long GroopId;
	Long SubGroopId;
	/**
	 * Parsed from element 0 of the employee row in the first response, so it stays null if that
	 * fetch fails.
	 */
	Long empid;

	/**
	 * Employee row from the first response: index 0 id, 1 name, 2 department, 3 position.
	 */
	List<Object> QmsRequestData = new ArrayList<Object>();
	/**
	 * Parallel to QmsRequestNamelist: index i in both lists is spinner position i, and position 0
	 * is the placeholder with id "0".
	 */
	List<String> QmsRequestIdlist = new ArrayList<String>();
	List<String> QmsRequestNamelist = new ArrayList<String>();
	/**
	 * Subgroup ids and names, parallel in the same way and rebuilt on each subgroup load.
	 */
	List<String> SubgroopIdlist = new ArrayList<String>();
	List<String> SugroopNamelist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.add_new_qms_request);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		SharedPreferences PREF =
				PreferenceManager.getDefaultSharedPreferences(this);
		String path = PREF.getString("comanylogo", "");
		showCompanyLogo(path);
		AddnewQmsNamet = (TextView)findViewById(R.id.addnewqmsname);
		AddnewQmsDepartmentt = (TextView)findViewById(R.id.addnewqmsdepartment);
		AdnewQmsPositiont = (TextView)findViewById(R.id.addnewqmsposition);
		SpinnerGroop = (Spinner)findViewById(R.id.addnewqmsspgroop);
		SpinnerSubGrrop = (Spinner)findViewById(R.id.addnewqmsspsubgroop);
		QueryEdittext = (EditText)findViewById(R.id.addnewqmsquery);
		Submit = (Button)findViewById(R.id.addnewqmssubmit);

		GetnewQmsDataGetTask getnewQmsDataGetTask=new GetnewQmsDataGetTask();
		// Runs asynchronously, so the group spinner stays empty until onPostExecute fills it.
		getnewQmsDataGetTask.execute(Configa.COMMON_URL + "company/addnewqueryAndroid.html");


		SpinnerGroop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view,
					int position, long id) 
			{
				// The spinner also reports its initial position-0 selection once an adapter is
				// set. The "0" check skips that placeholder, so choosing "Select Group" leaves any
				// earlier GroopId in place.
				if(!QmsRequestIdlist.get(position).equals("0"))
				{
					GroopId=Long.valueOf(QmsRequestIdlist.get(position));
					// Cleared before the fetch so Submit stays blocked until a subgroup of the new
					// group is chosen.
					SubGroopId=null;
					SubGrropgetTask subGrropgetTask=new SubGrropgetTask();
					// The task reads GroopId in the background and sends it as the request body.
					subGrropgetTask.execute(Configa.COMMON_URL + "company/onChangeGroupForSubGroupAndroid.html");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				// DO Nothing
			}
		});


		SpinnerSubGrrop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, android.view.View view,
					int position, long id)
			{
				// Same placeholder rule: choosing "Select Subgroup" keeps whatever subgroup id was
				// set before.
				if(!SubgroopIdlist.get(position).equals("0"))
				{
					SubGroopId=Long.valueOf(SubgroopIdlist.get(position));
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				// DO Nothing

			}
		});

		Submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Checks run in order (text, group, subgroup) and show one toast at a time. Only
				// an empty string is rejected; whitespace-only text passes.
				if(String.valueOf(QueryEdittext.getText()).equals(""))
				{
					Toast.makeText(getApplicationContext(), "Query Required",Toast.LENGTH_LONG ).show();
				}
				else if(GroopId==null)
				{
					Toast.makeText(getApplicationContext(), "Group required",Toast.LENGTH_LONG).show();
				}
				else if(SubGroopId==null)
				{
					Toast.makeText(getApplicationContext(), "SubGroup Required",Toast.LENGTH_LONG ).show();
				}
				else
				{
					// A new task is created on each click because an AsyncTask instance can be
					// executed only once.
					AddnewQmsPostTask addnewQmsPostTask=new AddnewQmsPostTask();
					addnewQmsPostTask.execute(Configa.COMMON_URL + "company/saveOrUpdateQueryAndroid.html");
				}

			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// The superclass result is ignored, and every branch below returns true.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			// CLEAR_TOP removes the activities above an existing Action instance before it is
			// brought forward; finish() then closes this screen.
			Intent itl = new Intent(getApplicationContext(), Action.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			finish();
			return true;
		case R.id.computer:

			new AlertDialog.Builder(this).
			setMessage("Are you sure you want to logout?").setCancelable(false).
			setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					Logout logout = new Logout();
					// Logout runs asynchronously while this activity finishes and Login starts.
					logout.execute(AddNewQmsRequest.this);
					AddNewQmsRequest.this.finish();
					Intent intent=new Intent(getApplicationContext(), Login.class);
					startActivity(intent);
				}
			}).setNegativeButton("No", null).show();
			return true;

		case R.id.phone:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			return true;
		default:
			// Unknown items are reported as handled rather than passed on.
			return true;
		}
	}
	private void showCompanyLogo(String path) 
	{
		File f;
		try {
			// The stored preference value is the directory; the file name is fixed.
			f = new File(path, "comanylogo.jpg");
			ImageView logo = (ImageView) findViewById(android.R.id.home);
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			// Sample size 2 halves each dimension and RGB_565 uses 2 bytes per pixel, so a 400x200
			// logo decodes to 200x100.
			bmOptions.inSampleSize = 2;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, bmOptions);
			logo.setImageBitmap(b);
		} catch (FileNotFoundException e) 
		{
			// A missing file is only logged, and the home icon keeps its default image.
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() 
	{
		// The superclass call finishes this activity; Action is then started with CLEAR_TOP, as in
		// the Up handler.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), Action.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	public class GetnewQmsDataGetTask extends AsyncTask<String, Void, List<Object>>
	{
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, blocking input while the request
		 * runs.
		 */
		Dialog dialogc;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialogc=new Dialog(AddNewQmsRequest.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... url) 
		{
			final RestTemplate restTemplate = new RestTemplate();
			/* SharedPreference */
			SharedPreferences PREF = PreferenceManager.getDefaultSharedPreferences(AddNewQmsRequest.this);
			// Stored under the key "Set-Cookie" and sent back as the Cookie header; an empty
			// string is sent if it is missing.
			String cookieValue1 = PREF.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue1); 
			// The POST carries headers only and no body.
			org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity<Object>(requestHeaders);

			try {
				// For the Object[] result, the string converter cannot read that type, so the
				// Jackson converter parses the JSON array.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
				MappingJacksonHttpMessageConverter jsonHttpMessageConverter = new MappingJacksonHttpMessageConverter();
				messageConverters.add(stringHttpMessageConverter);
				messageConverters.add(jsonHttpMessageConverter);
				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try 
			{
				// Jackson maps nested JSON arrays to Lists, which is why onPostExecute casts each
				// element to List.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(url[0], HttpMethod.POST, requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());
			} 
			catch (Exception e) 
			{
				System.out.println("Error " + e);
				// Null tells onPostExecute to show "No Data Available" instead of filling the
				// spinner.
				return null;
			}



		}

		protected void onPostExecute(List<Object> responseData) 
		{
			if(dialogc.isShowing())
			{
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if(responseData!=null)
			{
				// Element 0 is the employee row and each later element is a group row [id, name].
				// For [[7,"Ann","HR","Lead"],[3,"Safety"]], the name shows "Ann", empid becomes 7,
				// names are ["Select Group","Safety"] and ids are ["0","3"].
				QmsRequestData.addAll((List<Object>) responseData.get(0));
				AddnewQmsNamet.setText(String.valueOf(QmsRequestData.get(1)));
				AddnewQmsDepartmentt.setText(String.valueOf(QmsRequestData.get(2)));
				AdnewQmsPositiont.setText(String.valueOf(QmsRequestData.get(3)));
				empid=Long.parseLong(String.valueOf(QmsRequestData.get(0)));
				
				QmsRequestNamelist.add("Select Group");
				QmsRequestIdlist.add("0");
				
				// Always true at this point, because get(0) above already succeeded; group rows
				// start at index 1.
				if(responseData.size()>=1)
				{
					for(int i=1;i<responseData.size();i++)
					{
						List<Object> row=(List<Object>) responseData.get(i);
						// A row with fewer than two elements throws on get(1) before either add,
						// so the two lists stay aligned.
						try {
							QmsRequestNamelist.add(String.valueOf(row.get(1)));
							QmsRequestIdlist.add(String.valueOf(row.get(0)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddNewQmsRequest.this,
						android.R.layout.simple_spinner_item, QmsRequestNamelist);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A fresh adapter puts the spinner on position 0, the placeholder.
				SpinnerGroop.setAdapter(dataAdapter);
			}
			else
			{
				Toast.makeText(AddNewQmsRequest.this ,"No Data Available", Toast.LENGTH_LONG).show();			
			}
		}
	}

	public class SubGrropgetTask extends AsyncTask<String, Void, List<Object>>
	{
		Dialog dialogc;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialogc=new Dialog(AddNewQmsRequest.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected List<Object> doInBackground(String... url) 
		{
			final RestTemplate restTemplate = new RestTemplate();
			/* SharedPreference */
			SharedPreferences PREF = PreferenceManager.getDefaultSharedPreferences(AddNewQmsRequest.this);
			String cookieValue1 = PREF.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue1); 
			// The Long group id is the body; the JSON converter writes it, since the string
			// converter handles only String.
			org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity<Object>(GroopId,requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
				MappingJacksonHttpMessageConverter jsonHttpMessageConverter = new MappingJacksonHttpMessageConverter();
				messageConverters.add(stringHttpMessageConverter);
				messageConverters.add(jsonHttpMessageConverter);
				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try 
			{
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(url[0], HttpMethod.POST, requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());
			} 
			catch (Exception e) 
			{
				System.out.println("Erroor " + e);
				return null;
			}

		}

		protected void onPostExecute(List<Object> responseData) 
		{
			if(dialogc.isShowing())
			{
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if(responseData!=null)
			{
				// Drop the subgroups of a previously selected group
				SugroopNamelist.clear();
				// The placeholder is re-added at index 0 after each clear, keeping id "0" aligned
				// with "Select Subgroup".
				SubgroopIdlist.clear();
				SugroopNamelist.add("Select Subgroup");
				SubgroopIdlist.add("0");
				// The response is a flat array alternating id and name. For
				// [11,"Audit",12,"Calib"], ids become ["0","11","12"] and names ["Select
				// Subgroup","Audit","Calib"]. The loop below continues the same even-is-id pattern
				// from index 2.
				if(responseData.size()>=2)
				{
					SugroopNamelist.add(String.valueOf(responseData.get(1)));
					SubgroopIdlist.add(String.valueOf(responseData.get(0)));
				}

				// With an odd-length array, the last id has no name, so it is never shown in the
				// spinner.
				for(int i=2;i<responseData.size();i++)
				{
					if(i%2==0)
					{
						SubgroopIdlist.add(String.valueOf(responseData.get(i)));
					}
					else
					{
						SugroopNamelist.add(String.valueOf(responseData.get(i)));
					}

				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AddNewQmsRequest.this,
						android.R.layout.simple_spinner_item, SugroopNamelist);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Resetting the adapter returns the spinner to the placeholder, which matches
				// SubGroopId having been cleared.
				SpinnerSubGrrop.setAdapter(dataAdapter);
			}
			else
			{
				Toast.makeText(AddNewQmsRequest.this ,"No Data Available", Toast.LENGTH_LONG).show();			
			}
		}
	}

	public class AddnewQmsPostTask extends AsyncTask<String, Void, Boolean>
	{
		Dialog dialogc;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialogc=new Dialog(AddNewQmsRequest.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Boolean doInBackground(String... url)
		{

			final RestTemplate restTemplate = new RestTemplate();
			/* SharedPreference */
			SharedPreferences PREF = PreferenceManager.getDefaultSharedPreferences(AddNewQmsRequest.this);
			String cookieValue1 = PREF.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			// The body below is already a JSON string, so the string converter writes it unchanged
			// under this content type.
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieValue1); 
			String query=String.valueOf(QueryEdittext.getText());
			// Only the subgroup id is sent, not the group id; the keys empid, qmssubgroupid and
			// query form the body.
			HashMap<String, Object> list=new HashMap<String, Object>();
			list.put("empid", empid);
			list.put("qmssubgroupid", SubGroopId);
			list.put("query", query);
			Gson gson=new Gson();
			// Gson omits null-valued entries by default, so a null empid is left out of the JSON
			// rather than sent as null.
			String liststr=gson.toJson(list);
			
			org.springframework.http.HttpEntity<?> requestEntity = new org.springframework.http.HttpEntity<Object>(liststr,requestHeaders);
			try 
			{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				StringHttpMessageConverter stringHttpMessageConverter = new StringHttpMessageConverter();
				MappingJacksonHttpMessageConverter jsonHttpMessageConverter = new MappingJacksonHttpMessageConverter();
				messageConverters.add(stringHttpMessageConverter);
				messageConverters.add(jsonHttpMessageConverter);
				restTemplate.setMessageConverters(messageConverters);
			} 
			catch (Exception e) 
			{
				System.out.println("Error " + e);
			}
			try 
			{
				// The server's reply is read as a single JSON boolean.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(url[0], HttpMethod.POST, requestEntity, Boolean.class);
				return responseEntity.getBody();
			} catch (Exception e) {

				System.out.println("Error " + e);
			}
			// Any exception ends here as false; a null body instead returns null. onPostExecute
			// treats both as failure.
			return false;

		}

		protected void onPostExecute(Boolean responseData) 
		{
			// Dismissed without the isShowing check the other tasks use.
			dialogc.dismiss();
			setProgressBarIndeterminateVisibility(false);
			// The null check avoids an unboxing exception when the server returns an empty body.
			if(responseData != null && responseData)
			{
				Toast.makeText(getApplicationContext(), "Submitted Successfully ", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Failed To Submit", Toast.LENGTH_LONG).show();
			}
			

		}
	}


}
