/*
 * Shows pending loan requests as rows of employee name, amount and type, and lets the user open a
 * row's details in a dialog and then approve or reject that loan. Tapping a row's view button
 * fills the details dialog from the list entry at that row's position, and tags the approve and
 * reject buttons with the loan's id. Approving sends the id with an empty reason. Rejecting first
 * asks for a reason in a second popup. Each action starts a background task that posts JSON with
 * the saved session cookie and expects a boolean body; on true, the matching entry is removed from
 * the backing list and the list redraws.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import modelclasses.LoanModel;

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
 * The list passed in is the one ArrayAdapter displays, so removing from LoanModelList and then
 * calling notifyDataSetChanged shrinks the visible rows.
 */
public class CustomApproveRejectLoan extends ArrayAdapter<LoanModel>{
	
	private final Activity context;
	private final List<LoanModel> LoanModelList;
	private TextView EmployeeName,LoanAmount,LoanType;
	private ImageButton View;
	private TextView Employeeshowname,Employeenoshow,LoanTypeshow,Amountshow,NoOfInstallshow,InstallmentAmountshow,DeductFrmSalshow,AppiledDateshow;
	private Button Approve,Reject,Approvefinal,reject;
	/**
	 * dialog1 is the reject-reason popup and dialog3 the details popup; every getView call
	 * replaces both, so these fields always hold the dialogs built by the most recent call.
	 */
	private Dialog dialog1,dialog3;
	boolean checkAll_flag = false;
	boolean checkItem_flag = false;
	 
	
	Integer pos;
	/**
	 * Loan id of the latest approve or reject click, parsed from the clicked button's tag.
	 */
	Long id;
	/**
	 * Sent as the reason in approve requests; nothing in this class assigns it, so it stays empty.
	 */
	String ApproveReason="";
	 /**
	  * Reject reason typed in the popup, stored just before the reject task is created.
	  */
	 String Resonrejectloan;
	

	 
	/**
	 * Caches a row's views and is stored as the row's plain tag, so a recycled row skips
	 * findViewById.
	 */
	static class  ViewHolder {
	    protected TextView EmployeeName,LoanAmount,LoanType;
	    protected ImageButton View;
	       
	  }
	
