/*
 * Shows a tracking-policy message in a WebView and, on acceptance, registers it with the server
 * and starts UpdateLocationService. The Accept click passes through three gates in order: the
 * checkbox must be ticked, ACCESS_FINE_LOCATION must be granted, and AppLocationService must
 * return a network-provider location. Only then does Accepttracking run. That task sends a POST
 * carrying the session cookie, shows the first element of the reply, and when the reply has more
 * than two elements stores Totime, Interval and Day in default shared preferences before starting
 * the service. If no location is returned, an alert offers to open the system location settings.
 */
package com.eldato.sharp.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class TrackingPolicy extends Activity {
	private Button Accept;
	String Empname;
	/**
	 * This request code is passed with the permission request, so the permission result can be
	 * matched back to it.
	 */
	private static final int MY_PERMISSIONS_REQUEST_FINE_lOCATION = 1;
	/**
	 * A new instance is created on each accepted click once permission is granted.
	 */
	AppLocationService appLocationService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracking_policy);

		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
		// The employee name read here is inserted into the greeting HTML built further down.
		Empname = sh.getString("Emp-Name", "");

		Accept=(Button) findViewById(R.id.btaccsept);
		Accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox is read each time the button is clicked, not once in onCreate.
				Boolean ischeked=((CheckBox) findViewById(R.id.chekaccept)).isChecked();
				if(ischeked)
				{
					if (ContextCompat.checkSelfPermission(TrackingPolicy.this, Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(TrackingPolicy.this,
								Manifest.permission.ACCESS_FINE_LOCATION)) {


							// The rationale branch only adds a toast. Both branches then request
							// the same permission with the same request code.
							Toast.makeText(TrackingPolicy.this, "To Accept policy Accept this permission", Toast.LENGTH_LONG).show();
							// Explain, then request the permission again.
							ActivityCompat.requestPermissions(TrackingPolicy.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
									MY_PERMISSIONS_REQUEST_FINE_lOCATION);

						} else {

							// No explanation needed, we can request the permission.

							ActivityCompat.requestPermissions(TrackingPolicy.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
									MY_PERMISSIONS_REQUEST_FINE_lOCATION);

						}
					} else {
						// Permission has already been granted
						appLocationService = new AppLocationService(
								TrackingPolicy.this);

						// A location is asked from NETWORK_PROVIDER. A null result sends the user
						// to the settings alert instead of calling the server.
						Location gpsLocation = appLocationService
								.getLocation(LocationManager.NETWORK_PROVIDER);

						if (gpsLocation != null) {

							Accepttracking dc = new Accepttracking();
							dc.execute(Configa.COMMON_URL + "company/employeeTrackingAcceptenceAndroid.html");


						}else {
							// The string only affects the dialog title, which becomes "gps
							// SETTINGS".
							showSettingsAlert("gps");
						}
					}
				}else {
					Toast.makeText(TrackingPolicy.this, "Please Check Above Checkbox", Toast.LENGTH_LONG).show();
				}

				}

		});

			String mimeType = "text/html";
		String encoding = "utf-8";
		WebView articaleView = (WebView) findViewById(R.id.textContent);
		// HTML collapses the "\n" inside the text to whitespace. The visible line breaks come only
		// from the <br/> tags.
		String text = "<html><body>"
				+"<p align=\"justify\">"

				+"Dear "
		+Empname
		+",<br/><br/>"
		+"Warm Greetings &hellip;&hellip; !!!<br/><br/>"
		+"As a part of bringing innovative ideas and continuous improvements in our Employees Information and Business Processes Enhancements, we have launched our HRMS System in our Organization. \n"
		+"In this connection to get all relevant News and Events in an effective and faster mode, your movements during office hours will be monitored closely by the management. <br/><br/>"
		+"Please click on the &quot; Accept &quot; button to activate our HR  Mobile Application. "
		+"</p>"
		+"</body></html>";
		// loadData renders the string directly with the given MIME type and encoding.
		articaleView.loadData(text, mimeType, encoding);


	}

	/**
	 * The positive button opens the system location source settings. Returning from settings does
	 * not retry the request, so the user has to tap Accept again.
	 */
	public void showSettingsAlert(String provider) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				TrackingPolicy.this);

		alertDialog.setTitle(provider + " SETTINGS");

		alertDialog.setMessage("Please enable location");

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

		// cancelling the dialog box
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// Showing Alert Message

		alertDialog.show();
	}




	/**
	 * The same blocking-dialog pattern as the other screens, but this task returns the raw
	 * response array.
	 */
	public class Accepttracking extends AsyncTask<String, Void, Object[]> {
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogc = new Dialog(TrackingPolicy.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialogc.show();
			setProgressBarIndeterminateVisibility(true);

		}

		@Override
		protected Object[] doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TrackingPolicy.this);
			String cookieheader = sp.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", cookieheader);
			// The entity carries headers only, so the POST is sent with an empty body.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter()); // Use Jackson JSON parser
				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}

			try {
				String getUrl = params[0];
				// The POST reply is deserialized as an untyped JSON array. Any failure is printed
				// and turned into a null result.
				ResponseEntity<Object[]> respEntity = restTemplate.exchange(getUrl, HttpMethod.POST, requestEntity,Object[].class);

				return respEntity.getBody();

			} catch (Exception e) {
				System.out.println("Error " + e);
				return null;
			}

		}

		protected void onPostExecute(final Object[] result1) {
			// The dialog is dismissed unconditionally, because onPreExecute always creates and
			// shows it first.
			dialogc.dismiss();
			setProgressBarIndeterminateVisibility(false);

		
			// Concatenating an array logs its type and hash code, not its elements.
			Log.d("policy", "onPostExecute: "+result1);
			// The request failed; there is nothing to show.
			if (result1 == null || result1.length == 0) {
				return;
			}
			// Element 0 is shown to the user whenever the array is non-empty, whether or not the
			// settings below are saved.
			Toast.makeText(getApplicationContext(), result1[0].toString(),
					Toast.LENGTH_LONG).show();

			// At least three elements are needed. Element 1 is saved as text. Element 2 must print
			// as a decimal integer: a JSON number 15 arrives as an Integer whose toString is "15",
			// so Interval becomes 15.
			if (result1.length>2)
			{
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(TrackingPolicy.this);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("Totime", result1[1].toString());
				editor.putInt("Interval",Integer.valueOf(result1[2].toString()));
				// Day records the acceptance moment in epoch milliseconds.
				editor.putLong("Day",new Date().getTime());
				// apply() updates the in-memory preferences immediately and writes to disk in the
				// background, so the service started next can read the new values.
				editor.apply();
				Intent intent=new Intent(TrackingPolicy.this,UpdateLocationService.class);
				startService(intent);

			}
		}
	}

	/**
	 * Back finishes this activity and returns to SharpAndScore, clearing anything above it in the
	 * task.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}

}
