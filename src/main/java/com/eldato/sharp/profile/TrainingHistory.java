/*
 * Shows a training history list fetched from the server. onCreate sets up the action bar logo from
 * a JPEG whose folder is kept in default shared preferences, adds a header row to the list and
 * starts TrainingHistorygettask. That task shows a non-cancelable transparent dialog, POSTs to the
 * training history endpoint with the stored session cookie, and then, on the UI thread, turns each
 * JSON array row into a TrainingHistoryModel for CustomAdapterhistorytraining. The menu and the
 * back button leave for Training, SharpAndScore or Login.
 */
package com.eldato.sharp.profile;

import android.app.ActionBar;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class TrainingHistory extends BaseActivity {
	private ListView Historylist;
	
	 /**
	  * Filled by the task's onPostExecute and handed to the adapter. Nothing in this class clears
	  * it.
	  */
	 List<TrainingHistoryModel> Traininghistorylist =new ArrayList<TrainingHistoryModel>();
	 ArrayAdapter<TrainingHistoryModel> customAdapterTraininghistory;
	 
	    @Override
	    protected  void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	         // Window features must be requested before setContentView, or Android throws.
	         requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.training_history);
	 	 super.onCreateDrawer();
		 setProgressBarIndeterminateVisibility(true);
		 ActionBar actionBar=getActionBar();
	     actionBar.setDisplayHomeAsUpEnabled(true);
	     ImageView logo=(ImageView)findViewById(android.R.id.home);
	     
 
 	    SharedPreferences Prefs=PreferenceManager.getDefaultSharedPreferences(this);
 		// If no logo file exists at this path, FileNotFoundException is caught below and the home
 		// icon keeps its default image.
 		String path=Prefs.getString("comanylogo","");
 		
 		try {
 			File f=new File(path,"comanylogo.jpg");
 			BitmapFactory.Options options = new BitmapFactory.Options();
 		    // A sample size of 2 decodes at half width and height, so a 400x200 logo becomes
 		    // 200x100. RGB_565 stores each pixel in 2 bytes instead of 4.
 		    options.inSampleSize = 2;
 		    options.inPreferredConfig = Bitmap.Config.RGB_565;
 			
 			Bitmap b=BitmapFactory.decodeStream(new FileInputStream(f),null,options);
 			logo.setImageBitmap(b);
 		} catch (FileNotFoundException e) {
 			e.printStackTrace();
 		}
 		Historylist=(ListView)findViewById(R.id.listtraininghistory);
 		 
 				
 		
 		   
 		    View Headerview = View.inflate(TrainingHistory.this,R.layout.headertraininghistory,null);
 			// The header takes list position 0, so the data rows start at position 1.
 			Historylist.addHeaderView(Headerview);
 			 
 			 TrainingHistorygettask trainingHistorygettask=new TrainingHistorygettask();
 			// The request runs off the UI thread. The list stays empty until onPostExecute sets
 			// the adapter.
 			trainingHistorygettask.execute(Configa.COMMON_URL + "company/trainingHistoryAndroid.html");

		
		
	         }
	        
	 
	 public boolean onCreateOptionsMenu(Menu menu) {
	   
	       MenuInflater menuInflater = getMenuInflater();
	       menuInflater.inflate(R.menu.items, menu);
	       return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Returns true for every item, including ids not handled below, after the superclass has seen
	 * it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	       super.onOptionsItemSelected(item);
	    switch(item.getItemId()) {
	    
	 
	   case android.R.id.home:
		   Intent itl=new Intent(getApplicationContext(),Training.class);
			 // CLEAR_TOP finishes any activities above an existing Training instance instead of
			 // stacking a new one on top.
			 itl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(itl);
			 finish();
			 break;
	    case R.id.phone:
	     Intent it=new Intent(getApplicationContext(),SharpAndScore.class);
		 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(it);
		 finish();
	   break;
	   
	   
	   case R.id.computer:
		   AlertDialog.Builder builder;
		   builder = new AlertDialog.Builder(this);
		     
		   builder.setMessage("Are you sure you want to logout?")
		   				.setCancelable(false)
		           .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		           {
		                  public void onClick(DialogInterface dialog, int id) 
		                  {
		             Logout logout = new Logout();
		             // Logout runs asynchronously. This activity finishes and Login starts without
		             // waiting for it to complete.
		             logout.execute(TrainingHistory.this);
		              
		                TrainingHistory.this.finish();
		           
		               Intent intent =new Intent(getApplicationContext(),Login.class);
		               startActivity(intent);
		                  }
		           })
		           .setNegativeButton("No", null)
		           .show();
					
				break;
			}
				return true;
				
			}
		
		/**
		 * Allows the user to use the back button on their device to move back to the Training page
		 */
		@Override
		public void onBackPressed() {
		    // super.onBackPressed already finishes this activity. Training is then started
		    // explicitly with CLEAR_TOP.
		    super.onBackPressed();
		    Intent it=new Intent(getApplicationContext(),Training.class);
			 it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(it);
			 finish();
		}
		/**
		 * Async task to get training history list
		 */