	public CustomApproveRejectLoan(Activity context, List<LoanModel> LoanModel) {
		
		
		super(context, R.layout.loanlist,  LoanModel);
		this.context= context;
		this.LoanModelList=LoanModel;
	
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
	    ViewHolder viewHolder=null;

	    // A new row is inflated and its views cached; a recycled row gets its holder back from
	    // getTag.
	    if (view== null) {
	      LayoutInflater inflater = context.getLayoutInflater();
	      
	      view = inflater.inflate(R.layout.loanlist, null);
	      
	     pos=position;
	     
         viewHolder = new ViewHolder();
         viewHolder.EmployeeName = (TextView) view.findViewById(R.id.tvloanempname);
         viewHolder.LoanAmount=(TextView) view.findViewById(R.id.tvloanamount);
         viewHolder.LoanType=(TextView) view.findViewById(R.id.tvloantp);
         viewHolder.View=(ImageButton) view.findViewById(R.id.btloanview);
         
        
          view.setTag(viewHolder);
          // These keyed tags hold the single views, but only the plain holder tag is read back
          // below.
          view.setTag(R.id.tvloanempname, viewHolder.EmployeeName);
          view.setTag(R.id.tvloanamount, viewHolder.LoanAmount);
          view.setTag(R.id.tvloantp, viewHolder.LoanType);
         
      
	    } else {
	      viewHolder =(ViewHolder)view.getTag();
	  
	    }
	    	// Text is set on every call, so a recycled row shows the entry for its current
	    	// position.
	    	viewHolder.EmployeeName.setText(LoanModelList.get(position).getEmpname());
		     viewHolder.LoanAmount.setText(LoanModelList.get(position).getLoanamount());
		     viewHolder.LoanType.setText(LoanModelList.get(position).getLoantype());
	    	 // The position goes on the button so the click handler reads which entry this row
	    	 // shows at click time, not when the listener was made.
	    	 viewHolder.View.setTag(position);
		     
		   
		    
	    // The click handlers read the dialog and widget fields when clicked, so a click fills and
	    // shows the dialogs from the latest getView call.
	    dialog1=new Dialog(this.context);
		dialog1.setContentView(R.layout.popuploan);
		dialog1.setTitle("Reason");
		
		// Kept as a local so the reject handler below reads the text box of the same popup its
		// button belongs to.
		final EditText reasontext=(EditText) dialog1.findViewById(R.id.edloanpopreason);
		reject=(Button) dialog1.findViewById(R.id.btloanpopreject);
		
		dialog3=new Dialog(this.context);
		dialog3.setContentView(R.layout.loanview);
		dialog3.setTitle("Employee Information");
		
		
		 Button Close3=(Button) dialog3.findViewById(R.id.btloanshowclose);
		 Employeenoshow=(TextView) dialog3.findViewById(R.id.tvshowempno);
		 Employeeshowname=(TextView) dialog3.findViewById(R.id.tvshowname);
		 LoanTypeshow=(TextView) dialog3.findViewById(R.id.tvshowloantype);
		 Amountshow=(TextView) dialog3.findViewById(R.id.tvshowamount);
		 NoOfInstallshow=(TextView) dialog3.findViewById(R.id.tvshownoinatall);
		 InstallmentAmountshow=(TextView) dialog3.findViewById(R.id.tvshowinstallamt);
		 DeductFrmSalshow=(TextView) dialog3.findViewById(R.id.tvshowdedsal);
		 AppiledDateshow=(TextView) dialog3.findViewById(R.id.tvshowapplieddt);
		 Approve=(Button) dialog3.findViewById(R.id.btloanshowapprove);
		 Reject =(Button) dialog3.findViewById(R.id.btloanshowreject);
		 
		  viewHolder.View.setOnClickListener(new OnClickListener() {
		      
		      @SuppressLint("SimpleDateFormat")
			@Override
		      public void onClick(View v) {
			        
			       // The tag was stored as an Integer; it is turned back into an int through its
			       // string form.
			       int position=Integer.parseInt(v.getTag().toString());
			       pos=position;
			       // The loan id is put on both the approve button and the popup's reject button
			       // so their handlers read it from v.getTag().
			       Approve.setTag(LoanModelList.get(position).getLoanid());
			       reject.setTag(LoanModelList.get(position).getLoanid());
			       
			       Employeeshowname.setText(LoanModelList.get(position).getEmpname());
			       	Employeenoshow.setText(LoanModelList.get(position).getEmpno());
			       	LoanTypeshow.setText(LoanModelList.get(position).getLoantype());
			       	Amountshow.setText(LoanModelList.get(position).getLoanamount());
			       	NoOfInstallshow.setText(LoanModelList.get(position).getNoofinstallment());
			       	InstallmentAmountshow.setText(LoanModelList.get(position).getInstallmentAmont());
			       	DeductFrmSalshow.setText(LoanModelList.get(position).getDeductfrmsalary());
			       	
			       	 // The applied date is taken as epoch milliseconds and formatted in the
			       	 // device's default time zone, e.g. 86400000 gives 02-01-1970 in a UTC zone.
			       	 SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
			         Long addDate=Long.valueOf((LoanModelList.get(position).getAppliedOn()));
			         Date d2=new Date(addDate);
			          String addlistdate=df2.format(d2);
			         AppiledDateshow.setText(addlistdate);
			       	
			       	dialog3.show(); 
		      }
		    });
		  
		  Close3.setOnClickListener(new OnClickListener() {
		  	 @Override
		  	 public void onClick(View v) {
		  		 dialog3.dismiss();
		  	 }
		   }); 
		  
		  // Closes the details and starts the approve request for the loan id on this button.
		  Approve.setOnClickListener(new OnClickListener() {
			  	 @Override
			  	 public void onClick(View v) {
			  		 dialog3.dismiss();
			  		 
			  		// Each action sets the shared id field before starting its task, which copies it
			  		// when it is created.
			  		id=Long.valueOf(String.valueOf(v.getTag()));
			  		 SimpleLoanApproveTask simpleLonApproveTask=new SimpleLoanApproveTask();
						simpleLonApproveTask.execute(new String[] {Configa.COMMON_URL + "company/approveLoanRequestAndroid.html"});
			  	 }
			   });
		  
		  // Sends nothing: it only swaps the details dialog for the reason popup, whose own button
		  // sends the request.
		  Reject.setOnClickListener(new OnClickListener() {
			  	 @Override
			  	 public void onClick(View v) {
			  		 dialog3.dismiss();
			  		dialog1.show();
				  	 }
				   });
		  reject.setOnClickListener(new OnClickListener() {
		  	 @Override
		  	 public void onClick(View v) {
		  		 // Reason and id are set before the task is built, because the task copies both
		  		 // fields when it is constructed.
		  		 Resonrejectloan=String.valueOf(reasontext.getText());
		  		id=Long.valueOf(String.valueOf(v.getTag()));
		  		dialog1.dismiss();
		  		SimpleLoanRejectTask simpleLonRejectTask=new SimpleLoanRejectTask();
				simpleLonRejectTask.execute(new String[] {Configa.COMMON_URL + "company/rejectLoanRequestAndroid.html"});
			   } 
		       });
	    
	    
	    return   view ;
	  }
	
	
	 /**
	  * Posts a loan id and reject reason; while it runs, a non-cancelable, untitled, transparent
	  * dialog covers the screen.
	  */
	 public  class SimpleLoanRejectTask extends AsyncTask<String, Void, Boolean> { 
		 /**
		  * Field initializers run at construction on the click, so later clicks that change the
		  * adapter fields don't affect this request.
		  */
		 final Long id = CustomApproveRejectLoan.this.id;
		 final String Resonrejectloan = CustomApproveRejectLoan.this.Resonrejectloan;
			
