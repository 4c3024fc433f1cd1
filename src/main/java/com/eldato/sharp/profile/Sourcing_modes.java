/*
 * Lists published placements fetched from the server. onCreate draws the saved logo, starts
 * Sourcinglistgettask and adds a header to the list. The task GETs a JSON array with the saved
 * cookie and returns it, or null on failure. onPostExecute digs the position name, department name
 * and number of positions out of each entry's nested objects into SourcingModel rows for a
 * CustomSourcingAdapter. Home and back lead to MyTask, the phone item to SharpAndScore, and the
 * computer item to a logout confirmation.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.eldato.sharp.profileadapter.CustomSourcingAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import modelclasses.SourcingModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Sourcing_modes extends BaseActivity{
	
	/**
	 * Rows are appended by onPostExecute and never cleared.
	 */
	List<SourcingModel>publishPlacementList=new ArrayList<>();
	 ArrayAdapter<SourcingModel> adapter;
	 ListView lists;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Requested before setContentView so the progress spinner the task switches can be used.
       requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.sourcing_modes);
        super.onCreateDrawer();
        getActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView logo = (ImageView) findViewById(android.R.id.home);
        SharedPreferences r=PreferenceManager.getDefaultSharedPreferences(this);
        String path = r.getString("comanylogo", "");
	       	    try
	       	      {
	       	        File f=new File(path, "comanylogo.jpg");
	       	        BitmapFactory.Options options = new BitmapFactory.Options();
	       	        // Decodes the logo at half width and height in 2-byte pixels, a quarter of the
	       	        // dimensions' pixel count at half the per-pixel size.
	       	        options.inSampleSize = 2;
	       	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	       	        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
	       	        logo.setImageBitmap(b);
	       	      }
	       	    catch (FileNotFoundException e)
	       	    {
	       	      e.printStackTrace();
	       	    }
        // The task is started before lists is assigned, which still works because onPostExecute
        // runs on the main thread only after onCreate returns.
        Sourcinglistgettask sourcinglistgettask=new Sourcinglistgettask();
        sourcinglistgettask.execute(Configa.COMMON_URL + "company/viewApplicationsAndroid.html");
        lists=(ListView)findViewById(R.id.listsourcing);
        View Header= View.inflate(this,R.layout.headersorsing, null);
        // The header is added before any adapter is set, as older ListView versions require.
        lists.addHeaderView(Header);
        
       
	}
	
	 public class Sourcinglistgettask extends AsyncTask<String, Void, List<Object>>{
		Dialog dialog;
	     @Override
		protected void onPreExecute() {
	    	super.onPreExecute();
 	        // Non-cancelable transparent dialog that blocks input until the response is handled.
 	        dialog = new Dialog(Sourcing_modes.this);
 	        dialog.setCancelable(false);
 	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
 	        dialog.show();
 	        setProgressBarIndeterminateVisibility(true);
 	      }
		@Override
		protected List<Object> doInBackground(String... params) {
			
			RestTemplate restTemplate = new RestTemplate();
			  SharedPreferences r = PreferenceManager.getDefaultSharedPreferences(Sourcing_modes.this);
	  	      String mycookie=r.getString("Set-Cookie", "");
			  HttpHeaders requestHeaders = new HttpHeaders();
  			  List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
  			  acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
  			  requestHeaders.setAccept(acceptablemediaTypes);
  			  requestHeaders.add("Cookie", mycookie);
  			  // Carries only headers: the GET has no body, unlike the POST in SourcingSecond.
  			  HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);  
  		      ResponseEntity<Object[]> responseEntity;
			   try {
		            // String and Jackson converters replace the defaults, so JSON objects arrive
		            // as LinkedHashMaps that the casts in onPostExecute expect.
		            List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		            messageConverters.add(new StringHttpMessageConverter());
		            messageConverters.add(new MappingJacksonHttpMessageConverter());
		            restTemplate.setMessageConverters(messageConverters);
		    	} catch (Exception e) {
				    System.out.println("Error "+ e);
				}
			   try {
				        // Any network, status or parse error, or an empty body, ends in the catch
				        // and yields null.
				        responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, Object[].class);
					    return Arrays.asList(responseEntity.getBody());
				   } catch (Exception e) {
					System.out.println("Error "+ e);
				}
				return null;
  			  
		}
		 @SuppressWarnings("unchecked")
		@Override
		    protected void onPostExecute(List<Object> responseData)
		    {
			 // A null result shows "No Data Available"; a non-null one, even empty, gets an
			 // adapter.
			 if (responseData != null) {	
				 if (dialog.isShowing()) {
			            dialog.dismiss();
					   }
				setProgressBarIndeterminateVisibility(false);
			    for (Object programObject: responseData)
					{
					HashMap<String, Object> map= (HashMap<String, Object>)programObject;
					// A row without jobDescription.position.departmentParent.department or
					// manpowerRequisition as objects is skipped like a row with a bad id.
					try {
					// For an entry with jobDescription.position.positionName "Clerk", department
					// name "Sales" and manpowerRequisition.noOfPosition 3, the row gets "Clerk",
					// "3" and "Sales".
					HashMap<String, Object> ps=(HashMap<String, Object>)((HashMap<String, Object>)map.get("jobDescription")).get("position");
					HashMap<String, Object> dp=(HashMap<String, Object>)((HashMap<String, Object>)ps.get("departmentParent")).get("department");
					HashMap<String, Object> mr=(HashMap<String, Object>)map.get("manpowerRequisition");
			
							 
							 // A row whose "id" is not a long is skipped, and a missing field
							 // value becomes the text "null".
							 publishPlacementList.add(new SourcingModel(Long.valueOf(String.valueOf(map.get("id"))),
									 String.valueOf(ps.get("positionName")),
									 String.valueOf(mr.get("noOfPosition")),
									 String.valueOf(dp.get("name"))));  
							  
				           }catch (Exception e){
				        	   e.printStackTrace();
				         }
					}
				        
				    // A new adapter is built on each completion without a row layout id, unlike
				    // the one in SourcingSecond.
				    CustomSourcingAdapter adapter = new CustomSourcingAdapter(Sourcing_modes.this, publishPlacementList);
				    lists.setAdapter(adapter);
				 
			  }else {
				  if (dialog.isShowing()) {
			            dialog.dismiss();
					   }
				     setProgressBarIndeterminateVisibility(false);
				      Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
				          
			  }
			    dialog.dismiss();
			}
		    
		
}
		 @Override
			public boolean onCreateOptionsMenu(Menu menu) {
			    MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.items, menu);
			    return super.onCreateOptionsMenu(menu);

			}
			
		   @Override
			public boolean onOptionsItemSelected(MenuItem item) {
				super.onOptionsItemSelected(item);
				switch (item.getItemId()) {
				case android.R.id.home:
				   Intent iti = new Intent(this, MyTask.class);
				   // setFlags replaces any existing flags, so CLEAR_TOP is the only one set; it
				   // removes screens above an existing MyTask.
				   iti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(iti);
				   finish();
				   break;
				case R.id.phone:
					Intent it = new Intent(getApplicationContext(), SharpAndScore.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
					break;
				case R.id.computer:
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					AlertDialog.Builder message = builder.setMessage("Are you sure you want to logout?").setCancelable(false);
					message.setPositiveButton("Yes",new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog,int id)
						{
						  // Logout is started with this activity, then the screen closes and Login
						  // opens without waiting for it.
						  Logout logout=new Logout();
		          		  logout.execute(Sourcing_modes.this);
						  finish();
						  Intent intent=new Intent(getApplicationContext(),Login.class);
						  startActivity(intent);

						}
					});
					
					message.setNegativeButton("No",null);
			        AlertDialog alert = builder.create();
			        alert.show();
					break;
				default:
					break;
				}
				// Every selection, handled or not, reports true.
				return true;
			}
		   @Override
			public void onBackPressed() {
				super.onBackPressed();
				// After the default back handling finishes this activity, MyTask is started with
				// CLEAR_TOP.
				Intent it = new Intent(Sourcing_modes.this, MyTask.class);
			    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(it);
			    finish();
			}
}
