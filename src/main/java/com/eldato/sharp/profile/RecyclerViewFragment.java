/*
 * Fragment that shows the employee's professional details on one page of a material view pager.
 * onCreateView starts EmployeeProfessionalinfo before returning the inflated layout. The task
 * posts the stored "Profileid" with the session cookie and receives a JSON array. onPostExecute
 * then finds the text views through the host activity and fills them by array position.
 * onViewCreated registers the scroll view with MaterialViewPagerHelper so the pager header follows
 * its scrolling.
 */
package com.eldato.sharp.profile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import java.util.ArrayList;
import java.util.Arrays;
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

public class RecyclerViewFragment extends Fragment {
    private List<Object> mContentItems = new ArrayList<Object>();
    private ObservableScrollView sScrollView;
   
    /**
     * Takes no arguments; the data to show comes from preferences when the task runs.
     */
    public static RecyclerViewFragment newInstance() {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	EmployeeProfessionalinfo employeeprofessional = new EmployeeProfessionalinfo();
		// The task starts before the view exists, and its result lands later on the UI thread. By
		// then the views it needs must be reachable from the host activity.
		employeeprofessional.execute(Configa.COMMON_URL + "company/employeeProfessionalInfoIdAndroid.html");
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView1);
        MaterialViewPagerHelper.registerScrollView(getActivity(), sScrollView, null);
    }
    
    
    /**
     * Fetches professional info for the saved profile id. The result is a list on success and null
     * after any exception.
     */
    public class EmployeeProfessionalinfo extends AsyncTask <String, Void, List<Object>>
    {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Please wait");
			dialog.show();
		}
		@Override
		protected List<Object> doInBackground(String... urls)
		{
			RestTemplate restTemplate = new RestTemplate();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			
	
	
			String cookieValue = preferences.getString("Set-Cookie", "");
			// Falls back to 0 when no profile id has been saved. The id becomes the request body.
			long Id = preferences.getLong("Profileid", 0);
			 
			HttpHeaders requestHeaders = new HttpHeaders();
			//Set the Accept header for "application/json"
			List<MediaType> acceptablemediaTypes = new ArrayList<MediaType>();
			acceptablemediaTypes.add(MediaType.APPLICATION_JSON);
			requestHeaders.setAccept(acceptablemediaTypes);
			requestHeaders.add("Cookie", cookieValue);
			// A Long body is not handled by StringHttpMessageConverter, so Jackson writes it as a
			// bare JSON number; for example, 15 is sent as 15.
			HttpEntity<?> requestEntity = new HttpEntity<Object>(Id,requestHeaders);
			
			
			//add support for application/json in the resttemplate
		     try {
		            // add application/json message converter to template
		            List<HttpMessageConverter<?>> messageConverters = new ArrayList<HttpMessageConverter<?>>();
		            messageConverters.add(new StringHttpMessageConverter());
		            messageConverters.add(new MappingJacksonHttpMessageConverter());
		        
		            restTemplate.setMessageConverters( messageConverters );
		            
		        } catch ( Exception e ) {
		            System.out.println("Error "+ e);
		        }

		    
			try {
		        // response  object array body of json entity
		        ResponseEntity<Object[]> responseEntity = restTemplate.exchange(urls[0], HttpMethod.POST,requestEntity, Object[].class);
		        
		        
		        //Getting Response data
		        return Arrays.asList(responseEntity.getBody());
		     
		        
		    } catch ( Exception e ) {
		        
		        
		    	System.out.println("Error "+ e);
		    }
			
			return null;
			
		}
		@Override
		protected void onPostExecute(List<Object> responseData) 
		{
			// If the fragment is no longer attached there is no activity to search for views, so
			// the method returns before touching the UI.
			if (getActivity() == null)
			{
				return;
			}
			if (responseData != null)
			{
				if (dialog.isShowing())
				{
				    dialog.dismiss();
				}
                
				
				
			    
	            	//My Data
		            // Logs the whole response list under "myTag" for inspection.
		            Log.d("myTag", responseData.toString());
	            
			TextView textempadm= (TextView) getActivity().findViewById(R.id.tvempadmman);
		    TextView textemphr= (TextView) getActivity().findViewById(R.id.tvemphrman);
		    TextView textempfun= (TextView) getActivity().findViewById(R.id.tvempfunman);
		    TextView textrole =(TextView) getActivity().findViewById(R.id.tvemprole);
		    TextView textgrade= (TextView) getActivity().findViewById(R.id.tvempgrade);
			TextView textd= (TextView) getActivity().findViewById(R.id.tvempd);
			TextView textdes =(TextView) getActivity().findViewById(R.id.tvempdes);
			TextView textnat = (TextView) getActivity().findViewById(R.id.tvempnat);
			TextView textbldgrp =(TextView) getActivity().findViewById(R.id.tvempbldgrp);
			TextView textfun=(TextView) getActivity().findViewById(R.id.tvempfun);
		    TextView textsubfun=(TextView) getActivity().findViewById(R.id.tvempsubfun);
			TextView textposloc= (TextView) getActivity().findViewById(R.id.tvemppostloc);
			
		
			// Positions map to fields as 0 designation view, 1 grade, 2 posting location, 3
			// function, 4 tvempd, 5 role. A reply with fewer than six elements makes get() throw.
			textgrade.setText(String.valueOf(responseData.get(1)));
			textdes.setText(String.valueOf(responseData.get(0)));
			textposloc.setText(String.valueOf(responseData.get(2)));
			textrole.setText(String.valueOf(responseData.get(5)));
			textfun.setText(String.valueOf(responseData.get(3)));
			textd.setText(String.valueOf(responseData.get(4)));
			
			
				// Elements 6 to 8 are optional and filled only when present. For example, a size
				// of 7 fills only tvempadmman, and a size of 9 fills all three manager fields.
				if( responseData.size()>= 7){
					textempadm.setText(String.valueOf(responseData.get(6)));
				}
				if( responseData.size()>= 8){
					textempfun.setText(String.valueOf(responseData.get(7)));
				}
				
				if( responseData.size()>= 9){
					textemphr.setText(String.valueOf(responseData.get(8)));
				}
			
						
			}
			else{
				
				// The dialog is dismissed on both branches, so a failed request does not leave it
				// on screen.
				if (dialog.isShowing())
				{
				    dialog.dismiss();
				}
	
	
			Toast.makeText(getActivity(), "Failed To Complete", Toast.LENGTH_LONG).show();
		 
		}
	}		
}
}