		 private Dialog dialogl;  
	   	 @Override
		  protected void onPreExecute() {

			super.onPreExecute();
			context.setProgressBarIndeterminateVisibility(true);
			
			dialogl=new Dialog(context);
			dialogl.setCancelable(false);
			dialogl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    dialogl.show();
		}

	    
	    protected Boolean doInBackground(String... params) { 
	        RestTemplate restTemplate = new RestTemplate();

	        // The session cookie saved under the key "Set-Cookie" is replayed as the Cookie
	        // header; it is an empty string if none was saved.
	        SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(context); 
	        final String cookieValue = pref.getString("Set-Cookie", ""); 
	        HttpHeaders requestHeaders = new HttpHeaders();
	        List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	 	    acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	 	    requestHeaders.setAccept(acceptableMediaTypes);
	 	   requestHeaders.add("Content-Type", "application/json");
	 	   requestHeaders.add("Cookie", cookieValue);
	 	  // The body is built by Gson as a JSON string, e.g. id 12 and reason "late" give
	 	  // {"id":12,"reason":"late"} (key order may vary).
	 	  HashMap<String, Object> map=new HashMap<String, Object>();
	       map.put("id",id);
	       map.put("reason",Resonrejectloan);
	      
	   	  Gson gson = new Gson();
	       String teststr = gson.toJson(map);
	 	   
	       HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);

