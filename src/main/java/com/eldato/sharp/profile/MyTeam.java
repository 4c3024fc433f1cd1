/*
 * Team menu screen inside BaseActivity's drawer. It sets the stored company logo as the action
 * bar's home icon and lists Team Profile, My Subordinates and Manager Subordinates through
 * CustomLoanAdapter. Each list choice, the phone menu item, Up and Back all start another screen
 * with CLEAR_TOP and finish this one. The computer menu item asks for confirmation, then starts
 * Logout with this activity, finishes and opens Login.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.content.Context;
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
 * Team screen listing three entries. Picking an entry opens that screen and finishes this one, so
 * this screen is not left in the back stack.
 */
public class MyTeam extends BaseActivity
{
    /**
     * prgmImages and prgmNameList are parallel arrays: index i of each describes list row i. Their
     * order must match the position checks in the click handler (0 is Team Profile, 1 is My
     * Subordinates, 2 is Manager Subordinates).
     */
    public static int[] prgmImages = {R.drawable.profilepic, R.drawable.manpower, R.drawable.approvalbymanger};
    public static String[] prgmNameList = {"Team Profile","My Subordinates","Manager Subordinates"};
    Context context;
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myteam);
        // Called after setContentView, once the myteam layout is in place.
        super.onCreateDrawer();
        context = this;
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The action bar's home icon view, whose image the logo replaces.
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        // This key holds the directory where WebAdapter saved the company logo.
        String logopath = PreferenceManager.getDefaultSharedPreferences(this).getString("comanylogo", "");
        try {
            // The file name is fixed; only its directory comes from the preference.
            File f = new File(logopath, "comanylogo.jpg");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half the width and half the height, a quarter of the
            // pixels: a 400x200 logo becomes 200x100.
            options.inSampleSize = 2;
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and keeps no
            // transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // decodeStream returns null for a file that is not an image, which clears the icon.
            Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
            logo.setImageBitmap(b);
        } catch (FileNotFoundException e) {
            // Only a missing file is caught; the icon then keeps its default image.
            e.printStackTrace();
        }
        lv =(ListView)findViewById(R.id.listView);
        // The adapter is given the static arrays themselves, so their order decides the row order.
        lv.setAdapter(new CustomLoanAdapter(this, prgmNameList, prgmImages));

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        // Runs on the UI thread for each tap, with position as the row index; a row past index 2
        // has no branch and does nothing.
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // List positions follow the order of prgmNameList.
            if(position==0)
            {
                Intent i = new Intent(getApplicationContext(),Teamprofile.class);
                // With CLEAR_TOP, if Teamprofile is already in the task, the screens above it are
                // closed instead of another copy being stacked.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
            else if(position==1)
            {
                Intent it = new Intent(getApplicationContext(),MySybordinates.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
            }
            else if(position==2)
            {
                // Manager Subordinates lives in the com.eldato.sharp package, so its class is
                // named in full.
                Intent im = new Intent(getApplicationContext(),com.eldato.sharp.Managersubordinates.class);
                im.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(im);
                finish();
            }
        }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the items menu, whose computer and phone entries are handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.items,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; this method always reports the item as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.computer:
                // Not cancelable, so only Yes or No closes the dialog.
                AlertDialog.Builder logoutmessage = new AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to logout?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        Logout logout = new Logout();
                                        logout.execute(MyTeam.this);
                                        // Logout is already running by now; this screen finishes,
                                        // and Login is started without flags on top of whatever
                                        // remains in the task.
                                        finish();
                                        Intent i = new Intent(getApplicationContext(), Login.class);
                                        startActivity(i);
                                    }
                                }).setNegativeButton("No", null);
                logoutmessage.show();
                break;
            case R.id.phone:
                Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                break;
            // The Up button and the phone item both return to SharpAndScore.
            case android.R.id.home:
                Intent itl = new Intent(getApplicationContext(),SharpAndScore.class);
                itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(itl);
                // No break is needed, since this is the last case.
                finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity before SharpAndScore is started.
        super.onBackPressed();
        // Back always leads to SharpAndScore rather than to whatever screen preceded this one.
        Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }
}
