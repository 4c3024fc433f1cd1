/*
 * Lists pending manpower requisitions and lets the user approve, reject or send back each one
 * through popup dialogs and a POST to the server. getView binds a row and wires its view button to
 * fill the shared approval popup from the chosen entry. The approval popup's buttons either start
 * ManpowerTask at once (approve) or open the reason dialog, whose submit button starts
 * ManpowerTaskTwo. The fields pos, id and Reason carry the chosen row and the request data from
 * the click handlers into the tasks. On a true reply the entry at pos is removed from the list and
 * the list redraws.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modelclasses.ManpowerRequtionModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class CustomManpowerAdapter extends ArrayAdapter<ManpowerRequtionModel> {
    private TextView PositionTitle;
    View myView;
    private TextView Noofposition;
    private TextView Budzt;
    private TextView PositionType;
    private TextView Depatment;
    private TextView Gradefrom;
    private TextView GradeTo;
    private TextView CtcMinimum;
    private TextView CtcMaximum;
    private TextView Relavantworkexp;
    private TextView justificaton;
    /**
     * Approve, Reject, SendBack and Exit belong to the approval popup, and Approvepop belongs to
     * the reason dialog; getView looks them up again on every call.
     */
    private Button Approve, Reject, SendBack, Exit, Approvepop, Reasonclose;
    private Dialog Approveshow;
    Dialog ReasonDialog;
    private EditText ReasonEdit;
    /**
     * Index of the row last opened with its view button; Approve, Approvepop and both tasks'
     * onPostExecute read it, so a row must be opened before any action runs.
     */
    int pos;
    private final Activity context;
    /**
     * Busy overlay that stays up from onPreExecute to onPostExecute of either task.
     */
    private Dialog dialogx;
    private final List<ManpowerRequtionModel> manpowerequtionlist;
    String Reason;
    /**
     * Request id copied from the entry at pos just before a task starts, because doInBackground
     * reads this field and not the list.
     */
    Long id;

    public CustomManpowerAdapter(Activity context, List<ManpowerRequtionModel> manpowerequtionlist) {
        super(context, R.layout.manpowerapproverlist, manpowerequtionlist);
        this.context = context;
        this.manpowerequtionlist = manpowerequtionlist;
        // The dialogs are built once per adapter, so every row shares the same popup and reason
        // dialog.
        Approveshow = new Dialog(context);
        Approveshow.setContentView(R.layout.resourcepopup);
        Approveshow.setTitle("Manpower Approval");
        ReasonDialog = new Dialog(context);
        ReasonDialog.setContentView(R.layout.popupleave);
        ReasonDialog.setTitle("Reason");
        dialogx = new Dialog(context);
        // Not cancelable, with no title and a transparent window, so the user cannot dismiss it
        // while a request runs.
        dialogx.setCancelable(false);
        dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogx.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {
        CustomManpowerAdapter.ViewContainer viewContainer;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // as the untagged tag is reused.
        if (converview == null) {
            LayoutInflater inflator = context.getLayoutInflater();
            converview = inflator.inflate(R.layout.manpowerapproverlist, null);
            viewContainer = new ViewContainer();
            viewContainer.PositionT = (TextView) converview.findViewById(R.id.tvmanpowerposition);
            viewContainer.NoofpositionT = (TextView) converview.findViewById(R.id.tvmanpowernoofpos);
            viewContainer.PosTypeT = (TextView) converview.findViewById(R.id.tvmanpowerpostype);
            viewContainer.Viewc = (ImageButton) converview.findViewById(R.id.btmanpowerview);
            converview.setTag(viewContainer);
            converview.setTag(R.id.tvmanpowerposition, viewContainer.PositionT);
            converview.setTag(R.id.tvmanpowernoofpos, viewContainer.NoofpositionT);
            converview.setTag(R.id.tvmanpowerpostype, viewContainer.PosTypeT);
            converview.setTag(R.id.btmanpowerview, viewContainer.Viewc);
        } else {
            viewContainer = (CustomManpowerAdapter.ViewContainer) converview.getTag();
        }
        viewContainer.PositionT.setText(manpowerequtionlist.get(position).getPositionName());
        viewContainer.NoofpositionT.setText(manpowerequtionlist.get(position).getNoOfPosition());
        viewContainer.PosTypeT.setText(manpowerequtionlist.get(position).getPositionType());
        // The row index goes on the button's tag because recycled rows are rebound, so a row
        // reused for position 7 reads 7 at click time rather than an index captured earlier.
        viewContainer.Viewc.setTag(position);

        // These lookups search the same shared dialogs each time, so they return the same widgets
        // on every call.
        PositionTitle = (TextView) Approveshow.findViewById(R.id.tvpositiontitle);
        Noofposition = (TextView) Approveshow.findViewById(R.id.tvnoofposition);
        Budzt = (TextView) Approveshow.findViewById(R.id.tvbudgeted);
        PositionType = (TextView) Approveshow.findViewById(R.id.tvpositiontype);
        Depatment = (TextView) Approveshow.findViewById(R.id.tvDepartmentn);
        Gradefrom = (TextView) Approveshow.findViewById(R.id.tvgradefrom);
        GradeTo = (TextView) Approveshow.findViewById(R.id.tvgradeto);
        CtcMinimum = (TextView) Approveshow.findViewById(R.id.tvctcminimum);
        CtcMaximum = (TextView) Approveshow.findViewById(R.id.tvctcmaximum);
        Relavantworkexp = (TextView) Approveshow.findViewById(R.id.tvRelavantworkexp);
        justificaton = (TextView) Approveshow.findViewById(R.id.tvjustification);
        Approve = (Button) Approveshow.findViewById(R.id.btmanpowerApprove);
        Reject = (Button) Approveshow.findViewById(R.id.btmanpowerReject);
        SendBack = (Button) Approveshow.findViewById(R.id.btmanpowersendback);
        Exit = (Button) Approveshow.findViewById(R.id.btmanpowerExit);
        Approvepop = (Button) ReasonDialog.findViewById(R.id.btleavepopreject);
        ReasonEdit = (EditText) ReasonDialog.findViewById(R.id.edleavepopreagon);

        viewContainer.Viewc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared pos that all later actions on the popup use.
                pos = (Integer) v.getTag();
                Long ids = manpowerequtionlist.get(pos).getId();
                PositionTitle.setText(manpowerequtionlist.get(pos).getPositionName());
                Noofposition.setText(manpowerequtionlist.get(pos).getNoOfPosition());
                if (manpowerequtionlist.get(pos).getIsBudjeted()) {
                    Budzt.setText("Yes");
                } else {
                    Budzt.setText("No");
                }
                PositionType.setText(manpowerequtionlist.get(pos).getPositionType());
                Depatment.setText(manpowerequtionlist.get(pos).getDeptName());
                Gradefrom.setText(manpowerequtionlist.get(pos).getGradefrom());
                GradeTo.setText(manpowerequtionlist.get(pos).getGradeto());
                CtcMaximum.setText(manpowerequtionlist.get(pos).getCompensationTo());
                CtcMinimum.setText(manpowerequtionlist.get(pos).getCompensationFrom());
                Relavantworkexp.setText(manpowerequtionlist.get(pos).getRelWexp());
                // JUSTIFICATION VIEW VISIBLE ONLY WHEN BUDGETED
                if (manpowerequtionlist.get(pos).getIsBudjeted()) {
                    myView = Approveshow.findViewById(R.id.lineresjustification);
                    justificaton.setText(manpowerequtionlist.get(pos).getJustification());
                    myView.setVisibility(View.VISIBLE);
                } else {
                    myView = Approveshow.findViewById(R.id.lineresjustification);
                    // INVISIBLE hides the justification block but keeps its layout space in the
                    // popup.
                    myView.setVisibility(View.INVISIBLE);
                }
                Approveshow.show();
            }
        });
        // Approve needs no reason, so it skips the reason dialog and posts only the id.
        Approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = manpowerequtionlist.get(pos).getId();
                CustomManpowerAdapter.ManpowerTask manpowerTask = new CustomManpowerAdapter.ManpowerTask();
                manpowerTask.execute(Configa.COMMON_URL + "company/approveManpowerFormAndroid.html");
            }
        });
        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag set next records which action the reason dialog's submit button should
                // send.
                ReasonDialog.show();
                Approvepop.setTag("Reject");
            }
        });
        SendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReasonDialog.show();
                Approvepop.setTag("SendBack");
            }
        });
        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Approveshow.dismiss();
            }
        });
        Approvepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String flag;
                flag = v.getTag().toString();
                // The typed reason is read when submit is pressed; an empty box gives "".
                Reason = String.valueOf(ReasonEdit.getText());
                id = manpowerequtionlist.get(pos).getId();
                // A tag of "Reject" posts to the reject path, and any other tag, here only
                // "SendBack", posts to the send-back path; Reject or SendBack must set the tag
                // first.
                if (flag.equals("Reject")) {
                    CustomManpowerAdapter.ManpowerTaskTwo manpowerTaskTwo = new CustomManpowerAdapter.ManpowerTaskTwo();
                    manpowerTaskTwo.execute(Configa.COMMON_URL + "company/rejectManpowerFormAndroid.html");
                } else {
                    CustomManpowerAdapter.ManpowerTaskTwo manpowerTaskTwo = new CustomManpowerAdapter.ManpowerTaskTwo();
                    manpowerTaskTwo.execute(Configa.COMMON_URL + "company/sendBackSelectdManpowerRequestAndroid.html");
                }
            }
        });
        return converview;
    }

    /**
     * Holds the row widgets so a recycled row skips the findViewById calls.
     */
    static class ViewContainer {
        protected TextView PositionT, PosTypeT, NoofpositionT;
        protected ImageButton Viewc;
        protected Button Reject;
    }

    /**
     * Posts the bare request id to the URL in params[0] and reads a Boolean reply; used for
     * approval.
     */
    public class ManpowerTask extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogx.show();
            // Also turns on the activity's title-bar progress spinner, which onPostExecute turns
            // off.
            context.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The session cookie saved under "Set-Cookie" goes out as the Cookie header; with none
            // saved an empty value is sent.
            String setcookievalue = sharedPreferences.getString("Set-Cookie", "");

            HttpHeaders request_headers = new HttpHeaders();
            List<MediaType> mediaTypes = new ArrayList<MediaType>();
            mediaTypes.add(MediaType.APPLICATION_JSON);
            request_headers.setAccept(mediaTypes);
            request_headers.add("Content-Type", "application/json");
            request_headers.add("Cookie", setcookievalue);

            HttpEntity<?> requestEntity = new HttpEntity<Object>(id, request_headers);
            try {
                // The String converter comes first and handles only String bodies, so the Long id
                // is written by the Jackson converter as a JSON number such as 42, and the Boolean
                // reply is read by Jackson from true or false.
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                HttpMessageConverter<String> mc = new StringHttpMessageConverter();
                messageConverters.add(mc);
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                // RestTemplate throws on 4xx and 5xx replies and on network errors; each such case
                // is logged and reported as false.
                ResponseEntity<Boolean> responseEntity = restTemplate.exchange(params[0].toString(), HttpMethod.POST, requestEntity, Boolean.class);
                return responseEntity.getBody();
            } catch (Exception e) {
                System.out.println("Error " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean responseData) {
            // Both the overlay and the approval popup are closed whatever the outcome.
            dialogx.dismiss();
            context.setProgressBarIndeterminateVisibility(false);
            Approveshow.dismiss();
            List<ManpowerRequtionModel> manpowelist = new ArrayList<ManpowerRequtionModel>();
            try {
                // An empty reply body gives null, which counts as failure just like false.
                if (responseData != null && responseData) {
                    Toast.makeText(context, " Submitted Successfully  ", Toast.LENGTH_LONG).show();
                    int i = pos;
                    // Removes the entry at the current pos and redraws, so the approved row
                    // disappears.
                    CustomManpowerAdapter.this.manpowerequtionlist.remove(pos);
                    manpowelist.addAll(manpowerequtionlist);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, " Failed To Submit ", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
        }
    }
    /**
     * Posts the id and the typed reason as JSON for reject or send-back, to the URL in params[0].
     */
    public class ManpowerTaskTwo extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogx.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String setcookievalue = sharedPreferences.getString("Set-Cookie", "");

            HttpHeaders request_headers = new HttpHeaders();
            List<MediaType> mediaTypes = new ArrayList<MediaType>();
            mediaTypes.add(MediaType.APPLICATION_JSON);
            request_headers.setAccept(mediaTypes);
            request_headers.add("Content-Type", "application/json");
            request_headers.add("Cookie", setcookievalue);
            // Gson turns the map into one JSON object with "id" and "reason" keys, for example id
            // 42 and reason "Over budget".
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            map.put("reason", Reason);
            String teststr = new Gson().toJson(map);
            // The body is already JSON text, so the String converter writes it unchanged with the
            // application/json header.
            final HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, request_headers);
            try {
                final List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                final HttpMessageConverter<String> mc = new StringHttpMessageConverter();
                messageConverters.add(mc);
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                ResponseEntity<Boolean> resp = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Boolean.class);
                return resp.getBody();
            } catch (Exception e) {
                System.out.println("Error " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean responseData) {
            dialogx.dismiss();
            // The reason dialog closes on every outcome.
            ReasonDialog.dismiss();
            if (responseData != null && responseData) {
                Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();
                int i = pos;
                manpowerequtionlist.remove(pos);
                notifyDataSetChanged();
                // The approval popup closes only on success; on failure it stays open with the
                // same row so the user can try again.
                Approveshow.dismiss();
            } else {
                Toast.makeText(context, "Failed to Submit", Toast.LENGTH_LONG).show();
            }
        }
    }
}
