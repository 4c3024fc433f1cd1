/*
 * Shows a two-entry menu whose rows lead to the benefits screen or the payslip screen. onCreate
 * fills two parallel lists of drawable ids and labels and loads a stored logo image into the
 * action bar's home icon. It then hands both lists to CustomAdapter and attaches a click listener
 * that routes by the tapped row's label text. The options menu, the home button and the back key
 * each start another screen and then finish this activity.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class MyBenefits extends BaseActivity {
    ListView lv;
    ArrayList prgmName;
    Context context;
    ArrayList<String> prgmNameList = new ArrayList<>();
    ArrayList<Integer> prgmImages = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance);
        super.onCreateDrawer();
        context = this;
        // The two lists are filled in step, so entry n of prgmImages belongs with entry n of
        // prgmNameList; adding to only one list would misalign every row after it.
        prgmImages.add(R.drawable.benefit);
        prgmNameList.add("My Benefits");
        prgmImages.add(R.drawable.payroll);
        prgmNameList.add("PaySlip");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        final ImageView logo = (ImageView)findViewById(android.R.id.home);
        // The preference holds the directory of the logo file, and the fixed name comanylogo.jpg
        // is joined onto it below.
        String path = sharedPref.getString("comanylogo","");
        try{
            File f = new File(path, "comanylogo.jpg");
            BitmapFactory.Options options2 = null;
            options2 = new BitmapFactory.Options();
            // Decodes at half width and half height, so a 400x300 file becomes a 200x150 bitmap;
            // RGB_565 stores each pixel in 2 bytes with no alpha channel.
            options2.inSampleSize = 2;
            options2.inPreferredConfig = Bitmap.Config.RGB_565;
            FileInputStream in = new FileInputStream(f);
            Bitmap b=BitmapFactory.decodeStream(in, null, options2);
            in.close();
            logo.setImageBitmap(b);}
        catch (IOException e){
            e.printStackTrace();
        }
        lv =(ListView)findViewById(R.id.listView);
        lv.setAdapter(new CustomAdapter(MyBenefits.this,prgmNameList, prgmImages));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // Routing uses the label shown in the row rather than its position, so each case
                // string must match the text added to prgmNameList exactly; a label with no case
                // does nothing.
                String selectedFromList = ((TextView)v.findViewById(R.id.programlistsnames)).getText().toString();
                switch (selectedFromList){
                    case "My Benefits" :
                        Intent i = new Intent(getApplicationContext(),Benefits.class);
                        // If the target already exists in the task, CLEAR_TOP removes the
                        // activities above it, and the finish() that follows keeps this screen off
                        // the back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                        break;
                    case "PaySlip" :
                        Intent it = new Intent(getApplicationContext(),PaySlip.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        finish();
                        break;
                }
            }
        });
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Handles the items inflated from R.menu.items plus the action bar home button, and returns
     * true for every item, whatever the base class returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.phone:
                Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            case R.id.computer:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // setCancelable(false) means the dialog can only be closed by one of its two
                // buttons, not by back or by touching outside it.
                alertDialogBuilder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false).
                        setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                                // Logout is started with this activity before finish() and the
                                // start of Login; the No button has a null listener, so it only
                                // closes the dialog.
                                Logout logout = new Logout();
                                logout.execute(MyBenefits.this);
                                finish();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                startActivity(intent);
                            }

                        })
                        .setNegativeButton("No", null)
                        .show();
                break;
            case android.R.id.home:
                Intent itl = new Intent(getApplicationContext(), SharpAndScore.class);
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
        // The base back handling runs first, then SharpAndScore is started and this screen
        // finished, so back always lands on that screen whatever launched this one.
        super.onBackPressed();
        Intent it = new Intent(this, SharpAndScore.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

}
