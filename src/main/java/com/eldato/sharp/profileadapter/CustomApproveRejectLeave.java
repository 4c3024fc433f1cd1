/*
 * Shows leave requests as list rows, each with a selection checkbox and a view button, and lets
 * the user approve or reject one request through dialogs that post to the server. getView binds
 * each row and rebuilds the progress, detail and reject-reason dialogs, storing them in fields
 * that the click listeners read when clicked. The view button copies the row's leave id into the
 * tags of the approve and reject buttons. Approve starts SimpleLeaveApproveTask, while reject
 * opens the reason dialog, whose button starts SimpleLeaveRejectTask. Each task posts a JSON id
 * and reason with the saved cookie, and on a true reply removes the matching request from the list
 * and refreshes the rows.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import modelclasses.LeaveModel;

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
 * Rows come from LeavemodelList, the same list handed to ArrayAdapter, so removing an entry from
 * it and then calling notifyDataSetChanged drops that row from the screen.
 */
public class CustomApproveRejectLeave extends ArrayAdapter<LeaveModel> {
	private final Activity context;
    private final List<LeaveModel> LeavemodelList;
    String LeavetypeA,fromdateA,TodateA,ApplyDateA,EmployeenoA,EmployeenameA,ReasonA;
    private ProgressDialog dialogx;
    private TextView LeaveType,Fromdate;
    private Dialog dialog1;
    private CheckBox Chek3;
    /**
     * Leave id of the most recent approve or reject click, read from the clicked button's tag.
     */
    Long id;
    /**
     * Sent as the reason on approval; no shown code changes it from its empty start value.
     */
    String ApproveReason="";
    /**
     * Fixed at construction: 1 forces every bound row's checkbox on, 2 forces it off, and any
     * other value keeps each model's own selection.
     */
    int chekis;
    /**
     * Text typed in the reject dialog, captured at the moment its button is clicked.
     */
    String Resonrejectleave;
    private Dialog dialog3;
    private TextView  LeaveTypeshow, ToDateshow,Fromdateshow,Submitdateshow,
    Employeeshowname,Employeenoshow,Reasonshow,EmployeeName;
	private Button Reject,Approve,reject,Approvefinal;
	private Dialog leavedialog;
    public CustomApproveRejectLeave(Activity context,List<LeaveModel> LeavemodelList,int chekis) {
        super(context, R.layout.leavelist, LeavemodelList);
        this.context = context;
        this.LeavemodelList = LeavemodelList;
        this.chekis = chekis;
    }  

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
    ViewHolder viewHolder;
	LayoutInflater inflatter = context.getLayoutInflater();
    
