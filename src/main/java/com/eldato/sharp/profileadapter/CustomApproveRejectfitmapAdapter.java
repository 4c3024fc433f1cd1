/*
 * Shows fitment approval entries as rows of name, position and grade, and opens FitmentView for
 * the entry whose row button is tapped. The button's tag holds the row position. The click handler
 * reads that entry from the list and passes its fields as Intent extras under fixed keys, and the
 * opened screen has to use those same keys to read them.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.FitmentView;

import java.util.List;

import modelclasses.FitmentApproveModel;

public class CustomApproveRejectfitmapAdapter extends ArrayAdapter<FitmentApproveModel> {

	private final Activity context;
	private final List<FitmentApproveModel> Fitmentlist; 
	
	/**
	 * Holds a row's views and is stored as the row's plain tag, so a recycled row skips
	 * findViewById.
	 */
	static class FitmapViewHolder {
		protected TextView Name,Position,Grade;
		protected ImageButton Action;
		
	}public CustomApproveRejectfitmapAdapter(Activity context,List<FitmentApproveModel> Fitmentlist)
	{
		super(context,R.layout.fitmentapprovelist,Fitmentlist);
		this.context=context;
		this.Fitmentlist=Fitmentlist;
	}
	
	public View getView(int position, View converview, ViewGroup parent) {
		FitmapViewHolder fitmapViewHolder=null;
		
		    // A new row is inflated and cached; a recycled row gets its holder back from getTag.
		    if (converview== null) {
		      LayoutInflater inflater = context.getLayoutInflater();
		      converview = inflater.inflate(R.layout.fitmentapprovelist, null);
		      
		      fitmapViewHolder = new FitmapViewHolder();
		      fitmapViewHolder.Name = (TextView) converview.findViewById(R.id.tvfitmantName);
		      fitmapViewHolder.Position = (TextView) converview.findViewById(R.id.tvfitmentPos);
		      fitmapViewHolder.Action = (ImageButton) converview.findViewById(R.id.btfitmentview);
		      fitmapViewHolder.Grade = (TextView) converview.findViewById(R.id.tvfitmentgrade);
		      
		      
		      
		      converview.setTag(fitmapViewHolder);
		      converview.setTag(R.id.tvfitmantName, fitmapViewHolder.Name);
		      converview.setTag(R.id.tvfitmentPos, fitmapViewHolder.Position);
		      converview.setTag(R.id.btfitmentview, fitmapViewHolder.Action);
		      converview.setTag(R.id.tvfitmentgrade, fitmapViewHolder.Grade);
		      
		      
		    } else {
		    	fitmapViewHolder = (FitmapViewHolder) converview.getTag();
		    }

		    // Set on every call so a recycled row shows its current entry.
		    fitmapViewHolder.Name.setText(Fitmentlist.get(position).getName());
		    fitmapViewHolder.Position.setText(Fitmentlist.get(position).getPosition());
		    fitmapViewHolder.Grade.setText(Fitmentlist.get(position).getGrade());
		    
		    
		    // The autoboxed Integer tag is cast back at click time to find the entry.
		    fitmapViewHolder.Action.setTag(position);
		    
		    
		    // A new listener replaces the old one on each bind; it reads the position from the
		    // tag, not from a captured value.
		    fitmapViewHolder.Action.setOnClickListener(new OnClickListener() {
			      
			      @Override
			      public void onClick(View v) {
				        
			    	  int pos=(Integer) v.getTag();
			    	  // Fields are read from the list at click time, so they reflect the list's
			    	  // contents then.
			    	  long id=Fitmentlist.get(pos).getId();
			    	  String GradeFromTo=Fitmentlist.get(pos).getGradefromto();
			    	  String CTC=Fitmentlist.get(pos).getCTC();
			    	  String Location=Fitmentlist.get(pos).getLocation();
			    	  String Name=Fitmentlist.get(pos).getName();
			    	  String Position=Fitmentlist.get(pos).getPosition();
			    	  String Grade=Fitmentlist.get(pos).getGrade();
			    	  
			    	  Intent it=new Intent(context, FitmentView.class);
			    	  // The id goes in as a long and the rest as strings, under the key names that
			    	  // FitmentView reads.
			    	  Bundle extras = new Bundle();
			    	  extras.putLong("id", id);
			    	  extras.putString("GradeFromTo", GradeFromTo);
			    	  extras.putString("CTC", CTC);
			    	  extras.putString("Location", Location);
			    	  extras.putString("Name", Name);
			    	  extras.putString("Position", Position);
			         extras.putString("Grade", Grade);
			    	  it.putExtras(extras);
			    	  context.startActivity(it);
			    	  
			    	  
				  	 }
				   });
	    
		    return converview;
	}
}
