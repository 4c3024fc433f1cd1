/*
 * Shows attendance history rows, one per AttendanceHistoryModel, with the date as year-month-day
 * plus the from and to times as stored. The list given to the constructor is both kept here and
 * passed to ArrayAdapter, so the superclass count matches the indices read in getView. Each call
 * inflates a new row from the attendancehistorylist layout.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;

import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.AttendanceHistoryModel;

public class CustomAdapterUpdatedLocation extends ArrayAdapter<AttendanceHistoryModel> {

	private final Activity context;
	private final List<AttendanceHistoryModel> attendanceHistoryModelList;
	
	static class ViewHolder {
		protected TextView Date;
		protected TextView FromTime;
		protected TextView ToTime;
		protected TextView Location;	
	}

	public CustomAdapterUpdatedLocation(Activity context,
			List<AttendanceHistoryModel> attendanceHistoryList) {
		super(context, R.layout.attendancehistorylist, attendanceHistoryList);
		this.context = context;
		this.attendanceHistoryModelList = attendanceHistoryList;
		
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {

		LayoutInflater inflator = context.getLayoutInflater();
		View view = inflator.inflate(R.layout.attendancehistorylist, null);
		final ViewHolder viewHolder = new ViewHolder();

		viewHolder.Date = (TextView) view.findViewById(R.id.AttenhistoryDate);
		viewHolder.FromTime = (TextView) view
				.findViewById(R.id.Attenhistoryfromtime);
		viewHolder.ToTime = (TextView) view.findViewById(R.id.AttenhistoryTodate);

		// Produces a four-digit year, two-digit month and two-digit day joined by hyphens; format
		// throws IllegalArgumentException if getDate returns neither a Date nor a Number.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		viewHolder.Date.setText(df.format(attendanceHistoryModelList.get(position)
				.getDate()));
		viewHolder.FromTime.setText(attendanceHistoryModelList.get(position)
				.getFromtime());
		// Both times are shown exactly as the model returns them, with no formatting.
		viewHolder.ToTime.setText(attendanceHistoryModelList.get(position).getTotime());
		
		return view;
	}
}
