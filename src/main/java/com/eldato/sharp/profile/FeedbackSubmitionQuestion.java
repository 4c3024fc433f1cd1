/*
 * Shows a list of feedback questions together with the answer options the server offers for them.
 * onCreate sets up the window, the drawer and the action-bar logo, then starts
 * Feedbackquetiongettask. The task POSTs with the saved session cookie, expects a two-element JSON
 * array, and fills the option and question lists. It then hands both lists to one
 * CustomFeedBackSubmitionAdapter. The menu, the back key and logout each leave this screen by
 * starting another activity and finishing this one.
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

import com.eldato.sharp.profileadapter.CustomFeedBackSubmitionAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.FeedBackSubmitionModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class FeedbackSubmitionQuestion extends BaseActivity{
	private ListView Feedbacksubmitionlist;
	/**
	 * Option models built from the first element of the server reply; items are only appended,
	 * never cleared.
	 */
	List<FeedBackSubmitionModel> FeedBackSubmitionModelList = new ArrayList<FeedBackSubmitionModel>();
	/**
	 * Question models built from the second element of the reply; they are passed to the adapter
	 * alongside the options.
	 */
	List<FeedBackSubmitionModelQuestion> FeedBackSubmitionQuestionList = new ArrayList<FeedBackSubmitionModelQuestion>();
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the window rejects the feature; the task
		// toggles this title-bar spinner.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.feedback_submition_question);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo=(ImageView)findViewById(android.R.id.home);
		final SharedPreferences sd = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored value is a directory, and the logo file name is appended below; if no
		// directory is saved, the default is an empty string.
		String path = sd.getString("comanylogo", "");
		try
		{
			File f=new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Halves each dimension, so a 1000x800 image decodes to 500x400; RGB_565 uses 2 bytes
			// per pixel instead of 4.
			options.inSampleSize = 2; 
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
			logo.setImageBitmap(b);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}

		final Feedbackquetiongettask feedbackquetiongettask = new Feedbackquetiongettask();
		feedbackquetiongettask.execute(new String[]{Configa.COMMON_URL + "/company/candidatefeedbackAndroid.html"});
		// Assigned after execute, yet still in time: onPostExecute runs on the main thread, so it
		// cannot run before onCreate returns.
		Feedbacksubmitionlist = (ListView) findViewById(R.id.listfeedbackSubmitionQuestion);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		super.onOptionsItemSelected(item);
		switch(item.getItemId())
		{
		case android.R.id.home:
			Intent it = new Intent(getApplicationContext(),Action.class);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it); 
			finish();
			break;

		case R.id.phone:
			Intent itd = new Intent(getApplicationContext(), SharpAndScore.class);
			itd.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itd); 
			finish();
			break;

		case R.id.computer:
			new AlertDialog.Builder(this)
			.setMessage("Are you sure you want to logout?")
			.setCancelable(false)
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				// Starts the Logout task with this activity, then finishes and opens Login without
				// waiting for the task to end.
				public void onClick(DialogInterface dialog, int id) {
					final Logout logout = new Logout();
					logout.execute(FeedbackSubmitionQuestion.this);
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
		// The default handling runs first; Action is then started with CLEAR_TOP so it comes back
		// to the top of its existing stack.
		super.onBackPressed();
		Intent it = new Intent(this,Action.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(it); 
		finish();
	}
	public class Feedbackquetiongettask extends AsyncTask<String, Void, List<Object>>
	{
		Dialog dialogc;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();		
			// The dialog can't be cancelled and has no title or background, so it only blocks
			// input until onPostExecute dismisses it.
			dialogc = new Dialog(FeedbackSubmitionQuestion.this);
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
			final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(FeedbackSubmitionQuestion.this);
			// The cookie saved under "Set-Cookie" is sent back as the Cookie header; with none
			// saved, an empty value is sent.
			final String cookieValue = sharedPreferences.getString("Set-Cookie", ""); 
			HttpHeaders requestHeaders = new HttpHeaders();
			ArrayList<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			Long id = 3l;
			// The request body is this Long, written by whichever registered converter accepts it;
			// the Accept header asks for JSON.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(id,requestHeaders);
			try
			{
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				// String is listed before Jackson, so a String body would go through the string
				// converter, and the JSON reply through Jackson.
				restTemplate.setMessageConverters(messageConverters);
			}
			catch(Exception e){
				System.out.println("Error "+e);
			}
			try
			{
				ResponseEntity<Object[]> responseEntity =  restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
				Object[] finalResponse = responseEntity.getBody();
				// Arrays.asList gives a fixed-size view of the reply array; returning null on any
				// exception makes onPostExecute show the failure toast.
				final List<Object> finelist = Arrays.asList(finalResponse);
				return finelist;
			}
			catch(Exception e)
			{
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
				// Element 0 is read as the option list and element 1 as the question list, each
				// made of Jackson-built maps.
				final List<Object> option = (List<Object>) s.get(0);
				final List<Object> Question = (List<Object>) s.get(1);
				for(Object obj:option)
				{
					HashMap<String, Object> map = (HashMap<String, Object>) obj;
					try
					{
						// The id goes through String.valueOf and Integer.valueOf, so JSON 4 gives
						// 4. If the parse or the add throws, only that option is skipped.
						FeedBackSubmitionModelList.add(new FeedBackSubmitionModel(
								Integer.valueOf(String.valueOf(map.get("id"))),
								String.valueOf(map.get("optionLabel")))
								);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				for(Object objl:Question){
					HashMap<String,Object> feedbackqustioncomapny = (HashMap<String,Object>) objl;
					HashMap<String,Object> feedbackqustion = (HashMap<String,Object>) feedbackqustioncomapny.get("feedbackQuestionCompany");
					// The question id comes from the company wrapper, not the inner question:
					// {"feedbackQuestionCompany":{"id":7,"feedbackQuestion":{"question":"Q"}}}
					// gives (7, "Q").
					HashMap<String,Object> question =(HashMap<String,Object>) feedbackqustion.get("feedbackQuestion");
					try{
						long id = Long.valueOf(String.valueOf(feedbackqustion.get("id")));
						FeedBackSubmitionQuestionList.add(new FeedBackSubmitionModelQuestion(
								id,String.valueOf(question.get("question")))
								);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			// The adapter gets both lists at once; this list view gets no other adapter anywhere
			// in this class.
			CustomFeedBackSubmitionAdapter customFeedBackSubmitionAdapter = new CustomFeedBackSubmitionAdapter(FeedbackSubmitionQuestion.this, FeedBackSubmitionModelList,FeedBackSubmitionQuestionList);
			Feedbacksubmitionlist.setAdapter(customFeedBackSubmitionAdapter);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
			}
		}
	}
}
