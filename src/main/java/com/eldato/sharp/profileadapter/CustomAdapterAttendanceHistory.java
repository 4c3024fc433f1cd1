/*
 * Turns a list of attendance records into list rows, each showing a formatted date and a from-time
 * and to-time string. The list view calls getView for each visible position, and every call
 * inflates the row layout again, finds its three text views and fills them from the record at that
 * position.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;

import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.AttendanceHistoryModel;

public class CustomAdapterAttendanceHistory extends ArrayAdapter<AttendanceHistoryModel> {

    private final Activity context;
    private final List<AttendanceHistoryModel> attendanceHistoryModelList;

    /**
     * The same list goes to the base adapter, which sets the row count, and is kept here for
     * lookups by position in getView.
     */
    public CustomAdapterAttendanceHistory(Activity context, List<AttendanceHistoryModel> attendanceHistoryModelList) {
        super(context, R.layout.attendancehistorylist, attendanceHistoryModelList);
        this.context = context;
        this.attendanceHistoryModelList = attendanceHistoryModelList;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        // The recycled view passed in is not used, so every row is built from the layout again.
        View view = context.getLayoutInflater().inflate(R.layout.attendancehistorylist, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.Date = (TextView) view.findViewById(R.id.AttenhistoryDate);
        viewHolder.FromTime = (TextView) view.findViewById(R.id.Attenhistoryfromtime);
        viewHolder.ToTime = (TextView) view.findViewById(R.id.AttenhistoryTodate);

        // The pattern gives a two-digit day, a two-digit month and a four-digit year joined by
        // hyphens, and getDate must return a value that SimpleDateFormat can format.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        viewHolder.Date.setText(df.format(attendanceHistoryModelList.get(position).getDate()));
        viewHolder.FromTime.setText(attendanceHistoryModelList.get(position).getFromtime());
        viewHolder.ToTime.setText(attendanceHistoryModelList.get(position).getTotime());

        return view;
    }

    static class ViewHolder {
        protected TextView FromTime;
        protected TextView ToTime;
        protected TextView Location;
        protected TextView Date;
    }

}
