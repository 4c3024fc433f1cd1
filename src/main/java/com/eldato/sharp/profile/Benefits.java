/*
 * Shows the employee's benefits in a list. onCreate sets the layout, builds the drawer and loads
 * the company logo from the path saved in preferences. It then starts Benefittask, which POSTs to
 * the benefits URL with the saved session cookie and turns each JSON row into a BenefitModel for
 * CustomAdapterBenefit. The options menu offers logout with confirmation and a jump to
 * SharpAndScore. The home item and the back button both return to MyBenefits.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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

public class Benefits extends BaseActivity {
    /**
     * Filled only by Benefittask.onPostExecute, which appends each parsed row before handing the
     * list to the adapter.
     */
    List<BenefitModel> Benefitlist = new ArrayList<>();
    private ListView Listbenefitview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this line comes
        // first; requesting one afterwards throws.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.benefits);
        // Must follow setContentView, because onCreateDrawer looks up the drawer and RecyclerView
        // views in this layout.
        super.onCreateDrawer();
        setProgressBarIndeterminateVisibility(true);
        ImageView logo;
        logo=(ImageView)findViewById(android.R.id.home);
        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(Benefits.this);
        String path=preferences.getString("comanylogo","");
        try {
            // If no file exists at this location, FileInputStream throws FileNotFoundException,
            // which is an IOException. The catch below handles it and the logo is left as it was.
            File f=new File(path, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, so a 400x200 image becomes 200x100. RGB_565
            // stores 2 bytes per pixel instead of 4, so that bitmap takes 40,000 bytes.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            FileInputStream in = new FileInputStream(f);
            Bitmap   b = BitmapFactory.decodeStream(in, null, options);
            in.close();
            logo.setImageBitmap(b);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Listbenefitview=(ListView)findViewById(R.id.listbenefit);
        Benefittask benefittask = new Benefittask();
        // Only one URL is passed; doInBackground reads just urls[0].
        benefittask.execute(new String[]{Configa.COMMON_URL + "company/employeeBenefitAndroid.html"});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.computer:
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The Logout task is started before this activity finishes, and
                                // the Login screen is opened last.
                                Logout logout=new Logout();
                                logout.execute(Benefits.this);
                                Benefits.this.finish();
                                Intent intent=new Intent(getApplicationContext(),Login.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                break;
            case R.id.phone:
                Intent it = new Intent(getApplicationContext(),
                        SharpAndScore.class);
                // If SharpAndScore is already in the task, the activities above it are removed and
                // it comes to the front instead of a new copy being stacked.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            case android.R.id.home:
                Intent listIntent = new Intent(getApplicationContext(),
                        MyBenefits.class);
                listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(listIntent);
                finish();

        }
        // Returns true for every item, so the menu event counts as handled even when the id
        // matched no case.
        return true;
    }

    @Override
    public void onBackPressed() {
        // By default the superclass call finishes this activity; MyBenefits is then started with
        // CLEAR_TOP.
        super.onBackPressed();
        Intent it = new Intent(this,
                MyBenefits.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    /**
     * Takes the URL as its parameter and returns the JSON rows, or null when the request fails.
     */
    public class Benefittask extends AsyncTask<String, Void, List<Object>> {
        Dialog dialogc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog with no title and a transparent background stays up for the
            // whole request; the back button cannot close it, and it is dismissed in
            // onPostExecute.
            dialogc = new Dialog(Benefits.this);
            dialogc.setCancelable(false);
            dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogc.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialogc.show();
           Benefits.this.setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected List<Object> doInBackground(String... urls) {

            RestTemplate restTemplate = new RestTemplate();
            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(Benefits.this);
            // The session cookie saved under the "Set-Cookie" key is sent back as the Cookie
            // header. If nothing was saved it defaults to an empty string.
            String cokkie = pref.getString("Set-Cookie", "");
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
            acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(acceptableMediaTypes);
            requestHeaders.add("Cookie", cokkie);
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

            try {
                // The Jackson converter reads the JSON body into Object[]. Each nested JSON array
                // inside it becomes a List, which is what onPostExecute casts each row to.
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
                // This is a POST whose entity carries only headers and no body. Any exception,
                // such as a network error or a non-2xx status, returns null, which onPostExecute
                // reports as "No Data Available".
                responseEntity = restTemplate.exchange(urls[0], HttpMethod.POST,
                        requestEntity, Object[].class);
            } catch (Exception e) {
                System.out.println("Error " + e);
                return null;
            }
            // Wraps the array as a fixed-size list without copying it element by element.
            return Arrays.asList(responseEntity.getBody());
        }


        @Override
        protected void onPostExecute(List<Object> result) {
            // The dialog is checked first, so it is dismissed only while it is still showing.
            if (dialogc.isShowing()) {
                dialogc.dismiss();
            }
            setProgressBarIndeterminateVisibility(false);

            if (result == null) {
                Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
            } else {
                for (int i = 0; i < result.size(); i++) {
                    // Each row is read as a list: column 0 is the name, 1 the values, 2 the policy
                    // id and 3 the remarks.
                    List<Object> row = (List<Object>) result.get(i);
                    try {
                   // String.valueOf turns numbers and JSON nulls into text. For example,
                   // ["Medical", 5000, "P1", null] gives "Medical", "5000", "P1" and "null". A row
                   // with fewer than four entries throws inside the try and is skipped.
                   Benefitlist.add(new BenefitModel(String.valueOf(row.get(0)),
                    String.valueOf( row.get(1)), String.valueOf(row.get(2)),
                    String.valueOf(row.get(3))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is built even when the server returns an empty array, so an empty
                // list is shown rather than the toast.
                CustomAdapterBenefit customAdapterBenefit=new CustomAdapterBenefit(Benefits.this,Benefitlist);
                Listbenefitview.setAdapter(customAdapterBenefit);
            }
        }

        }
}
