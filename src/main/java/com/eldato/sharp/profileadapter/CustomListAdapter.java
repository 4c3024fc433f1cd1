/*
 * Shows a list of attendance requests, one row per AttendanceModel with a checkbox, name, day and
 * formatted date, and lets the user approve or reject each request. Tapping a row's view button
 * fills a shared detail dialog from that row. Approve in that dialog starts SimpleApproveTask, and
 * its reject button opens a reason dialog whose own button starts SimpleRejectTask. Both tasks
 * post the request's id to a URL built from Configa.COMMON_URL with the saved cookie, and on a
 * true reply drop the matching row and refresh the list. The dialogs, their views and the pending
 * id and reason all live in adapter fields that each getView call and each click overwrite.
 */
package com.eldato.sharp.profileadapter;

import com.eldato.sharp.profile.Configa;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import java.util.Map;

import modelclasses.AttendanceModel;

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
 * ArrayAdapter is given the same list this class keeps, so removing from AttendanceModelList and
 * calling notifyDataSetChanged updates the rows shown. Checkbox changes also write into that
 * list's models.
 */
public class CustomListAdapter extends ArrayAdapter<AttendanceModel> {

    /**
     * Reason typed in the reason dialog, read by the next SimpleRejectTask when it is constructed.
     */
    String Givenregon;
    /**
     * Request id for the next task to start; each task copies it into its own field when
     * constructed.
     */
    Long id;
    public Dialog dialogz;
    public Dialog dialog;
    public Dialog dialog1;
    boolean checkAll_flag = false;
    boolean checkItem_flag = false;
    private final Activity context;
    private final List<AttendanceModel> AttendanceModelList;
    private Button Cansel;
    private AlertDialog BackDialog;
    private Button Reject;
    private Button Approve;
    private Button close;
    private TextView NameShow;
    private TextView NoShow;
    private TextView DayShow;
    private TextView DateShow;
    private TextView ReasonShow;
    private Button Close1;
    public Dialog dialogzg;
    /**
     * Check mode from the constructor, applied at the end of getView.
     */
    int cheki;


    public CustomListAdapter(Activity context, List<AttendanceModel> AttendanceModelList, int cheki) {
        super(context, R.layout.mylist, AttendanceModelList);
        this.context = context;
        this.AttendanceModelList = AttendanceModelList;
        this.cheki=cheki;
    }

