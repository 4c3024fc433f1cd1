/*
 * Each run on the main looper reads the schedule from preferences and stops the service once the
 * end has passed. Otherwise it stores one fix, starts a background upload of every stored row, and
 * reposts itself. The database is the queue between the two: tracking adds rows and the upload
 * deletes the ones the server accepted. onCreate builds the location helper and database before
 * onStartCommand posts the first run, and onDestroy removes the pending run so nothing fires after
 * stopSelf.
 */
package com.eldato.sharp.profile;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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
 * Tracks the employee after attendance is marked or the tracking policy is accepted. Every pref
 * "Interval" minutes it takes a fix, keeps it in DatabaseHandler's contactss table and uploads the
 * kept rows, until the time of day in pref "Totime" ("HH:mm") on the day in pref "Day"; then it
 * stops itself.
 */
public class UpdateLocationService extends Service {

	/**
	 * Bound to the main looper, so the fix and the insert run on the UI thread; only the upload
	 * runs in the background.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	AppLocationService appLocationService;
	DatabaseHandler db;

	Runnable tracking = new Runnable() {

		@Override
		public void run() {
			// Read on every run, so new Interval or Totime values take effect from the next run.
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UpdateLocationService.this);
			String totime = sp.getString("Totime", "");
			long day = sp.getLong("Day", 0);
			int interval = sp.getInt("Interval", 0);

			// The end is Totime on the date of Day, in the device's time zone.
			Date end;
			try {
				// Totime "18:30" makes the end 18:30 on Day's date. A missing Totime leaves the
				// date with a trailing space, which fails to parse and stops the service.
				String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(day));
				end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date + " " + totime);
			} catch (ParseException e) {
				e.printStackTrace();
				stopSelf();
				return;
			}
			// Checked before the fix, so nothing is stored or uploaded once the end has passed.
			if (new Date().after(end)) {
				stopSelf();
				return;
			}

			// GPS first, then the network provider.
			Location location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				// addContact stamps the row with the current date and time itself.
				db.addContact(new SqliteModelClass(location.getLatitude(), location.getLongitude(), null));
			}

			// Runs even when no fix was taken, so rows left by a failed post are retried.
			new UploadLocation().execute(Configa.COMMON_URL + "company/uploadLocationAndroid.html");

			// With Interval 15 the next run comes 15 * 60 * 1000 = 900000 ms later. The 1000L
			// makes the last multiplication use long arithmetic.
			handler.postDelayed(this, interval * 60 * 1000L);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		appLocationService = new AppLocationService(this);
		db = new DatabaseHandler(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start (attendance, then policy) restarts the one schedule instead of adding
		// another.
		handler.removeCallbacks(tracking);
		handler.post(tracking);
		// START_STICKY has the system recreate the service after it is killed and call this again,
		// restarting the schedule.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tracking);
		appLocationService.stopUsingLocation();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Posts every kept row as [{"latitude":"..","longitude":"..","date":epochMillis}, ...] and
	 * deletes the posted rows when the server replies true.
	 */
	public class UploadLocation extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... urls) {
			List<SqliteModelClass> contacts = db.getAllContacts();
			if (contacts.isEmpty()) {
				return null;
			}

			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UpdateLocationService.this);
			String TokenId = sharedPreferences.getString("Set-Cookie", "");

			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Content-Type", "application/json");
			requestHeaders.add("Cookie", TokenId);

			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				// The String converter comes first, so the JSON text already built is written
				// unchanged. Jackson then reads the true or false reply into a Boolean.
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);

			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// addContact keeps the date as local "yyyy-MM-dd HH:mm:ss" text; it goes up as
				// epoch milliseconds.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				for (SqliteModelClass contact : contacts) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("latitude", String.valueOf(contact.getLatitude()));
					map.put("longitude", String.valueOf(contact.getLongitude()));
					// A datetime that fails to parse ends the whole upload in the catch below, so
					// no row is posted or deleted.
					map.put("date", format.parse(contact.getDatetime()).getTime());
					list.add(map);
				}

				Gson gson = new Gson();
				String teststr = gson.toJson(list);

				HttpEntity<?> requestEntity = new HttpEntity<Object>(teststr, requestHeaders);

				ResponseEntity<Boolean> response = restTemplate.exchange(urls[0], HttpMethod.POST, requestEntity, Boolean.class);
				// A false or null body keeps every row. Only the rows read at the start are passed
				// to deleteContact, so rows stored during the post wait for the next upload.
				if (Boolean.TRUE.equals(response.getBody())) {
					for (SqliteModelClass contact : contacts) {
						db.deleteContact(contact);
					}
				}
				return response.getBody();
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;
		}
	}
}
