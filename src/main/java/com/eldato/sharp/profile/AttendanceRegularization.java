/*
 * Provides a screen where an employee enters a from date, to date, in and out times, a
 * description, a reason and an approver, then posts them as JSON to the server. On creation it
 * loads the company logo from a directory saved in default preferences, starts a GET that fills
 * the approver spinner, and wires date and time pickers to the text fields. The approver spinner's
 * selection writes strid and the reason spinner writes reasonvalue. The submit button checks every
 * field and strid before starting the POST task, which reads those values and shows a toast for
 * the returned code. Both network tasks send the cookie string stored under "Set-Cookie" in
 * default preferences.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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
 * The fields hold the form widgets and the state that listeners share: cal backs the to-date
 * field, cal1 the from-date field, and empName and empId are parallel lists filled by the approver
 * task, so a spinner position picks the matching id.
 */
public class AttendanceRegularization extends BaseActivity {
    private EditText editext,editodate,intime,outtime,decscript;
    private LinearLayout layregu;
    private Button sub,resbtn;
    private Spinner SubmitTo,Reason;
    /**
     * Starts at the current date and keeps the last to-date picked, so reopening that picker
     * starts on the previous choice.
     */
    Calendar cal = Calendar.getInstance();
    /**
     * Same role as cal, but for the from-date field and its picker.
     */
    Calendar cal1 = Calendar.getInstance();
    /**
     * The chosen approver's id. It stays empty until the approver list loads and a selection is
     * reported, and submit refuses to run while it is empty.
     */
    private String strid="";
    /**
     * Display names, index-aligned with empId. Both lists grow only in the approver task's
     * onPostExecute, so adding to one without the other would make a spinner position map to the
     * wrong id.
     */
    List<String> empName = new ArrayList<String>();
    List<String> empId = new ArrayList<String>();
    /**
     * Label of the selected reason. It is null until the Reason spinner reports a selection, and
     * it is sent under the Reason key.
     */
    private String reasonvalue;
    /**
     * These three stay zero; only updateLabel reads them, as the starting date of the dialog it
     * builds.
     */
    int year = 0;
    int monthOfYear = 0;
    int dayOfMonth = 0;

