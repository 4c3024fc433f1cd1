/*
 * Logs an employee in over HTTP and caches what the server returns on the device. validateLogin
 * posts the company code, user name, password and device IMEI as a form, parses a one-line JSON
 * array reply, copies the employee record into instance fields and then into default
 * SharedPreferences, and writes the logo, profile photo and any tagged screen images as files in
 * the app-private "imageDir" directory. It returns the employee name on success, "NotApplicable"
 * when the server refuses access, and null on failure, leaving the error text in the static
 * retStr. The private save helpers are reached only through validateLogin.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONTokener;

public class WebAdapter {
    String empcompany, empName, empGmail;
    /**
     * Static, so the last URL and error text are shared by all instances; every null return from
     * validateLogin first sets retStr.
     */
    static String url;
    static String retStr;
    String cookieValue=null;
    String Compaylogo,Radios;
    String empimg;
    /**
     * These defaults stand when the reply lacks the optional trailing fields; a reused instance
     * keeps values from its earlier login instead.
     */
    String Totime="";
    String empid;
    int Interval;
    boolean policychek=true,Attendancemode=true,LocationEnabeled=false;
    /**
     * Holds the login Activity only around the getImei call and is cleared right after, so the
     * instance keeps no reference to it.
     */
    Context con;
    boolean Fancingenabeled=false;
    String OfficeLatitude="",OfficeLongitude="";
    boolean attendanceMarkOrNot=false;
    /**
     * Sent as the "imei" form value whenever the device id could not be read.
     */
    String IMEI = "NoIMEI";
    public Object validateLogin(String cmp, String usernm, String userPwd, Context context) {
        try {
            url = Configa.COMMON_URL + "/login.html";
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);

            // The capacity of 2 is only a starting size; four pairs are added.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("uname", usernm));
            nameValuePairs.add(new BasicNameValuePair("pwd", userPwd));
            nameValuePairs.add(new BasicNameValuePair("loginCompanycode", cmp));
            con = context;
            // The context must be an Activity: otherwise this cast throws and the outer catch
            // turns it into a null return.
            Activity activity = (Activity) context;
            try {
                // If READ_PHONE_STATE is not yet granted, getImei only requests it, so this login
                // sends the current IMEI value, "NoIMEI" on a fresh instance.
                getImei();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Getting IMEI NO
            nameValuePairs.add(new BasicNameValuePair("imei", IMEI));
            con = null;

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response;
            try {
                response = httpClient.execute(httpPost);

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent(),
                                "UTF-8"));

                // Only the first line of the body is parsed, so the reply must be a single-line
                // JSON array.
                String line = reader.readLine();
                Log.d("alex", "valeLogin:"+line);
                JSONTokener tokener = new JSONTokener(line);
                JSONArray finalResult;

                Log.d("alex", "data :"+tokener.toString());

                // Element 0 is a flat array of image and tag pairs; element 1 is the employee
                // record, whose slot 0 is the access flag, slots 1 to 9 are required and slots 10
                // to 16 are optional.
                finalResult = new JSONArray(tokener);


                //here getting values
                boolean isapplicable = (boolean) finalResult.getJSONArray(1).get(0);
                // A refused login returns before any field or preference changes; a non-boolean
                // slot 0 makes the cast throw, which the catch below turns into null.
                if (isapplicable == false) {
                    return "NotApplicable";
                } else {
                    empimg = String.valueOf(finalResult.getJSONArray(1).get(1));
                    empcompany = String.valueOf(finalResult.getJSONArray(1).get(2));
                    empName = String.valueOf(finalResult.getJSONArray(1).get(3));
                    // getBoolean accepts true/false or the strings "true"/"false"; any other value
                    // throws and the login returns null.
                    Attendancemode = finalResult.getJSONArray(1).getBoolean(4);
                    policychek = finalResult.getJSONArray(1).getBoolean(5);
                    empGmail = String.valueOf(finalResult.getJSONArray(1).get(6));
                    Compaylogo=String.valueOf(finalResult.getJSONArray(1).get(7));
                    empid=String.valueOf(finalResult.getJSONArray(1).get(8));
                    LocationEnabeled=finalResult.getJSONArray(1).getBoolean(9);
                    // A slot is read only if it exists: length 11 means index 10 is present, so a
                    // 12-item record sets Totime and Interval while Radios, geofence and office
                    // fields keep their current values.
                    if(finalResult.getJSONArray(1).length()>=11)
                        Totime=String.valueOf(finalResult.getJSONArray(1).get(10));
                    if(finalResult.getJSONArray(1).length()>=12)
                        Interval=Integer.valueOf(finalResult.getJSONArray(1).get(11).toString());
                    if(finalResult.getJSONArray(1).length()>=13)
                        Radios=String.valueOf(finalResult.getJSONArray(1).getInt(12));
                    if(finalResult.getJSONArray(1).length()>=14)
                        Fancingenabeled=finalResult.getJSONArray(1).getBoolean(13);
                    if(finalResult.getJSONArray(1).length()>=15)
                        OfficeLatitude=String.valueOf(finalResult.getJSONArray(1).get(14));
                    // Runs after slot 13 is read, so an office latitude of "0" turns
                    // Fancingenabeled off even when the server sent true; on a fresh instance with
                    // fewer than 15 items the latitude stays "" and this does not fire.
                    if(OfficeLatitude.equalsIgnoreCase("0"))
                        Fancingenabeled=false;
                    if(finalResult.getJSONArray(1).length()>=16)
                        OfficeLongitude=String.valueOf(finalResult.getJSONArray(1).get(15));
                    if(finalResult.getJSONArray(1).length()>=17)
                        attendanceMarkOrNot=finalResult.getJSONArray(1).getBoolean(16);

                    //geting Cookie
                    cookieValue = response.getFirstHeader("Set-Cookie").getValue();

                    //User defaultSharedPreferences
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // The cookie stored here is the first Set-Cookie header; a reply without one
                    // makes getFirstHeader return null, the read above throws, and the login
                    // returns null.
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putString("Set-Cookie", cookieValue);
                    ed.putString("Emp-Company", empcompany);
                    ed.putString("Emp-Name", empName);
                    ed.putBoolean("policychek", policychek);
                    ed.putBoolean("Attendancemode", Attendancemode);
                    ed.putBoolean("LocationEnabeled", LocationEnabeled);
                    ed.putString("Emp-Gmail", empGmail);
                    ed.putString("empid", empid);
                    ed.putString("Totime", Totime);
                    ed.putInt("Interval", Interval);
                    ed.putBoolean("Fancingenabeled",Fancingenabeled);
                    ed.putString("Radios", Radios);
                    ed.putString("OfficeLatitude", OfficeLatitude);
                    ed.putString("OfficeLongitude", OfficeLongitude);
                    ed.putBoolean("attendanceMarkOrNot", attendanceMarkOrNot);
                    // apply() saves asynchronously; the image branch below keeps using the same
                    // editor and applies again, so the image keys land in later batches.
                    ed.apply();
                    Log.d("loginvalue", empcompany + empName + Radios + OfficeLatitude + OfficeLongitude + Fancingenabeled);
                    final JSONArray images = finalResult.getJSONArray(0);
                    int size=images.length();
                    try {
                        if ((size)!=0) {

                            // MapsSize is the raw element count, twice the image count; an empty
                            // element 0 stores "nothing" instead.
                            ed.putString("MapsType", "Available");
                            ed.putInt("MapsSize", size);
                            ed.apply();
                            int v=0,c=1;
                            try {
                                // images come in pairs: base64 image data followed by its tag
                                for(int j=1; j<=(size/2); j++)
                                {
                                    // Even index v holds Base64 image data and odd index c its
                                    // tag, saved as "ImgTag"+j and file "Img"+j; with 4 items j=1
                                    // uses 0 and 1, j=2 uses 2 and 3, and with 5 items the last is
                                    // skipped since 5/2 is 2.
                                    ed.putString("ImgTag"+j, finalResult.getJSONArray(0).get(c).toString());
                                    ed.apply();
                                    String scaleimg = finalResult.getJSONArray(0).get(v).toString();
                                    byte[] decodedStringlogo8 = Base64.decode(scaleimg, Base64.DEFAULT);
                                    Bitmap decodedBytelogo8 = BitmapFactory.decodeByteArray(decodedStringlogo8, 0, decodedStringlogo8.length);
                                    saveToInternalSorageforscreenimg(decodedBytelogo8, "Img"+j, context);
                                    v+=2;
                                    c+=2;
                                }

                            }catch (Exception e)
                            {
                                // A bad image stops the loop here, keeping the images already
                                // written, and the login still goes on.
                                e.printStackTrace();
                            }
                        } else {
                            ed.putString("MapsType","nothing");
                            ed.apply();
                        }

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the request, parsing or record fields ends here, before the logo
                // and profile photo are written.
                retStr = e.toString();
                return null;
            }

            //decoded logo
            try {
                // Reached only after an applicable login; the logo is saved before the profile
                // photo, so a Base64 error in the logo skips the photo and the method returns null
                // with retStr set.
                byte[] decodedStringlogo = Base64.decode(Compaylogo, Base64.DEFAULT);
                Bitmap decodedBytelogo = BitmapFactory.decodeByteArray(decodedStringlogo, 0, decodedStringlogo.length);
                saveToInternalSorageforlogo(decodedBytelogo,context);
                //decoded profile
                byte[] decodedString = Base64.decode(empimg, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                saveToInternalSorage(decodedByte,context);
                return empName;
            }catch (Exception e)
            {
                retStr = e.toString();
            }
        } catch (Exception e) {
            retStr = e.toString();
        }
        // Reached after either catch above, with retStr already holding the error text.
        return null;
    }
    private void getImei()
    {
        try
        {
            // Needs con set by validateLogin; any exception, including one from a null con, is
            // only logged and leaves IMEI unchanged.
            TelephonyManager tm = (TelephonyManager) ((Activity) con).getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission((Activity) con, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 matches case 1 in onRequestPermissionsResult; the request
                // completes later, so IMEI stays unchanged for the running login.
                ActivityCompat.requestPermissions((Activity)con, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
            }
            else
                IMEI = tm.getDeviceId();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * For request code 1, a grant reads the IMEI through getImei; a denial or a cancelled request
     * (empty arrays) leaves IMEI as it was.
     */
    private void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getImei();

                } else {
                    if (grantResults.length > 0) {
                        int i=grantResults[0];
                    }
                }
                return;
            }
        }
    }
