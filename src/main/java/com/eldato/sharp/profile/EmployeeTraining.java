/*
 * Shows training records fetched from the server as a list under a fixed header row. onCreate sets
 * the action-bar logo from a stored directory path, adds the header, then starts
 * Employeetrainingtask, which posts to the server with the saved session cookie on a background
 * thread. Its onPostExecute turns each returned JSON array into an EmployeetrainingModel, appends
 * it to Employeetraininglist, and hands that list to a CustomAdapterEmployeetraining. Menu items
 * and the back key go to other screens with FLAG_ACTIVITY_CLEAR_TOP and finish this one.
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

import com.eldato.sharp.profileadapter.CustomAdapterEmployeetraining;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import modelclasses.EmployeetrainingModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class EmployeeTraining extends BaseActivity {
	private ListView Employeetraininglistview;
	ArrayAdapter<EmployeetrainingModel> customAdapterEmployeetraining;
	/**
	 * Filled only by onPostExecute, in response order; rows that fail to convert are left out, so
	 * it can hold fewer entries than the response.
	 */
	List<EmployeetrainingModel> Employeetraininglist = new ArrayList<EmployeetrainingModel>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as window features require; it enables the title-bar
		// spinner that the task turns on and off with setProgressBarIndeterminateVisibility.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.employee_training);
		super.onCreateDrawer();
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView logo = (ImageView) findViewById(android.R.id.home);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The preference holds only a directory; the file name is fixed below. A missing file
		// raises FileNotFoundException, an IOException, so the catch leaves the icon unchanged.
		String path = sp.getString("comanylogo", "");
		try {
			File f = new File(path, "comanylogo.jpg");
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// Decodes at half width and height with 2-byte pixels: a 400x200 logo becomes a
			// 200x100 bitmap of 40,000 bytes instead of 320,000 at full size in ARGB_8888.
			bmOptions.inSampleSize = 2;
			bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			FileInputStream in = new FileInputStream(f);
			Bitmap b = BitmapFactory.decodeStream(in, null,
					bmOptions);
			in.close();
			logo.setImageBitmap(b);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Employeetraininglistview = (ListView) this
				.findViewById(R.id.listemployeetraining);
		View Headerview = View.inflate(this, R.layout.headertraininghistory,
				null);
		// Added here, before onPostExecute calls setAdapter; on older Android versions adding a
		// header after setAdapter throws. The header takes list position 0, ahead of every row.
		Employeetraininglistview.addHeaderView(Headerview);

		Employeetrainingtask employeetrainingtask = new Employeetrainingtask();
		// onCreate returns while the request runs on a background thread; the list stays empty
		// until onPostExecute.
		employeetrainingtask
				.execute(Configa.COMMON_URL + "company/EmployeetraininglistAndroid.html");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater Inflater = getMenuInflater();
		Inflater.inflate(R.menu.items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.phone:
			Intent it = new Intent(getApplicationContext(),
					SharpAndScore.class);
			// CLEAR_TOP closes any activities above an existing SharpAndScore in the task and
			// brings it forward; finish() then removes this screen too.
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			this.finish();
			break;
		case android.R.id.home:
			Intent itl = new Intent(getApplicationContext(),Training.class);
			itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(itl);
			this.finish();

			break;
		case R.id.computer:
			// setCancelable(false) keeps the back key from dismissing the prompt; No passes a null
			// listener and just closes it.
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to logout?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// Login is started as soon as Logout's execute call returns,
									// after this screen is finished.
									Logout logout = new Logout();
									logout.execute(EmployeeTraining.this);
									EmployeeTraining.this.finish();
									Intent intent = new Intent(
											getApplicationContext(), Login.class);
									startActivity(intent);

								}

							}).setNegativeButton("No", null).show();

			break;

		}
		// Returned for every item id, including ids that no case matches.
		return true;
	}

	@Override
	public void onBackPressed() {
		// The base call already finishes this activity; Training is then started with CLEAR_TOP so
		// leaving by back key lands there.
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(),Training.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		this.finish();
	}


	public class Employeetrainingtask extends
			AsyncTask<String, Void, List<Object>> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(EmployeeTraining.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			EmployeeTraining.this.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			// Runs off the UI thread; the stored Set-Cookie value is sent back as the Cookie
			// header so the server sees the same session.
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(EmployeeTraining.this);
			String cookieValue = sp.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(
					requestHeaders);

			try {
				// Jackson reads the Object[] reply as a JSON array whose nested arrays become
				// Lists and whose numbers become Integer or Long.
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters
						.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				ResponseEntity<Object[]> responseEntity = restTemplate
						.exchange(params[0], HttpMethod.POST, requestEntity,
								Object[].class);

				// Network errors, a 4xx or 5xx status and unreadable JSON all throw, are caught
				// below and give null. An empty JSON array instead gives an empty list, so an
				// empty table appears and no toast.
				return Arrays.asList(responseEntity.getBody());
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;

		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		protected void onPostExecute(List<Object> responseData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
			}

			EmployeeTraining.this.setProgressBarIndeterminateVisibility(false);
			if (responseData != null) {
				List<Object> row;
				for (int i = 0; i < responseData.size(); i++) {
					row = (List<Object>) responseData.get(i);
					// A row with the wrong shape is skipped, not fatal. The (long) casts need Long
					// values, so a timestamp Jackson read as Integer throws ClassCastException,
					// and substring(5) throws on a sixth value shorter than five characters.
					// Example: a sixth value of seven characters keeps its last two.
					try {
						// each row: two texts, two timestamps, then texts (the sixth loses its first five characters)
						Employeetraininglist.add(new EmployeetrainingModel(
								String.valueOf(row.get(0)),
								String.valueOf(row.get(1)), new Date(
										(long) row.get(2)), new Date(
										(long) row.get(3)), String.valueOf(row
										.get(4)), String.valueOf(row.get(5))
										.substring(5), String.valueOf(row
										.get(6))));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A new adapter is built over the whole list; the header added in onCreate stays
				// above its rows.
				CustomAdapterEmployeetraining customAdapterEmployeetraining = new CustomAdapterEmployeetraining(
						EmployeeTraining.this, Employeetraininglist);
				Employeetraininglistview
						.setAdapter(customAdapterEmployeetraining);
			} else {
				// Reached only when doInBackground returned null, that is, when the request or its
				// conversion failed.
				Toast.makeText(
						EmployeeTraining.this
								.getApplicationContext(),
						"No Data Available", Toast.LENGTH_LONG).show();
			}

		}

	}
}
