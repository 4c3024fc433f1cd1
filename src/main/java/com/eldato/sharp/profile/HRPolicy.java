/*
 * Shows the policy documents the server returns as PDFs in an expandable list, and opens one when
 * a child row is tapped. PolicyDetailTask fills HRPolicyModellist with a GET that carries the
 * saved session cookie, then builds the list adapter from it. A tap first needs the
 * external-storage write permission, then sets strImage, PolicyId and filepath from the tapped
 * group. If a PDF with that title is already on disk it opens in MyPdfViewerActivity; if not,
 * PDfTask1 posts PolicyId, decodes the Base64 reply to that file and opens it in an external
 * viewer.
 */
package com.eldato.sharp.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modelclasses.HRPolicyModel;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class HRPolicy  extends BaseActivity {

	private ExpandableListAdapter expListAdapter;
	ExpandableListView expListView;
	List<String> childList;
	Map<String, List<String>> laptopCollection;
	/**
	 * Filled only on the UI thread in PolicyDetailTask.onPostExecute, and indexed by group
	 * position in the click listener, so list order must match adapter order.
	 */
	List<HRPolicyModel> HRPolicyModellist = new ArrayList<HRPolicyModel>();
	
	/**
	 * PolicyId, filepath and strImage are set by the click listener before PDfTask1 starts; the
	 * task reads PolicyId in doInBackground and strImage in onPostExecute.
	 */
	Long PolicyId =null;
	 String filepath="";
	 String strImage="";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.hrpolicy);
    super.onCreateDrawer();
    getActionBar().setDisplayHomeAsUpEnabled(true);
    ImageView logo = (ImageView)findViewById(android.R.id.home);
	 SharedPreferences pref1 = PreferenceManager.getDefaultSharedPreferences(HRPolicy.this);   
	 String path     = pref1.getString("comanylogo", "");
    try {
        File f=new File(path, "comanylogo.jpg");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 400x200 logo decodes as 200x100; RGB_565 uses
        // 2 bytes per pixel instead of 4.
        options.inSampleSize = 2; 
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f),null,options);

        logo.setImageBitmap(b);
       
        } catch (FileNotFoundException e)
   {
        // A missing logo file is only logged, and the home icon keeps its default image.
        e.printStackTrace();
   }
    // The task starts before expListView is assigned below, but onPostExecute is posted to the
    // main thread and can't run until onCreate returns.
    PolicyDetailTask polyy = new HRPolicy.PolicyDetailTask();
	 	polyy.execute(Configa.COMMON_URL + "company/publicPolicyAndroid1.html");

    expListView = (ExpandableListView) findViewById(R.id.laptop_list);
    
   expListView.setOnChildClickListener(new OnChildClickListener() {

      @Override
      public boolean onChildClick(ExpandableListView parent, View v,
          int groupPosition, int childPosition, long id) {
        
     // The permission is checked on every tap; when it isn't granted, the tap only requests it and
     // opens nothing.
     int permissionCheck = ContextCompat.checkSelfPermission(HRPolicy.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
     
     if (permissionCheck!= PackageManager.PERMISSION_GRANTED) {

  		// Both branches make the same request with code 3; the rationale branch only adds a toast
  		// first.
  		if (ActivityCompat.shouldShowRequestPermissionRationale(HRPolicy.this,
  				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
  			Toast.makeText(HRPolicy.this,"To View pdf we need this permission", Toast.LENGTH_LONG).show();
  			ActivityCompat.requestPermissions(HRPolicy.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
  					  MY_PERMISSIONS_REQUEST_WRITE_SDCARD);
  		} else {				  
			ActivityCompat.requestPermissions(HRPolicy.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
  					MY_PERMISSIONS_REQUEST_WRITE_SDCARD);
  		}
      } 
  		else 
	{
			   // The title becomes the file name, so a policy titled "Leave" maps to Leave.pdf in
			   // the app folder on external storage.
			   strImage =  String.valueOf(HRPolicyModellist.get(groupPosition).getPolicyTytle()) ;
               PolicyId=  HRPolicyModellist.get(groupPosition).getId();
               filepath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/EldaTo/"+strImage+".pdf";
		  File file = new File(filepath);
		   // A cached file is opened in-app with the path passed as an extra; otherwise PDfTask1
		   // downloads it, using the fields set just above.
		   if (file.exists())
		     {
		  	    
		  	    Log.d("check Availability","its allready there "); 
		  	  Intent intent = new Intent(HRPolicy.this, MyPdfViewerActivity.class);
		        intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", filepath);
		        startActivity(intent);
		     }else
		     {  

                  Log.d("check Availability","No Its Not There");                   
 			 PDfTask1 pdfTask = new HRPolicy.PDfTask1();
	 	 	 	pdfTask.execute(Configa.COMMON_URL + "company/showPolicyPDFAndroid3.html");
		     }
	   }

        // True marks the click as handled.
        return true;
      }
    });
    
 
  }

  
  /**
   * Replaces childList with a fresh list holding the array's items in order.
   */
  private void loadChild(String[] laptopModels) {
    childList = new ArrayList<String>();
    for (String model : laptopModels)
      childList.add(model);
  }

  /**
   * Places the group indicator near the right edge. With a width of 1080 and density 3, the bounds
   * are 1080-105=975 to 1080-15=1065.
   */
  private void setGroupIndicatorToRight() {
    /* Get the screen width */
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;

    expListView.setIndicatorBounds(width - getDipsFromPixel(35),
        width - getDipsFromPixel(5));
  }

  // Convert pixel to dip
  public int getDipsFromPixel(float pixels) {
    // Get the screen's density scale
    final float scale = getResources().getDisplayMetrics().density;
    // Convert the dps to pixels, based on density scale
    return (int) (pixels * scale + 0.5f);
  }
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

	    getMenuInflater().inflate(R.menu.items, menu);
	    return super.onCreateOptionsMenu(menu);
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
  // For home, FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing Utility instance in
  // the task instead of stacking a new one.
  super.onOptionsItemSelected(item);

  switch (item.getItemId()) {
  case android.R.id.home:
	finish();     
	Intent itl = new Intent(getApplicationContext(), Utility.class);
	itl.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(itl);
      break;
  case R.id.phone: 
	  finish();  
	  Intent it = new Intent(getApplicationContext(),SharpAndScore.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(it);   
    break;
  case R.id.computer: 
	  // The dialog can't be cancelled, so only Yes or No closes it. Yes runs Logout with this
	  // activity, finishes it and starts Login.
	  AlertDialog.Builder builder = new AlertDialog.Builder(HRPolicy.this);
	    builder.setMessage("Are you sure you want to logout?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   Logout logout=new Logout();
	            	   logout.execute(HRPolicy.this);  
	            	   
	                    HRPolicy.this.finish();
	                    
	                    Intent intent = new Intent(getApplicationContext(), Login.class);
	            		startActivity(intent);
	               }
	           })
	           .setNegativeButton("No", null);
	    builder.show();
	
    break;
 

  }
  // Returns true for every item, handled or not.
  return true;
}

