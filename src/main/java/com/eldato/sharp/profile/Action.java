/*
 * Shows a two-level expandable menu of HR functions and opens the matching screen when an entry is
 * tapped. onCreate fills the group names, calls prepareListData to build the header-to-children
 * map, and hands both to the adapter. The child-click listener finds the header through the group
 * position, reads the child label, and switches on that label to pick the activity to start. The
 * attendance child list is one shared object, so entries appended after the adapter is built still
 * appear under that group. The options menu and the back key lead to the home screen or to logout.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldato.sharp.LeaveBalance;
import com.eldato.sharp.profileadapter.ActionExpandableListAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Action extends BaseActivity {
	ActionExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	/**
	 * Maps a group header to its child labels; it is filled only by prepareListData and read by
	 * the child-click listener.
	 */
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;
	Context context;
	ArrayList<Integer> prgmImagess = new ArrayList<Integer>();
	ArrayList<String> prgmNameLists = new ArrayList<String>();
	/**
	 * Children of "Attendance Management"; onCreate and prepareListData both append to it, so
	 * their call order sets the child order.
	 */
	List<String> Attendancelist = new ArrayList<String>();
	ListView lvr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action);
		super.onCreateDrawer();
		context = this;
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		try {

			// prgmImagess gets six entries while prgmNameLists gets five, so the two lists are not
			// index-aligned and the adapter here is given only the names.
			prgmImagess.add(R.drawable.attendancelocation);
			prgmImagess.add(R.drawable.changeinouttime);
			// Added before prepareListData runs, so this label is always child 0 of the attendance
			// group.
			Attendancelist.add("Change In time/Out time");
			prgmImagess.add(R.drawable.attendance);
			prgmNameLists.add("Attendance Management");
			prgmImagess.add(R.drawable.applylv);
			prgmNameLists.add("Leave Management");
			prgmImagess.add(R.drawable.loan);
			prgmNameLists.add("Loan Management");
			prgmImagess.add(R.drawable.addqms5);
			prgmNameLists.add("Query Management");
			prgmNameLists.add("Reimbursement");

		} catch (Error e) {
			e.printStackTrace();
		}
		// Must run before the adapter is created, because this call creates listDataChild, which
		// the adapter and the child-click listener both read.
		prepareListData();

		// Group positions follow prgmNameLists order: 0 Attendance Management, 1 Leave Management,
		// 2 Loan Management, 3 Query Management, 4 Reimbursement.
		listAdapter = new ActionExpandableListAdapter(this, prgmNameLists,
				listDataChild);

		// setting list adapter
		expListView.setAdapter((listAdapter));
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Any stored value other than "100100" skips both extra attendance entries below.
		String username = pref.getString("NameManger", "");

		// the attendance list is shared with the adapter, so these entries still show up
		if(username.equals("100100")){
			Attendancelist.add("Attendance History");
		}
		// "Employee Location" needs both the matching username and a true "policychek" flag; when
		// the flag is missing it counts as false.
		if(username.equals("100100")){
			Boolean policy=pref.getBoolean("policychek", false);
			if(policy==true){
				Attendancelist.add("Employee Location");
			}
		}

		ImageView logo = (ImageView) findViewById(android.R.id.home);
		String path = pref.getString("comanylogo", "");
		try {
			File file = new File(path, "comanylogo.jpg");

			BitmapFactory.Options o = new BitmapFactory.Options();
			// A sample size of 2 decodes at half width and half height, a quarter of the pixels,
			// and RGB_565 uses 2 bytes per pixel instead of 4.
			o.inSampleSize = 2;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
			in.close();
			logo.setImageBitmap(bitmap);

		} catch (IOException e) {
			// A missing logo file raises FileNotFoundException, which is an IOException, so the
			// logo is left unchanged and the screen still loads.
			e.printStackTrace();
		}

		// ListView Group click listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning false leaves the event unhandled, so the list still expands or
				// collapses the group.
				return false;
			}
		});

		// ListView Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

			}
		});

		// ListView Group collapsed listener
		expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		// ListView on child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Example: group 0, child 1 gives prgmNameLists[0] = "Attendance Management", then
				// Attendancelist[1] = "Attendance Regularization", since "Change In time/Out time"
				// is child 0.
				String selectedFromList = listDataChild
						.get(prgmNameLists.get(groupPosition))
						.get(childPosition);


				// The match is on the displayed text, so each case label must equal a string added
				// in onCreate or prepareListData; a label with no case does nothing.
				switch (selectedFromList) {
					case "Change In time/Out time": {
						Intent i = new Intent(getApplicationContext(),
								ChangeInoutTimeApply.class);
						// Each case follows the same pattern: clear the activities above the
						// target, start it, and close this menu.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Attendance Regularization": {
						Intent i = new Intent(getApplicationContext(),
								AttendanceRegularization.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Apply For Leave": {
						Intent i = new Intent(getApplicationContext(), ApplyLeave.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Apply Loan": {
						Intent i = new Intent(getApplicationContext(),
								ApplyLoan.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Reimbursement": {
						Intent i = new Intent(getApplicationContext(),
								ActionReimbrusment.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "View Leave Balance": {
						Intent i = new Intent(getApplicationContext(), LeaveBalance.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "View Query Status": {
						Intent i = new Intent(getApplicationContext(), QMSRequest.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "New Query Request": {
						Intent i = new Intent(getApplicationContext(), AddNewQmsRequest.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "My Attendance History": {
						Intent i = new Intent(getApplicationContext(), MyAttendaceHistory.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Leave Status": {
						Intent i = new Intent(getApplicationContext(), LeaveStatus.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Attendance History": {
						Intent i = new Intent(getApplicationContext(), AttendanceHistory.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
					case "Employee Location": {
						Intent i = new Intent(getApplicationContext(), UpdateLocationShow.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
						break;
					}
				}

				// Returning false leaves the click unhandled by this listener even after
				// navigating.
				return false;
			}
		});

	}

	/**
	 * Builds a fresh map on each call; only headers listed in prgmNameLists get an entry, so a
	 * header without a case here would have no children.
	 */
	private void prepareListData() {
		listDataChild = new HashMap<String, List<String>>();
		// Appended after "Change In time/Out time", so these become children 1 and 2, and the
		// conditional onCreate entries become children 3 and 4.
		Attendancelist.add("Attendance Regularization");
		Attendancelist.add("My Attendance History");

		List<String> Reimbursementlist = new ArrayList<String>();
		// This group's only child has the same name as the group and opens ActionReimbrusment.
		Reimbursementlist.add("Reimbursement");

		List<String> Leavelist = new ArrayList<String>();
		Leavelist.add("Apply For Leave");
		Leavelist.add("View Leave Balance");
		Leavelist.add("Leave Status");


		List<String> Loanlist = new ArrayList<String>();
		Loanlist.add("Apply Loan");

		List<String> QmsList = new ArrayList<String>();
		QmsList.add("New Query Request");
		QmsList.add("View Query Status");

		// Only headers present in prgmNameLists get children.
		for (String permitions : prgmNameLists) {
			switch (permitions) {
				case "Leave Management":
					listDataChild.put(permitions, Leavelist); // Header, Child data
					break;
				case "Loan Management":
					listDataChild.put(permitions, Loanlist); // Header, Child data
					break;
				case "Query Management":
					listDataChild.put(permitions, QmsList); // Header, Child data
					break;
				case "Attendance Management":
					listDataChild.put(permitions, Attendancelist); // Header, Child data
					break;
				case "Reimbursement":
					listDataChild.put(permitions, Reimbursementlist); // Header, Child data
					break;
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items, menu);

		// The menu is inflated before the super call, so whatever the super call adds comes after
		// these items.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

			case R.id.computer:
				// Logout asks for confirmation; "No" only closes the dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setMessage("Are you sure you want to logout?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Logout gets this activity as its argument; the Login
										// screen is opened right away, without waiting for the
										// task to finish.
										Logout logout = new Logout();
										logout.execute(Action.this);
										finish();
										Intent i = new Intent(getApplicationContext(),
												Login.class);
										startActivity(i);
									}
								}).setNegativeButton("No", null).show();
				break;
			// The up arrow and the phone item both open SharpAndScore with the stack above it
			// cleared.
			case android.R.id.home:
				Intent i = new Intent(getApplicationContext(), SharpAndScore.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				break;
			case R.id.phone:
				Intent sharp = new Intent(getApplicationContext(), SharpAndScore.class);
				sharp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sharp);
				finish();
				break;

		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the superclass handles back, the home screen is started explicitly and this
		// activity is closed.
		final Intent home = new Intent(getApplicationContext(), SharpAndScore.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		finish();
	}
}
