/*
 * Binds candidate records to list rows that show name, posting medium and status, with buttons to
 * shortlist, reject, hold, open the interview screen, view a resume or give feedback. The
 * shortlist, reject and hold buttons store the row index, candidate id and new status in shared
 * adapter fields, then start a StatusTask that POSTs them as JSON with the saved session cookie;
 * on a true reply the row's status is changed locally and the list redrawn. The resume button
 * starts a ResumeTask that POSTs the id, receives HTML, renders it into a cached PDF and opens the
 * Pdf screen. Both tasks show the dialog built in getView, so at least one getView call must come
 * before any task runs. Because pos, Idv, Statusv and id are single shared fields, a second click
 * can overwrite them while an earlier task is still running.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;
import com.eldato.sharp.R;
import com.eldato.sharp.profile.Interview;
import com.eldato.sharp.profile.InterviewFeedback;
import com.eldato.sharp.profile.Pdf;

import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modelclasses.SourcingSecondModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class CustomSecondSoursingAdapter extends ArrayAdapter<SourcingSecondModel> {
	private final Activity context;

	private final List<SourcingSecondModel> placementApplicationLists;
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
	 * the row's tag.
	 */
	static class NewsHolder {
		TextView  Name;
		TextView  Soursingmedioum;
		TextView  Status;
		ImageButton Approve;
		ImageButton Reject;
		ImageButton Hold;
		ImageButton InterView;
		ImageButton  ViewResume;
		ImageButton  FeedbackButton;
	}

	/**
	 * Set by the shortlist, reject and hold handlers and read by StatusTask both in the background
	 * request and in onPostExecute.
	 */
	Long Idv;
	String Statusv;
	int layoutResID;
	/**
	 * Index of the last clicked row; StatusTask.onPostExecute updates the model at this index, so
	 * it must still point at the row whose request finished.
	 */
	int pos;
	/**
	 * Replaced on every getView call; tasks show and dismiss whichever instance is current at that
	 * moment.
	 */
	private Dialog dialogg;

	public CustomSecondSoursingAdapter(Activity context,int layoutResourse
			,List<SourcingSecondModel> placementApplicationLists) {
		super(context, layoutResourse,placementApplicationLists);
		this.context = context;
		this.placementApplicationLists = placementApplicationLists;
		// The same layout id goes to the superclass and is kept for the inflation in getView.
		this.layoutResID=layoutResourse;

	}
	private SwipeListView swipelistview;
	/**
	 * Candidate id for the resume and feedback buttons; ResumeTask sends this field, not Idv, as
	 * its request body.
	 */
	Long id;

	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		NewsHolder holder;
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			// Passing the parent with attachToRoot false applies the row layout's params while
			// leaving it to the list to add the view.
			row = inflater.inflate(layoutResID, parent, false);
			holder = new NewsHolder();

			holder.Name = (TextView)row.findViewById(R.id.SoursingSecondName);
			holder.Soursingmedioum = (TextView)row.findViewById(R.id.Soursingpostingmedioum);
			holder.Status = (TextView)row.findViewById(R.id.Soursingstatus);
			holder.Approve            = (ImageButton)row.findViewById(R.id.Slideapprove);
			holder.Reject             = (ImageButton)row.findViewById(R.id.slidereject);
			holder.Hold               = (ImageButton)row.findViewById(R.id.slidehold);
			holder.InterView          = (ImageButton)row.findViewById(R.id.slideview);
			holder.ViewResume          = (ImageButton)row.findViewById(R.id.Slideresume);
			holder.FeedbackButton=(ImageButton)row.findViewById(R.id.Slidefeedback);
			row.setTag(holder);
		} else {
			holder = (NewsHolder) row.getTag();
		}

		// Texts are set on every call because a recycled row still holds the values of the item it
		// showed before.
		holder.Name.setText(placementApplicationLists.get(position).getName());
		holder.Soursingmedioum.setText(placementApplicationLists.get(position).getPostingMedium());
		holder.Status.setText(placementApplicationLists.get(position).getStatus());
		// Each button carries its position, so the click handler reads the current index; a
		// recycled row now showing item 10 gets tag 10.
		holder.Approve.setTag(position);
		holder.Reject.setTag(position);
		holder.Hold.setTag(position);
		// Hidden by default and shown only for SHORTLIST, so a recycled row never keeps a previous
		// item's visibility.
		holder.InterView.setVisibility(View.GONE);
		// Recycled rows may have had these buttons hidden for a selected candidate
		holder.Approve.setVisibility(View.VISIBLE);
		holder.Reject.setVisibility(View.VISIBLE);
		holder.Hold.setVisibility(View.VISIBLE);
		holder.ViewResume.setTag(position);
		holder.FeedbackButton.setTag(position);
		holder.InterView.setTag(position);
		// The status must be non-null, and the match is case-sensitive, so "shortlist" would not
		// show the button.
		if(placementApplicationLists.get(position).getStatus().equals("SHORTLIST"))
		{
			holder.InterView.setVisibility(View.VISIBLE);
		}
		// SELECTED hides all four action buttons; the resume and feedback buttons stay visible.
		if(placementApplicationLists.get(position).getStatus().equals("SELECTED"))
		{
			holder.Approve.setVisibility(View.GONE);
			holder.Reject.setVisibility(View.GONE);
			holder.Hold.setVisibility(View.GONE);
			holder.InterView.setVisibility(View.GONE);
		}
		// Listeners are set again on each bind, replacing those left on a recycled row's buttons.
		holder.InterView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pos= (Integer)v.getTag();
				Idv=placementApplicationLists.get(pos).getId();

				Intent it=new Intent(context, Interview.class);


				// The interview screen receives the Long candidate id under the key "id".
				it.putExtra("id", Idv);

				context.startActivity(it);
			}
		});
		holder.Approve.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shortlisting sends SHORTLIST, so after a successful reply and redraw this row
				// shows the interview button.
				Statusv="SHORTLIST";
				pos= (Integer)v.getTag();
				Idv=placementApplicationLists.get(pos).getId();
				// A fresh task per click, since an AsyncTask instance can only be executed once.
				StatusTask statusTask = new StatusTask();
				statusTask.execute(new String[] { Configa.COMMON_URL + "company/changeCandidateStatusAndroid" });



			}
		});
		holder.Reject.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				pos= (Integer)v.getTag();
				Statusv="REJECT";
				Idv=placementApplicationLists.get(pos).getId();
				StatusTask statusTask = new StatusTask();
				statusTask.execute(new String[] { Configa.COMMON_URL + "company/changeCandidateStatusAndroid" });
			}
		});
		holder.Hold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pos= (Integer)v.getTag();
				Statusv="ONHOLD";
				Idv=placementApplicationLists.get(pos).getId();
				StatusTask statusTask = new StatusTask();
				statusTask.execute(new String[] { Configa.COMMON_URL + "company/changeCandidateStatusAndroid" });


			}
		});

		holder.ViewResume.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				pos= (Integer)v.getTag();
				id=placementApplicationLists.get(pos).getId();

				ResumeTask resumeTask= new ResumeTask();
				resumeTask.execute(new String[] { Configa.COMMON_URL + "company/viewCandidteResumeAndroid" });
			}
		});
		holder.FeedbackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pos= (Integer)v.getTag();
				id=placementApplicationLists.get(pos).getId();
				// No request here; the feedback screen gets the id and name as extras.
				String Name= placementApplicationLists.get(pos).getName();
				Intent intent=new Intent(context,InterviewFeedback.class);
				intent.putExtra("id", id);
				intent.putExtra("Name",Name);
				context.startActivity(intent);
			}
		});

		// Builds the progress overlay the tasks show: not cancelable by back press, no title bar,
		// transparent window background.
		dialogg =new Dialog(context);
		dialogg.setCancelable(false);
		dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


		return row;
	}

	/**
	 * Sends the pending id and status change and returns whether the server accepted it.
	 */
	public class StatusTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			dialogg.show();
			context.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences   sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			// The session cookie saved under "Set-Cookie"; if none is stored an empty Cookie
			// header is sent.
			String cookieValue = sharedPreferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type",
					"application/json");
			requestHeaders.add("Cookie",
					cookieValue);

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", Idv);
			map.put("status", Statusv);


			// For id 42 and a reject, the JSON holds "id": 42 and "status": "REJECT"; it is built
			// as a string before sending.
			String teststr=new Gson().toJson(map);

			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,
					requestHeaders);
			try {

				// create message converters
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

				// add string converter
				messageConverters.add(new StringHttpMessageConverter());

				// initialize converter and add it to list
				MappingJacksonHttpMessageConverter jsonMessageConverter = new MappingJacksonHttpMessageConverter();

				messageConverters.add(jsonMessageConverter);

				// With the string converter listed first, the prebuilt JSON string is written as
				// plain text instead of being encoded again by Jackson.
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {

				// The reply body is read as a Boolean by the Jackson converter.
				ResponseEntity<Boolean> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Boolean.class);

				// The body can be null, which onPostExecute treats as a failure.
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			// Any request or parsing error ends here, and the user sees "Failed To Submit".
			return false;
		}

		@Override
		protected void onPostExecute(Boolean responseData) {
			dialogg.dismiss();
			context.setProgressBarIndeterminateVisibility(false);
			if (responseData!=null && responseData) {

				// Only the local model is changed, with no reload; the new status drives the
				// button visibility on the next bind.
				placementApplicationLists.get(pos).setStatus(Statusv);
				List<SourcingSecondModel> placementApplicationL=new ArrayList<SourcingSecondModel>();
				placementApplicationL.addAll(placementApplicationLists);
				// Redraws the visible rows so the new status text and buttons appear.
				notifyDataSetChanged();
				Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();	

			} else {

				Toast.makeText(context, "Failed To Submit", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Posts the candidate id and receives the resume as an HTML string.
	 */
	public class ResumeTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			dialogg.show();
			context.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected String doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences   sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			String cookieValue = sharedPreferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type",
					"application/json");
			requestHeaders.add("Cookie",
					cookieValue);

			// The body is the raw Long id, which the Jackson converter writes as a bare JSON
			// number such as 42.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(id,
					requestHeaders);
			try {

				// create message converters
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

				// add string converter
				messageConverters.add(new StringHttpMessageConverter());

				// initialize converter and add it to list
				MappingJacksonHttpMessageConverter jsonMessageConverter = new MappingJacksonHttpMessageConverter();

				messageConverters.add(jsonMessageConverter);

				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {

				ResponseEntity<String> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						String.class);
				return responseEntity.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			// A null result makes onPostExecute show "No Data Available".
			return null;
		}

		@Override
		protected void onPostExecute(String responseData) {
			dialogg.dismiss();
			context.setProgressBarIndeterminateVisibility(false);
			if (responseData!=null) {
				// Runs on the UI thread, so the PDF is built and written there.
				Pdfcreaater(responseData);

			} else {

				Toast.makeText(context, "No Data Available ", Toast.LENGTH_LONG).show();
			}
		}
		/**
		 * Each call overwrites sharp.pdf in the app's own cache folder. On any exception only
		 * the stack trace is printed, with no toast and no Pdf screen.
		 */
		public  void Pdfcreaater(String html){
			try{

				Document document = new Document();
				// The writer must be bound to the document before open, and the document opened
				// before anything is added.
				PdfWriter.getInstance(document,
						new FileOutputStream(context
								.getCacheDir()+"/sharp.pdf"));
				document.open();
				HTMLWorker htmlWorker = new HTMLWorker(document);
				// Parses the HTML and adds the resulting elements to the document in order.
				htmlWorker.parse(new StringReader(html));
				// This paragraph is appended after the parsed resume content.
				document.add(new Paragraph("Hello World"));
				// Closing finishes writing the file before the Pdf screen is started; the intent
				// carries no extras.
				document.close();
				Toast.makeText(context, "pdf created", Toast.LENGTH_LONG).show();	
				Intent i=new Intent(context,Pdf.class);
				context.startActivity(i);
				Log.d("OK","done");

			}	    
			catch(Exception e){
				e.printStackTrace();

			}
		}
	}
}