    // reuse views
    if (convertview == null) {
    // The root is null, so the attach flag has no effect and the row's layout params come from the
    // list when it is added.
    convertview = inflatter.inflate(R.layout.leavelist, null, true);
    viewHolder = new ViewHolder();
    
    // configure view holder
    viewHolder.show = (ImageButton) convertview.findViewById(R.id.btlvview);
    viewHolder.EmployeeName = (TextView) convertview.findViewById(R.id.tvlvempname);
    viewHolder.Fromdate = (TextView) convertview.findViewById(R.id.tvlvfrmdate);
    viewHolder.ToDate = (TextView) convertview.findViewById(R.id.tvlvtodate);
    viewHolder.Chek3 = (CheckBox)convertview.findViewById(R.id.checkleaveapprove);
   
    // Attached once per inflated row. It reads the position from the tag when the event fires, so
    // a recycled row writes to the item it currently shows.
    viewHolder.Chek3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int getposition = (Integer) buttonView.getTag();
            LeavemodelList.get(getposition).setSelected(buttonView.isChecked());
			
		}
	});
   
    // The holder is the default tag used for reuse below; the keyed tags also store each child
    // view under its own resource id.
    convertview.setTag(viewHolder);
    convertview.setTag(R.id.tvlvempname, viewHolder.EmployeeName);
    convertview.setTag(R.id.tvlvfrmdate, viewHolder.Fromdate);
    convertview.setTag(R.id.tvlvtodate, viewHolder.ToDate);
    convertview.setTag(R.id.btlvview, viewHolder.show);
    convertview.setTag(R.id.checkleaveapprove, viewHolder.Chek3);
    } else {
    // reuse views
        viewHolder = (ViewHolder) convertview.getTag();
    }
    
    // fill data
    viewHolder.EmployeeName.setText(LeavemodelList.get(position).getEmpname());   
    // The tag must be set before setChecked on the next line, because setChecked fires the
    // listener, which reads this tag. A stale tag would write the new item's state into the
    // previous item.
    viewHolder.Chek3.setTag(position);
    viewHolder.Chek3.setChecked(LeavemodelList.get(position).isSelected());
    viewHolder.show.setTag(position);
    
    
    // For DateFormat
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
    Calendar calendar=Calendar.getInstance();
    // Dates are epoch milliseconds shown as dd-MM-yyyy in the device time zone; for example,
    // 86400000 shows as 02-01-1970 under UTC.
    Long leaveFrom= Long.valueOf(LeavemodelList.get(position).getLeaveFrom());  
    calendar.setTimeInMillis(leaveFrom);
    Date d=new Date(leaveFrom);   
    
    Calendar calendar1=Calendar.getInstance();
    Long leaveTo= Long.valueOf(LeavemodelList.get(position).getLeaveTo());  
    
    calendar.setTimeInMillis(leaveTo);
    Date d1=new Date(leaveTo);
    
    
 // Actual String Setting in each field   
    viewHolder.Fromdate.setText(df.format(d));
    viewHolder.ToDate.setText(df.format(d1));
    
    
    
    // A new progress dialog is built on every bind; the tasks show and dismiss whichever one this
    // field holds.
    dialogx = new ProgressDialog(context);
    dialogx.setMessage("please wait");
    
    
    dialog1 = new Dialog(context);
    dialog1.setContentView(R.layout.popupleave);
    dialog1.setTitle("Reason");
    // Final so the reject listener below can read the typed reason when clicked.
    final EditText reagontext=(EditText)dialog1.findViewById(R.id.edleavepopreagon);	
    reject = (Button) dialog1.findViewById(R.id.btleavepopreject);
    
    dialog3 = new Dialog(context);
    dialog3.setContentView(R.layout.leaveview);
    dialog3.setTitle("Employee Information");

    final Button Close3 = (Button) dialog3.findViewById(R.id.btlvshowclose);

    Fromdateshow = (TextView) dialog3.findViewById(R.id.tvlvshowfromdate);
    ToDateshow = (TextView) dialog3.findViewById(R.id.tvlvshowtodate);
    LeaveTypeshow = (TextView) dialog3.findViewById(R.id.tvshowlvtype);
    Submitdateshow = (TextView) dialog3.findViewById(R.id.tvlvshowapplydate);
    Employeeshowname = (TextView) dialog3.findViewById(R.id.tvlvshowname);
    Employeenoshow = (TextView) dialog3.findViewById(R.id.tvlvshowempno);
    Reasonshow = (TextView) dialog3.findViewById(R.id.tvlvshowreason);

	Approve = (Button) dialog3.findViewById(R.id.btlvsubmit);
	Reject = (Button) dialog3.findViewById(R.id.btlvreject);
	
    
    viewHolder.show.setOnClickListener(new OnClickListener() {
    	
		@Override
		public void onClick(View v) {
    		
				// The leave id goes into both button tags, where the approve and reject listeners
				// parse it with Long.valueOf, so ids must be numeric strings.
				Integer position = Integer.parseInt(v.getTag().toString());
				Approve.setTag(LeavemodelList.get(position).getId());
				reject.setTag(LeavemodelList.get(position).getId());
		        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		        
		        Calendar calendar=Calendar.getInstance();
		        Long applyDate= Long.valueOf(LeavemodelList.get(position).getApplyDate());  
		        calendar.setTimeInMillis(applyDate);
		        Date d2=new Date(applyDate);
		        
		        
		        Calendar calendar2=Calendar.getInstance();
		        Long leaveFrom= Long.valueOf(LeavemodelList.get(position).getLeaveFrom());  
		        
		        calendar.setTimeInMillis(leaveFrom);
		        Date d=new Date(leaveFrom);   
		        
		        Calendar calendar1=Calendar.getInstance();
		        Long leaveTo= Long.valueOf(LeavemodelList.get(position).getLeaveTo());  
		       
		        calendar.setTimeInMillis(leaveTo);
		        Date d1=new Date(leaveTo);
		       
		        
		        Employeeshowname.setText(LeavemodelList.get(position).getEmpname());
		        Employeenoshow.setText(LeavemodelList.get(position).getEmployeeNo());
		        Submitdateshow.setText(df.format(d2));
		        ToDateshow.setText(df.format(d1));
		        LeaveTypeshow.setText(LeavemodelList.get(position).getLeaveType());
		        Reasonshow.setText(LeavemodelList.get(position).getReasonForLeave());
		        Fromdateshow.setText(df.format(d));
		        
		        
				
				// Detail fields are filled before showing, so the dialog always reflects the
				// clicked row even though one dialog is shared.
				dialog3.show();
   
		}
	});
    
    Close3.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog3.dismiss();
		}
	});

    // Closes the detail dialog before the request starts, so the approve task never has to dismiss
    // it.
    Approve.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Approve button click
			dialog3.dismiss();
            // Each task copies the id when it is created, so another approve or reject started
            // before this one finishes does not change it.
            id =Long.valueOf(v.getTag().toString());
            SimpleLeaveApproveTask task34 = new SimpleLeaveApproveTask();
			task34.execute(new String[]{Configa.COMMON_URL + "company/approveLeaveRequestAndroid.html"});
			
		}
	});

    // This only swaps the detail dialog for the reason dialog; the reject request is sent from
    // that dialog's own button.
    Reject.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dialog3.dismiss();
			dialog1.show();
		}
	});
    
    
    // Reject Button event in pop Up

    reject.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The reason may be an empty string if nothing was typed; it is still sent as the
			// reason.
			Resonrejectleave=String.valueOf(reagontext.getText());
	    	 id =Long.valueOf(v.getTag().toString());
	    	 SimpleLeaveRejectTask task12 = new SimpleLeaveRejectTask();
	    	 task12.execute(new String[]{Configa.COMMON_URL + "company/rejectLeaveRequestAndroid.html"});
			
		}
	});
    
   
    // Forcing the state here also fires the checkbox listener, which writes the forced value into
    // the model's selected flag.
    if(chekis==1){

    	viewHolder.Chek3.setChecked(true);


    }
    else if(chekis==2){
    	viewHolder.Chek3.setChecked(false);
    }
    
    return convertview;
    
    
    }
    
    /**
     * Caches each row's child views so a recycled row skips findViewById.
     */
    static class ViewHolder {
    protected TextView EmployeeName;

    protected TextView Fromdate;
    protected TextView ToDate;
    protected CheckBox Chek3;    
    protected  ImageButton show;
    
    }
    
    
    /**
     * Both fields are copied when the task is created in the click handler, so the reason typed
     * for this request stays with it.
     */
    public class SimpleLeaveRejectTask extends  AsyncTask<String, Void, Boolean> {
		final Long id = CustomApproveRejectLeave.this.id;
		final String Resonrejectleave = CustomApproveRejectLeave.this.Resonrejectleave;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogx.show();
		}

		   @Override
		    protected Boolean doInBackground(String... params) {
		      
		        RestTemplate restTemplate = new RestTemplate();
		      

		        // The session cookie comes from the default preferences under "Set-Cookie"; if it
		        // is absent, an empty Cookie header is sent.
		        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(context);
		        String cookie = prefs1.getString("Set-Cookie", "");
		        HttpHeaders requestHeaders1 = new HttpHeaders();
		        List<MediaType> acceptableMediaTypes1 = new ArrayList<MediaType>();
		        acceptableMediaTypes1.add(MediaType.APPLICATION_JSON);
		        requestHeaders1.setAccept(acceptableMediaTypes1);
		        requestHeaders1.add("Content-Type", "application/json");
		        requestHeaders1.add("Cookie", cookie);
		        // Gson turns the map into a JSON string; for example, id 42 and reason "sick" give
		        // an object with "id":42 and "reason":"sick", with no fixed key order.
		        HashMap<String,Object> map1=new HashMap<String,Object>();
           	 	map1.put("id",id);
           	 	map1.put("reason",Resonrejectleave);
           	    Gson gson = new Gson();
           		String teststr=gson.toJson(map1);
           		HttpEntity<?> requestEntity1 = new HttpEntity<Object>(teststr,requestHeaders1);
		       
		        try{
		        	
		        	 // The String converter writes the prebuilt JSON string as the body, and the
		        	 // Jackson converter reads a JSON true or false reply into Boolean.
		        	 List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

	                 // Add the String Message converter
	                 messageConverters.add(new StringHttpMessageConverter());

	                 // Add the Jackson JSON converter
	                 messageConverters.add(new MappingJacksonHttpMessageConverter());

	                 // Add the message converters to the restTemplate
	                 restTemplate.setMessageConverters(messageConverters);    
		        	
		        }catch(Exception e)
		        { System.out.println("Error "+e);}
		      
		        ResponseEntity<Boolean> responseEntity = null;
		        try{
		        // Any failure, including a network error or a 4xx or 5xx status, which
		        // RestTemplate's default handler throws on, is reported as false.
		        responseEntity = restTemplate.exchange(params[0],HttpMethod.POST,requestEntity1, Boolean.class);
		        }catch(Exception e){
		        	System.out.println("Error "+e);
		        	return false;
		        }
		        return  responseEntity.getBody();
		    }

		    @Override
		    protected void onPostExecute(Boolean responseData) {
		       
		    	dialogx.dismiss();
		    	// A reply with a null body counts as a failure.
		    	if(responseData != null && responseData){
		    		 Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();

		    		 // The entry is found by id rather than by position because the list can
		    		 // change while the request runs. For example, with ids "7" and "9" and id 9,
		    		 // index 1 is removed.
		    		 List<String> Lid = new ArrayList<String>();  
			         for (LeaveModel Lm : LeavemodelList) {  
			             Lid.add(Lm.getId());  
			         }
		    		 int index = Lid.indexOf(id.toString());  
		             LeavemodelList.remove(index);
		            
		             notifyDataSetChanged();
		             // The reason dialog is closed on both outcomes once the reply arrives.
		             dialog1.dismiss();
		             

		    	}else{

		    		Toast.makeText(context, "failed To Submit", Toast.LENGTH_LONG).show();	 
		    		dialog1.dismiss();
		    	}
		    	

		    }
		}
    

    /**
     * Mirrors the reject task but sends ApproveReason and leaves the reason dialog alone, since
     * the approve path never opens it.
     */
    public class SimpleLeaveApproveTask extends  AsyncTask<String, Void, Boolean> {
		final Long id = CustomApproveRejectLeave.this.id;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogx.show();
		}

		   @Override
		    protected Boolean doInBackground(String... params) {
		      
		        RestTemplate restTemplate = new RestTemplate();
		      

		        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(context);
		        String cookie = prefs1.getString("Set-Cookie", "");
		        HttpHeaders requestHeaders1 = new HttpHeaders();
		        List<MediaType> acceptableMediaTypes1 = new ArrayList<MediaType>();
		        acceptableMediaTypes1.add(MediaType.APPLICATION_JSON);
		        requestHeaders1.setAccept(acceptableMediaTypes1);
		        requestHeaders1.add("Content-Type", "application/json");
		        requestHeaders1.add("Cookie", cookie);
		        HashMap<String,Object> map1=new HashMap<String,Object>();
           	 	map1.put("id",id);
           	 	map1.put("reason",ApproveReason);
           	    Gson gson = new Gson();
           		String teststr=gson.toJson(map1);
           		HttpEntity<?> requestEntity1 = new HttpEntity<Object>(teststr,requestHeaders1);
		       
		        try{
		        	
		        	 List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();

	                 // Add the String Message converter
	                 messageConverters.add(new StringHttpMessageConverter());

	                 // Add the Jackson JSON converter
	                 messageConverters.add(new MappingJacksonHttpMessageConverter());

	                 // Add the message converters to the restTemplate
	                 restTemplate.setMessageConverters(messageConverters);    
		        	
		        }catch(Exception e)
		        { System.out.println("Error "+e);}
		      
		        ResponseEntity<Boolean> responseEntity = null;
		        try{
		        responseEntity = restTemplate.exchange(params[0],HttpMethod.POST,requestEntity1, Boolean.class);
		        }catch(Exception e){
		        	System.out.println("Error "+e);
		        	return false;
		        }
		        return  responseEntity.getBody();
		    }

		    @Override
		    protected void onPostExecute(Boolean responseData) {
		       
		    	dialogx.dismiss();
		    	if(responseData != null && responseData){
		    		Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();
		    		
		    		 List<String> Lid = new ArrayList<String>();  
			         for (LeaveModel Lm : LeavemodelList) {  
			             Lid.add(Lm.getId());  
			         }
		    		 // As in the reject task, the entry is looked up by the id copied at creation
		    		 // so that the row of this request is the one removed.
		    		 int index = Lid.indexOf(id.toString());  
		             LeavemodelList.remove(index);
		             notifyDataSetChanged();
		    	}else{

		    		// Any false or null reply, or a failed request, shows this message and leaves
		    		// the list unchanged.
		    		Toast.makeText(context, "Attendance already marked.", Toast.LENGTH_LONG).show();	 

		    	}
		    	

		    }
		}
    

}
