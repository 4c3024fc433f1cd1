/*
 * Shows subordinate records fetched from the server in a list, and offers a test request whose
 * reply is only logged. onCreate loads the stored logo, wires the Ab text view to MySTesttask and
 * starts MySubordinategettask for the list. Both tasks follow the same path: onPreExecute shows a
 * blocking dialog and the title-bar spinner, and doInBackground sends a GET through RestTemplate
 * carrying the cookie saved under Set-Cookie. onPostExecute then hides the dialog and either uses
 * the result or shows a toast. Parsed rows collect in Mysubordinateslist, which backs the list
 * view's adapter, and both home and back lead to MyTeam.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class MySybordinates extends BaseActivity {
    private ListView Mysubordinateslistview;
    /**
     * Filled only in MySubordinategettask.onPostExecute and then given to the adapter; rows are
     * appended to whatever the list already holds and are never cleared.
     */
    List<MyTeamModel> Mysubordinateslist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set; the tasks below show and hide this spinner with
        // setProgressBarIndeterminateVisibility.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.my_sybordinates);
        super.onCreateDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        TextView Test = (TextView)findViewById(R.id.Ab);
        Test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            { MySTesttask sTesttask = new MySTesttask();
                sTesttask.execute(Configa.COMMON_URL + "company/attendanceAndroid.html");
            }
        });
        final ImageView logo = (ImageView)findViewById(android.R.id.home);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String path = sharedPref.getString("comanylogo","");
        try{
            File f = new File(path, "comanylogo.jpg");
            BitmapFactory.Options options2 = null;
            options2 = new BitmapFactory.Options();
            // Same half-size RGB_565 decode as the benefits screen: a 400x300 file gives a 200x150
            // bitmap.
            options2.inSampleSize = 2;
            options2.inPreferredConfig = Bitmap.Config.RGB_565;
            // Only FileNotFoundException is caught, because the FileInputStream constructor is the
            // one call in this block that declares a checked exception.
            Bitmap b=BitmapFactory.decodeStream(new FileInputStream(f), null, options2);
            logo.setImageBitmap(b);}
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        Mysubordinateslistview = (ListView)findViewById(R.id.listMySubordinates);
        MySubordinategettask mysubordinategettask = new MySubordinategettask();
        // The list view is looked up before the fetch starts because onPostExecute sets its
        // adapter.
        mysubordinategettask.execute(Configa.COMMON_URL + "company/employeeSubordinateListAndroid.html");
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case R.id.phone:
                Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            case R.id.computer:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Are you sure you want to logout?").setCancelable(false).
                        setPositiveButton("Yes",
                                new DialogInterface.
                                        OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id)
                                    {

                                        Logout logout = new Logout();
                                        logout.execute(MySybordinates.this);
                                        finish();
                                        Intent intent = new Intent(getApplicationContext(), Login.class);
                                        startActivity(intent);
                                    }

                                })
                        .setNegativeButton("No", null)
                        .show();
                break;
            case android.R.id.home:
                // Home returns to MyTeam here, where the benefits and task screens return to
                // SharpAndScore; onBackPressed below uses the same target.
                Intent itl = new Intent(getApplicationContext(),MyTeam.class);
                itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(itl);
                finish();
                break;
        }
        return true;

    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent it = new Intent(this, MyTeam.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }
    public class MySTesttask extends AsyncTask<String,Void,String> {
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute, both of which run on
         * the UI thread; setCancelable(false) stops back from closing it while the request runs.
         */
        Dialog dialogc;
        protected void onPreExecute() {
            super.onPreExecute();
            dialogc = new Dialog(MySybordinates.this);
            dialogc.setCancelable(false);
            dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is transparent, has no title and is given no content, so it blocks
            // touches on the screen beneath it while the title-bar spinner shows progress.
            dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogc.show();
            setProgressBarIndeterminateVisibility(true);
        }
        /**
         * Runs off the UI thread. The GET carries an Accept header of application/json and a
         * Cookie header with the value saved under Set-Cookie; a bad URL, a 4xx or 5xx status or a
         * network error is printed and turned into null.
         */
        protected String doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MySybordinates.this);
            String cookievalue = sharedPref.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Cookie", cookievalue);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
            try {
                // Replaces RestTemplate's default converters with exactly two, plain strings and
                // Jackson JSON; with String as the response type, the string converter reads the
                // body as text.
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                ResponseEntity<String> responseEntity = restTemplate.exchange(
                        params[0],
                        HttpMethod.GET,
                        requestEntity,
                        String.class);
                // A missing body makes toString throw, which lands in the catch below and gives
                // null.
                return responseEntity.getBody().toString();
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            return null;
        }
        protected void onPostExecute(String responseData) {
            if(dialogc.isShowing())
            {
                dialogc.dismiss();
                setProgressBarIndeterminateVisibility(false);
            }
            // The reply only goes to the debug log, and nothing on screen changes; a null result
            // from any failure in doInBackground shows the No Data Available toast instead.
            if (responseData!= null) {
                Log.d("SubordinatesDebug",responseData);
            }else{
                Toast.makeText(getApplicationContext(),"No Data Available ",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * The result is a list of untyped objects because the JSON is read into Object[];
     * onPostExecute treats each element as a row read by position.
     */
    public class MySubordinategettask extends AsyncTask<String,Void,List<Object>> {

        Dialog dialogc;
        protected void onPreExecute() {
            super.onPreExecute();
            dialogc = new Dialog(MySybordinates.this);
            dialogc.setCancelable(false);
            dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogc.show();
            setProgressBarIndeterminateVisibility(true);
        }
        @Override
        protected List<Object> doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MySybordinates.this);
            String cookievalue = sharedPref.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Cookie", cookievalue);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
            try {

                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                // Reading into Object[] makes Jackson turn the top-level JSON array into an array
                // and each inner JSON array into a java.util.List, which is why each element is
                // cast to List below.
                ResponseEntity<Object[]> responseEntity = restTemplate.exchange(
                        params[0],
                        HttpMethod.GET,
                        requestEntity,
                        Object[].class);
                // Arrays.asList throws on a null array, so a missing body also ends in the catch
                // and returns null.
                return Arrays.asList(responseEntity.getBody());
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            return null;
        }
        protected void onPostExecute(List<Object> responseData)
        { if(dialogc.isShowing())
        {
            dialogc.dismiss();
            setProgressBarIndeterminateVisibility(false);
        }
            if (responseData != null)
            {
                for (int i = 0; i <responseData.size(); i++) {
                    List<Object> row = (List) responseData.get(i);
                    // The try wraps one row, so a short row or a failed conversion skips just that
                    // row and the loop goes on; String.valueOf turns a JSON null into the text
                    // null, whose four characters are too few for substring(5), so a null in
                    // element 2 drops the row.
                    try {

                        // Each row needs at least six elements. Elements 0, 1 and 3 to 5 are
                        // stored as text, and element 2 loses its first five characters, so
                        // ABCDE12345 becomes 12345; the last four constructor arguments are null,
                        // so only six fields come from the response.
                        Mysubordinateslist.add(new MyTeamModel(String.valueOf(row.get(0)), String.valueOf(row.get(1)), String.valueOf(row.get(2)).substring(5),
                                String.valueOf(row.get(3)),  String.valueOf(row.get(4)), String.valueOf(row.get(5)),null, null, null, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is set once, after the loop, with every parsed row; an empty array
                // from the server gives an empty list rather than the toast.
                CustomAdapterMySubordinates mcustomAdapter=new CustomAdapterMySubordinates(MySybordinates.this,Mysubordinateslist);
                Mysubordinateslistview.setAdapter(mcustomAdapter);}
            else {
                Toast.makeText(getApplicationContext(),"No Data Available ",Toast.LENGTH_LONG).show();
            }
        }
    }
}