    /**
     * Binds the row at position, then rebuilds the three dialogs and rewires their buttons on
     * every call. As a result, the dialog and view fields always point at the ones made by the
     * latest call, whichever row that was.
     */
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {


        ViewHolder viewHolder;

        // A new row view gets its holder and checkbox listener only once, and recycled views keep
        // both. This is why the listener reads the position from the checkbox tag instead of
        // capturing it.
        if( convertview == null) {
            convertview = context.getLayoutInflater().inflate(R.layout.mylist, null);
            viewHolder= new ViewHolder();
            viewHolder.txtTitle = (TextView) convertview.findViewById(R.id.idemployeename);
            viewHolder.textemployeedate = (TextView) convertview.findViewById(R.id.idempdate);
            viewHolder.textempday=(TextView) convertview.findViewById(R.id.idempday);
            viewHolder.View1 = (ImageButton) convertview.findViewById(R.id.btmylistviewshow);
            viewHolder.Chek1 = (CheckBox) convertview.findViewById(R.id.checkmylist);
            viewHolder.Chek1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates whichever model the tag names at the moment the change fires.
                    int getPosition = (Integer) buttonView.getTag();
                    AttendanceModelList.get(getPosition).setSelected(buttonView.isChecked());
                }
            });
            convertview.setTag(viewHolder);
            convertview.setTag(R.id.idemployeename, viewHolder.txtTitle);
            convertview.setTag(R.id.idempday, viewHolder.textempday);
            convertview.setTag(R.id.idempdate, viewHolder.textemployeedate);
            convertview.setTag(R.id.checkmylist, viewHolder.Chek1);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }

        // The tag must be set before setChecked below, because setChecked can fire the listener.
        // Otherwise the listener would update the model this recycled view showed before.
        viewHolder.Chek1.setTag(position);
        viewHolder.Chek1.setChecked(AttendanceModelList.get(position).isSelected());
        viewHolder.txtTitle.setText(AttendanceModelList.get(position).getEmpname());
        viewHolder.textempday.setText(AttendanceModelList.get(position).getEmpDay());

        viewHolder.View1.setTag(position);
        // getEmpdate is read as milliseconds since the epoch and shown in the device's time zone.
        // For example, 86400000 shows as 02-01-1970 when that zone is UTC.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Calendar calendar = Calendar.getInstance();
        Long timeInMillis = Long.valueOf(AttendanceModelList.get(position).getEmpdate());
        calendar.setTimeInMillis(timeInMillis);
        Date date = new Date(timeInMillis);
        viewHolder.textemployeedate.setText(df.format(date));


        dialogz = new Dialog(context);
        dialogz.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogz.setCancelable(false);
        dialogz.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Reason dialog. Its Reject button sends the text typed in edpopreagon.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup);
        dialog.setTitle("Reason");
        RelativeLayout popup_element = (RelativeLayout) dialog.findViewById(R.id.popup_element);
        final EditText Reagontext = (EditText) dialog.findViewById(R.id.edpopreagon);
        Reject = (Button) dialog.findViewById(R.id.btpopreject);


        // Detail dialog, filled by a row's view button and holding the Approve and reject buttons.
        dialog1 = new Dialog(context);
        dialog1.setContentView(R.layout.attendanceview);
        dialog1.setTitle("Employee Information");
        Close1 = (Button) dialog1.findViewById(R.id.btchangetimeviewClose);
        NameShow = (TextView) dialog1.findViewById(R.id.tvchangetimeviewName);
        NoShow = (TextView) dialog1.findViewById(R.id.tvchangetimeviewEmpNo);
        DayShow = (TextView) dialog1.findViewById(R.id.tvchangetimeviewDay);
        DateShow = (TextView) dialog1.findViewById(R.id.tvchangetimeviewDate);
        ReasonShow = (TextView) dialog1.findViewById(R.id.tvchangetimeviewReason);
        Approve = (Button) dialog1.findViewById(R.id.btAttendancviewapprove);
        Cansel = (Button) dialog1.findViewById(R.id.btattendaviewReject);


        // The position comes from the button's tag set above. The row's empaid is stored as the
        // tag of both Approve and the reason dialog's Reject, which is how the id reaches those
        // handlers.
        viewHolder.View1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = Integer.parseInt(v.getTag().toString());
                NameShow.setText(AttendanceModelList.get(position).getEmpname());
                NoShow.setText(AttendanceModelList.get(position).getEmpno());
                DayShow.setText(AttendanceModelList.get(position).getEmpDay());
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                Calendar calendar = Calendar.getInstance();
                Long timeInMillis = Long.valueOf(AttendanceModelList.get(position).getEmpdate());
                calendar.setTimeInMillis(timeInMillis);
                Date date = new Date(timeInMillis);
                DateShow.setText(df.format(date));
                ReasonShow.setText(AttendanceModelList.get(position).getReason());
                Approve.setTag(AttendanceModelList.get(position).getEmpaid());
                Reject.setTag(AttendanceModelList.get(position).getEmpaid());
                dialog1.show();



            }
        });
        Close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

            }
        });
        // Rejecting goes through the reason dialog first, so the detail dialog closes and the
        // reason dialog opens.
        Cansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog1.dismiss();
                dialog.show();


            }
        });


        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be set before the task is constructed, because the task copies
                // them in its field initializers.
                Givenregon = String.valueOf(Reagontext.getText());
                // The tag is the empaid placed there by the view button and is parsed as a long.
                id = Long.valueOf(String.valueOf(v.getTag()));
                dialog1.dismiss();

                SimpleRejectTask simpleTask = new SimpleRejectTask();
                simpleTask.execute(Configa.COMMON_URL + "company/rejectAttendanceRequestAndroid.html");


            }
        });
        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An id of 0 is treated as no request: it only shows a toast and starts no task.
                id = Long.valueOf(v.getTag().toString());
                dialog1.dismiss();
                if (id != 0) {
                    SimpleApproveTask simpleApproveTask = new SimpleApproveTask();
                    simpleApproveTask.execute(Configa.COMMON_URL + "company/approveAttendanceRequestAndroid.html");
                } else {
                    Toast.makeText(context, "No Data Available", Toast.LENGTH_LONG).show();
                }
            }
        });

        // 1 forces every row checked, 2 forces every row unchecked
        int cheki=this.cheki;

         // When the state changes, these calls fire the checkbox listener, so the model's selected
         // flag follows the forced value as well.
         if(cheki==1){
             viewHolder.Chek1.setChecked(true);

         }else if(cheki==2){

             viewHolder.Chek1.setChecked(false);
         }

        return convertview;

    }

    /**
     * Caches a row's child views on the row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        protected TextView txtTitle;
        protected TextView textemployeedate;
        protected TextView textempday;
        protected ImageButton View1;
        protected CheckBox Chek1;


    }

    /**
     * Posts a rejection with its reason and, on success, removes the row. A progress dialog covers
     * the screen while the request runs.
     */
    public class SimpleRejectTask extends AsyncTask<String, Void, Boolean> {
        // The task keeps its own id and reason, so another approve or reject started before it
        // finishes does not change them.
        final Long id = CustomListAdapter.this.id;
        final String Givenregon = CustomListAdapter.this.Givenregon;

        protected void onPreExecute() {
            super.onPreExecute();


            dialogzg = new Dialog(context);
            dialogzg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable until onPostExecute, so the user cannot dismiss it while the request
            // runs.
            dialogzg.setCancelable(false);
            dialogzg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            context.setProgressBarIndeterminateVisibility(true);
            dialogzg.show();


        }

        @Override
        protected Boolean doInBackground(String... params) {

            RestTemplate restTemplate = new RestTemplate();
            // The cookie saved under Set-Cookie is sent back. An empty string goes out when none
            // is stored.
            String cookieValue = PreferenceManager.getDefaultSharedPreferences(context).getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Content-Type", "application/json");
            requestHeaders.add("Cookie", cookieValue);

            // The body is the JSON text of a map with keys id and reason. Gson writes the Long as
            // a number, for example {"id":42,"reason":"late"}, with the key order not fixed.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            map.put("reason", Givenregon);


            String teststr = new Gson().toJson(map);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);

            try {
                // The String converter writes the prepared JSON text as it is, and the Jackson
                // converter reads the Boolean reply.
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);

            } catch (Exception ex) {
                System.out.println("Error " + ex);
            }


            try {
                // Any failure, such as a network error or an error status that RestTemplate throws
                // on, is printed and the method returns false.
                ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
                return responseEntity.getBody();
            } catch (Exception ex) {
                System.out.println("Error " + ex);
            }

            return false;
        }


        @Override
        protected void onPostExecute(Boolean responseData) {

            // Made cancelable again before dismissing, undoing the lock set in onPreExecute.
            dialogzg.setCancelable(true);
            dialogzg.dismiss();
            context.setProgressBarIndeterminateVisibility(false);

            // A reply with a null body counts as a failure.
            if (responseData != null && responseData) {
                Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();
                List<String> aid = new ArrayList<>();
                for (AttendanceModel Am : AttendanceModelList) {
                    aid.add(Am.getEmpaid());
                }
                // The row is found by matching getEmpaid against id.toString(). For example, id 42
                // matches "42" but not "042". A row no longer listed is left alone.
                int index = aid.indexOf(id.toString());
                if (index != -1)
                    AttendanceModelList.remove(index);
                notifyDataSetChanged();

                // Closes the reason dialog held in the field when the task finishes.
                dialog.dismiss();

            } else {

                // Reached for a false reply, including a failed request, and also for a null body.
                Toast.makeText(context, "Attendance already marked.", Toast.LENGTH_LONG).show();

                dialog.dismiss();
            }
        }
    }

    /**
     * Posts only the id and, on success, removes the row. It shows the activity's progress
     * indicator but no dialog.
     */
    public class SimpleApproveTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Copied at construction, so a later click that changes the adapter's id does not affect
         * this task.
         */
        final Long id = CustomListAdapter.this.id;

        protected void onPreExecute() {
            super.onPreExecute();

            context.setProgressBarIndeterminateVisibility(true);


        }

        @Override
        protected Boolean doInBackground(String... params) {

            RestTemplate restTemplate = new RestTemplate();
            // Same cookie handling as the reject task: an empty string is sent when none is
            // stored.
            String cookieValue = PreferenceManager.getDefaultSharedPreferences(context).getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Content-Type", "application/json");
            requestHeaders.add("Cookie", cookieValue);
            // The body is the Long id itself rather than a map, so it goes out as a bare JSON
            // number such as 42.
            HttpEntity<?> requestEntity = new HttpEntity<Object>(id, requestHeaders);

            try {
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                // The Jackson converter writes the Long body and reads the Boolean reply.
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);

            } catch (Exception ex) {
                System.out.println("Error " + ex);
            }


            try {
                // As in the reject task, any exception is printed and the method returns false.
                ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
                return responseEntity.getBody();
            } catch (Exception ex) {
                System.out.println("Error " + ex);
            }


            return false;
        }


        @Override
        protected void onPostExecute(Boolean responseData) {

            context.setProgressBarIndeterminateVisibility(false);

            // A null reply throws on unboxing, and an id not in the list gives index -1, which
            // makes remove throw. Both cases land in the catch below and leave the list unchanged.
            try {

                if (responseData) {

                    Toast.makeText(context, " Submitted Successfully  ", Toast.LENGTH_LONG).show();
                    List<String> aid = new ArrayList<>();
                    for (AttendanceModel Am : AttendanceModelList) {
                        aid.add(Am.getEmpaid());
                    }
                    // Rows are matched by comparing getEmpaid to id.toString(), in the same way as
                    // the reject task.
                    int index = aid.indexOf(id.toString());
                    AttendanceModelList.remove(index);
                    notifyDataSetChanged();

                } else {
                    // Shown for a false reply, which includes any request that failed in
                    // doInBackground.
                    Toast.makeText(context, "Failed to submit", Toast.LENGTH_LONG).show();

                }
            } catch (Exception ex) {
                System.out.println("Error " + ex);
            }
        }
    }
}
