/*
 * Presents a menu of twelve labelled entries and opens the screen that matches the tapped one.
 * onCreate loads the stored logo into the home icon, fills leaveImages and leaveNameList as
 * index-matched pairs and passes both to CustomAdapterLeave. The click listener reads the tapped
 * row's label and switches on it to start the matching activity, passing the row position to two
 * of them. The list routes, the phone menu item, home and back start their target with CLEAR_TOP
 * and finish this screen; logout finishes it and then starts Login without that flag.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldato.sharp.profileadapter.CustomAdapterLeave;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class MyTask extends BaseActivity {
    ListView leave;
    ArrayList leaveName;
    Context context;
    ArrayList<Integer> leaveImages = new ArrayList<>();
    ArrayList<String> leaveNameList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytask);
        super.onCreateDrawer();
        context =this;
        getActionBar().setDisplayHomeAsUpEnabled(true);
        final ImageView logo = (ImageView)findViewById(android.R.id.home);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String path = sharedPref.getString("comanylogo","");
        try{
            File f = new File(path, "comanylogo.jpg");
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inPreferredConfig = Bitmap.Config.RGB_565;

            // A sample size of 3 asks the decoder for about one third of each side, more reduction
            // than the 2 used by the benefits and subordinates screens; the decoder may round it
            // down to a power of two.
            options2.inSampleSize = 3 ;
            FileInputStream in = new FileInputStream(f);
            Bitmap b=BitmapFactory.decodeStream(in, null, options2);
            // close can also throw IOException, which is why the catch below takes IOException
            // rather than only FileNotFoundException.
            in.close();
            logo.setImageBitmap(b);
        }
        catch (IOException e){
            e.printStackTrace();
        }
        // The two lists are kept paired by index; after all the adds each holds twelve entries,
        // and entry n of one belongs with entry n of the other.
        leaveImages.add(R.drawable.approved);
        leaveNameList.add("Approval For Attendance");
        leaveImages.add(R.drawable.changeinouttimeapprove);
        leaveNameList.add("Approve Change Request");
        leaveImages.add(R.drawable.loanapprove);
        leaveNameList.add("Approval For Loan");
        leaveImages.add(R.drawable.approvalbymanger);
        leaveNameList.add("Approve Leave Request");
        // Two images are added before their two labels, yet the pairing still holds: loan lands at
        // index 4 with Joining Request and fitment at index 5 with Fitment.
        leaveImages.add(R.drawable.loan);
        leaveImages.add(R.drawable.fitment);
        leaveNameList.add("Joining Request");
        leaveNameList.add("Fitment");
        leaveImages.add(R.drawable.manpower);
        leaveNameList.add("Manpower Request");
        leaveImages.add(R.drawable.selection);
        leaveNameList.add("Fitment Request");
        leaveImages.add(R.drawable.sorcing);
        leaveNameList.add("Sourcing modes-internal-IJPS");
        leaveImages.add(R.drawable.querymanaement);
        leaveNameList.add("Query Request");
        leaveImages.add(R.drawable.rembusment);
        leaveNameList.add("Reimbursement");
        leaveImages.add(R.drawable.selection);
        leaveNameList.add("Feedback Submission");

        leave =(ListView)findViewById(R.id.listView);
        leave.setAdapter(new CustomAdapterLeave(MyTask.this,leaveNameList, leaveImages));
        leave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

                // Routing uses the label read from the row's mytasklvnames view rather than its
                // position, so reordering the adds above keeps each route, but renaming a label
                // needs the same change in its case.
                String selectedFromList = ((TextView)v.findViewById(R.id.mytasklvnames)).getText().toString();
                Log.d("TaskDebug", "onItemClick: "+selectedFromList);
                // Each of the twelve labels has a case; text that matches none of them leaves the
                // screen as it is.
                switch (selectedFromList){

                    case   "Approval For Attendance":
                        Intent i = new Intent(getApplicationContext(),Approver.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The row position goes along as the extra id; with the current order this
                        // is 0 here and 8 for the sourcing entry, so reordering the lists changes
                        // these values.
                        i.putExtra("id",position);
                        startActivity(i);
                        finish();
                        break;
                    case "Approve Change Request":
                        Intent it = new Intent(getApplicationContext(),ChangeInTimeOutTime.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                        finish();
                        break;
                    case "Approve Leave Request":
                        Intent I = new Intent(getApplicationContext(),ApproveRejectLeaveRequest.class);
                        I.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(I);
                        finish();
                        break;
                    case "Approval For Loan":
                        Intent it3 = new Intent(getApplicationContext(),ApproveLoanRequest.class);
                        it3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it3);
                        finish();
                        break;
                    case "Manpower Request":
                        Intent it4 = new Intent(getApplicationContext(),Manpower_Request_Approval.class);
                        it4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it4);
                        finish();
                        break;
                    case "Fitment Request":
                        Intent it5 = new Intent(getApplicationContext(),Approve_Reject_Fitment.class);
                        it5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it5);
                        finish();
                        break;
                    case "Joining Request":
                        Intent it6 = new Intent(getApplicationContext(),ApproveRejectJoining.class);
                        it6.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it6);
                        finish();
                        break;
                    case "Fitment":
                        Intent it7 = new Intent(getApplicationContext(),Fitment.class);
                        it7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it7);
                        finish();
                        break;
                    case  "Query Request":
                        Intent it8 = new Intent(getApplicationContext(),QmsReciver.class);
                        it8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it8);
                        finish();
                        break;
                    case "Reimbursement":

                        Intent intfea = new Intent(getApplicationContext(),Reimbursement.class);
                        intfea.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intfea);
                        finish();
                        break;
                    case "Feedback Submission":
                        Intent it9 = new Intent(getApplicationContext(),FeedbackSubmition.class);
                        it9.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it9);
                        finish();
                        break;
                    case "Sourcing modes-internal-IJPS":
                        Intent ii = new Intent(getApplicationContext(),Sourcing_modes.class);
                        ii.putExtra("id",position);
                        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(ii);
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
     * Handles the items from R.menu.items plus the action bar home button, and returns true for
     * every item, including ones no case matches.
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
                // setCancelable(false) means only the Yes or No button can close the dialog.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage("Are you sure you want to logout?")
                        .setCancelable(false).
                        setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                                // Logout is started with this activity before finish() and the
                                // start of Login; No has a null listener and only closes the
                                // dialog.
                                Logout logout = new Logout();
                                logout.execute(MyTask.this);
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
        // finished, so back always ends on that screen.
        super.onBackPressed();
        Intent it = new Intent(this, SharpAndScore.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

}
