/*
 * Lists TrainingHistoryModel entries as rows that show the training and employee name, each with a
 * view button that opens a popup Dialog filled with that entry's details. getView creates a row
 * and its HistoryViewHolder only when no recycled view is offered, and at that same moment builds
 * a new popup Dialog into the Historydialog field. Every bind then wires the view button to fill
 * and show the dialog held in that field, and wires the dialog's exit button to dismiss it. As a
 * result, all rows work through whichever dialog the field last received.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomAdapterhistorytraining extends ArrayAdapter<TrainingHistoryModel> {

    Activity context;
    private final List<TrainingHistoryModel> traininghistorylists;
    /**
     * Replaced each time a new row is inflated; the listeners read this field when they run, not
     * when they are created.
     */
    private Dialog Historydialog;

    public CustomAdapterhistorytraining(Activity context, List<TrainingHistoryModel> traininghistorylist) {
        super(context, R.layout.traininghistorylist, traininghistorylist);
        this.context = context;
        this.traininghistorylists = traininghistorylist;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup parent) {
        final HistoryViewHolder historyViewHolder;
        View view = converview;

        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.traininghistorylist, null);

            historyViewHolder = new HistoryViewHolder();
            historyViewHolder.Name = (TextView) view.findViewById(R.id.Traininghistorytrainingname);
            historyViewHolder.Employeename = (TextView) view.findViewById(R.id.Traininghistoryemployeename);
            historyViewHolder.viewbutton = (ImageButton) view.findViewById(R.id.Traininghistoryview);

            // The popup's layout and title are set once here, so later clicks only need to look up
            // its child views and fill them.
            Historydialog = new Dialog(context);
            Historydialog.setContentView(R.layout.popuptrainighistory);
            Historydialog.setTitle("Training History");

            view.setTag(historyViewHolder);
            view.setTag(R.id.Traininghistorytrainingname, historyViewHolder.Name);
            view.setTag(R.id.Traininghistoryemployeename, historyViewHolder.Employeename);
            view.setTag(R.id.Traininghistoryview, historyViewHolder.viewbutton);
        } else {
            historyViewHolder = (HistoryViewHolder) view.getTag();
        }

        // Looked up on every bind because the button belongs to the dialog, not the row; a
        // recycled holder's ExitButton is reassigned each time.
        historyViewHolder.ExitButton = (Button) Historydialog.findViewById(R.id.pophistoryexit);

        historyViewHolder.viewbutton.setTag(position);
        historyViewHolder.Name.setText(traininghistorylists.get(position).TrainingName);
        historyViewHolder.Employeename.setText(traininghistorylists.get(position).getEmployeeName());
        historyViewHolder.viewbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position stored on the button at bind time, boxed as an Integer.
                int Position = (Integer) v.getTag();
                // A fresh holder that only gathers the dialog's TextViews; it shadows the row's
                // holder and is dropped after the click.
                HistoryViewHolder historyViewHolder = new HistoryViewHolder();
                historyViewHolder.FromDate = (TextView) Historydialog.findViewById(R.id.pophistoryfromdate);
                historyViewHolder.ToDate = (TextView) Historydialog.findViewById(R.id.pophistorytodate);
                historyViewHolder.TrainingName = (TextView) Historydialog.findViewById(R.id.pophistorytrainingname);
                historyViewHolder.PopEmployeename = (TextView) Historydialog.findViewById(R.id.pophistoryEmployeename);
                historyViewHolder.EmployeeNo = (TextView) Historydialog.findViewById(R.id.pophistoryEmployeeno);
                historyViewHolder.AssignedBy = (TextView) Historydialog.findViewById(R.id.pophistoryassignedby);

                historyViewHolder.TrainingName.setText(traininghistorylists.get(Position).getTrainingName());
                historyViewHolder.PopEmployeename.setText(traininghistorylists.get(Position).getEmployeeName());
                historyViewHolder.EmployeeNo.setText(traininghistorylists.get(Position).getEmployeeNo());
                historyViewHolder.AssignedBy.setText(traininghistorylists.get(Position).getAssignedBy());
                SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
                // The from-date arrives as a Date, while the to-date arrives as epoch milliseconds
                // in a Long and is wrapped in a Date; both print as dd-MM-yyyy, and a null Long
                // would fail on unboxing.
                Date fromdate = traininghistorylists.get(Position).getFromDate();
                historyViewHolder.FromDate.setText(df2.format(fromdate));
                Long timeInMillis1 = traininghistorylists.get(Position).getToDate();
                Date todate = new Date(timeInMillis1);
                historyViewHolder.ToDate.setText(df2.format(todate));
                Historydialog.show();
            }
        });
        // Reinstalled on each bind; because the rows share the dialog in the field, any row's
        // wiring dismisses that same popup.
        historyViewHolder.ExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Historydialog.dismiss();
            }
        });
        return view;
    }

    static class HistoryViewHolder {
        protected TextView Name, Employeename, AssignedBy, TrainingName, EmployeeNo, PopEmployeename;
        protected ImageButton viewbutton;
        protected Button ExitButton;
        protected TextView FromDate, ToDate;
    }
}