/**
 * Fetches the policy list and keeps only the entries whose contentType is PDF.
 */
public class PolicyDetailTask extends AsyncTask<String, Void, List<Object>> {

	Dialog dialoga;
	public PolicyDetailTask() {
		super();
	}

	@Override
	protected void onPreExecute() {
			
		setProgressBarIndeterminateVisibility(true);  
			super.onPreExecute();
			// A non-cancelable transparent dialog blocks touches until onPostExecute dismisses it.
			dialoga = new Dialog(HRPolicy.this);
			dialoga.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialoga.setCancelable(false);
			dialoga.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			dialoga.show();
		}
		

		protected List<Object> doInBackground(String... urls) {
		List<Object> result = null;
		final String url = urls[0];
		RestTemplate restTemplate = new RestTemplate();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HRPolicy.this);
		 // The stored cookie is sent so the server sees the logged-in session.
		 String cook = prefs.getString("Set-Cookie", "");
		
		HttpHeaders requestHeaders = new HttpHeaders();
		List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
		 acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
		 requestHeaders.setAccept(acceptablemediaTypes);
		 requestHeaders.add("Cookie", cook); 
		 HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
		 try
		    {
		          List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		          messageConverters.add(new StringHttpMessageConverter());
		          // With Jackson registered, a JSON array maps to Object[] whose elements are
		          // maps.
		          messageConverters.add(new MappingJacksonHttpMessageConverter());      
		          messageConverters.add(new ByteArrayHttpMessageConverter());
		          restTemplate.setMessageConverters(messageConverters);  
		         
		    }
		    catch(Exception e){System.out.println("Error "+e);}
		 try
		    {
		    	  // Any network, HTTP-status or parsing failure is printed and leaves result null.
		    	  ResponseEntity<Object[]> responseEntity = restTemplate.exchange(url, HttpMethod.GET, requestEntity, Object[].class);
			      result = Arrays.asList(responseEntity.getBody());

		    }catch(Exception e){System.out.println("Error "+e);}
		 
          return result;
		  }
			
		

		protected void onPostExecute(List<Object> result) {
		dialoga.dismiss();
		setProgressBarIndeterminateVisibility(false);
		if(result!=null)
		{
		for(int i=0;i<result.size();i++)
		{
           // Jackson turns JSON objects into LinkedHashMap when the target is Object, which makes
           // this cast hold.
           HashMap<String, Object> map=(HashMap<String, Object>)result.get(i);
           try
           {
        	   // An entry without contentType throws here; the catch skips only that entry.
        	   if(map.get("contentType").toString().equals("PDF"))
				{
				   // The id goes through a String so that Integer and Long both parse: 42 becomes
				   // "42", then 42L.
				   HRPolicyModellist.add(new HRPolicyModel(String.valueOf(map.get("contentType")),String.valueOf(map.get("policyTitle")),String.valueOf(map.get("policyContent")),String.valueOf(map.get("policyContentTwo")),Long.valueOf(String.valueOf(map.get("id")))));
				}
           
           }catch(Exception e)
           {
        	   e.printStackTrace();
           }
		
		}
		}


		// The adapter is set even when result is null, so the list then shows whatever
		// HRPolicyModellist holds, possibly nothing.
		expListAdapter =
		        new ExpandableListAdapter(HRPolicy.this, HRPolicyModellist);
		    expListView.setAdapter(expListAdapter);
	}}

