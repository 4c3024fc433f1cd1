/*
 * Lists fitment entries with their name, position and grade, and opens FitmentSecond for the row
 * whose view button is tapped. Each row's button carries its position as a tag, and the click
 * handler uses it to read the matching FitmentModel and pass its details as intent extras.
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
import com.eldato.sharp.profile.FitmentSecond;

import java.util.List;

import modelclasses.FitmentModel;

public class CustomfitmapAdapter extends ArrayAdapter<FitmentModel> {

	private final Activity context;
	private final List<FitmentModel> fitmentlists;

	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups.
	 */
	static class FitmapHolder {
		protected TextView Name;
		protected TextView Position;
		protected TextView Grade;
		protected ImageButton Action;
		
	}

	/**
	 * The list is kept by reference and shared with ArrayAdapter, which reads the same items.
	 */
	public CustomfitmapAdapter(Activity context, List<FitmentModel> fitmentlist) {
		super(context, R.layout.fitmentlist, fitmentlist);
		this.context = context;
		this.fitmentlists = fitmentlist;
	
	}

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		FitmapHolder fitmapViewHolder = null;
		if (converview == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			converview = inflator.inflate(R.layout.fitmentlist, null);
			fitmapViewHolder = new FitmapHolder();
			
			fitmapViewHolder.Name = (TextView) converview
					.findViewById(R.id.tvfitmantlistName);
			fitmapViewHolder.Position = (TextView) converview
					.findViewById(R.id.tvfitmentlistPos);
			fitmapViewHolder.Action = (ImageButton) converview
					.findViewById(R.id.btfitmentlistview);
			fitmapViewHolder.Grade = (TextView) converview
					.findViewById(R.id.tvfitmentlistgrade);
		
			converview.setTag(fitmapViewHolder);
			converview.setTag(R.id.tvfitmantlistName, fitmapViewHolder.Name);
			converview.setTag(R.id.tvfitmentlistPos, fitmapViewHolder.Position);
			converview.setTag(R.id.btfitmentlistview, fitmapViewHolder.Action);
			converview.setTag(R.id.tvfitmentgrade, fitmapViewHolder.Grade);
		
		} else {
			// A recycled row brings its holder back through the tag set when it was inflated.
			fitmapViewHolder = (FitmapHolder) converview.getTag();
		}
		
		fitmapViewHolder.Name.setText(fitmentlists.get(position).getName());
		fitmapViewHolder.Position.setText(fitmentlists.get(position).getPositionname());
		fitmapViewHolder.Grade.setText(fitmentlists.get(position).getGradeFromTo());
		// The tag is refreshed on every bind and read at click time, so a recycled row opens the
		// entry it now shows.
		fitmapViewHolder.Action.setTag(position);
		fitmapViewHolder.Action.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position=(Integer) v.getTag();
				long id=fitmentlists.get(position).getId();
				String GradeFromTo=fitmentlists.get(position).getGradeFromTo();
				String CTC=fitmentlists.get(position).getCompencication();
				String Location=fitmentlists.get(position).getLocationName();
				String Name=fitmentlists.get(position).getName();
				String Position=fitmentlists.get(position).getPositionname();
				// Every value is sent under a fixed string key, so a key changed here must also be
				// changed wherever the started activity reads it.
				Intent it =new Intent(context,FitmentSecond.class);
				Bundle extras=new Bundle();
				extras.putLong("id", id);
				extras.putString("GradeFromTo", GradeFromTo);
				extras.putString("CTC", CTC);
				extras.putString("Location", Location);
				extras.putString("Name", Name);
				extras.putString("Position", Position);
				it.putExtras(extras);
				context.startActivity(it);
			}
		});
	
	
		return converview;
		}

}
