/*
 * Base activity for screens with a navigation drawer. A subclass calls onCreateDrawer after its
 * own setContentView; that method wires the drawer toggle and fills the drawer's RecyclerView with
 * a MyAdapter of menu titles, icons and a header. The Policy entry appears only when the
 * "policychek" preference is true. The lifecycle overrides then keep the toggle in sync, so
 * onCreateDrawer must run before onPostCreate or onConfigurationChanged. The class also answers
 * the result of the fine-location permission request with a toast.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

public class BaseActivity extends Activity {


    public String[] layers;
    private Toolbar toolbar;
    private Button Chekt;

    RecyclerView.Adapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    DrawerLayout Drawer;
    ActionBarDrawerToggle mDrawerToggle;
    public ListView drawerList;
    public DrawerLayout drawerLayout;

    String NAME = "Sample User";
    String EMAIL = "sample.user@mail.example";
    int PROFILE = R.drawable.profilepic;

    private ImageView profile;
    private ActionBarDrawerToggle drawerToggle;
    private Map map;
    /**
     * onRequestPermissionsResult reacts only to this request code; results for any other code are
     * ignored.
     */
    private static final int MY_PERMISSIONS_REQUEST_FINE_lOCATION = 1;

    protected void onCreateDrawer(){
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // The toggle uses the backk drawable as its indicator and 0 for both the open and close
        // accessibility description resources.
        drawerToggle = new ActionBarDrawerToggle(this,drawerLayout, R.drawable.backk,0,0){

        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.setDrawerListener(drawerToggle);

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView); // Assigning the RecyclerView Object to the xml View

        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        // TITLES and ICONS are parallel lists: the entry at index i of one pairs with index i of
        // the other, so each add to one must be matched by an add to the other.
        ArrayList<String> TITLES = new  ArrayList<String>();
        ArrayList<Integer> ICONS = new ArrayList<Integer>();
        SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
        ICONS.add(R.drawable.attendancenavi);
        TITLES.add("Mark Attendance");
        ICONS.add(R.drawable.attendance);
        TITLES.add("Attendance Regularization");
        ICONS.add(R.drawable.changeinouttime);
        TITLES.add("Change In time/Out time");
        ICONS.add(R.drawable.applylv);
        TITLES.add("Apply For Leave");
        ICONS.add(R.drawable.loan);
        TITLES.add("Apply For Loan");
        ICONS.add(R.drawable.payslip);
        TITLES.add("View PaySlip");
        ICONS.add(R.drawable.addqms5);
        TITLES.add("New Query");
        ICONS.add(R.drawable.changepass);
        TITLES.add("Change Password");
        // Adding Policy here shifts the rows after it. Without it there are 9 rows and "View
        // Holidays" is at index 8; with it there are 10 rows and "View Holidays" moves to index 9.
        if (preferences.getBoolean("policychek",false)){
            TITLES.add("Policy");
            ICONS.add(R.drawable.policyaccept);
        }

        ICONS.add(R.drawable.holiday1);
        TITLES.add("View Holidays");
       
        // The adapter receives both lists plus the header's name, email and profile picture
        // resource.
        mAdapter = new MyAdapter(TITLES,ICONS,NAME,EMAIL,PROFILE,BaseActivity.this);       // Creating the Adapter of MyAdapter class
        // And passing the titles,icons,header view name, header view email, and header view profile picture


        mRecyclerView.setAdapter(mAdapter);                              // Setting the adapter to RecyclerView

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }



    /**
     * Runs after onRestoreInstanceState, so the indicator reflects whether the restored drawer is
     * open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE_lOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Nothing is submitted here; the user must tap Mark Attendance again now that
                    // the permission is held.
                    Toast.makeText(BaseActivity.this, "Click Again On Mark Attendance To Submit Attendance",
                            Toast.LENGTH_LONG).show();


                } else {
                    Toast.makeText(BaseActivity.this, "Permission needed to Mark Attendance", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

}
