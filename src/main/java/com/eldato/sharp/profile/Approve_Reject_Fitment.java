/*
 * Shows a list of fitment records waiting for approval or rejection. onCreate draws the stored
 * company logo, adds a header row to the list and starts FitmentTask, which POSTs to the server
 * with the saved session cookie and gets back a JSON array. onPostExecute turns each array
 * element's nested maps into a FitmentApproveModel, adds it to Fitmentlist and binds the list
 * through CustomApproveRejectfitmapAdapter. The Up button, the back key and the menu items leave
 * this screen by starting another activity and finishing this one.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomApproveRejectfitmapAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.FitmentApproveModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Approve_Reject_Fitment extends BaseActivity {

	private ListView FitmentshowList;
	/**
	 * Created only after the server responds, so it stays null until FitmentTask finishes.
	 */
	ArrayAdapter<FitmentApproveModel> fitmapadapter;
	List<FitmentApproveModel> Fitmentlist = new ArrayList<FitmentApproveModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView, or the window feature cannot be applied; the
		// task toggles this spinner later.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.approve__reject__fitment);

		super.onCreateDrawer();

		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference holds only the directory; the file name is fixed below.
		String path = sharedPrefs.getString("comanylogo", "");
		File f;
		try {
			f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves each side, so a 400x200 logo decodes as 200x100, and
			// RGB_565 uses 2 bytes per pixel instead of 4.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
			logo.setImageBitmap(b);
		}
		catch (FileNotFoundException e) {
			// A missing logo file only leaves the default home icon in place; the screen still
			// loads.
			e.printStackTrace();
		}

		FitmentshowList = (ListView) findViewById(R.id.listApproverejectfitment);

		View Header = View.inflate(this, R.layout.headerapproverejectfitment, null);
		// The header is added before any adapter is set; it takes list position 0, so data rows
		// start at position 1.
		FitmentshowList.addHeaderView(Header);
		// Replaces the list made by the field initializer, so the task always fills a fresh list.
		Fitmentlist = new ArrayList<FitmentApproveModel>();

		FitmentTask fitmentTask = new FitmentTask();
		// The request runs off the UI thread; the results reach the list only in onPostExecute.
		fitmentTask.execute(Configa.COMMON_URL + "company/approvefitmentAndroid.html");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater overpopupmenu = getMenuInflater();
		overpopupmenu.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch returns true, including item ids not matched by the switch.
		super.onOptionsItemSelected(item);

		Intent it;
		Intent itl;
		switch (item.getItemId()) {
			case android.R.id.home:

				itl = new Intent(getApplicationContext(), MyTask.class);
				// CLEAR_TOP removes activities above an existing MyTask instead of stacking a
				// second copy, and finish drops this screen as well.
				itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(itl);
				finish();
				return true;

			case R.id.computer:

				new AlertDialog.Builder(this).setMessage("Are you sure you want to logout?").setCancelable(false).setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Logout logout = new Logout();
								// The logout task gets this activity as its parameter, and Login
								// starts without waiting for that task to finish.
								logout.execute(Approve_Reject_Fitment.this);
								finish();
								Intent intent = new Intent(getApplicationContext(), Login.class);
								startActivity(intent);
							}
						}).setNegativeButton("No", null).show();
				break;

			case R.id.phone:

				it = new Intent(getApplicationContext(), SharpAndScore.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(it);
				finish();
				break;

		}
		return true;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back always returns to MyTask with the stack cleared above it, not just to the previous
		// screen.
		Intent it = new Intent(getApplicationContext(), MyTask.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

	/**
	 * Fetches the pending fitments as a list of untyped JSON objects; a null result means the
	 * request failed.
	 */
	public class FitmentTask extends AsyncTask<String, Void, List<Object>> {

		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(Approve_Reject_Fitment.this);
			// The dialog cannot be cancelled, so the screen is blocked until onPostExecute
			// dismisses it.
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			RestTemplate restTemplate = new RestTemplate();

			// The session cookie saved under "Set-Cookie" is sent back as the Cookie header, so
			// the server sees this request as the logged-in session.
			String cookieValue = PreferenceManager.getDefaultSharedPreferences(Approve_Reject_Fitment.this).getString(
					"Set-Cookie", "");
			HttpHeaders requestHeaders = new HttpHeaders();
			@SuppressWarnings("unchecked") List<MediaType> acceptableMediaTypes = new ArrayList();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				// The String converter comes first, and the Jackson converter handles the JSON
				// array body.
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			}
			catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {
				// The POST sends headers only, with no body; asking for Object[] makes Jackson
				// turn each JSON object into a map.
				ResponseEntity<Object[]> responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
				return Arrays.asList(responseEntity.getBody());
			}
			catch (Exception e) {
				System.out.println("Error " + e);
				// Any failure, such as network, HTTP error or parse error, becomes null, which
				// onPostExecute shows as "No Data Available".
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			// The progress spinner is turned off only when the dialog is still showing.
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);

			}
			// An empty response array is not null: it binds an empty list and shows no toast.
			if (result != null) {

				for (Object i : result) {

					@SuppressWarnings("unchecked") HashMap<String, Object> Fitmentapproveinfo = (HashMap<String, Object>) i;
					// An exception while building one row, a missing nested object included, skips
					// only that row; later entries are still added.
					try {
					HashMap<String, Object> position = (HashMap<String, Object>) Fitmentapproveinfo.get("position");
					HashMap<String, Object> Employee = (HashMap<String, Object>) Fitmentapproveinfo.get("employee");
					HashMap<String, Object> grade = (HashMap<String, Object>) Fitmentapproveinfo.get("grade");
					HashMap<String, Object> placementApplication = (HashMap<String, Object>) Fitmentapproveinfo.get("placementApplication");
					HashMap<String, Object> publishPlacement = (HashMap<String, Object>) placementApplication.get("publishPlacement");
					HashMap<String, Object> manpowerRequisition = (HashMap<String, Object>) publishPlacement.get("manpowerRequisition");
					HashMap<String, Object> company = (HashMap<String, Object>) Fitmentapproveinfo.get("company");
					HashMap<String, Object> locationCompany = (HashMap<String, Object>) company.get("locationCompany");
					HashMap<String, Object> gradeFrom = (HashMap<String, Object>) manpowerRequisition.get("gradeFrom");
					HashMap<String, Object> gradeTo = (HashMap<String, Object>) manpowerRequisition.get("gradeTo");

						// The id passes through String.valueOf before parsing, so a numeric JSON
						// value like 42 becomes "42" and then 42L. A missing middleName shows as
						// the text "null" after the first name. The grade range and pay range are
						// joined with a space, so a range of 3 and 5 gives "3 5".
						Fitmentlist.add(new FitmentApproveModel(Long.valueOf(String.valueOf(Fitmentapproveinfo.get("id"))), String
								.valueOf(Employee.get("firstName")) + " " + String.valueOf(Employee.get("middleName")),
								String.valueOf(Employee.get("id")), String.valueOf(position.get("positionName")), String.valueOf(grade
								.get("gradeValue")), gradeFrom.get("gradeValue") + " " + gradeTo.get("gradeValue"),
								manpowerRequisition.get("compensationFrom") + " " + manpowerRequisition.get("compensationTo"),
								String.valueOf(locationCompany.get("locationName"))));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The adapter is created once, after all rows are built, so the list is drawn in a
				// single pass.
				fitmapadapter = new CustomApproveRejectfitmapAdapter(Approve_Reject_Fitment.this, Fitmentlist);

				FitmentshowList.setAdapter(fitmapadapter);

			}
			else
				Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
		}
	}
}
