/*
 * Training menu with four entries, each opening a training screen. onCreate loads a scaled logo,
 * fills two parallel lists of labels and icons for CustomAdapterTraining, and sets a click
 * handler. The handler reads the tapped row's label text and maps it to a code, then maps the code
 * to a target activity, so the destination depends on the label rather than the row index. Every
 * navigation path, including the action bar and back, starts its target with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes this activity.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldato.sharp.profileadapter.CustomAdapterTraining;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Training extends BaseActivity {

	Context context;
	ListView listviewTraining;
	/**
	 * prgmNameList and prgmImages are parallel. The label at index i is shown with the icon at
	 * index i, so both lists must stay the same length and in the same order.
	 */
	ArrayList<String> prgmNameList = new ArrayList<String>();
	ArrayList<Integer> prgmImages = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training);
		super.onCreateDrawer();
		// The up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String path = sp.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each dimension, so a 400x400 logo decodes to 200x200.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),
					null, options);

			logo.setImageBitmap(b);

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}
		context = Training.this;
		listviewTraining = (ListView) findViewById(R.id.listViewTraining);
		// The label and icon adds are interleaved, but each list ends with four entries in
		// matching order. For example, index 1 pairs "Add new Training" with addemployee.
		prgmNameList.add("Training History");
		prgmImages.add(R.drawable.traininghistory);
		prgmImages.add(R.drawable.addemployee);
		prgmNameList.add("Add new Training");
		prgmImages.add(R.drawable.mytraining);
		prgmNameList.add("My Training");
		prgmImages.add(R.drawable.emptraining);
		prgmNameList.add("Employee Training");
		listviewTraining.setAdapter(new CustomAdapterTraining(Training.this,
				prgmNameList, prgmImages));
		listviewTraining
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
											final View view, int position, long id) {
						// The label is read from the row's tvtraining TextView, which the
						// adapter's row layout must contain.
						final String selectedFromList = (((TextView) view
								.findViewById(R.id.tvtraining)).getText()
								.toString());

						Intent it = null;
						// The clicked position is overwritten. If the label matches no case,
						// position stays -1, the second switch matches nothing, and no screen
						// opens.
						position = -1;
						// A String switch compares with equals, so each case must match one of the
						// labels added above exactly. For example, "My Training" gives 0, which
						// opens Mytraining.
						switch (selectedFromList) {

							case "Training History":
								position = 1;
								break;
							case "Add new Training":
								position = 3;
								break;
							case "My Training":
								position = 0;
								break;
							case "Employee Training":
								position = 2;
								break;

						}

						switch (position) {

							case 1:

								it = new Intent(getApplicationContext(),
										TrainingHistory.class);
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);

								finish();

								break;

							// Code 3 comes only from "Add new Training" and opens
							// Addemployeetraining.
							case 3:
								Intent again = new Intent(
										getApplicationContext(),
										Addemployeetraining.class);
								again.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(again);
								finish();

								break;

							case 0:
								it = new Intent(getApplicationContext(),
										Mytraining.class);
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);

								finish();

								break;
							case 2:
								Intent I = new Intent(getApplicationContext(),
										EmployeeTraining.class);
								I.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(I);
								finish();

								break;
						}

					}
				});

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		// The home arrow and the phone item both lead to SharpAndScore.
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(), SharpAndScore.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);

			finish();
			break;

		case R.id.phone:
			Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;
		case R.id.computer:
			
			new AlertDialog.Builder(this)
			.setMessage("Are you sure you want to logout?")
			.setCancelable(false).setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						// Logout receives this activity, then this screen finishes and Login is
						// opened.
						public void onClick(DialogInterface dialog, int id) {
						Logout logout = new Logout();
						logout.execute(Training.this);
							finish();
							Intent intent = new Intent(getApplicationContext(), Login.class);
							startActivity(intent);

						}
					}).setNegativeButton("No", null).show();
			break;
		default:
			break;

		}
		// Returns true for every item, handled or not.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back returns to SharpAndScore rather than to whichever screen opened this one.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

}
