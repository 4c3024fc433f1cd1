/*
 * Shows each MytrainingModel as a row with training name, description and from/to dates. The row
 * layout is inflated only when no recycled view is passed in. The four TextViews are cached in a
 * holder stored as the row's tag. Each bind converts both epoch-millisecond dates to
 * day-month-year text with one formatter and sets the name and description.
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
import java.util.Date;
import java.util.List;

import modelclasses.MytrainingModel;

public class CustomAdapterMytraining extends ArrayAdapter<MytrainingModel>{

    private final Activity context;
    private final List<MytrainingModel> mytraininglists;

    public CustomAdapterMytraining(Activity context, List<MytrainingModel> mytraininglists) {
        super(context, R.layout.mytraininglist, mytraininglists);
        this.context = context;
        this.mytraininglists=mytraininglists ;
    }

    @Override
    public View getView(int position,  View converview, ViewGroup parent) {
        TrainingViewHolder trainingViewHolder = null;

        // Only a missing converview leads to inflation and holder setup. A recycled row gives back
        // its holder from getTag in the else branch.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.mytraininglist, null);
            trainingViewHolder = new TrainingViewHolder();
            trainingViewHolder.Name=(TextView) converview.findViewById(R.id.tvtrainingtrainingName);
            trainingViewHolder.FromDate=(TextView) converview.findViewById(R.id.tvtrainingfromdate);
            trainingViewHolder.ToDate=(TextView) converview.findViewById(R.id.tvtrainingtodate);
            trainingViewHolder.Description=(TextView) converview.findViewById(R.id.tvtrainingDescription);

            converview.setTag(trainingViewHolder);
            converview.setTag(R.id.tvtrainingtrainingName, trainingViewHolder.Name);
            converview.setTag(R.id.tvtrainingfromdate, trainingViewHolder.FromDate);
            converview.setTag(R.id.tvtrainingtodate,trainingViewHolder.ToDate);
            converview.setTag(R.id.tvtrainingDescription, trainingViewHolder.Description);

        } else {
            trainingViewHolder = (TrainingViewHolder) converview.getTag();
        }

        // A single formatter serves both dates of this row. Because of the dd-MM-yyyy pattern, a
        // value of 0 ms shows as 01-01-1970 when the default zone is UTC.
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        // The Long is unboxed when passed to new Date, so getFromDate must not return null.
        Long timeInMillis2 = mytraininglists.get(position).getFromDate();
        Date fromdate = new Date(timeInMillis2);
        trainingViewHolder.FromDate.setText(df2.format(fromdate));

        // The end date goes through the same formatter. getToDate is unboxed the same way, so it
        // also needs a non-null value.
        Long timeInMillis1 = mytraininglists.get(position).getToDate();
        Date todate = new Date(timeInMillis1);
        trainingViewHolder.ToDate.setText(df2.format(todate));

        trainingViewHolder.Name.setText(mytraininglists.get(position).getName());
        trainingViewHolder.Description.setText(mytraininglists.get(position).getDescription());

        return converview;
    }

    static class TrainingViewHolder {
        protected TextView Name;
        protected TextView Description;
        protected TextView FromDate;
        protected TextView ToDate;

    }
}
