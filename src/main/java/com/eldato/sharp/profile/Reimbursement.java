/*
 * Fetches the approver's pending reimbursement claims and lists them. onCreate loads the company
 * logo from the path stored under comanylogo, then starts Reimbursementtask. That task posts to
 * the approval-list URL in the background, sending the stored session cookie. Its onPostExecute
 * turns each JSON row into a Reimrushmentmodel, appends it to Reimbrusmentlist and hands the list
 * to CustomAdapterrembrusment. Up and Back both bring MyTask forward with CLEAR_TOP, and the menu
 * offers logout and SharpAndScore.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomAdapterrembrusment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modelclasses.Reimrushmentmodel;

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
 * Loads the reimbursement claims waiting for the logged-in approver and shows them in a list. A
 * row opens Reimbrusmentview, or Remursmentviewtravel for a "Travel" claim.
 */
public class Reimbursement extends BaseActivity {
	private ListView rebrusmentlistview;
	/**
	 * Appended to only by Reimbursementtask.onPostExecute, which never clears it first; one task
	 * runs per activity instance.
	 */
	List<Reimrushmentmodel> Reimbrusmentlist = new ArrayList<Reimrushmentmodel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which otherwise throws.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.reimbursement);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// android.R.id.home is the action bar's home icon, which the stored company logo replaces.
		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Reimbursement.this);
		String path = pref.getString("comanylogo", "");
		rebrusmentlistview = (ListView) findViewById(R.id.listreimbursement);
		try {
			File file = new File(path, "comanylogo.jpg");
			// Sampling by 2 halves each side, and RGB_565 uses 2 bytes per pixel instead of 4, so
			// a 400x200 logo takes 200x100x2 = 40,000 bytes rather than 320,000.
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 2;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, o);
			logo.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			// A missing logo file only logs the trace and leaves the default icon in place.
			e.printStackTrace();
		}
		// A new task runs on every onCreate, so each return from a claim fetches the list again.
		Reimbursementtask reimbursementtask = new Reimbursementtask();
		reimbursementtask
				.execute(Configa.COMMON_URL + "company/reimbursementApprovalListAndroid.html");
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

		// Up navigation returns to MyTask, the menu this screen is opened from.
		case android.R.id.home:
			Intent myTask = new Intent(getApplicationContext(), MyTask.class);
			// CLEAR_TOP closes whatever sits above an existing MyTask instance, and finish removes
			// this screen as well.
			myTask.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myTask);
			finish();
			break;
		case R.id.computer:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Logout gets this activity as its argument; Login is started right
							// after execute returns, without waiting for a result.
							Logout logout = new Logout();
							logout.execute(Reimbursement.this);
							finish();
							Intent i = new Intent(getApplicationContext(), Login.class);
							startActivity(i);

						}
					}).setNegativeButton("No", null).show();
			break;
			case R.id.phone:
				Intent sharp = new Intent(getApplicationContext(), SharpAndScore.class);
				sharp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(sharp);
				finish();
				break;
		}
		// Returns true for every item, so unhandled ids are also reported as consumed; the result
		// of super's handler is dropped.
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the inherited back handling, MyTask is brought forward with CLEAR_TOP, the same
		// target as the Up button.
		final Intent home = new Intent(Reimbursement.this, MyTask.class);
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(home);
		Reimbursement.this.finish();
	}

	/**
	 * Takes the URL as its only argument, posts no body and yields one element per JSON row, or
	 * null when the request or parsing fails.
	 */
	public class Reimbursementtask extends AsyncTask<String, Void, List<Object>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
		 * thread.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the transparent dialog stays until onPostExecute dismisses it.
			dialogc = new Dialog(Reimbursement.this);
			dialogc.setCancelable(false);
			// Dialog window features, like activity ones, must be requested before the dialog's
			// content is created, which show does here.
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			// Works only because onCreate requested FEATURE_INDETERMINATE_PROGRESS.
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences values = PreferenceManager.getDefaultSharedPreferences(Reimbursement.this);
			// The session cookie tells the server whose pending claims to list.
			String cookie = values.getString("Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookie);

			// An entity with headers only, so the POST carries no body.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try {
				// The String converter is listed first but reads only String targets, so the
				// Object[] response is read by the Jackson converter.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {
				// Jackson maps the top-level JSON array to Object[] and each inner array to a
				// List, which is why onPostExecute casts rows to List<Object>.
				ResponseEntity<Object[]> jsonString = restTemplate.exchange(
						params[0], HttpMethod.POST, requestEntity,
						Object[].class);
				return Arrays.asList(jsonString.getBody());
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			// Reached only after an exception; onPostExecute treats null as a failure.
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> list) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
			}
			setProgressBarIndeterminateVisibility(false);
			// An empty JSON array gives an empty list: the adapter is set with no rows and no
			// toast appears.
			if (list != null) {
				Log.d("result", list.toString());
				// each row is a JSON array [id, employeeName, employeeNo, claimNo, claimDate,
				// reimbursementItem]; rows that fail to map are skipped
				for (int i = 0; i < list.size(); i++) {
					List<Object> objectList = (List<Object>) list.get(i);
					// Jackson reads whole numbers that fit an int as Integer. claimDate in epoch
					// milliseconds, such as 1400000000000, exceeds 2147483647, so it arrives as
					// Long and the cast holds. An employee number of null becomes the text "null",
					// four characters long, and substring(5) throws.
					try {

						// substring(5) drops the employee number's five-character prefix.
						Reimbrusmentlist.add(new Reimrushmentmodel(String
								.valueOf(objectList.get(0)),
								null,
								String.valueOf(objectList.get(3)),
								String.valueOf(objectList.get(2)).substring(5),
								String.valueOf(objectList.get(1)),
								new Date((Long) objectList.get(4)),

								null,
								null,
								new Date(),
								null,
								null,
								null,
								String.valueOf(objectList.get(5)),
								null,
								null,
								null,
								new Date(),
								null,

								new Date(),

								new Date(), null, null, null, null, null));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The adapter is built once, after every row has been tried.
				CustomAdapterrembrusment customAdapterrembrusment = new CustomAdapterrembrusment(Reimbursement.this, Reimbrusmentlist);
				rebrusmentlistview.setAdapter(customAdapterrembrusment);

			} else {

				// Shown only when doInBackground returned null.
				Toast.makeText(getApplicationContext(), "No Data Available",
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
