/*
 * Shows the job applications tied to one stored id as a swipeable list. onCreate draws the saved
 * logo and reads the id from default preferences, adds a header, starts SourcingsecondgetTask and
 * configures the swipe behaviour. The task POSTs the id with the saved cookie and receives a JSON
 * array. Its onPostExecute turns each entry into a SourcingSecondModel and hands the shared list
 * to a CustomSecondSoursingAdapter. The menu and back key leave for Sourcing_modes, SharpAndScore
 * or Login, clearing the stack above the target.
 */
package com.eldato.sharp.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.eldato.sharp.profileadapter.CustomSecondSoursingAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.SourcingSecondModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class SourcingSecond extends BaseActivity {
	
	/**
	 * Note dialog built once in onCreate and reopened each time the header image button is tapped.
	 */
	private Dialog exdialog;
	private ImageButton exdialogbt;
	/**
	 * Filled only by the task's onPostExecute, and the adapter is built over this same list
	 * instance, so rows are never copied.
	 */
	List<SourcingSecondModel>  placementApplicationLists=new ArrayList<>();
	SwipeListView swipelistview;
	ArrayAdapter<SourcingSecondModel> adapter;
	/**
	 * Read from preferences in onCreate before the task starts, then sent as the POST body; 0 when
	 * nothing is stored.
	 */
	private Long id;
	private ListView listsecond;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added; it enables the progress spinner the task toggles.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.sourcing_second);
        super.onCreateDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        SharedPreferences r=PreferenceManager.getDefaultSharedPreferences(this);
        String path = r.getString("comanylogo", "");
	       	    try
	       	      {
	       	        // The stored directory is joined with a fixed file name, so only the folder
	       	        // comes from preferences.
	       	        File f=new File(path, "comanylogo.jpg");
	       	        BitmapFactory.Options options = new BitmapFactory.Options();
	       	        // Halves width and height, so a 400x400 logo decodes to 200x200, and RGB_565
	       	        // stores 2 bytes per pixel: 80,000 bytes instead of 640,000 at full size in
	       	        // ARGB_8888.
	       	        options.inSampleSize = 2;
	       	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	       	        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
	       	        logo.setImageBitmap(b);
	       	      }
	       	    catch (FileNotFoundException e)
	       	    {
	       	      e.printStackTrace();
	       	    }
	     id=r.getLong("id", 0L);   
	     placementApplicationLists=new ArrayList<>();  
	     swipelistview = (SwipeListView) findViewById(R.id.example_swipe_lv_list);
	     View HeadView=View.inflate(this, R.layout.headersecondsorsing, null);
	     // Added before any adapter is set, because older ListView versions refuse header views
	     // added after setAdapter.
	     swipelistview.addHeaderView(HeadView);
	     swipelistview.setHeaderDividersEnabled(true);
	     // swipelistview is assigned before this, and onPostExecute runs on the main thread only
	     // after onCreate returns, so the list and its swipe settings exist when results arrive.
	     SourcingsecondgetTask sourcingsecondgetTask=new SourcingsecondgetTask();
	     sourcingsecondgetTask.execute(Configa.COMMON_URL + "company/viewJobApplicationsAndroid");
	    
	     exdialogbt=(ImageButton)findViewById(R.id.imagebtheadsorsing);
	     exdialog=new Dialog(this);
	     exdialog.setContentView(R.layout.sorcingseconddialog);
	     exdialog.setTitle("Note");
	     exdialogbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exdialog.show();
				
			}
		});
	     
		// Only front and back clicks act, opening or closing a row; the other callbacks do nothing
		// or just log.
		swipelistview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			
			@Override
			public void onOpened(int position, boolean toRight) {
				
			}
			
			@Override
			public void onMove(int position, float x) {
				
			}
			
			@Override
			public void onListChanged() {
				
			}
			
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				
			}
			
			@Override
			public void onClosed(int position, boolean fromRight) {
				
			}
			
			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));
				swipelistview.openAnimate(position);
				
			}
			
			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));
				swipelistview.closeAnimate(position);
				
			}
			
			@Override
			public void onStartOpen(int position, int action, boolean right) {
			  Log.d("swipe", String.format("onStartOpen %d - action %d", position, action));
				
			}
			
			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
				
			}
		});
	    swipelistview.setSwipeMode(3);
		
		swipelistview.setSwipeActionLeft(0);
		
		// 140 dp converted for the screen density, for example 280 px at 320 dpi.
		swipelistview.setOffsetLeft(convertDpToPixel(140f));
		
		// Open and close animations take 300 milliseconds.
		swipelistview.setAnimationTime(300);
	
		swipelistview.setSwipeOpenOnLongPress(true);
				
	}
		/**
		 * Takes the URL as its only parameter and yields the parsed JSON array as a list, or null
		 * on any failure.
		 */
		public class SourcingsecondgetTask extends AsyncTask<String, Void , List<Object>>{

			/**
			 * Non-cancelable, titleless dialog with a transparent background that blocks input
			 * while the request runs.
			 */
			Dialog dialogc;
			
			@Override
			protected void onPreExecute() {
				
				super.onPreExecute();
				dialogc=new Dialog(SourcingSecond.this);
				dialogc.setCancelable(false);
				dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialogc.show();
				setProgressBarIndeterminateVisibility(true);
			}
			@SuppressWarnings("unchecked")
			@Override
			protected List<Object> doInBackground(String... params) {
				RestTemplate restTemplate = new RestTemplate();
				SharedPreferences r = PreferenceManager.getDefaultSharedPreferences(SourcingSecond.this);
		  	    // The cookie saved under "Set-Cookie" is replayed as the Cookie header, so the
		  	    // request uses the stored session.
		  	    String mycookie=r.getString("Set-Cookie", "");
		  	    HttpHeaders requestHeaders = new HttpHeaders();
	 			  List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	 			  acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	 			  requestHeaders.setAccept(acceptableMediaTypes);
	 			  requestHeaders.add("Cookie", mycookie);
	 			  // The Long id becomes the request body, which the Jackson converter writes as a
	 			  // JSON number.
	 			  HttpEntity<?> requestEntity = new HttpEntity<Long>(id, requestHeaders);  
	 		      ResponseEntity<Object[]> responseEntity;
				   try {
			            // Replaces RestTemplate's default converters: String first, then Jackson,
			            // which maps each JSON object in the array to a LinkedHashMap, and that
			            // makes the HashMap casts in onPostExecute work.
			            List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
			            messageConverters.add(new StringHttpMessageConverter());
			            messageConverters.add(new MappingJacksonHttpMessageConverter());
			            restTemplate.setMessageConverters(messageConverters);
			    	} catch (Exception e) {
					    System.out.println("Error "+ e);
					}
				   try {
				        // Network errors, non-2xx statuses that RestTemplate raises as exceptions,
				        // parse failures and an empty body that makes Arrays.asList throw all end
				        // in the catch and return null.
				        responseEntity = restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class);
					    return Arrays.asList(responseEntity.getBody());
				   } catch (Exception e) {
					System.out.println("Error "+ e);
				}
				return null;
	 			  
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(List<Object> responseData) {
				if (dialogc.isShowing()) {
					dialogc.dismiss();
					setProgressBarIndeterminateVisibility(false);
				}
				// Null means the request failed, so a toast is shown instead of a list.
				if (responseData != null) {
					for (Object object : responseData) {
						HashMap<String, Object> map = (HashMap<String, Object>) object;
						try {
							// The id goes through its text form, so JSON 42 becomes "42" and then
							// 42L; a missing id gives "null", throws NumberFormatException and
							// only that row is skipped. A missing name part or field shows as the
							// text "null".
							placementApplicationLists.add(new SourcingSecondModel(Long.valueOf(String.valueOf(map.get("id"))),
							map.get("firstName") + " " + map.get("lastName"), String.valueOf(map.get("status")),String.valueOf(map.get("postingMedium"))));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Built after all rows are added, so the list shows the whole result at once.
					adapter = new CustomSecondSoursingAdapter(SourcingSecond.this, R.layout.custom_row, placementApplicationLists);
					swipelistview.setAdapter(adapter);
				}else {
					Toast.makeText(getApplicationContext(), "Failed To Complete", Toast.LENGTH_LONG).show();
				 }				
				
			}
			
			
		}
		
		   /**
		    * Scales dp by densityDpi over 160 and truncates, for example 140 dp at 240 dpi gives
		    * 210 px.
		    */
		   public int convertDpToPixel(float dp) {
			   DisplayMetrics metrics = getResources().getDisplayMetrics();
			    float px = dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
			    return (int) px;
		      	 
		          }
		   @Override
			public boolean onCreateOptionsMenu(Menu menu) {
			    MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.items, menu);
			    return super.onCreateOptionsMenu(menu);

			}
			
		   @Override
			public boolean onOptionsItemSelected(MenuItem item) {
				// The result of super is ignored; every item, even unhandled ones, reports true.
				super.onOptionsItemSelected(item);
				switch (item.getItemId()) {
				case android.R.id.home:
				    Intent it = new Intent(getApplicationContext(), Sourcing_modes.class);
					// CLEAR_TOP removes any activities above an existing Sourcing_modes instance,
					// and finish drops this screen.
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
					break;
				case R.id.phone:
					Intent itr = new Intent(getApplicationContext(), SharpAndScore.class);
					itr.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(itr);
					finish();
					break;
				case R.id.computer:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					AlertDialog.Builder message = builder.setMessage("Are you sure you want to logout?").setCancelable(false);
					message.setPositiveButton("Yes",new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog,int id)
						{				

						  // Logout runs asynchronously with this activity, while the screen closes
						  // and Login opens right away without waiting for it.
						  Logout logout=new Logout();
		          		  logout.execute(SourcingSecond.this);
		          		  finish();
						  Intent intent=new Intent(getApplicationContext(),Login.class);
						  startActivity(intent);

						}
					});
					
					// A null listener makes "No" simply close the dialog.
					message.setNegativeButton("No",null);
			        AlertDialog alert = builder.create();
			        alert.show();
					break;
				default:
					break;
				}
				return true;
			}
		   @Override
			public void onBackPressed() {
				// The default back handling finishes this activity, and then Sourcing_modes is
				// started explicitly with CLEAR_TOP.
				super.onBackPressed();
					Intent it = new Intent(SourcingSecond.this, Sourcing_modes.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
			}
}