public class TrainingHistorygettask extends AsyncTask<String, Void, List<Object>> {
   
 /**
  * Created in onPreExecute and dismissed in onPostExecute. Being non-cancelable, it blocks input
  * until the result arrives.
  */
 Dialog dialogc;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialogc = new Dialog(TrainingHistory.this);
	 	dialogc.setCancelable(false);
	 	dialogc.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 	dialogc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	 	dialogc.show();
	 	
	 	setProgressBarIndeterminateVisibility(true);
	}
    @Override
    protected List<Object> doInBackground(String... params)
    {
    	//Call web service
    	RestTemplate restTemplate = new RestTemplate();
		SharedPreferences Prefs=PreferenceManager.getDefaultSharedPreferences(TrainingHistory.this);
		// The session cookie is stored under the "Set-Cookie" key. If nothing is stored, the
		// header is still sent.
		String cookievalue=Prefs.getString("Set-Cookie", "");
    	HttpHeaders requestHeaders = new HttpHeaders();
        List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
        acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
        requestHeaders.setAccept(acceptableMediaTypes);
        //Set Http header with Session id
        requestHeaders.add("Cookie", cookievalue);
        HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
        //Add the Jackson and String message converters
        try {
          // RestTemplate reads a response with the first converter that supports the target type.
          // The string converter cannot produce Object[], so Jackson maps the JSON array into
          // nested Lists and Maps.
          List<HttpMessageConverter<?>> messageconverters=new ArrayList<HttpMessageConverter<?>>();
          messageconverters.add(new StringHttpMessageConverter());
          messageconverters.add(new MappingJacksonHttpMessageConverter());
  		
          restTemplate.setMessageConverters(messageconverters);

        } catch (Exception e) {
            System.out.println("Error " + e);
        }
        try {
        	// The POST carries headers only and no body. Any failure (network, error status or
        	// parse) is printed and turns into a null result.
        	ResponseEntity<Object[]> responseEntity=restTemplate.exchange(params[0], HttpMethod.POST, requestEntity, Object[].class); 
        	return Arrays.asList(responseEntity.getBody());
            
        } catch (Exception e) {
            System.out.println("Error " + e);
            return null;
        }
        
    }
    @Override
    protected void onPostExecute(List<Object> gets) {
    

                /**
                 * Create loop to get all object value and set the value
                 */

    	 if (dialogc.isShowing())
           	dialogc.dismiss(); 
    	 setProgressBarIndeterminateVisibility(false);
    	 
         // A null result means the request failed. An empty result still sets an adapter with no
         // rows, and no toast is shown.
         if(gets!=null)
         {
      
        for (int i = 0; i < gets.size(); i++) {
        	
            List<Object> row = (List<Object>) gets.get(i);
              try {
           		   
            	  // Columns: 0 is text; 1 is epoch milliseconds and must be a Long, or the cast
            	  // throws; 3 loses its first five characters, so "abcdefgh" becomes "fgh"; 2, 4
            	  // and 5 are used as text. A row that throws (too few columns, a string shorter
            	  // than five characters, a non-Long date) is logged and skipped.
            	  Traininghistorylist .add(new TrainingHistoryModel(String.valueOf(row.get(0)), new Date((long)row.get(1)), String.valueOf(row.get(2)), String.valueOf(row.get(3)).substring(5), String.valueOf(row.get(4)), String.valueOf(row.get(5))));
            	  
            	
              } catch (Exception e) {
              e.printStackTrace();
            }
       
        }
      
        // This local adapter, not the field declared above, is what the ListView shows.
        CustomAdapterhistorytraining customAdapterTraininghistory =new CustomAdapterhistorytraining(TrainingHistory.this, Traininghistorylist);
        Historylist.setAdapter(customAdapterTraininghistory);
  }
  
else{
	
		//display toast for no data available
	
    	Toast.makeText(getApplicationContext(), "No Data Available", Toast.LENGTH_LONG).show();
    }

}
    }
}
