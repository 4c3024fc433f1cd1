/*
 * Shows data from the manager subordinate endpoint in an expandable list of groups. onCreate looks
 * up its views, registers the list listeners and calls prepareListData, which starts
 * ManagerGetTask. The task fetches a JSON array in the background with the stored session cookie.
 * In onPostExecute it logs the first three entries and treats each later entry as a list whose
 * first item is a group header and whose remaining items are that group's children. It stores
 * these in listDataHeader and listDataChild, which the listeners also read, before binding a
 * ManagerExpandableListAdapter.
 */
package com.eldato.sharp;

import com.eldato.sharp.profile.Configa;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldato.sharp.profile.BaseActivity;
import com.eldato.sharp.profileadapter.ManagerExpandableListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

public class Managersubordinates extends BaseActivity {

	private ExpandableListView expListView;
	private ImageButton managerImagebutton1, managerimagebutton2,
			managerimagebutton3;
	private TextView manager1, manager2, manager3, managername1, managername2,
			managername3;

	/**
	 * listDataHeader holds group labels in display order, and listDataChild maps each label to its
	 * children. Both are null until the task delivers data.
	 */
	ManagerExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	HashMap<String, List<Object>> listDataChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		setContentView(R.layout.managersubordinates);

		super.onCreateDrawer();

		expListView = (ExpandableListView) findViewById(R.id.lvExpp);

		manager1 = (TextView) findViewById(R.id.managersubfuncname);
		manager2 = (TextView) findViewById(R.id.managersubfuncname2);
		manager3 = (TextView) findViewById(R.id.managersubfuncname3);

		managername1 = (TextView) findViewById(R.id.managersubapprover);
		managername2 = (TextView) findViewById(R.id.managersubapprover2);
		managername3 = (TextView) findViewById(R.id.managersubapprover3);

		managerImagebutton1 = (ImageButton) findViewById(R.id.managersubaction);
		managerimagebutton2 = (ImageButton) findViewById(R.id.managersubaction2);
		managerimagebutton3 = (ImageButton) findViewById(R.id.managersubaction3);

		// This only starts the asynchronous fetch; the adapter is set later, so the list is empty
		// until the response arrives.
		prepareListData();

		// Listview Group click listener
		expListView.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// Returning false lets the list expand or collapse the group itself.
				return false;
			}
		});

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Groups exist only after the adapter is set, so listDataHeader is filled by the
				// time this runs.
				Toast.makeText(
						getApplicationContext(),
						listDataHeader.get(groupPosition) + " Expanded",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Listview Group collasped listener
		expListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				Toast.makeText(
						getApplicationContext(),
						listDataHeader.get(groupPosition) + " Collapsed",
						Toast.LENGTH_SHORT).show();

			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Wraps the clicked child in a one-element list only so it can be logged.
				List<Object> managerAdapterlist = new ArrayList<Object>();

				// Children are looked up by header label, so if two groups share a label, both
				// resolve to the children stored last under it.
				managerAdapterlist.add(listDataChild.get(
						listDataHeader.get(groupPosition)).get(childPosition));
				Log.d("click data", managerAdapterlist.toString());
				// Returning false leaves the click unconsumed, so default handling continues.
				return false;
			}
		});
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		ManagerGetTask managergettask = new ManagerGetTask();
		managergettask
				.execute(Configa.COMMON_URL + "company/managerSubordinateListDtlAndroid.html");
	}

	public class ManagerGetTask extends
			AsyncTask<String, Void, List<Object>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute; being non-cancelable, it keeps
		 * the user waiting for the fetch.
		 */
		Dialog dialogc;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress when getting data
			dialogc = new Dialog(Managersubordinates.this);
			dialogc.setCancelable(false);
			dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogc.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			dialogc.show();
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected List<Object> doInBackground(String... params) {
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(Managersubordinates.this);
			// The cookie string is read from preferences under the key Set-Cookie and sent back as
			// the Cookie header, even when it is empty.
			String CookieValue = sharedPreferences.getString("Set-Cookie", "");
			// set headers
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
			acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptableMediaTypes);
			requestHeaders.add("Cookie", CookieValue);
			HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
			try {
				List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
				messageConverters.add(new StringHttpMessageConverter());
				messageConverters.add(new MappingJacksonHttpMessageConverter());
				restTemplate.setMessageConverters(messageConverters);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			try {
				// A failure in the request or in parsing is caught below, and null is returned so
				// onPostExecute shows the no-data toast.
				ResponseEntity<?> responseEntity = restTemplate.exchange(
						params[0], HttpMethod.GET, requestEntity, Object[].class);
				Object[] obj = (Object[]) responseEntity.getBody();
				return Arrays.asList(obj);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<Object> responeData) {
			if (dialogc.isShowing()) {
				dialogc.dismiss();
				setProgressBarIndeterminateVisibility(false);
			}
			
			List<Object> list ;
			// String.valueOf logs "null" for a failed fetch rather than throwing.
			Log.d("listdata", String.valueOf(responeData));
			if (responeData != null) {
				
				// New collections replace any earlier ones, so the adapter reflects only this
				// response.
				listDataHeader = new ArrayList<String>();
				listDataChild = new HashMap<String, List<Object>>();
				// the first three entries are only logged
				for (int i=0;i<3;i++){
					// Requires at least three entries, each of them a JSON array.
					list = (List<Object>) responeData.get(i);
					Log.d("Leavelistdata",list.toString());
				}

				// each remaining entry: a header label followed by its children
				for (int i = 3; i < responeData.size(); i++) {
					
					list = (List<Object>) responeData.get(i);
					// The header must be a string. For example, ["Team A", x, y] gives the header
					// "Team A" and the children [x, y].
					String value = (String) list.get(0);
					listDataHeader.add(value);
					// Removing index 0 changes the deserialised list in place, so the stored child
					// list no longer contains its header.
					list.remove(0);
					// A repeated header replaces the earlier child list, while listDataHeader
					// keeps both entries.
					listDataChild.put(value, list);
					Log.d("Leavelistdata",list.toString());
				}

				// The adapter shares the same header list and map, so later changes to them show
				// up after the next refresh.
				listAdapter = new ManagerExpandableListAdapter(
						Managersubordinates.this, listDataHeader, listDataChild);

				// setting list adapter
				expListView.setAdapter(listAdapter);

			} else {
				// Reached only when doInBackground returned null.
				Toast.makeText(getApplicationContext(), "No Data Available ",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
