/*
 * Loads reference-check fitment records and shows them in a list. onCreate prepares the window,
 * drawer and logo, finds the list view, and starts Fitmentgettask. The task POSTs with the stored
 * session cookie and gets back a JSON array of nested objects. It flattens each object into a
 * FitmentModel, then binds the list through CustomfitmapAdapter. The home button and the back key
 * return to MyTask, the phone item opens SharpAndScore, and logout asks first, then opens Login.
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
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomfitmapAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.FitmentModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Fitment extends BaseActivity{

	private ListView FitmentviewList;
	/**
	 * Accumulates one model per record in the reply and is never cleared, so every record parsed
	 * in a run is shown.
	 */
	List<FitmentModel> Fitmentlist = new ArrayList<FitmentModel>();
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the task later shows and hides this title-bar spinner
		// around the request.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.fitment);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo=(ImageView)findViewById(android.R.id.home);
		final SharedPreferences sd = PreferenceManager.getDefaultSharedPreferences(this);
		String path = sd.getString("comanylogo", "");
		try
		{
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves width and height, so the image uses a quarter of the
			// pixels; RGB_565 halves the memory per pixel again.
			options.inSampleSize = 2; 
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
			logo.setImageBitmap(b);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		// Found before the task starts, so onPostExecute always has a view to attach the adapter
		// to.
		FitmentviewList=(ListView) findViewById(R.id.listfitment);
		Fitmentgettask fitmentgettask = new Fitmentgettask();
		fitmentgettask.execute(new String[]{Configa.COMMON_URL + "company/referenceCheckListAndroid"});
	}
	@Override 
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), MyTask.class);
			// setFlags replaces all intent flags with CLEAR_TOP alone, which brings back an
			// existing MyTask instead of stacking a new one.
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl); 
			finish();
			break;

		case R.id.phone:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it); 
			finish();
			break;

		case R.id.computer:
			new AlertDialog.Builder(this)
			.setMessage("Are you sure you want to logout?")
			.setCancelable(false)
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				// The Logout task is started with this activity, then the screen finishes and
				// Login opens at once, without waiting for the task to finish.
				public void onClick(DialogInterface dialog, int id) {
					final Logout logout = new Logout();
					logout.execute(Fitment.this);
					finish();
					Intent intent = new Intent(getApplicationContext(), Login.class);
					startActivity(intent); 
				}
			})
			.setNegativeButton("No", null).show();
			break;
		}
		return true;
	}
	@Override
	public void onBackPressed() 
	{
		// The default back handling runs first, then MyTask is brought forward with CLEAR_TOP and
		// this activity is finished.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), MyTask.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it); 
		finish();
	}
	public class Fitmentgettask extends AsyncTask<String, Void, List<Object>>
	{
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			// A non-cancelable, untitled, transparent dialog that blocks touches until
			// onPostExecute dismisses it.
			dialogc = new Dialog(Fitment.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}
		@Override
		protected List<Object> doInBackground(String... params) 
		{
			RestTemplate restTemplate = new RestTemplate();
			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Fitment.this);
			// The cookie string saved under "Set-Cookie" is replayed as the Cookie header to reuse
			// the login session.
			final String cookieValue = sharedPreferences.getString("Set-Cookie", ""); 
			HttpHeaders requestHeaders = new HttpHeaders();
			ArrayList<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			// Unlike a request with a body, this entity carries only headers, so the POST is sent
			// with an empty body.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				// The string converter comes before Jackson; the reply, asked for as Object[], is
				// decoded by Jackson into lists and maps.
				restTemplate.setMessageConverters(messageConverters);
			}
			catch(Exception e){
				System.out.println("Error "+e);
			}
			try{
				ResponseEntity<Object[]> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
				Object[] finalResponse = responseEntity.getBody();
				// Any failure, network or parsing, returns null, and onPostExecute turns that into
				// the "No Data Available" toast.
				final List<Object> finelist = Arrays.asList(finalResponse);
				return finelist;
			}
			catch(Exception e){
				System.out.println("Error "+e);
				return null;
			}	
		}

		@Override
		protected void onPostExecute(List<Object> s)
		{
			if(dialogc.isShowing())
			{
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			if(s != null)
			{
				for (Object obj : s) 
				{
					// Each record nests its data: fitment.position holds the position, and
					// placementApplication holds the candidate, its
					// publishPlacement.manpowerRequisition grades and pay, and
					// company.locationCompany.
					HashMap<String,Object> map = (HashMap<String, Object>) obj;
					HashMap<String,Object> insidemap = (HashMap<String, Object>) map.get("fitment");
					HashMap<String,Object> insideposition = (HashMap<String, Object>) insidemap.get("position");
					HashMap<String,Object> placementApplication = (HashMap<String, Object>) map.get("placementApplication");
					HashMap<String,Object> publishPlacement= (HashMap<String, Object>) placementApplication.get("publishPlacement");
					HashMap<String,Object> manpowerRequisition= (HashMap<String, Object>) publishPlacement.get("manpowerRequisition");
					HashMap<String,Object> company = (HashMap<String, Object>) placementApplication.get("company");
					HashMap<String,Object> location = (HashMap<String, Object>) company.get("locationCompany");
					HashMap<String,Object> gradef= (HashMap<String, Object>) manpowerRequisition.get("gradeFrom");
					HashMap<String,Object> gradet= (HashMap<String, Object>) manpowerRequisition.get("gradeTo");
					try 
					{
						// Values are joined with a space, so gradeFrom "G1" and gradeTo "G3" give
						// "G1 G3". A missing key becomes the text "null", as in "Ann null". A
						// failed Long parse skips only this record.
						Fitmentlist.add(new FitmentModel(
								Long.valueOf(String.valueOf(map.get("id"))),
								String.valueOf(placementApplication.get("firstName"))+" "+String.valueOf(placementApplication.get("lastName")),
								String.valueOf(placementApplication.get("id")),
								String.valueOf(insideposition.get("positionName")),
								String.valueOf(gradef.get("gradeValue"))+" "+String.valueOf(gradet.get("gradeValue")),
								String.valueOf(manpowerRequisition.get("compensationFrom"))+" "+String.valueOf(manpowerRequisition.get("compensationTo")),
								String.valueOf(location.get("locationName")))
								);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				// The adapter is built once, after all records are parsed, so the list is drawn a
				// single time per load.
				final CustomfitmapAdapter fitmapadapter = new CustomfitmapAdapter(Fitment.this, Fitmentlist);
				FitmentviewList.setAdapter(fitmapadapter);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
			}
		}
	}
}