//Saving image into local directory
    private String saveToInternalSorage(Bitmap bitmapImage,Context context){
        // All three helpers write into the same app-private directory returned by getDir, which
        // Android creates if needed.
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"profile.jpg");
        FileOutputStream fos = null;
        try {           
            fos = new FileOutputStream(mypath);
       // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //This is pref file for storing images path in local directory
        String path=directory.getAbsolutePath();
        SharedPreferences profileImage = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed1 = profileImage.edit();
        ed1.putString("pathofimage",path);
        ed1.apply();
        return directory.getAbsolutePath();
    }

    private String saveToInternalSorageforlogo(Bitmap bitmapImage,Context context){
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,"comanylogo.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //This is pref file for storing images path in local directory
        String path=directory.getAbsolutePath();
        SharedPreferences profileImage = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed1 = profileImage.edit();
        // Utility reads this key and joins "comanylogo.jpg" to it when loading the action-bar
        // logo.
        ed1.putString("comanylogo",path);
        ed1.apply();
        return directory.getAbsolutePath();
    }
    private String saveToInternalSorageforscreenimg(Bitmap bitmapImage,String Name,Context context){
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,Name+".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //This is pref file for storing images path in local directory
        String path=directory.getAbsolutePath();
        SharedPreferences profileImage = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed1 = profileImage.edit();
        // The key is the image name, for example "Img1", so each screen image gets its own entry,
        // all holding the same directory path.
        ed1.putString(Name,path);
        ed1.apply();
        return directory.getAbsolutePath();
    }
}
