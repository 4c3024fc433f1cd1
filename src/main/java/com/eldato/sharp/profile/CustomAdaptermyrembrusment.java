/*
 * Shows each Reimrushmentmodel claim as a row with employee name, employee number, claim number
 * and claim date, plus a view button that opens Reimbrusmentview for that claim. Row views and
 * their HistoryViewHolderrem are created once and reused through the view tag. The texts, the
 * date, and the button's position tag and listener are rewritten on every bind. The click handler
 * passes the claim's id to the next screen under the extra key RemId and leaves this activity
 * running.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.Reimrushmentmodel;

public class CustomAdaptermyrembrusment extends ArrayAdapter<Reimrushmentmodel> {

    Activity context;
    private final List<Reimrushmentmodel> traininghistorylists;
    private Dialog Historydialog;

    public CustomAdaptermyrembrusment(Activity context, List<Reimrushmentmodel> traininghistorylist) {
        super(context, R.layout.rembrusmentlistview1, traininghistorylist);
        this.context = context;
        this.traininghistorylists = traininghistorylist;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup parent) {
        final HistoryViewHolderrem historyViewHolder;
        View view = converview;

        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.rembrusmentlistview1, null);

            historyViewHolder = new HistoryViewHolderrem();
            historyViewHolder.Name = (TextView) view.findViewById(R.id.rembrusmentempname);
            historyViewHolder.Employeeno = (TextView) view.findViewById(R.id.rembrusmentempno);
            historyViewHolder.Date = (TextView) view.findViewById(R.id.rembrusmentclaimdate);
            historyViewHolder.claimno = (TextView) view.findViewById(R.id.rembrusmentclaimno);
            // Kept in the holder so its tag and listener can be refreshed on reused rows without
            // another lookup.
            historyViewHolder.viewbutton = (ImageButton) view.findViewById(R.id.rembrushmentview);

            
            view.setTag(historyViewHolder);
            view.setTag(R.id.rembrusmentempname, historyViewHolder.Name);
            view.setTag(R.id.rembrusmentempno, historyViewHolder.Employeeno);
            view.setTag(R.id.rembrusmentclaimdate, historyViewHolder.Date);
            view.setTag(R.id.rembrusmentclaimno, historyViewHolder.claimno);
            view.setTag(R.id.rembrushmentview, historyViewHolder.viewbutton);
        } else {
            historyViewHolder = (HistoryViewHolderrem) view.getTag();
        }

        // Stores the row position on the button; the listener reads it at click time, so the tag
        // must follow the row when it is recycled.
        historyViewHolder.viewbutton.setTag(position);
        historyViewHolder.Name.setText(traininghistorylists.get(position).getEmployeeName());
        historyViewHolder.Employeeno.setText(traininghistorylists.get(position).getEmployeeNo());
        historyViewHolder.claimno.setText(traininghistorylists.get(position).getClaimNo());
        // A new formatter is built on each bind and prints the claim date as a two-digit day, a
        // two-digit month and a four-digit year joined by dashes; a null claim date makes format
        // throw.
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        historyViewHolder.Date.setText(df2.format(traininghistorylists.get(position).getClaimDate()));
        historyViewHolder.viewbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Position = (Integer) v.getTag();
                Intent intent=new Intent(context, Reimbrusmentview.class);
                intent.putExtra("RemId",traininghistorylists.get(Position).getId());
                // Unlike the team profile adapter, this does not finish the current activity, so
                // back returns to this list.
                context.startActivity(intent);
            }
        });
        return view;
    }

    static class HistoryViewHolderrem {
        protected TextView Name, Employeeno, claimno;
        protected ImageButton viewbutton;
        protected TextView Date;
    }
}
