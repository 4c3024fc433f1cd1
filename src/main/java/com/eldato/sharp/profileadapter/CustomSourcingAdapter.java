/*
 * Lists published placements, showing title, number of positions and department for each. The
 * arrow button on a row stores that placement's id and position name in default shared preferences
 * and opens the SourcingSecond screen, which gets no intent extras.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.SourcingSecond;

import java.util.List;

import modelclasses.SourcingModel;

public class CustomSourcingAdapter extends ArrayAdapter<SourcingModel> {
	private final Activity context;
	private final List<SourcingModel> publishPlacementList;
	SharedPreferences sharedpreferences;

	public CustomSourcingAdapter(Activity context,List<SourcingModel>publishPlacementList) {
		super(context, R.layout.sorsinglist,publishPlacementList);
		this.context = context;
		this.publishPlacementList=publishPlacementList;
	}

	/**
	 * Holds the row's views so recycled rows skip findViewById; kept as the view's untagged tag.
	 */
	static class ViewHolder {
		protected TextView placementtitle;
		protected TextView Noofposition;
		protected TextView Department;
		protected ImageButton next;

	}

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder=null;
		if(converview== null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflated with a null parent, so the root layout's layout_* attributes are not
			// applied.
			view=inflater.inflate(R.layout.sorsinglist, null);
			viewHolder = new ViewHolder();
			viewHolder.placementtitle = (TextView) view.findViewById(R.id.idplacetitle);
			viewHolder.Noofposition = (TextView) view.findViewById(R.id.idnoofpos);
			viewHolder.next = (ImageButton) view.findViewById(R.id.imreqserch);
			viewHolder.Department = (TextView) view.findViewById(R.id.iddepartment);
			view.setTag(viewHolder);
			// These keyed tags repeat the holder's views; getView itself only reads the holder.
			view.setTag(R.id.idplacetitle, viewHolder.placementtitle);
			view.setTag(R.id.idnoofpos, viewHolder.Noofposition);
			view.setTag(R.id.imreqserch, viewHolder.next);
			view.setTag(R.id.iddepartment, viewHolder.Department);}
		else {
			view=converview;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.placementtitle.setText(publishPlacementList.get(position).getPositionName());
		viewHolder.Noofposition.setText(publishPlacementList.get(position).getNoOfPosition());
		viewHolder.Department.setText(publishPlacementList.get(position).getName());
		// The position tag is read at click time so a recycled row opens its current item.
		viewHolder.next.setTag(position);

		viewHolder.next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos=(Integer)v.getTag();
				Long id=	publishPlacementList.get(pos).getId();
				String positionname=publishPlacementList.get(pos).getPositionName();
				// The id and position name are passed through preferences under the keys "id" and
				// "positionname"; apply writes to disk later, but the values can already be read
				// in memory when the next screen starts.
				SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("positionname", positionname);
				editor.putLong("id",
						publishPlacementList.get(pos).getId());
				editor.apply();
				Intent it= new Intent(context,SourcingSecond.class);
				context.startActivity(it);
			}
		});

		return view;
	}
}
