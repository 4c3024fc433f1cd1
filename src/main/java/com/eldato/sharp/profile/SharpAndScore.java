/*
 * Builds a drawer screen whose header logo is decoded from a file named in preferences, with a
 * list of hubs driven by three parallel static arrays. Tapping row i starts the class at index i
 * with CLEAR_TOP. The menu's logout item asks first, then runs Logout, finishes this screen and
 * opens Login. The arrays must stay equally long and in the same order, because CustomLoanAdapter
 * counts rows by the name array and the click handler indexes the class array by that same
 * position.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.eldato.sharp.profileadapter.CustomLoanAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Home screen after login and the target of every screen's home item. It opens the hubs; each
 * hub comes back here with CLEAR_TOP.
 */
public class SharpAndScore extends BaseActivity {
    /**
     * Parallel arrays: row i shows prgmNameList[i] with prgmImages[i] and opens prgmScreens[i].
     */
    public static int[] prgmImages = {R.drawable.attendance, R.drawable.approved, R.drawable.policy,
            R.drawable.mytraining, R.drawable.benefit, R.drawable.manpower};
    public static String[] prgmNameList = {"Action", "My Task", "Utility", "Training", "My Benefits", "My Team"};
    static Class<?>[] prgmScreens = {Action.class, MyTask.class, Utility.class, Training.class,
            MyBenefits.class, MyTeam.class};
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharp_and_score);
        super.onCreateDrawer();

        // The logo is comanylogo.jpg inside the directory held in pref "comanylogo". When that
        // file is missing, FileNotFoundException is printed and the logo keeps its layout image.
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        String logopath = PreferenceManager.getDefaultSharedPreferences(this).getString("comanylogo", "");
        try {
            File f = new File(logopath, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 keeps every second pixel in each direction, so a 400x200 file
            // decodes to 200x100, a quarter of the pixels. RGB_565 then stores each pixel in two
            // bytes.
            options.inSampleSize = 2;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
            logo.setImageBitmap(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        lv = (ListView) findViewById(R.id.listView);
        lv.setAdapter(new CustomLoanAdapter(this, prgmNameList, prgmImages));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(getApplicationContext(), prgmScreens[position]);
                // If the hub is already in the back stack, the screens above it are closed, so the
                // stack holds it only once.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.items, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.computer:
                // Not cancelable, so back or an outside tap cannot dismiss it. No has no listener
                // and only closes the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                new Logout().execute(SharpAndScore.this);
                                finish();
                                startActivity(new Intent(getApplicationContext(), Login.class));
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                break;
        }
        // Returns true for every item, so each menu event is reported as handled whatever was
        // picked.
        return true;
    }
}
