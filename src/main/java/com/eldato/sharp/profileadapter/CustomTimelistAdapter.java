/*
 * Lists change-time requests, each row showing an employee name, a date and a selection check box,
 * and lets the user view, approve or reject a request. getView binds a row, builds the busy,
 * reject-reason and detail dialogs into the adapter's fields, and wires their buttons. The view
 * button fills the detail dialog and puts the request id on the approve button and on the
 * reject-reason submit button as their tags. Approve and reject start SimpleTimeApproveTask or
 * SimpleRejectTimeTask, which post to the server with the saved cookie and, on a true reply,
 * remove the request from the backing list and refresh it. Selection flags live in the
 * ChangeTimeModel items, so they survive row recycling.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import java.util.TimeZone;

import modelclasses.ChangeTimeModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class CustomTimelistAdapter extends ArrayAdapter<ChangeTimeModel> {

	private final Activity context;
	/**
	 * Givenregontime holds the reason typed in the reject dialog; a SimpleRejectTimeTask copies it
	 * when the task is constructed.
	 */
	String InTimeshow,OutTimeshow,Reasonshow,DateShow,Givenregontime,NameShow,EmployeeNoShow;
	/**
	 * Id of the request being approved or rejected, parsed from the clicked button's tag; each
	 * task copies it at construction, so it must be set before the task is created.
	 */
	Long id;
	/**
	 * These are rebuilt on every getView call, so they refer to the dialogs made during the most
	 * recent bind; dialogd is the busy overlay, dialog the reject-reason prompt and dialog1 the
	 * detail view.
	 */
	private Dialog dialog,dialogd,dialog1;
	private final List<ChangeTimeModel> ChangeTimeModelList;
	private CheckBox Chek;
	private TextView Nameview,EmployeeNoView,DateView,FromTimeView,ToTimeView,ReasonView;
	private Button TimeApprove,TimeReject,Reject,Close1;
	private ListView lv;
	/**
	 * A shiv of 1 checks the box of every row as it is bound and 2 clears it; any other value
	 * leaves each row as its model says.
	 */
	int shiv;
	CheckBox[] cbs ;
	String demos;
	
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		protected TextView Employeedate;
		protected TextView Employeename;
		protected ImageButton viewct;
		protected CheckBox Chek;

	}

	/**
	 * The list is kept by reference and handed to ArrayAdapter, so removals made by the tasks show
	 * up once notifyDataSetChanged is called.
	 */
	public CustomTimelistAdapter(Activity context, List<ChangeTimeModel> ChangeTimeModelList,int shiv) {
		super(context, R.layout.changetimelist, ChangeTimeModelList);
		this.context = context;
		this.ChangeTimeModelList = ChangeTimeModelList;
		this.shiv=shiv;

	}

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (converview == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			converview = inflator.inflate(R.layout.changetimelist, null);
			viewHolder = new ViewHolder();
			viewHolder.Employeename = (TextView) converview
					.findViewById(R.id.tvempname);
			viewHolder.Employeedate = (TextView) converview
					.findViewById(R.id.tvempdate);
			viewHolder.viewct = (ImageButton) converview
					.findViewById(R.id.btchangetimeview);
			viewHolder.Chek = (CheckBox) converview
					.findViewById(R.id.checkBox1);
			viewHolder.Chek.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// The position comes from the tag set at bind time, so a recycled box updates
					// the model of the row it currently shows.
					int getposition = (Integer) buttonView.getTag();
					 ChangeTimeModelList.get(getposition).setSelected(buttonView.isChecked());
					
				}
			});
			converview.setTag(viewHolder);
			converview.setTag(R.id.tvempname, viewHolder.Employeename);
			converview.setTag(R.id.tvempdate, viewHolder.Employeedate);
			converview.setTag(R.id.btchangetimeview, viewHolder.viewct);
			converview.setTag(R.id.checkBox1, viewHolder.Chek);

		} else {
			viewHolder = (ViewHolder) converview.getTag();
		}
		
		
		// The tag must be set before setChecked, because setChecked can fire the listener, which
		// reads the tag; in the other order the previous row's model would receive this row's
		// state.
		viewHolder.Chek.setTag(position);
		viewHolder.Chek.setChecked(ChangeTimeModelList.get(position).isSelected());

		viewHolder.Employeename.setText(ChangeTimeModelList.get(position).getEmpname());
		// getDate holds epoch milliseconds as text; for example "0" becomes 01-01-1970, since
		// midnight UTC is 05:30 in Asia/Kolkata.
		Long timeInMillis=Long.valueOf(ChangeTimeModelList.get(position).getDate());
		Date d=new Date(timeInMillis);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String tz= "Asia/Kolkata";
		sdf.setTimeZone(TimeZone.getTimeZone(tz));
		String Dates=sdf.format(d);
		viewHolder.Employeedate.setText(Dates);
		viewHolder.viewct.setTag(position);

			// Untitled, transparent, non-cancelable dialog that each task shows as a busy overlay
			// while its request runs.
			dialogd = new Dialog(context);
			dialogd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogd.setCancelable(false);
			dialogd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
            dialog = new Dialog(context);
        	dialog.setContentView(R.layout.popuptimerequest);
        	dialog.setTitle("Reject Reason");
            final EditText ReagontextTime = (EditText) dialog.findViewById(R.id.edpoptimereagon);
            Button close = (Button) dialog.findViewById(R.id.btpoptimeclose);
            Reject = (Button) dialog.findViewById(R.id.btpopuptimereject);

            dialog1 = new Dialog(context);
            dialog1.setContentView(R.layout.changeintimeouttimeview);
    		dialog1.setTitle("Employee Information");
    		Nameview=(TextView)dialog1.findViewById(R.id.tvtimeattenviewname);
    		EmployeeNoView=(TextView)dialog1.findViewById(R.id.tvtimeattenno);
    		DateView=(TextView)dialog1.findViewById(R.id.tvtimeattendate);
    		FromTimeView=(TextView)dialog1.findViewById(R.id.tvtimeattenfromtime);
    		ToTimeView=(TextView)dialog1.findViewById(R.id.tvtimeattentotime);
    		ReasonView=(TextView)dialog1.findViewById(R.id.tvtimeattenreason);
    		TimeApprove=(Button)dialog1.findViewById(R.id.btapprovetime);
    		TimeReject=(Button)dialog1.findViewById(R.id.btrejecttime); 
    		Close1=(Button)dialog1.findViewById(R.id.bttimeattenclose);

    		//View Button
		viewHolder.viewct.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read from the tag at click time rather than captured, so a
					// recycled button opens the row it now shows.
					Integer position=Integer.parseInt(v.getTag().toString());
					// The request id travels as the tag of both buttons, and their listeners read
					// it back when clicked.
					TimeApprove.setTag(ChangeTimeModelList.get(position).getId());
					Reject.setTag(ChangeTimeModelList.get(position).getId());
					Nameview.setText(ChangeTimeModelList.get(position).getEmpname());	
					EmployeeNoView.setText(ChangeTimeModelList.get(position).getEmployeeNo());	
					SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
					Calendar calendar=Calendar.getInstance();
					Long timeInMillis=Long.valueOf(ChangeTimeModelList.get(position).getDate());
					calendar.setTimeInMillis(timeInMillis);
					Date date=new Date(timeInMillis);
					String Dates=df.format(date);
					DateView.setText(Dates);
					FromTimeView.setText(ChangeTimeModelList.get(position).getInTime());
					ToTimeView.setText(ChangeTimeModelList.get(position).getOutTime());
					ReasonView.setText(ChangeTimeModelList.get(position).getReason());
					dialog1.show();
				}
			});
       // Runs after the model's selection was applied, so shiv overrides it; the check listener
       // then writes the forced state back into the model as well.
       int shiv = this.shiv;
       if (shiv == 1){
    	   viewHolder.Chek.setChecked(true);
         } else if (shiv == 2){
        	 viewHolder.Chek.setChecked(false);
         }
    				// ApproveButton
					TimeApprove.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// An id of 0 is treated as no request and only shows a message.
							id = Long.valueOf(v.getTag().toString());
							if(id!=0){
								String urlTime = Configa.COMMON_URL + "company/approveChangeRequestAndroid.html";
								SimpleTimeApproveTask simpletimeApproveTask = new SimpleTimeApproveTask();
								simpletimeApproveTask.execute(urlTime);
							} else {
								Toast.makeText(context, "No Data Available", Toast.LENGTH_LONG).show();}

						}

					});
					
				//RejectButton
					TimeReject.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.show();	
						}
					});
		//ClosePopup
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();	
				}
			});

			Close1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog1.dismiss();	
				}
			});
					// Reject with the entered reason
					Reject.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both fields must be set before the task is created, because its
							// field initializers copy them at construction.
							Givenregontime = ReagontextTime.getText().toString();
							id = Long.valueOf(v.getTag().toString());	
							SimpleRejectTimeTask simpleRejectTask = new SimpleRejectTimeTask();
							simpleRejectTask.execute(Configa.COMMON_URL + "company/rejectChangeRequestAndroid.html");
							
						}
					});
     return converview;
	}
	
	
	
	//ApproveTimeTask
				public class SimpleTimeApproveTask extends AsyncTask<Object, Void, Boolean> {
					// The task keeps its own id, so another approve or reject started before it
					// finishes does not change it.
					final Long id = CustomTimelistAdapter.this.id;
					/**
					 * Shows the busy overlay and hides the detail dialog before the request
					 * starts.
					 */
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						context.setProgressBarIndeterminateVisibility(true);
					    dialogd.show();
					    dialog1.dismiss();
					}
					@Override
					protected Boolean doInBackground(Object... params) {
						RestTemplate restTemplate = new RestTemplate();
						Boolean responseData = false;
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(context);
						// The session cookie is stored under the key "Set-Cookie"; an empty value
						// is sent when none is stored.
						String cookieValue = preferences.getString("Set-Cookie", "");
						HttpHeaders requestHeaders = new HttpHeaders();
						List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
						acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
						requestHeaders.setAccept(acceptableMediaTypes);
						requestHeaders.add("Content-Type", "application/json");
						requestHeaders.add("Cookie", cookieValue);
						// The body is the bare Long id; the String converter cannot write a Long,
						// so the Jackson converter sends it as a JSON number, e.g. 42.
						HttpEntity<?> requestEntity = new HttpEntity<Object>(id, requestHeaders);
						
						try {
							List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
							messageConverters.add(new StringHttpMessageConverter());
							messageConverters.add(new MappingJacksonHttpMessageConverter());
							restTemplate.setMessageConverters(messageConverters);
						} catch (Exception e) {
							System.out.println("Error " + e);
						}
						
						try {
							// Any failure in the exchange is printed and leaves the result false.
							ResponseEntity<Boolean> responseEntityLog = restTemplate.exchange(params[0].toString(), HttpMethod.POST,
									requestEntity, Boolean.class);
							responseData = responseEntityLog.getBody();
						} catch (Exception e) {
							System.out.println("Error " + e);
						}
						return responseData;
					}
					@Override
					protected void onPostExecute(Boolean responseData){
						dialogd.dismiss();
						context.setProgressBarIndeterminateVisibility(false);
						// Exceptions raised while handling the reply are caught and printed.
						try{
						if(responseData){
							Toast.makeText(context, "Submitted Successfully ",
									Toast.LENGTH_LONG).show();
							List<String> ids = new ArrayList<String>();
							for (ChangeTimeModel Am : ChangeTimeModelList) {
								ids.add(Am.getId());
							}
							// The id is matched by its string form against the models' ids, so a
							// Long of 42 matches "42".
							int index = ids.indexOf(id.toString());
							ChangeTimeModelList.remove(index);
							notifyDataSetChanged();
							
						} else {
							Toast.makeText(context, "",
									Toast.LENGTH_LONG).show();
						}
						} catch (Exception e) {
							System.out.println("Error " + e);
					    }
					}
				}
				
	//RejectTimeTask
				public class SimpleRejectTimeTask extends AsyncTask<String, Void, Boolean> {
					final Long id = CustomTimelistAdapter.this.id;
					final String Givenregontime = CustomTimelistAdapter.this.Givenregontime;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						context.setProgressBarIndeterminateVisibility(true);
					    dialogd.show();
					    dialog1.dismiss();
					}
					@Override
					protected Boolean doInBackground(String... params) {
						RestTemplate restTemplate = new RestTemplate();
						Boolean responseData = false;
						SharedPreferences preferences = PreferenceManager
								.getDefaultSharedPreferences(context);
						String cookieValue = preferences.getString("Set-Cookie", "");
						HttpHeaders requestHeaders = new HttpHeaders();
						List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
						acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
						requestHeaders.setAccept(acceptableMediaTypes);
						requestHeaders.add("Content-Type", "application/json");
						requestHeaders.add("Cookie", cookieValue);

						// The map is first turned into a JSON string with Gson, such as
						// {"id":42,"reason":"late"}, so the StringHttpMessageConverter, first in
						// the list, sends it as is.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id",id);
						map.put("reason", Givenregontime);
						Gson gson = new Gson();
						String teststr = gson.toJson(map);

						HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr,requestHeaders);
						try {
							List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
							messageConverters.add(new StringHttpMessageConverter());
							messageConverters.add(new MappingJacksonHttpMessageConverter());
							restTemplate.setMessageConverters(messageConverters);
						} catch (Exception e) {
							System.out.println("Error " + e);
						}
						try {
							ResponseEntity<Boolean> responseEntityLog = restTemplate.exchange(params[0], HttpMethod.POST,
									requestEntity, Boolean.class);
							responseData = responseEntityLog.getBody();
						} catch (Exception e) {
							System.out.println("Error " + e);
						}
						return responseData;
					}
					@Override
					protected void onPostExecute(Boolean responseData) {
						dialogd.dismiss();
						context.setProgressBarIndeterminateVisibility(false);
						// A reply with a null body counts as a failure.
						if(responseData != null && responseData){
							Toast.makeText(context, "Submitted Successfully ",
									Toast.LENGTH_LONG).show();
							List<String> ids = new ArrayList<String>();
							for ( ChangeTimeModel Am : ChangeTimeModelList){
								ids.add(Am.getId());
							}
						// The rejected request is located by the string form of the task's id; one no
						// longer listed is left alone.
						int index = ids.indexOf(id.toString());
						if (index != -1)
						  ChangeTimeModelList.remove(index);
						notifyDataSetChanged();
							// On success the reason dialog is closed as well, which leaves the
							// typed reason in its field for the next use.
							dialog.dismiss();
							context.setProgressBarIndeterminateVisibility(false);
						}
						else{
							// A false or null reply shows this message and leaves the list and the
							// reason dialog as they are.
							Toast.makeText(context, "Attendance already marked.",
									Toast.LENGTH_LONG).show();
						}
					}
				}
	
	
}
