/*
 * Runs a navigation drawer list: row 0 is a header that shows the employee's stored name, email
 * and profile photo, and each later row maps one-to-one onto the titles and icons lists. Tapping a
 * row acts on the row's title text. Most titles start another activity and finish the current one.
 * "Change Password" opens a dialog that posts the new password. "Mark Attendance" reads location
 * and fencing flags from default shared preferences, takes a location fix, can test it against an
 * office radius, and posts the result. The adapter's fields (coordinates, fence result, address,
 * device id, new password text) are state shared between the click handler and the background
 * tasks, so they must be written before a task is executed. Every task shows a non-cancelable
 * blank dialog while it runs and reports the outcome through toasts.
 */
package com.eldato.sharp.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import im.delight.android.location.SimpleLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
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
 * Position 0 is always the header, so the item count and every title or icon lookup are shifted by
 * one against the adapter position.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Request code sent with the fine-location permission request so the hosting activity can tell
     * which request a permission result belongs to.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE_lOCATION = 1;
    private static final int REQUEST_LOCATION = 1;
    /**
     * Kept in step with mIcons: row n (n ≥ 1) shows mNavTitles.get(n-1) beside mIcons.get(n-1), so
     * mIcons needs at least as many entries as this list.
     */
    private ArrayList<String> mNavTitles; // String Array to store the passed titles
    private ArrayList<Integer> mIcons;       // Int Array to store the passed icons resource values
    /**
     * These three flags are read again from preferences on every Mark Attendance tap;
     * Locationenabeled also decides the inFencing value and whether the update service starts
     * after a successful mark.
     */
    boolean Locationenabeled = false;
    boolean Fancingenabeled = false;
    boolean AttendanceMarkOrNot = false;


    private String name;        //String Resource for header View Name
    private String email;       //String Resource for header view Email
    private int profile;        //int Resource for header view profile picture
    private static final int TYPE_HEADER = 0;  //Similarly we Create a Header
    private static final int TYPE_ITEM = 1;
    /**
     * A new SimpleLocation is created on each Mark Attendance tap, using the holder's context.
     */
    private SimpleLocation location;
    /**
     * The last usable fix, written by the click handler before the fence check and read by
     * GetLocation when it builds its request.
     */
    double latitude;
    double longitude;
    Context context;
    /**
     * Sent to the server as "location"; GetLocation replaces it with a formatted address only when
     * its lookup succeeds.
     */
    String location_string = "NoLocation";

    /**
     * Written as "lat,lng", e.g. latitude 12.5 and longitude 77.25 give "12.5,77.25", and sent as
     * "Coordinates".
     */
    String Coordinates = "NoCoordinates";
    /**
     * True when the fix is inside the office radius or when fencing is off; MarkAttendanceTask
     * combines it with Locationenabeled to decide inFencing and how to read a success code.
     */
    boolean Areachek = false;

    /**
     * Replaced only when the phone-state permission is granted and the device id call succeeds;
     * otherwise the value from an earlier tap, or the default, is sent.
     */
    String IMEI = "NoIMEI";

    /**
     * The context must be an Activity, because the click handler casts it to finish the activity
     * and request permissions.
     */
    MyAdapter(ArrayList<String> Titles, ArrayList<Integer> Icons, String Name, String Email, int Profile, Context passedContext) {
        mNavTitles = Titles;
        mIcons = Icons;
        name = Name;
        email = Email;
        profile = Profile;
        context = passedContext;         //here we assign the value of passed passedContext to the context variable

    }

    //Below first we ovverride the method onCreateViewHolder which is called when the ViewHolder is
    //Created, In this method we inflate the item_row.xml layout if the viewType is Type_ITEM or inflate header.xml
    //if the viewType is TYPE_HEADER
    //and pass it to the view holder
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches hand the adapter's own context to the ViewHolder, not the parent's,
        // because the holder builds dialogs and starts activities with it.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false); //Inflating the layout

            MyAdapter.ViewHolder vhItem = new ViewHolder(v, viewType, context); //Creating ViewHolder and passing the object of type view

            return vhItem; // Returning the created object

        } else if (viewType == TYPE_HEADER) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false); //Inflating the layout

            ViewHolder vhHeader = new ViewHolder(v, viewType, context); //Creating ViewHolder and passing the object of type view

            return vhHeader; //returning the object created


        }
        // Reached only for a view type other than header or item, which getItemViewType never
        // returns.
        return null;

    }

    //Next we override a method which is called when the item in a row is needed to be displayed, here the int position
    // Tells us item at which position is being constructed to be displayed and the holder id of the holder object tell us
    // which view type is being created 1 for item row
    @Override
    public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
        // Holderid is set to 1 by the ViewHolder constructor for item rows. Position 1 therefore
        // shows title 0 and icon 0.
        if (holder.Holderid == 1) {                              // as the list view is going to be called after the header view so we decrement the
            // position by 1 and pass it to the holder while setting the text and image
            holder.textView.setText(mNavTitles.get(position - 1)); // Setting the Text with the array of our Titles
            holder.imageView.setImageResource(mIcons.get(position - 1));// Settimg the image with array of our icons
        } else {
            // The header takes its data from default shared preferences, not from the name, email
            // and profile passed to the constructor.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String path=preferences.getString("pathofimage","");

            try {
                // The photo is expected as profile.jpg inside the stored directory; if the file is
                // missing, the exception is logged and the header keeps its current image.
                File f=new File(path, "profile.jpg");
                Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));
                holder.profile.setImageBitmap(b);
            }
            catch (FileNotFoundException e){
                e.printStackTrace();
            }
            // Missing keys leave the name and email views empty.
            holder.Name.setText(preferences.getString("Emp-Name", ""));       // Similarly we set the resources for header view
            holder.email.setText(preferences.getString("Emp-Gmail", ""));
        }

    }

    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        // With 5 titles this returns 6: the header plus 5 item rows.
        return mNavTitles.size() + 1; // the number of items in the list will be +1 the titles including the header view.
    }

    // Witht the following method we check what type of view is being passed
    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item row.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * The dialog title is the provider plus " Settings", e.g. "GPS Settings". The positive button
     * opens the system location-source settings using the adapter's context, and Cancel only
     * closes the dialog.
     */
    public void showSettingsAlert(String provider) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        alertDialog.setTitle(provider + " Settings");

        alertDialog.setMessage("Please enable location");

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    // Reverse-geocodes the current coordinates and then marks attendance
    public class GetLocation extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Shown in onPreExecute and dismissed in onPostExecute. Because it can't be cancelled, it
         * blocks input while the lookup runs.
         */
        Dialog dialogp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogp = new Dialog(context);
            dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogp.setCancelable(false);
            dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogp.show();
        }

        /**
         * Reads the adapter's latitude and longitude when the background thread runs, so they must
         * be set before execute is called.
         */
        protected JSONObject doInBackground(Void... args) {
            JSONObject jsonObject = new JSONObject();
            Double lat = latitude;
            Double lng = longitude;

            HttpGet httpGet = new HttpGet("https://maps.googleapis.com/maps/api/geocode/json?latlng="
                    + lat + "," + lng + "&key=YOUR_GOOGLE_MAPS_API_KEY");
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            StringBuilder stringBuilder = new StringBuilder();

            // Network errors are swallowed and leave the builder empty. The JSON parse below then
            // fails, and an empty JSONObject is returned, so this method never returns null.
            try {
                response = client.execute(httpGet);
                org.apache.http.HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();
                int b;
                while ((b = stream.read()) != -1) {
                    stringBuilder.append((char) b);
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }


            try {
                jsonObject = new JSONObject(stringBuilder.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }


            return jsonObject;
        }

        /**
         * An empty object or an empty "results" array makes getJSONArray or getJSONObject throw
         * JSONException, which is only logged, so attendance is not posted in that case.
         */
        protected void onPostExecute(JSONObject result) {
            dialogp.dismiss();
            if (result != null) {
                try {
                    JSONArray jsonArray = result.getJSONArray("results");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    location_string = jsonObject.getString("formatted_address");

                    Log.d("test", "formattted address:" + location_string);

                    // Attendance is posted only after the address is stored, so the request
                    // carries it as "location".
                    MarkAttendanceTask markAttendanceTask = new MarkAttendanceTask();
                    markAttendanceTask.execute(Configa.COMMON_URL + "company/markattendanceAndroid.html");


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }

    }

    // Posts the attendance data and reports the server's result code
    public class MarkAttendanceTask extends AsyncTask<String, Void, Integer> {
        Dialog dialogp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogp = new Dialog(context);
            dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogp.setCancelable(false);
            dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogp.show();
        }

        @Override
        protected Integer doInBackground(String... urls) {
            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String TokenId = sharedPreferences.getString("Set-Cookie", "");

            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Content-Type", "application/json");
            requestHeaders.add("Cookie", TokenId);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("location", location_string);
            map.put("Coordinates", Coordinates);
            map.put("imei", IMEI);
            // inFencing is "false" only when location is enabled and the fence check failed. For
            // example, with location disabled it is "true" whatever Areachek holds.
            if (Areachek == false && Locationenabeled == true) {
                map.put("inFencing", "false");
            } else {
                map.put("inFencing", "true");
            }


            // The map is turned into a JSON string first; StringHttpMessageConverter then writes
            // that string unchanged as the body.
            Gson gson = new Gson();
            String teststr = gson.toJson(map);

            HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);

            try {
                // The string converter writes the prepared body, and the Jackson converter reads
                // the Integer from the response.
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);

            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                // urls[0] is the full endpoint URL. Any exception, such as a network failure, an
                // error status or a body that can't be read as an Integer, makes this method
                // return null.
                ResponseEntity<Integer> response = restTemplate.exchange(urls[0], HttpMethod.POST, requestEntity, Integer.class);
                return response.getBody();
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            return null;
        }

        /**
         * Null and -1 both give the failure toast. 0 means accepted. Codes 2 to 7 each show the
         * message below, and any other code shows nothing.
         */
        protected void onPostExecute(Integer result) {
            dialogp.dismiss();
            if (result == null) {
                Toast.makeText(context, "Submit failed, please try again...", Toast.LENGTH_LONG).show();
                return;
            }
            if (result == 0) {
                // This is the same condition that sent inFencing "false": the server answered 0,
                // but the mark is reported as refused and the stored flag is cleared.
                if (Areachek == false && Locationenabeled == true) {

                    SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences2.edit();
                    editor.putBoolean("attendanceMarkOrNot", false);
                    editor.apply();

                    Toast.makeText(context, "You are out of the Permitted area your Attendance Not marked ", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();

                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = pref.edit();
                    // Saves the current time under "Day" and sets attendanceMarkOrNot, which the
                    // click handler checks to refuse a second mark.
                    long millis = new Date().getTime();

                    editor.putLong("Day", millis);
                    editor.putBoolean("attendanceMarkOrNot", true);
                    editor.apply();

                    // UpdateLocationService is started only when location tracking is enabled for
                    // this user.
                    if (Locationenabeled == true) {
                        Intent i = new Intent(context, UpdateLocationService.class);
                        context.startService(i);
                    }
                }
            } else if (result == 2) {
                Toast.makeText(context, "Attendance already marked.", Toast.LENGTH_LONG).show();
            } else if (result == 3) {
                Toast.makeText(context, "Leave request exist.", Toast.LENGTH_LONG).show();
            } else if (result == 4) {
                Toast.makeText(context, "Approved Leave exist.", Toast.LENGTH_LONG).show();
            } else if (result == 5) {
                Toast.makeText(context, "Leave cancel request exist.", Toast.LENGTH_LONG).show();
            } else if (result == 6) {
                Toast.makeText(context, "Approved Leave exist.", Toast.LENGTH_LONG).show();
            } else if (result == 7) {
                Toast.makeText(context, "LOP Leave exist.", Toast.LENGTH_LONG).show();
            } else if (result == -1) {
                Toast.makeText(context, "Submit failed, please try again...", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * New password text, written by the Save handler just before ChangePasswordTask is executed;
     * the task sends it as the whole request body.
     */
    String teststr;

    /**
     * Posts the new password with the session cookie and expects a Boolean answer; if the answer
     * is true, the app asks the user to log in again.
     */
    public class ChangePasswordTask extends AsyncTask<String, Void, Boolean> {
        Dialog dialogp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogp = new Dialog(context);
            dialogp.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogp.setCancelable(false);
            dialogp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogp.show();
        }
        @Override
        protected Boolean doInBackground(String... urls) {

            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String TokenId = sharedPreferences.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Content-Type", "application/json");
            requestHeaders.add("Cookie", TokenId);

            // The body is the bare password string, not a JSON object, even though the content
            // type is declared as JSON.
            HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);

            try {
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters.add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);

            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            try {
                // Any failure of the exchange returns null, which onPostExecute treats the same as
                // false.
                ResponseEntity<Boolean> response = restTemplate.exchange(urls[0], HttpMethod.POST, requestEntity, Boolean.class);
                return response.getBody();
            } catch (Exception e) {
                System.out.println("Error " + e);
            }
            return null;
        }

        /**
         * On true, a non-cancelable dialog offers only "Yes". That button opens the home screen,
         * finishes the activity and ends the process, so the next launch begins with login.
         */
        protected void onPostExecute(Boolean result) {
            dialogp.dismiss();
            if (result != null && result) {
                Toast.makeText(context, "Submitted Successfully ", Toast.LENGTH_LONG).show();
                new AlertDialog.Builder(context)
                        .setMessage("Application need to re-login")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                                intent2.addCategory(Intent.CATEGORY_HOME);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent2);
                                ((Activity) context).finish();
                                System.exit(0);
                            }
                        })
                       .show();
            } else {
                Toast.makeText(context, "Submit failed, please try again...", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * One class serves both the header and the item rows. Every holder, the header included,
     * builds its own change-password dialog, and the same onClick handles taps on every row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;
        ImageView profile;
        TextView Name;
        TextView email;
        /**
         * 1 for an item row and 0 for the header; onBindViewHolder chooses which views to fill
         * from this value.
         */
        int Holderid;
        /**
         * The same context object the adapter holds, since the adapter passes its own context in.
         */
        Context contxt;
        AppLocationService appLocationService;

        private Dialog   dialog6;
        private final EditText Currentpass;
        private final EditText NewPass;
        private final EditText Conpass;

        private final  Button Save;
        private final  Button Cancel;


        public ViewHolder(View itemView, int ViewType, Context c) {                 // Creating ViewHolder constructor with View and viewType As a parameter
            super(itemView);
            contxt=c;
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            // change password dialog

            dialog6= new Dialog(context);
            // The dialog is built once per holder and only shown from the "Change Password" case;
            // its fields keep their text between showings.
            dialog6.setContentView(R.layout.changepassword);
            dialog6.setTitle("Password Reset");

            Currentpass = (EditText)dialog6.findViewById(R.id.currentpass);
            NewPass = (EditText)dialog6.findViewById(R.id.newpass);
            Conpass = (EditText)dialog6.findViewById(R.id.confermpass);

             Save = (Button)dialog6.findViewById(R.id.changepasssave);
            Cancel = (Button)dialog6.findViewById(R.id.changepasscansel);
            // The listener below reads "password" from this preferences object at click time, not
            // when the holder is built.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);



            Save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure: empty current, new or
                    // confirm field, then current text against the stored "password", then new
                    // against confirm. For example, a correct current password with new "ab12" and
                    // confirm "ab13" gives only the mismatch toast.
                    if (Currentpass.getText().toString().equals("")) {
                        Toast.makeText(context, "Current Password Required", Toast.LENGTH_LONG).show();
                    } else if (NewPass.getText().toString().equals("")) {
                        Toast.makeText(context, "New Password Required", Toast.LENGTH_LONG).show();
                    } else if (Conpass.getText().toString().equals("")) {
                        Toast.makeText(context, "Confirm Password Required", Toast.LENGTH_LONG).show();
                    }else if (!Currentpass.getText().toString().equals(preferences.getString("password",""))){
                        Toast.makeText(context, "incorrect current password", Toast.LENGTH_LONG).show();
                    }else if (!NewPass.getText().toString().equals(Conpass.getText().toString())) {
                        Toast.makeText(context, "New And Confirm Password Are Not Same", Toast.LENGTH_LONG).show();
                    } else{
                        // Must be set before execute, because doInBackground reads teststr; the
                        // dialog stays open while the task runs.
                        teststr=NewPass.getText().toString();
                        ChangePasswordTask changePasswordTask=new ChangePasswordTask();
                        changePasswordTask.execute(Configa.COMMON_URL + "company/changePasswordAndroid.html");

                    }
                }
            });

            Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog6.dismiss();
                }
            });
            // above done for change password

            if (ViewType == TYPE_ITEM) {
                textView = (TextView) itemView.findViewById(R.id.rowText); // Creating TextView object with the id of textView from item_row.xml
                imageView = (ImageView) itemView.findViewById(R.id.rowIcon);// Creating ImageView object with the id of ImageView from item_row.xml
                Holderid = 1;                                               // setting holder id as 1 as the object being populated are of type item row
            } else {

                // Any view type other than item is set up as the header.
                Name = (TextView) itemView.findViewById(R.id.name);         // Creating Text View object from header.xml for name
                email = (TextView) itemView.findViewById(R.id.email);       // Creating Text View object from header.xml for email
                profile = (ImageView) itemView.findViewById(R.id.circleView);// Creating Image view object from header.xml for profile pic
                Holderid = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // Taps on the header (position 0) are ignored. The title text decides the action, so a
            // title must match one of the case labels exactly, and a title with no matching case
            // does nothing.
            if(getPosition()>0) {
                String Selected = mNavTitles.get(getPosition() - 1);
                switch (Selected) {
                    case "Mark Attendance": {
                        // Cast here because the permission request needs an Activity.
                        final Activity activity = (Activity) context;
                        location = new SimpleLocation(contxt);

                        SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(context);
                        Locationenabeled = preferences1.getBoolean("LocationEnabeled", false);
                        Fancingenabeled = preferences1.getBoolean("Fancingenabeled", false);
                        AttendanceMarkOrNot = preferences1.getBoolean("attendanceMarkOrNot", false);

                        // The device id is read only with the phone-state permission; any
                        // exception is logged, and IMEI keeps its earlier value.
                        try {
                            TelephonyManager tManager = (TelephonyManager) contxt.getSystemService(Context.TELEPHONY_SERVICE);
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ){
                                IMEI = tManager.getDeviceId();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If the stored flag says attendance was already marked, the server is
                        // never contacted.
                        if (AttendanceMarkOrNot == false) {
                            if (Locationenabeled == true) {
                                // Without fine-location permission this tap only asks for it and
                                // posts nothing; the user has to tap again once permission is
                                // granted.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {

                                    // Should we show an explanation?
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                            Manifest.permission.ACCESS_FINE_LOCATION)) {

                                        // Show an explanation to the user, then request the permission
                                        Toast.makeText(context, "To Apply Attendance with location we need this permission", Toast.LENGTH_LONG).show();
                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                MY_PERMISSIONS_REQUEST_FINE_lOCATION);


                                    } else {

                                        // No explanation needed, we can request the permission.

                                        ActivityCompat.requestPermissions(activity,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                MY_PERMISSIONS_REQUEST_FINE_lOCATION);
                                    }


                                } else {
                                    // When location is off, the system settings screen opens, but
                                    // the fix attempt still goes on in the same tap.
                                    if (!location.hasLocationEnabled()) {
                                        SimpleLocation.openSettings(contxt);
                                    }

                                    // Updates are stopped straight after they start, so no new fix
                                    // is waited for; the coordinates read next are whatever
                                    // SimpleLocation holds at that moment.
                                    location.beginUpdates();
                                    location.endUpdates();
                                    // Both coordinates are 0.0 when there is no fix, as when location is off.
                                    if (location.getLatitude() != 0.0 || location.getLongitude() != 0.0) {
                                        latitude = location.getLatitude();
                                        longitude = location.getLongitude();
                                        if (Fancingenabeled == true) {
                                            Log.d("geofence", "working Fancingenabeled ");
                                            // Office position and radius are stored as strings and
                                            // parsed here. With the default radius of "0", no
                                            // distance is smaller, so every fix counts as outside.
                                            double OfficeLatitude = Double.parseDouble(preferences1.getString("OfficeLatitude", "0.28"));
                                            Log.d("geofence", String.valueOf(OfficeLatitude));
                                            double OfficeLongitude = Double.parseDouble(preferences1.getString("OfficeLongitude", "0.28"));
                                            Log.d("geofence", String.valueOf(OfficeLongitude));
                                            double radious = Double.parseDouble(preferences1.getString("Radios", "0"));
                                            Log.d("geofence", String.valueOf(radious));

                                            Location startPoint = new Location("locationA");
                                            startPoint.setLatitude(OfficeLatitude);
                                            startPoint.setLongitude(OfficeLongitude);
                                            Location endpoint = new Location("locationA");
                                            endpoint.setLatitude(latitude);
                                            endpoint.setLongitude(longitude);
                                            // Location.distanceTo returns metres. For example,
                                            // with a radius of 100 and a distance of 42.7 the fix
                                            // counts as inside.
                                            double distance = startPoint.distanceTo(endpoint);
                                            Log.d("geofence", String.valueOf(distance));

                                            // The comparison is strict, so a distance equal to the
                                            // radius counts as outside.
                                            if (radious > distance) {
                                                Areachek = true;
                                                Coordinates = String.valueOf(latitude) + "," + String.valueOf(longitude);
                                                MarkAttendanceTask markAttendanceTask = new MarkAttendanceTask();
                                                markAttendanceTask.execute(Configa.COMMON_URL + "company/markattendanceAndroid.html");
                                            } else {
                                                // A fix outside the radius is still posted; the
                                                // server receives inFencing "false", and a 0 reply
                                                // is then reported as not marked.
                                                Areachek = false;
                                                Coordinates = String.valueOf(latitude) + "," + String.valueOf(longitude);
                                                MarkAttendanceTask markAttendanceTask = new MarkAttendanceTask();
                                                markAttendanceTask.execute(Configa.COMMON_URL + "company/markattendanceAndroid.html");
                                            }
                                        } else {
                                            // With fencing off, any fix is treated as inside the
                                            // area.
                                            Areachek = true;
                                            String result = "Latitude: " + location.getLatitude() + " Longitude: " + location.getLongitude();
                                            System.out.println("Location result" + result);
                                            Coordinates = String.valueOf(latitude) + "," + String.valueOf(longitude);
                                            MarkAttendanceTask markAttendanceTask = new MarkAttendanceTask();
                                            markAttendanceTask.execute(Configa.COMMON_URL + "company/markattendanceAndroid.html");
                                        }
                                    } else {
                                        // When both coordinates are zero, only the GPS settings
                                        // alert appears and nothing is posted.
                                        showSettingsAlert("GPS");
                                    }
                                }
                            } else {
                                // With location tracking off, nothing is measured: the post
                                // carries the address and coordinates currently held, which are
                                // the defaults on first use, and inFencing is "true".
                                MarkAttendanceTask markAttendanceTask = new MarkAttendanceTask();
                                markAttendanceTask.execute(Configa.COMMON_URL + "company/markattendanceAndroid.html");
                            }
                        } else {
                            Toast.makeText(context, "Attendance already marked.", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                    case "Attendance Regularization": {
                        // Each navigation case starts its screen and finishes the current
                        // activity, so pressing Back doesn't return to this list.
                        Intent i = new Intent(contxt, AttendanceRegularization.class);
                        contxt.startActivity(i);
                        ((Activity) context).finish();
                        break;
                    }
                    case "Apply For Leave": {
                        Intent I = new Intent(contxt, ApplyLeave.class);
                        contxt.startActivity(I);
                        ((Activity) context).finish();
                        break;
                    }
                    case "Apply For Loan": {
                        Intent again = new Intent(contxt, ApplyLoan.class);
                        contxt.startActivity(again);
                        ((Activity) context).finish();
                        break;
                    }
                    case "New Query": {
                        Intent againn = new Intent(contxt, AddNewQmsRequest.class);
                        contxt.startActivity(againn);
                        ((Activity) context).finish();
                        break;
                    }
                    case "Change Password": {

                       // Shows the dialog this holder built in its constructor, so the Save
                       // handler above runs the password checks.
                       dialog6.show();

                        break;
                    }
                    case "Change In time/Out time": {
                        Intent intent1 = new Intent(contxt,ChangeInoutTimeApply.class);
                        contxt.startActivity(intent1);
                        ((Activity) context).finish();
                        break;
                    }
                    case "View PaySlip": {
                        Intent intent2 = new Intent(contxt, PaySlip.class);
                        contxt.startActivity(intent2);
                        ((Activity) context).finish();
                        break;
                    }
                    case "View Holidays": {
                        Intent intent3 = new Intent(contxt, Holiday.class);
                        contxt.startActivity(intent3);
                        ((Activity) context).finish();
                        break;
                    }

                    case "Policy": {
                        Intent againnn = new Intent(contxt, TrackingPolicy.class);
                        contxt.startActivity(againnn);
                        ((Activity) context).finish();
                        break;

                    }
                }


            }
        }
    }
}