    /**
     * Handles a to-date pick. It stores the date in cal, then writes it to editodate as dd/MM/yy.
     * For example, day 5 of month index 2 (Calendar months count from zero) is written as 05/03
     * followed by the last two digits of the year.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
            String myFormat = "dd/MM/yy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            editodate.setText(sdf.format(cal.getTime()));
        }
    };

    /**
     * Handles a from-date pick. It stores the date in cal1 and lets update() write it to editext
     * in the same dd/MM/yy form.
     */
    DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            cal1.set(Calendar.YEAR, year);
            cal1.set(Calendar.MONTH, monthOfYear);
            cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            update();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView. This one lets the submit task
        // toggle the title-bar progress spinner through setProgressBarIndeterminateVisibility.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // calling layout;
        setContentView(R.layout.attendance_regularization);
        super.onCreateDrawer();
        // displaying logo;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        SharedPreferences prefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds a directory, and the file name inside it is fixed.
        String path = prefs1.getString("comanylogo", "");
        try {
            File f = new File(path, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves width and height, and RGB_565 uses two bytes per pixel instead
            // of four. A 400x200 logo therefore decodes as 200x100 at a quarter of the memory per
            // pixel.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            FileInputStream in = new FileInputStream(f);
            Bitmap b = BitmapFactory.decodeStream(in, null, options);
            in.close();
            logo.setImageBitmap(b);
        } catch (IOException e) {
            // A missing or unreadable file throws FileNotFoundException, which is an IOException.
            // It is caught here, and the home icon keeps its default image.
            e.printStackTrace();
        }

        editext = (EditText) findViewById(R.id.editText1);
        editodate = (EditText) findViewById(R.id.editText2);
        intime = (EditText) findViewById(R.id.editText3);
        outtime =(EditText) findViewById(R.id.editText4);
        decscript=(EditText) findViewById(R.id.editText5);
        SubmitTo=(Spinner)findViewById(R.id.idsubmitto);
        resbtn=(Button)findViewById(R.id.button2);
        sub=(Button)findViewById(R.id.button1);
        // The approver list loads asynchronously. Until its onPostExecute runs, SubmitTo has no
        // adapter and strid stays empty, which blocks submission.
        Simppleposttask simppleposttask=new Simppleposttask();
        simppleposttask.execute(Configa.COMMON_URL + "company/approverlistandroid.html");

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in field order and stop at the first empty field, so a tap shows
                // only one toast. The approver check comes last, after all text fields pass.
                if (editext.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "From Date Required",Toast.LENGTH_LONG).show();
                }else if (editodate.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "To Date Required",Toast.LENGTH_LONG).show();
                }else if (intime.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "In time Required",Toast.LENGTH_LONG).show();
                }else if (outtime.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Out time Required",Toast.LENGTH_LONG).show();
                }else if (decscript.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Description Required",Toast.LENGTH_LONG).show();
                }else if (strid.equals("")) {
                    Toast.makeText(getApplicationContext(), "please select Approver",Toast.LENGTH_LONG).show();
                }else {
                    // A new task is created per tap because an AsyncTask instance can run only
                    // once. The task reads the field values itself when it runs.
                    new SimpleGetTask().execute(Configa.COMMON_URL + "company/saveAttendanceRequest4.html");
                }
            }
        });

        editext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The from-date picker opens on click and is seeded from cal1. The to-date field
                // below uses focus instead.
                DatePickerDialog dialog = new DatePickerDialog(AttendanceRegularization.this, date1,
                        cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH), cal1.get(Calendar.DAY_OF_MONTH));
                // Caps the picker at the current moment, so a future date cannot be chosen.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });

        intime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens only when the field gains focus, not when it loses it. It is
                // seeded with the current hour and minute, and the final false argument selects
                // 12-hour mode.
                if(hasFocus){
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(AttendanceRegularization.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            // This raw 24-hour text is replaced at once by updateTime's formatted
                            // value.
                            intime.setText( selectedHour + ":" + selectedMinute);
                            updateTime( selectedHour, selectedMinute);
                        }
                        // Converts a 24-hour value to 12-hour text. For example, 13:05 becomes
                        // 1:05 PM, 0:30 becomes 12:30 AM, 12:00 stays 12:00 PM, and 9:07 becomes
                        // 9:07 AM. Minutes under 10 get a leading zero, but hours do not.
                        private void updateTime(int hours, int mins) {
                            String timeSet = "";
                            if (hours > 12) {
                                hours -= 12;
                                timeSet = "PM";
                            } else if (hours == 0) {
                                hours += 12;
                                timeSet = "AM";
                            } else if (hours == 12){
                                timeSet = "PM";
                            }else{
                                timeSet = "AM";
                            }
                            String minutes = "";
                            if (mins < 10)
                                minutes = "0" + mins;
                            else
                                minutes = String.valueOf(mins);
                            String aTime = new StringBuilder().append(hours).append(':')
                                    .append(minutes).append(" ").append(timeSet).toString();
                            intime.setText(aTime);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });

        outtime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the same picker and formatting as the in-time field, but writes to outtime.
                // updateTime1 repeats updateTime's conversion.
                if(hasFocus){
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(AttendanceRegularization.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            outtime.setText( selectedHour + ":" + selectedMinute);
                            updateTime1( selectedHour, selectedMinute);
                        }
                        private void updateTime1(int hours, int mins) {
                            String timeSet = "";
                            if (hours > 12) {
                                hours -= 12;
                                timeSet = "PM";
                            } else if (hours == 0) {
                                hours += 12;
                                timeSet = "AM";
                            } else if (hours == 12){
                                timeSet = "PM";
                            }else{
                                timeSet = "AM";
                            }
                            String minutes = "";
                            if (mins < 10)
                                minutes = "0" + mins;
                            else
                                minutes = String.valueOf(mins);
                            String aTime = new StringBuilder().append(hours).append(':')
                                    .append(minutes).append(" ").append(timeSet).toString();
                            outtime.setText(aTime);
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                }
            }
        });
        editodate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The to-date picker opens on focus and is seeded from cal, so it reopens on the
                // last date chosen. Like the from-date picker, it is capped at the current moment.
                if(hasFocus){
                    DatePickerDialog dialog =new DatePickerDialog(AttendanceRegularization.this, date,
                            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                    dialog.show();
                }
            }
        });
        resbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the five text fields. The spinners, strid, reasonvalue and both
                // calendars keep their values, so the date pickers still reopen on the last chosen
                // dates.
                editext.setText("");
                editodate.setText("");
                intime.setText("");
                outtime.setText("");
                decscript.setText("");
            }
        });

        SubmitTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow empName's order, which is built in step with empId, so a
                // position yields the matching id. Android reports the initial selection after the
                // adapter is set, so strid fills once the list loads.
                strid = empId.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The reason choices are fixed in code, and the selected label, not its index, is what
        // reaches the server.
        Reason = (Spinner) findViewById(R.id.idreason);
        List<String> list = new ArrayList<>();
        list.add("Training");
        list.add("Out Duty");
        list.add("System Error");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Reason.setAdapter(dataAdapter);
        Reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reasonvalue= parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Builds a to-date dialog seeded from the year, monthOfYear and dayOfMonth fields and capped
     * at the current time. It returns the dialog without showing it.
     */
    private DatePickerDialog updateLabel() {
        DatePickerDialog dialog=new DatePickerDialog(this, date, year, monthOfYear, dayOfMonth);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        return dialog;
    }

    private void update() {
        // Formats cal1 the same way the to-date listener formats cal, so both fields use one text
        // form.
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sft = new SimpleDateFormat(myFormat, Locale.US);
        editext.setText(sft.format(cal1.getTime()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees the item first, but its result is not used. This method returns true
        // for every item id, including ids not listed below.
        super.onOptionsItemSelected(item);
        // Handle item selection
        switch (item.getItemId()) {
            // Up navigation starts Action with FLAG_ACTIVITY_CLEAR_TOP. If an Action instance is
            // already in the task, it is brought forward and the activities above it are closed;
            // then this screen finishes.
            case android.R.id.home:
                Intent itl=new Intent(getApplicationContext(), Action.class);
                itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(itl);
                finish();
                return true;
            case R.id.computer:
                // Logout needs confirmation. The dialog cannot be cancelled with back or an
                // outside tap, and only Yes starts the Logout task, finishes this screen and opens
                // Login.
                new AlertDialog.Builder(AttendanceRegularization.this)
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        new Logout().execute(AttendanceRegularization.this);

                                        finish();
                                        Intent intent = new Intent(
                                                getApplicationContext(),
                                                Login.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("No", null).show();
                return true;
            case R.id.phone:
                Intent it=new Intent(getApplicationContext(), SharpAndScore.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity. Starting Action with CLEAR_TOP
        // afterwards still brings that screen to the front.
        super.onBackPressed();
        Intent it=new Intent(AttendanceRegularization.this, Action.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    /**
     * Posts the form as JSON and maps the server's integer reply to a toast. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    public class SimpleGetTask extends AsyncTask<String, Void, Integer> {

        Dialog dialogp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable, untitled dialog stays up for the whole request, and onPostExecute
            // dismisses it on every path.
            dialogp = new Dialog(AttendanceRegularization.this);
            dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogp.setCancelable(false);
            // A transparent background, so only the dialog's content shows.
            dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogp.show();
            setProgressBarIndeterminateVisibility(true);
            // The flags are set on the container itself. A ViewGroup does not pass setEnabled to
            // its children, so the child fields keep their own state.
            layregu=(LinearLayout) findViewById(R.id.linearRegularization);
            layregu.setClickable(false);
            layregu.setFocusable(false);
            layregu.setEnabled(false);
        }


        @Override
        protected Integer doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences cookie = PreferenceManager.getDefaultSharedPreferences(AttendanceRegularization.this);
            // The stored cookie string is sent as-is in the Cookie header.
            String cookieValue = cookie.getString("Set-Cookie","");
            // Setting Headers
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Content-Type", "application/json");
            requestHeaders.add("Cookie",cookieValue);

            // The field values are read when the task runs on the worker thread, not when submit
            // was tapped.
            String fromDate=  String.valueOf(editext.getText());
            String todate=  String.valueOf(editodate.getText());
            String Intime=  String.valueOf(intime.getText());
            String Outtime=  String.valueOf(outtime.getText());
            String Decscription=  String.valueOf(decscript.getText());
            //get the desired data
            HashMap<String,Object> map = new HashMap<>();
            // The keys are the field names the server expects, spelled as written here. strid is
            // the approver id. reasonvalue can be null if no reason selection was reported, and
            // Gson by default leaves null map values out of its output.
            map.put("id", strid);
            map.put("Fromdate", fromDate);
            map.put("Todate", todate);
            map.put("Intime", Intime);
            map.put("Outtime", Outtime);
            map.put("Decscription", Decscription);
            map.put("Reason",reasonvalue);

            System.out.print("Data wich are sended"+map.toString());
            //converting data in JSON format
            String teststr = new Gson().toJson(map);
            // We must include header in Request
            HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);
            // Setting required converter
            try {
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                // StringHttpMessageConverter writes the pre-built JSON string as the body, and the
                // Jackson converter reads the numeric reply into an Integer.
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            // Stays null if the exchange throws or the reply has no body, and onPostExecute
            // reports null as a failure.
            Integer responseData = null;
            try {
                //we make here our request from server
                ResponseEntity<Integer> responseEntity = restTemplate.exchange(
                        params[0], HttpMethod.POST,
                        requestEntity, Integer.class);
                responseData = responseEntity.getBody();
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            return responseData;
        }


        @Override
        protected void onPostExecute(Integer responseData) {

            // The dialog is dismissed before any result check, so it closes even when the reply is
            // null.
            dialogp.dismiss();
            setProgressBarIndeterminateVisibility(false);
            // Codes are compared after unboxing, so the null check must come first. 0 is success,
            // 2 to 7 report existing attendance or leave records, and -1 is failure; any other
            // value, such as 1, shows no toast.
            if(responseData==null) {
                // request failed or returned no body
                Toast.makeText(getApplicationContext(), "Submit failed, please try again...",Toast.LENGTH_LONG).show();
            }else if(responseData==0) {
                Toast.makeText(getApplicationContext(), "Submitted Successfully ",Toast.LENGTH_LONG).show();
            }else if(responseData==2) {
                Toast.makeText(getApplicationContext(), "Attendance already marked.",Toast.LENGTH_LONG).show();
            }else if(responseData==3) {
                Toast.makeText(getApplicationContext(), "Leave request exist.",Toast.LENGTH_LONG).show();
            }else if(responseData==4) {
                Toast.makeText(getApplicationContext(), "Approved Leave exist.",Toast.LENGTH_LONG).show();
            }else if(responseData==5) {
                Toast.makeText(getApplicationContext(), "Leave cancel request exist.",Toast.LENGTH_LONG).show();
            }else if(responseData==6) {
                Toast.makeText(getApplicationContext(), "Approved Leave exist.",Toast.LENGTH_LONG).show();
            }else if(responseData==7) {
                Toast.makeText(getApplicationContext(), "LOP Leave exist.",Toast.LENGTH_LONG).show();
            }else if(responseData==-1) {
                Toast.makeText(getApplicationContext(), "Submit failed, please try again...",Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
       Simple GET for approver list
    */
    public class Simppleposttask extends AsyncTask<String, Void, List<Object>>{

        /**
         * Fetches the approver list with a GET that carries the session cookie. It returns the
         * list, or null when the exchange throws; RestTemplate raises network errors and non-2xx
         * statuses as exceptions.
         */
        @Override
        protected List<Object> doInBackground(String... params) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences cookie = PreferenceManager.getDefaultSharedPreferences(AttendanceRegularization.this);
            String cookieValue = cookie.getString("Set-Cookie","");
            // Setting Headers
            HttpHeaders requestHeaders=new HttpHeaders();
            List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
            acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptablemediaTypes);
            requestHeaders.add("Cookie",cookieValue);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
            // Setting required converter
            try {
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);
            } catch (Exception e) {
                System.out.println("Error " + e);
            }

            Object[] responseData;
            try {
                //we make here our request from server
                ResponseEntity<Object[]> responseEntity = restTemplate.exchange(
                        params[0], HttpMethod.GET,
                        requestEntity, Object[].class);
                // Jackson decodes each JSON object in the array as a LinkedHashMap, a HashMap
                // subclass, so the cast in onPostExecute succeeds. If the body is empty,
                // Arrays.asList receives a null array and throws, and the catch turns that into
                // null.
                responseData = responseEntity.getBody();
                return Arrays.asList(responseData);
            } catch (Exception e) {
                System.out.println("Error " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Object> responseData) {

            // null means the request failed. An empty list still sets an empty adapter and shows
            // no toast.
            if (responseData != null) {
                for (Object obj: responseData) {
                    try {
                        // Each entry is read by the keys firstName, middleName and id, and a
                        // missing key appears as the text null. An entry that is not a map throws
                        // before either add, so it is skipped and both lists stay the same length.
                        HashMap<String, Object> map = (HashMap<String, Object>) obj;
                        empName.add(map.get("firstName") + " " +  map.get("middleName"));
                        empId.add(String.valueOf(map.get("id")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AttendanceRegularization.this,
                        android.R.layout.simple_spinner_item, empName);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Once the adapter is set, the spinner reports its first position, and that fills
                // strid.
                SubmitTo.setAdapter(dataAdapter);
            }else {
                Toast.makeText(getApplicationContext(), "No Approver Found For Employee", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A callback type with one method, implemented by the locationResult field below.
     */
    public abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
    /**
     * Reverse-geocodes the lat and lon values below, asking for at most one address, and shows
     * that address's locality in a toast.
     */
    public LocationResult locationResult = new LocationResult(){
        @Override
        public void gotLocation(Location location){
            //Got the location!
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                double lat = 26.900000;
                double lon = 75.800000;

                addresses = geocoder.getFromLocation(lat, lon, 1);

                String city = addresses.get(0).getLocality();
                Toast.makeText(getApplicationContext(),city,Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
}
