/*
 * Payslip screen. onCreate sets the stored company logo as the home icon, finds the two lists and
 * starts Paysliptask against the employeePayslipAndroid endpoint. The task shows a transparent
 * dialog that cannot be cancelled, POSTs with the session cookie kept in preferences, and returns
 * the JSON body as a list of entries. onPostExecute turns entry 0 into PaysleepModel rows for the
 * earnings list and entry 1 into rows for the deductions list, each shown through its own adapter.
 * The menu items, Up and Back leave this screen for Logout and then Login, for SharpAndScore or
 * for MyBenefits.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomAdapterDeductionDetail;
import com.eldato.sharp.profileadapter.CustomAdapterSalaryDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modelclasses.PaysleepModel;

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
 * Shows the earnings and deductions of the employee's latest payslip, fetched from the server,
 * inside the drawer layout from BaseActivity.
 */
public class PaySlip extends BaseActivity {
    /**
     * Both lists are filled only by Paysliptask.onPostExecute and are then handed to their
     * adapters.
     */
    List<PaysleepModel> Salarylist = new ArrayList<>();
    List<PaysleepModel> Deductionlist = new ArrayList<>();
    private ListView Listsalaryview;
    private ListView Listdeductionview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.payslip);
        // Must follow setContentView, since the drawer views come from the payslip layout.
        super.onCreateDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // The title-bar spinner is turned on here and again in onPreExecute, and it is turned off
        // in onPostExecute whether or not data arrived.
        setProgressBarIndeterminateVisibility(true);
        ImageView logo;
        logo=(ImageView)findViewById(android.R.id.home);
        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(PaySlip.this);
        String path=preferences.getString("comanylogo","");
        try {
            File f=new File(path, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 400x200 logo becomes 200x100, a quarter of
            // the pixels, and RGB_565 stores 2 bytes per pixel instead of 4.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // A missing logo file is caught below and leaves the home icon unchanged.
            Bitmap   b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
            logo.setImageBitmap(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Looked up here so that onPostExecute can set their adapters.
        Listsalaryview=(ListView)findViewById(R.id.listsalarydetail);
        Listdeductionview=(ListView)findViewById(R.id.listdeductiondetail);
        Paysliptask paysliptask = new Paysliptask();
        // The task reads only urls[0], which is built from Configa.COMMON_URL.
        paysliptask.execute(new String[]{Configa.COMMON_URL + "company/employeePayslipAndroid.html"});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored, and true is returned for every item.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.computer:
                // Not cancelable, so Back cannot dismiss it; only Yes or No closes it.
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Logout starts before this screen finishes and keeps running
                                // after it is gone.
                                Logout logout=new Logout();
                                logout.execute(PaySlip.this);
                                PaySlip.this.finish();
                                Intent intent=new Intent(getApplicationContext(),Login.class);
                                // Login is started without flags, so any screens below this one
                                // stay in the task.
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                break;
            case R.id.phone:
                Intent it = new Intent(getApplicationContext(),
                        SharpAndScore.class);
                // CLEAR_TOP closes the screens above an existing SharpAndScore instead of stacking
                // another copy.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            // Home returns to MyBenefits. This is the last case, so nothing falls through.
            case android.R.id.home:
                Intent listIntent = new Intent(getApplicationContext(),
                        MyBenefits.class);
                listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(listIntent);
                finish();

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MyBenefits is then brought up with CLEAR_TOP.
        super.onBackPressed();
        Intent it = new Intent(this,
                MyBenefits.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    /**
     * POSTs to urls[0] with the saved session cookie. It returns two entries, the earnings and the
     * deductions, each a list of [key, value] rows, or null on any request failure.
     */
    public class Paysliptask extends AsyncTask<String, Void, List<Object>> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute; because it cannot be cancelled,
         * the user waits until the request ends.
         */
        Dialog dialogc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogc = new Dialog(PaySlip.this);
            dialogc.setCancelable(false);
            // With no title and a transparent background, the dialog draws almost nothing while it
            // blocks input to the screen behind it.
            dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogc.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogc.show();
           PaySlip.this.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected List<Object> doInBackground(String... urls) {

            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(PaySlip.this);
            // The session cookie saved under Set-Cookie, which Logout removes when the user signs
            // out.
            String cokkie = pref.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Cookie", cokkie);
            // Headers only, so the POST carries no body.
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

            try {
                // StringHttpMessageConverter handles text replies, and
                // MappingJacksonHttpMessageConverter reads the JSON array into Object[], where
                // nested arrays become Lists and objects become Maps.
                List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
                messageConverters.add(new StringHttpMessageConverter());
                messageConverters
                        .add(new MappingJacksonHttpMessageConverter());
                restTemplate.setMessageConverters(messageConverters);

            } catch (Exception e) {
                System.out.println("Error " + e);
            }

            ResponseEntity<Object[]> responseEntity = null;
            try {
                // Network errors, error statuses and parse errors all return null, which shows "No
                // Data Available".
                responseEntity = restTemplate.exchange(urls[0], HttpMethod.POST,
                        requestEntity, Object[].class);
            } catch (Exception e) {
                System.out.println("Error " + e);
                return null;
            }
            // Arrays.asList wraps the body: a reply of [[["Basic",5000]],[["Tax",200]]] gives two
            // entries of one row each.
            return Arrays.asList(responseEntity.getBody());
        }


        @Override
        protected void onPostExecute(List<Object> result) {
            // Dismissed before the result is examined, on both the null path and the success path.
            if (dialogc.isShowing()) {
                dialogc.dismiss();
            }
            setProgressBarIndeterminateVisibility(false);

            if (result == null) {
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
            } else {
                // Entry 0 holds the earnings and entry 1 the deductions. Each row needs a key and
                // a value; a shorter row throws inside the try and is skipped.
                for (int j = 0; j < result.size() && j < 2; j++) {
                    // Each entry, and each row inside it, must be a JSON array, which Jackson
                    // hands over as a List.
                    List<Object> rows = (List<Object>) result.get(j);
                    for (int i = 0; i < rows.size(); i++) {
                        List<Object> row = (List<Object>) rows.get(i);
                        try {
                            // String.valueOf turns a number into text and null into "null": the
                            // row ["Basic",5000] gives key "Basic" and value "5000".
                            PaysleepModel paysleepModel = new PaysleepModel(String.valueOf(row.get(0)),
                                    String.valueOf(row.get(1)));
                            // The loop bound keeps j at 0 or 1, so any entries after the second in
                            // the reply are ignored.
                            if (j == 0) {
                                Salarylist.add(paysleepModel);
                            } else {
                                Deductionlist.add(paysleepModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The adapters are set even when both lists are empty, in which case two empty
                // lists are shown.
                CustomAdapterSalaryDetail customAdapterSalaryDetail=new CustomAdapterSalaryDetail(PaySlip.this,Salarylist);
                Listsalaryview.setAdapter(customAdapterSalaryDetail);
                CustomAdapterDeductionDetail customAdapterDeductionDetail=new CustomAdapterDeductionDetail(PaySlip.this,Deductionlist);
                Listdeductionview.setAdapter(customAdapterDeductionDetail);
            }
        }

        }
}
