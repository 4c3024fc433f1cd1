/*
 * Lists a user's QMS requests, one row per QmsRequestModel, each showing the query text with a
 * view button and an edit button. Both buttons carry the row position as a tag. The view button
 * fills a popup dialog with the query, group, subgroup and status and shows it. The edit button
 * starts QmsRequestResubmit with the item's id, query, group, subgroup, status and answer as
 * extras. The dialog and its views live in instance fields, so all rows share one popup.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.QmsRequestResubmit;

import java.util.List;

import modelclasses.QmsRequestModel;

public class CustomAdapterQmsRequest extends ArrayAdapter<QmsRequestModel>{

    private final Activity context;
    private final List<QmsRequestModel> QmsRequestList;

    /**
     * These fields are reassigned on each getView call. Any row's view button fills and shows
     * whichever dialog the most recent getView built.
     */
    private Dialog QmsReqdialog;
    private Button PopExit;
    private TextView PopQuery;
    private TextView PopGroop;
    private TextView popsubgroop;
    private TextView Popstatus;

    public CustomAdapterQmsRequest(Activity context, List<QmsRequestModel> QmsRequestList) {
        super(context, R.layout.qmsrequestlist, QmsRequestList);
        this.context = context;
        this.QmsRequestList = QmsRequestList;

    }

    @Override
    public View getView(int position,  View converview, ViewGroup parent) {
        QmsViewHolder qmsViewHolder = null;
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.qmsrequestlist, null);
            qmsViewHolder = new QmsViewHolder();
            qmsViewHolder.Query = (TextView) converview.findViewById(R.id.idqmsquery);
            qmsViewHolder.Edit = (ImageButton) converview.findViewById(R.id.editqmsquery);
            qmsViewHolder.ViewButton = (ImageButton) converview.findViewById(R.id.viewqmsquery);
            converview.setTag(qmsViewHolder);
            converview.setTag(R.id.idqmsquery, qmsViewHolder.Query);
            converview.setTag(R.id.editqmsquery, qmsViewHolder.Edit);
            converview.setTag(R.id.viewqmsquery,qmsViewHolder.ViewButton);
        } else {
            qmsViewHolder = (QmsViewHolder) converview.getTag();
        }

        // Both buttons get the current position as a tag because recycled rows are rebound to new
        // positions, and the click handlers read the index from the tag.
        qmsViewHolder.ViewButton.setTag(position);
        qmsViewHolder.Edit.setTag(position);
        qmsViewHolder.Query.setText(QmsRequestList.get(position).getQuery());


        // A fresh Dialog with the popupqmsrequest layout is built and its TextViews looked up on
        // every getView call, replacing the previous one in the shared fields.
        QmsReqdialog = new Dialog(context);
        QmsReqdialog.setContentView(R.layout.popupqmsrequest);
        QmsReqdialog.setTitle("View Qms Request");
        PopQuery = (TextView) QmsReqdialog.findViewById(R.id.popqmsReqquery);
        PopGroop = (TextView) QmsReqdialog.findViewById(R.id.popqmsReqgroop);
        popsubgroop = (TextView) QmsReqdialog.findViewById(R.id.popqmsReqsubgroop);
        Popstatus = (TextView) QmsReqdialog.findViewById(R.id.popqmsReqstatus);


        PopExit = (Button) QmsReqdialog.findViewById(R.id.PopQmsRequestexit);

        // The view button's handler writes the tapped item's fields into the popup's TextViews,
        // then shows the dialog.
        qmsViewHolder.ViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set above holds an Integer, and its string form is parsed back into a
                // list index.
                Integer position = Integer.parseInt(v.getTag().toString());
                PopQuery.setText(QmsRequestList.get(position).getQuery());
                PopGroop.setText(QmsRequestList.get(position).getGroupname());
                popsubgroop.setText(QmsRequestList.get(position).getSubGroopName());
                Popstatus.setText(QmsRequestList.get(position).getStatus());

                QmsReqdialog.show();

            }
        });

        // The edit handler passes the tapped item's data on as extras. "Answer" is sent here, and
        // the creation date and employee name are not.
        qmsViewHolder.Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = Integer.parseInt(v.getTag().toString());

                Intent intent = new Intent(context, QmsRequestResubmit.class);

                Bundle extras = new Bundle();
                extras.putLong("id",QmsRequestList.get(position).getId());
                extras.putString("Query", QmsRequestList.get(position).getQuery());
                extras.putString("Groop", QmsRequestList.get(position).getGroupname());
                extras.putString("subgroop", QmsRequestList.get(position).getSubGroopName());
                extras.putString("status", QmsRequestList.get(position).getStatus());
                extras.putString("Answer",QmsRequestList.get(position).getAnswer());
                intent.putExtras(extras);

                context.startActivity(intent);

            }
        });

        // The exit button only dismisses the dialog. Its listener is rebound each time a new
        // dialog is built.
        PopExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QmsReqdialog.dismiss();
            }
        });

        return converview;
    }

    static class QmsViewHolder {
        protected TextView Query;
        protected ImageButton Edit;
        protected ImageButton ViewButton;

    }

}
