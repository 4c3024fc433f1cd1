/*
 * Lets the user pick a from date and a to date and shows the attendance records the server returns
 * for that range. Tapping either text field opens a DatePickerDialog seeded from that field's own
 * Calendar, and the chosen date is written back as dd/MM/yy. Submit checks that both fields are
 * filled and starts MyAttendanceHistoryListGetTask. The task reads the two texts, POSTs them as
 * JSON with the stored session cookie, and turns each returned array row into a model for the list
 * adapter. The progress dialog is an activity field, created in onPreExecute and dismissed in
 * onPostExecute.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldato.sharp.profileadapter.CustomAdapterAttendanceHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import modelclasses.AttendanceHistoryModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class MyAttendaceHistory extends BaseActivity {


    private EditText FromDate,ToDate;
    private Button Submit;
    /**
     * Backs the To Date picker; it starts at the current time and keeps the last date chosen, so
     * reopening the picker shows that date.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Backs the From Date picker in the same way.
     */
    Calendar cal1 = Calendar.getInstance();
    private Dialog dialog;
    Long Id;
    /**
     * Replaced by a fresh list on each non-empty response, so rows from an earlier Submit are not
     * carried over.
     */
    List<AttendanceHistoryModel> AttendanceHistoryModelList = new ArrayList<AttendanceHistoryModel>();
    private ListView AttendanceHistoryListview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_my_attendace_history);
        super.onCreateDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        String path = prefs1.getString("comanylogo", "");
        try {
            File f=new File(path, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in,null,options);
            in.close();
            logo.setImageBitmap(b);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        FromDate = (EditText)findViewById(R.id.myattendancehistoryfromdate);
        ToDate = (EditText)findViewById(R.id.myattendancehistoryToDate);
        AttendanceHistoryListview = (ListView)findViewById(R.id.MyAttendancehistorylist);
        Submit = (Button)findViewById(R.id.button8);
        // The From field pairs with cal1 and listener date1, and the To field below pairs with cal
        // and date, so the two pickers share no state.
        FromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MyAttendaceHistory.this, date1, cal1.get(Calendar.YEAR),
                        cal1.get(Calendar.MONTH),
                        cal1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(MyAttendaceHistory.this, date, cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        Submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the texts go to the server as they appear in the
                // fields.
                if (FromDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "From Date Required", Toast.LENGTH_LONG).show();
                } else if (ToDate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "To Date Required", Toast.LENGTH_LONG).show();
                } else {
                    // Each click builds a new task instance, since an AsyncTask can be executed
                    // only once.
                    MyAttendanceHistoryListGetTask attendanceHistoryListGetTask = new MyAttendanceHistoryListGetTask();
                    attendanceHistoryListGetTask.execute(Configa.COMMON_URL + "company/attendanceHistoryAndroid.html");
                }
            }
        });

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
        int id = item.getItemId();
        switch(id) {
            case android.R.id.home: {
                // Home and back both return to Action with CLEAR_TOP, closing anything stacked
                // above an existing Action instance before this screen finishes.
                Intent itl = new Intent(getApplicationContext(), Action.class);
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
                                        // Only Yes starts Logout with this activity, finishes the
                                        // screen and opens Login; No just closes the dialog.
                                        Logout logout = new Logout();
                                        logout.execute(MyAttendaceHistory.this);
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
        // Items not matched above are still reported as handled.
        return true;
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        Intent it = new Intent(getApplicationContext(), Action.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }
    public class MyAttendanceHistoryListGetTask extends AsyncTask<String, Void, List<Object>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog goes into the activity field, not the task, and is shown non-cancelable
            // so the screen stays blocked until the response arrives.
            dialog = new Dialog(MyAttendaceHistory.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();

            setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected List<Object> doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyAttendaceHistory.this);
            String JSESSIONID = prefs.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
            acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptablemediaTypes);
            requestHeaders.add("Cookie", JSESSIONID);
            // The date texts are read when the worker runs, not at the moment Submit was clicked.
            String FromDate1 = String.valueOf(FromDate.getText());
            String ToDate1 = String.valueOf(ToDate.getText());
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("FromDate", FromDate1);
            map.put("ToDate", ToDate1);

            //Serialise o/p as JSON
            String Teststr = new Gson().toJson(map);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(Teststr, requestHeaders);
            try {
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(
             new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            }
            catch (Exception e)
            {
                System.out.println("Error "+e);
            }
            try
            {
                // Network errors, error statuses and parse failures are all printed and reported
                // as null.
                ResponseEntity<Object[]> responseEntity =
                        restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);

                return  Arrays.asList(responseEntity.getBody());

            }
            catch (Exception e)
            {
                System.out.println("Error " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Object> responseData) {
            // The dialog and spinner are cleared before the response is examined, so they also
            // close on failure.
            dialog.dismiss();
            setProgressBarIndeterminateVisibility(false);
            // A failed request (null) and an empty array both go to the else branch, which clears
            // the view and shows the toast.
            if (responseData != null&&responseData.size()!=0) {
                AttendanceHistoryModelList = new ArrayList<AttendanceHistoryModel>();
                for (int i = 0; i < responseData.size(); i++) {
                    // Each row is a JSON array that Jackson maps to a list; the cast sits before
                    // the try, while a failure in the per-row conversion inside it drops only that
                    // row.
                    List<Object> row = (List<Object>) responseData.get(i);
                    try {

                        // Element 1 must be a Long in epoch milliseconds for the Date, and
                        // elements 2, 3 and 0 are passed as text in that order. A row [a, t, b, c]
                        // becomes model(Date(t), "b", "c", "a"), and a null element becomes the
                        // text null.
                        AttendanceHistoryModelList.add(new AttendanceHistoryModel(new Date((Long) row.get(1)), String.valueOf(row.get(2)), String.valueOf(row.get(3)), String.valueOf(row.get(0))));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter gets the freshly built list, replacing whatever the view showed
                // before.
                CustomAdapterAttendanceHistory list = new CustomAdapterAttendanceHistory(MyAttendaceHistory.this, AttendanceHistoryModelList);
                AttendanceHistoryListview.setAdapter(list);

            }
            else {
                // This local list shadows the field, so the field keeps its last rows while the
                // view gets an empty adapter.
                List<AttendanceHistoryModel> AttendanceHistoryModelList = new ArrayList<AttendanceHistoryModel>();
                CustomAdapterAttendanceHistory list = new CustomAdapterAttendanceHistory(MyAttendaceHistory.this, AttendanceHistoryModelList);
                AttendanceHistoryListview.setAdapter(list);
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
            }

        }

    }
    /**
     * Listener for the From Date picker; it writes into cal1 and then into the FromDate field.
     */
    DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
        @Override

        public void onDateSet(DatePicker view, int year, int monthOfYear,

                              int dayOfMonth) {

            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged, and MM
            // later prints it one higher: 0 shows as 01.
            cal1.set(Calendar.YEAR, year);

            cal1.set(Calendar.MONTH, monthOfYear);

            cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            update();
        }

        private void update() {

            String myFormat = "dd/MM/yy";
            // Locale.US keeps the digits ASCII whatever the device locale. dd/MM/yy pads day and
            // month to two digits and keeps only the last two digits of the year, so year 2009
            // prints as 09.
            SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);
            FromDate.setText(sft.format(cal1.getTime()));
        }

    };
    /**
     * Listener for the To Date picker; it mirrors date1 but writes cal and ToDate.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
    {

        @Override

        public void onDateSet(DatePicker view, int year, int monthOfYear,

                              int dayOfMonth) {

            cal.set(Calendar.YEAR, year);

            cal.set(Calendar.MONTH, monthOfYear);

            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateLabel();
        }

        private void updateLabel() {

            String myFormat = "dd/MM/yy";
            // Same format as the From field, so both texts reach the server in one shape.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            ToDate.setText(sdf.format(cal.getTime()));
        }

    };
}