@Override
public void onBackPressed() {
	// super.onBackPressed finishes the activity; Utility is then brought forward with CLEAR_TOP.
	super.onBackPressed();
	finish();
	Intent it = new Intent(this,Utility.class);
	it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(it);
}
/**
 * Request code passed with the storage permission request.
 */
private static final int MY_PERMISSIONS_REQUEST_WRITE_SDCARD = 3;

private static boolean isInsideFolder(File base, File file) throws IOException {
	// Canonical paths resolve ".." and links. The trailing separator stops a sibling folder that
	// merely starts with the same name from matching, and a title like "../x" resolves outside and
	// returns false.
	String basePath = base.getCanonicalPath() + File.separator;
	return file.getCanonicalPath().startsWith(basePath);
}

/**
 * Posts the selected PolicyId and writes the returned Base64 PDF to the title-named file.
 */
public class PDfTask1 extends AsyncTask<String, Void, List<Object>> {

	
	@Override
	protected void onPreExecute() {
		setProgressBarIndeterminateVisibility(true);
			super.onPreExecute();
 			
 		}
 		protected List<Object> doInBackground(String... urls) {
		List<Object> result = null;
		
     	final String url = urls[0];
		 RestTemplate restTemplate = new RestTemplate();
		 String cook = PreferenceManager.getDefaultSharedPreferences(HRPolicy.this).getString("Set-Cookie", "");  
			HttpHeaders requestHeaders = new HttpHeaders();
			List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
	    	     acceptableMediaTypes.add(MediaType.APPLICATION_JSON);
	    	     requestHeaders.setAccept(acceptableMediaTypes);
	    	     requestHeaders.add("Content-Type", "application/json");
	    	     requestHeaders.add("Cookie", cook);
	    	     // Jackson serializes PolicyId as the JSON body, matching the Content-Type header.
	    	     HttpEntity<?> requestEntity = new HttpEntity<Object>(PolicyId,requestHeaders);

	    		 try
				    {
	    			 // Add the String message converter
							List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
						    messageConverters.add(new StringHttpMessageConverter());
							messageConverters.add(new MappingJacksonHttpMessageConverter());
							restTemplate.setMessageConverters(messageConverters);
								
					}
					catch(Exception e){System.out.println("Error "+e);}
				try
				{
					ResponseEntity<Object[]> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, Object[].class);
					 result = Arrays.asList(responseEntity.getBody());
				}
				catch(Exception e)	
				{System.out.println("Error "+e);}
		
		return result;
		}
		
		

		protected void onPostExecute(List<Object> result) {
			setProgressBarIndeterminateVisibility(false);
			
			try{
				if(result!=null)
				{

					Log.d("Byte", result.toString());
					// Only the first element of the reply is used; its policyContent field carries
					// the Base64 PDF.
					HashMap<String, Object> map=(HashMap<String, Object>)result.get(0);
		  			
					File createfile = new File(Environment.getExternalStorageDirectory(), "EldaTo");
					// Creates the folder if it is absent; the boolean result is not checked.
					createfile.mkdirs();
					File outputFile = new File (createfile, strImage+".pdf");
					// Runs before any write; the IOException falls to the catch below and is only
					// printed.
					if (!isInsideFolder(createfile, outputFile))
					{
						throw new IOException("Invalid file name: " + strImage);
					}

					FileOutputStream fos = new FileOutputStream(outputFile);
						 
				     
				     // Invalid Base64 throws IllegalArgumentException, which the outer catch
				     // prints.
				     byte[] decodedString = Base64.decode(String.valueOf(map.get("policyContent")), Base64.DEFAULT);
				      // Points filepath at the written file, so the next tap on the same title
				      // finds it cached.
				      filepath =outputFile.getPath();
				     OutputStream pdffos = new FileOutputStream(filepath);
				      pdffos.write(decodedString);
				      pdffos.flush();
				      pdffos.close();
					  Toast.makeText(HRPolicy.this, "pdf created", Toast.LENGTH_LONG).show();
					  File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EldaTo/" + strImage+".pdf");
					  Intent intent = new Intent(Intent.ACTION_VIEW);
					  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					  // FileProvider turns the file into a content URI, and the read grant lets
					  // the external PDF viewer open it.
					  intent.setDataAndType(FileProvider.getUriForFile(HRPolicy.this,"com.eldato.sharp.provider", file),
					          "application/pdf");
					  // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
					  intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					  startActivity(intent);
				}
				else
				{
					// Shown when the POST failed and result is null.
					Toast.makeText(HRPolicy.this, "Failed to submit", Toast.LENGTH_LONG).show();
				}
				
			}
	    	catch(Exception e){System.out.println("Error "+e);}
 		}

}

	
}