	        // Set the message body converters. 
	        try{
	        	// The string converter writes the prepared JSON as it is; the Jackson converter
	        	// reads the boolean response.
	        	List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	            messageConverters.add(new StringHttpMessageConverter());
	            messageConverters.add(new MappingJacksonHttpMessageConverter());
	            restTemplate.setMessageConverters(messageConverters); 
	        	}catch(Exception e) {
	        		System.out.println("Erroor "+e);
	        	}
	        try {
	        	 // An error status or network failure throws inside exchange and comes out as
	        	 // false; an empty body comes out as null.
	        	 ResponseEntity<Boolean> response = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class); 
	        	    return response.getBody();
	        	}catch(Exception e) {
		        		System.out.println("Erroor "+e);
		        		return false;
		        		}
	    	}
	    	
	    	

	    /**
	     * Runs on the UI thread, so it can close the dialog and change the list.
	     */
	    protected void onPostExecute(Boolean responseData) {

	    	dialogl.dismiss();
	    	context.setProgressBarIndeterminateVisibility(false);
	        // Null and false both take the failure branch.
	        if (responseData != null && responseData) {
	        	// Ids are compared as strings, e.g. loan id "12" matches id 12 through
	        	// id.toString(), and that entry is removed.
	        	List<String> lid = new ArrayList<String>();
	        	for(LoanModel lm:LoanModelList)
	        	{
	        		lid.add(lm.getLoanid());
	        	}
	        	int index =lid.indexOf(id.toString());
	        	LoanModelList.remove(index);
	        
	        	notifyDataSetChanged();
	        	 dialog1.dismiss();
	        }else
	        {
	        	Toast.makeText(context, "failed", Toast.LENGTH_LONG).show();
	        	 
	        }
	    }

	}
	 
	 
	 
	 /**
	  * Same request flow as the reject task, but it sends ApproveReason and shows a success toast
	  * before removing the entry.
	  */
	 public  class SimpleLoanApproveTask extends AsyncTask<String, Void, Boolean> { 
		 /**
		  * Copied when the approve click creates the task.
		  */
		 final Long id = CustomApproveRejectLoan.this.id;
			
		 private Dialog dialogl;  
	   	 @Override
		  protected void onPreExecute() {

			super.onPreExecute();
			context.setProgressBarIndeterminateVisibility(true);
			
			dialogl=new Dialog(context);
			dialogl.setCancelable(false);
			dialogl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogl.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		    dialogl.show();
		}

	    
	    /**
	     * Builds the same headers and JSON body as the reject task; only the reason value differs.
	     */
	    protected Boolean doInBackground(String... params) { 
	        RestTemplate restTemplate = new RestTemplate();

	        SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(context); 
	        final String cookieValue = pref.getString("Set-Cookie", ""); 
	        HttpHeaders requestHeaders = new HttpHeaders();
	        List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	 	    acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	 	    requestHeaders.setAccept(acceptableMediaTypes);
	 	   requestHeaders.add("Content-Type", "application/json");
	 	   requestHeaders.add("Cookie", cookieValue);
	 	  HashMap<String, Object> map=new HashMap<String, Object>();
	       map.put("id",id);
	       map.put("reason",ApproveReason);
	      
	   	  Gson gson = new Gson();
	       String teststr = gson.toJson(map);
	 	   
	       HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);

	        // Set the message body converters. 
	        try{
	        	List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
	            messageConverters.add(new StringHttpMessageConverter());
	            messageConverters.add(new MappingJacksonHttpMessageConverter());
	            restTemplate.setMessageConverters(messageConverters); 
	        	}catch(Exception e) {
	        		System.out.println("Erroor "+e);
	        	}
	        try {
	        	 ResponseEntity<Boolean> response = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class); 
	        	    return response.getBody();
	        	}catch(Exception e) {
		        		System.out.println("Erroor "+e);
		        		return false;
		        		}
	    	}
	    	
	    	

	    /**
	     * Like the reject task, null or false gives the failure toast; true removes the entry
	     * whose id matches.
	     */
	    protected void onPostExecute(Boolean responseData) {

	    	dialogl.dismiss();
	    	context.setProgressBarIndeterminateVisibility(false);
	        if (responseData != null && responseData) {
	        	Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();
    		 	
    		 	
	        	List<String> lid = new ArrayList<String>();
	        	for(LoanModel lm:LoanModelList)
	        	{
	        		lid.add(lm.getLoanid());
	        	}
	        	// Matches the string loan ids against the copied id, e.g. 12 finds "12".
	        	int index =lid.indexOf(id.toString());
	        	LoanModelList.remove(index);
	        	notifyDataSetChanged();
	        	
	        }else
	        {
	        	Toast.makeText(context, "Failed To Submit", Toast.LENGTH_LONG).show();
	        }
	    }

	}

}
