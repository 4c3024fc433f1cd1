/*
 * Lists candidates awaiting joining approval and lets the user view one candidate's details and
 * approve or reject them through a single shared dialog. Tapping a row's view button stores that
 * row's position, candidate id and application id in adapter fields and starts
 * CandidateJoiningView, which posts the candidate id and fills and shows the dialog from the
 * returned string array. The dialog's Approve and Reject buttons set Action and start
 * CandidateApproveRejectTask, which posts the application id with Action and removes that row on a
 * true reply. A view tap must therefore come before any decision, because the decision task reads
 * the fields it left.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.R;
import com.eldato.sharp.profile.CandidateApprovalModel;

import java.util.ArrayList;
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

public class CustomJoiningAdapter  extends ArrayAdapter<CandidateApprovalModel>{

	private final Activity	context;
	private final List<CandidateApprovalModel> candidateApprovalList;
	private  Button Approve;
	private  Button Reject;
	private  Button Exit;
	
	private 	TextView   Name;
	private 	TextView   Emailid;
	private 	TextView   Mobile;
	private 	TextView   DateOfjoining;
	private 	TextView   Position;
	private  	TextView   Grade;
	
	/**
	 * Created once in the constructor and shared by every row; its views and button listeners are
	 * looked up again on each getView call.
	 */
	private Dialog DialogCandidateView;
	/**
	 * Set to APPROVED or REJECTED by the dialog buttons just before the decision task starts, then
	 * sent in the request and shown in the success toast.
	 */
	String Action;
    
	
    /**
     * Taken from the tapped row and sent as applicationId in the decision request.
     */
    long ApplicationId;
    
    
    
      public CustomJoiningAdapter(Activity context,List<CandidateApprovalModel> candidateApprovalList) {
        super(context,R.layout.joininglist, candidateApprovalList);
        this.context=context;
        this.candidateApprovalList=candidateApprovalList;
        DialogCandidateView = new Dialog(context);
        DialogCandidateView.setContentView(R.layout.candidateapprovalview);
        DialogCandidateView.setTitle("Approve Candidate Details");
        
        
    }
    
      @Override
      public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; the recycled view is not used.
        View rowView = inflater.inflate(R.layout.joininglist, null);
        ViewHolder viewHolder=new ViewHolder();
        
    	viewHolder.JoiningName=(TextView) rowView.findViewById(R.id.JoiningName);        
    	viewHolder.Joiningnumber=(TextView) rowView.findViewById(R.id.JoiningMobile);    	
    	viewHolder.JoiningView=(ImageButton) rowView.findViewById(R.id.joiningview);         
    	viewHolder.JoiningStatus=(TextView) rowView.findViewById(R.id.JoiningStatus);         
    	
		viewHolder.JoiningName.setText(candidateApprovalList.get(position).getName());
		viewHolder.Joiningnumber.setText(candidateApprovalList.get(position).getNumber());
		viewHolder.JoiningStatus.setText(candidateApprovalList.get(position).getStatus());
		
	
		/* Custom Dialog Box for Candidate Details*/
		
		Name=(TextView)DialogCandidateView.findViewById(R.id.popcandidatename);
		DateOfjoining=(TextView)DialogCandidateView.findViewById(R.id.popcandidateofjoining);
		Emailid=(TextView)DialogCandidateView.findViewById(R.id.popcandidateemail);
		Mobile=(TextView)DialogCandidateView.findViewById(R.id.popcandidatemobile);
		Position=(TextView)DialogCandidateView.findViewById(R.id.popcandidateposition);
		Grade=(TextView)DialogCandidateView.findViewById(R.id.popcandidategrade);
		
		Approve=(Button) DialogCandidateView.findViewById(R.id.popcandidateApprove);
		Reject=(Button) DialogCandidateView.findViewById(R.id.popcandidateReject);
		Exit=(Button) DialogCandidateView.findViewById(R.id.popcandidateExit);
		
		// Each getView call replaces these listeners with equal ones, so the most recent set is
		// the one in effect.
		Approve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Action="APPROVED";
		    	 CandidateApproveRejectTask candidateApproveRejectTask = new CandidateApproveRejectTask();
		    	 candidateApproveRejectTask.execute(new String[]{Configa.COMMON_URL + "/company/approveRejectCandidateAndroid.html"});
		  }
		});
		
		Reject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		    	Action="REJECTED";
		    	 CandidateApproveRejectTask candidateApproveRejectTask = new CandidateApproveRejectTask();
			     candidateApproveRejectTask.execute(new String[]{Configa.COMMON_URL + "/company/approveRejectCandidateAndroid.html"});
		  }
		});
		
		Exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DialogCandidateView.dismiss();
			}
		});
	
	    // The tag carries the row's position into the click listener below.
	    viewHolder.JoiningView.setTag(position);
	    
	    viewHolder.JoiningView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {    

	                // pos, id and ApplicationId are adapter fields, so the latest tap decides
	                // which candidate both tasks act on.
	                pos=(Integer) v.getTag();
	                id=candidateApprovalList.get(pos).getCandidateId();
	                ApplicationId=candidateApprovalList.get(pos).getId();
	                CandidateJoiningView candidateJoiningView = new CandidateJoiningView();
	    	           	candidateJoiningView.execute(Configa.COMMON_URL + "/company/viewCandidateDetailForApproverAndroid.html");
	               }
	        });
		 
   return rowView;
	}
	
	
    public class CandidateApproveRejectTask extends AsyncTask<String,Void,Boolean>
    {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... url) {
			RestTemplate rest = new RestTemplate();
			// The cookie saved under Set-Cookie is sent with the request, or an empty string when
			// none is stored.
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String cookieValue = preferences.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	        acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	        requestHeaders.setAccept(acceptableMediaTypes);
	        requestHeaders.add("Content-Type", "application/json");
	        requestHeaders.add("Cookie", cookieValue);
	        
	        HashMap<String, Object> customJsonObject = new HashMap<String, Object>();
	        
	        // Gson turns the map into a JSON object, for example applicationId 42 with Action
	        // APPROVED; HashMap fixes no key order.
	        customJsonObject.put("applicationId", ApplicationId);
	        customJsonObject.put("Action", Action);
			
			Gson gson = new Gson();
			String teststr = gson.toJson(customJsonObject);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);
			 List<HttpMessageConverter<?>> messageConverters =  new ArrayList<HttpMessageConverter<?>>(); 
			try
			{
				messageConverters = new ArrayList<HttpMessageConverter<?>>();
		        // The String converter comes first, so the prepared JSON string is written as it
		        // is, while the Boolean reply is read by the Jackson converter.
		        messageConverters.add(new StringHttpMessageConverter());
		        messageConverters.add(new MappingJacksonHttpMessageConverter());
		        rest.setMessageConverters(messageConverters);
			}
			catch(Exception e)
				{ System.out.println("Error "+e);
				}
			 try
	            {
	      			// Any failure of the request or of reading the reply returns false; a reply
	      			// with no body returns null.
	      			ResponseEntity<Boolean> responsestring =  rest.exchange(url[0], HttpMethod.POST, requestEntity, Boolean.class);
	      			 return responsestring.getBody();
	             }
	             catch(Exception e)
	             {
	               System.out.println("Error "+e);
	               return false;
	             }
		}

		@Override
		protected void onPostExecute(Boolean execute) {
		    DialogCandidateView.dismiss();
		    // A null or false result counts as failure, and the list is left unchanged.
		    if(execute != null && execute)
		    {
		    	
				Toast.makeText(getContext(), Action+" Successfully", Toast.LENGTH_LONG).show();
				
				// Removes the entry at pos, which is the row last opened for viewing, and
				// notifyDataSetChanged redraws the list.
				candidateApprovalList.remove(pos);
				
				DialogCandidateView.dismiss();
				notifyDataSetChanged();
		    }
		    else
		    {
		    	Toast.makeText(getContext(), "Failed to complete", Toast.LENGTH_LONG).show();
		    }
		}
    	
    }
      /**
       * Position and candidate id of the last tapped row, read by both tasks.
       */
      int pos=0;long id=0;
      public class CandidateJoiningView extends AsyncTask<Object,Void,String[]>
	    {
	    	@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shows the activity's indeterminate progress indicator until onPostExecute hides
				// it.
				context.setProgressBarIndeterminateVisibility(true);
			}
	    
		@Override
		protected String[] doInBackground(Object... url) {
			RestTemplate rest = new RestTemplate();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			String cookieValue = preferences.getString("Set-Cookie", "");
	
			 HttpHeaders requestHeaders = new HttpHeaders();
			 List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
		     acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
		     requestHeaders.setAccept(acceptableMediaTypes);
		     requestHeaders.add("Content-Type", "application/json");
		     requestHeaders.add("Cookie", cookieValue);
		     
		     // The body is only the candidate id; the String converter cannot write it, so the
		     // Jackson converter sends it as a JSON number.
		     HttpEntity<?> requestEntity = new HttpEntity<Object>(id,requestHeaders);
			
			 List<HttpMessageConverter<?>> messageConverters =  new ArrayList<HttpMessageConverter<?>>(); 
			try
			{
				messageConverters = new ArrayList<HttpMessageConverter<?>>();
		        messageConverters.add(new StringHttpMessageConverter());
		        messageConverters.add(new MappingJacksonHttpMessageConverter());
		        rest.setMessageConverters(messageConverters); 	
			}
			catch(Exception e)
				{ System.out.println("Error "+e);
				}
			
			 try
	            {
	      		     ResponseEntity<String[]> responsestring =  rest.exchange(url[0].toString(), HttpMethod.POST, requestEntity, String[].class);
					 
	      			 return  responsestring.getBody();
			    }
			    catch(Exception e)
			    {
			      System.out.println("Error "+e);
	      			return null;
			    }
		     }

		@Override
		protected void onPostExecute(String[] execute) {
			context.setProgressBarIndeterminateVisibility(false);
			
			DialogCandidateView.dismiss();
			// After a failed request the dialog stays hidden and its fields keep their old text.
			if (execute == null) {
				return;
			}
			// The reply is read by fixed index from 1 to 6, so it needs at least seven entries,
			// and index 0 is not shown; grade comes from index 4, position from 5 and date of
			// joining from 6.
			Name.setText(execute[1]);
			Emailid.setText(execute[2]);
			Mobile.setText(execute[3]);
			DateOfjoining.setText(execute[6]);
			Grade.setText(execute[4]);
			Position.setText(execute[5]);
			
			DialogCandidateView.show();
		}
		  }	
      
      /**
       * Holds the views found in a freshly inflated row.
       */
      static class ViewHolder{
        protected TextView JoiningName;
        protected TextView Joiningnumber;
        protected ImageButton JoiningView;
        protected TextView JoiningStatus;
    }
}
