/*
 * Shows the manpower requests the server returns for the signed-in session, in a list with a
 * header row. onCreate sets up the action bar logo and the list, then starts
 * ManpowerRequestListTask. The task shows a blocking dialog and POSTs to the server with the
 * stored session cookie on a worker thread. Back on the UI thread, it flattens each returned JSON
 * object and its nested position, grade, job description, industry and qualification objects into
 * one model per row, then hands the list to the adapter. Menu and back navigation open other
 * activities and finish this one.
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
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomManpowerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class Manpower_Request_Approval extends BaseActivity{


    private ListView Manpowerlist;
    /**
     * Rows built by onPostExecute, in response order; onCreate replaces this instance before the
     * task starts, and the shown code only appends to it.
     */
    List<ManpowerRequtionModel> Manpowerequtionlist = new ArrayList<ManpowerRequtionModel>();
    /**
     * Assigned only after a non-null response, so it stays null when the request fails.
     */
    ArrayAdapter<ManpowerRequtionModel> manpoweradapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; this one enables the action bar
        // spinner that the task turns on and off.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.manpower__request__approval);
        super.onCreateDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        String path = prefs1.getString("comanylogo", "");
        try {
            File f=new File(path, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 keeps every second pixel in each direction, so a 400 by 200 image
            // decodes as 200 by 100, a quarter of the pixels; RGB_565 also uses 2 bytes per pixel
            // instead of the default 4.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A missing file raises FileNotFoundException, a subclass of IOException, so the catch
            // below leaves the home icon unchanged.
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in,null,options);
            in.close();
            logo.setImageBitmap(b);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        Manpowerlist = (ListView) findViewById(R.id.manpowerlist);
        View Header = View.inflate(this, R.layout.manpowerapproverheader, null);
        // The header is added before setAdapter, which ListView on older platform versions
        // requires; it also takes list position 0, ahead of the first request.
        Manpowerlist.addHeaderView(Header);
        Manpowerequtionlist = new ArrayList<ManpowerRequtionModel>();
        ManpowerRequestListTask manpowerRequestListTask = new ManpowerRequestListTask();
        // The URL is built from the shared prefix and reaches doInBackground as params[0].
        manpowerRequestListTask.execute(Configa.COMMON_URL + "company/employeeManpowerListAndroid");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        super.onOptionsItemSelected(item);
        // Every item, including ones not matched below, is reported as handled by the final return
        // true.
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home: {
                Intent itl = new Intent(getApplicationContext(), MyTask.class);
                // CLEAR_TOP closes any activities above an existing MyTask instead of stacking a
                // second copy, and finish then removes this screen too.
                itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(itl);
                finish();
                return true;
            }
            case R.id.computer: {

                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Logout gets this activity as its argument before the
                                        // screen finishes and Login opens; the dialog is not
                                        // cancelable, so only Yes or No closes it.
                                        Logout logout = new Logout();
                                        logout.execute(Manpower_Request_Approval.this);
                                        finish();
                                        Intent intent = new Intent(getApplicationContext(), Login.class);
                                        startActivity(intent);
                                    }
                                })

                        .setNegativeButton("No", null)
                        .show();
                break;
            }
            case R.id.phone: {
                Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            }
        }
        return true;
    }
    @Override
    public void onBackPressed() {

        // The default handling finishes this activity, and MyTask is then opened explicitly, so
        // back lands on MyTask rather than on whatever was below.
        super.onBackPressed();
        Intent it = new Intent(getApplicationContext(), MyTask.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }
    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
     * activity's list and views are touched only in the UI-thread callbacks.
     */
    public class ManpowerRequestListTask extends AsyncTask<String,Void,List<Object>>{
        Dialog dialogc;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogc = new Dialog(Manpower_Request_Approval.this);
            // The untitled, transparent dialog is not cancelable, so it blocks the screen until
            // onPostExecute dismisses it.
            dialogc.setCancelable(false);
            dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogc.show();

            setProgressBarIndeterminateVisibility(true);
        }
        @Override
        protected List<Object> doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Manpower_Request_Approval.this);
            // The session cookie stored under the key Set-Cookie goes back as the Cookie header;
            // an empty string is sent if none was saved.
            String JSESSIONID = prefs.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Cookie", JSESSIONID);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
            try {
                // With these converters the response can be read as text or JSON; Jackson turns
                // each JSON object in the array into a map, which onPostExecute casts to HashMap.
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                // The POST carries only headers. Any failure, such as a network error or an error
                // status that RestTemplate raises, is printed and becomes a null result.
                ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
                return Arrays.asList(responseEntity.getBody());
            } catch (Exception e) {
                System.out.println("Error " + e);
                return null;
            }
        }
        @Override
        protected void onPostExecute(List<Object> responseData) {
            if (dialogc.isShowing()) {
                dialogc.dismiss();
                setProgressBarIndeterminateVisibility(false);
            }
            // Null means the request failed and shows the toast; an empty array instead gives an
            // empty adapter and no message.
            if(responseData!=null) {
                for (Object obj : responseData) {
                    HashMap<String,Object> map = (HashMap<String,Object>)obj;
                    // A row without the jobDescription, industryCompany or qualificationCompany
                    // object is skipped like a row with a bad id.
                    try {
                    HashMap<String,Object> position= (HashMap<String,Object>)map.get("position");
                    HashMap<String,Object> Gradefrom= (HashMap<String,Object>)map.get("gradeFrom");
                    HashMap<String,Object> Gradeto= (HashMap<String,Object>)map.get("gradeTo");
                    HashMap<String,Object> jobDescription= (HashMap<String,Object>)map.get("jobDescription");
                    HashMap<String,Object> industry= (HashMap<String,Object>)jobDescription.get("industryCompany");
                    industry= (HashMap<String,Object>)industry.get("industry");
                    HashMap<String,Object> qualification= (HashMap<String,Object>)jobDescription.get("qualificationCompany");
                    qualification= (HashMap<String,Object>)qualification.get("qualification");
                        // String.valueOf turns a missing field into the text null, so only id has
                        // to parse: an id of 42 gives "42" and then 42L, while a missing id gives
                        // "null" and a NumberFormatException, and the catch drops the row.
                        Manpowerequtionlist.add(new ManpowerRequtionModel(Long.valueOf(String.valueOf(map.get("id"))), String.valueOf(map.get("noOfPosition")),
                                String.valueOf(position.get("positionName")), String.valueOf(map.get("employementType")),
                                String.valueOf(map.get("positionType")), String.valueOf(map.get("deptName")), String.valueOf(Gradefrom.get("gradeValue")), String.valueOf(Gradeto.get("gradeValue")),
                                String.valueOf(jobDescription.get("totWexp")), String.valueOf(jobDescription.get("relWexp")), String.valueOf(industry.get("industryType")), String.valueOf(qualification.get("qualificationName")),
                                (Boolean) map.get("isBudjeted"), String.valueOf(map.get("compensationTo")), String.valueOf(map.get("compensationFrom")), String.valueOf(map.get("justification"))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The header view added in onCreate stays above these rows.
                manpoweradapter = new CustomManpowerAdapter(Manpower_Request_Approval.this, Manpowerequtionlist);
                Manpowerlist.setAdapter(manpoweradapter);
            }
            else
            {
                Toast.makeText(getApplicationContext(),"No Data Available",Toast.LENGTH_LONG).show();
            }
        }
    }

}
