/*
 * Lists received QMS queries, one row per QmsReciverModel, each showing the query text and a view
 * button. The row's two views are cached in a holder tag. The button carries its row position as a
 * tag. A click reads that position back, copies the item's id, query, group, subgroup, status,
 * creation date and employee name into extras, and starts QmsReciverSubmit with them.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.QmsReciverSubmit;

import java.util.List;

import modelclasses.QmsReciverModel;

public class CustomAdapterQmsReciver extends ArrayAdapter<QmsReciverModel>{

    private final Activity context;
    private final List<QmsReciverModel> QmsReciverList;

    public CustomAdapterQmsReciver(Activity context, List<QmsReciverModel> QmsReciverList) {
        super(context, R.layout.qmsrequestlist, QmsReciverList);
        this.context = context;
        this.QmsReciverList = QmsReciverList;

    }

    @Override
    public View getView(int position,  View converview, ViewGroup parent) {
        QmsViewHolder qmsViewHolder = null;
        // When no row is offered for reuse, a qmsreciverlist row is inflated and its holder
        // stored. Otherwise the holder is taken from the recycled row's tag.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.qmsreciverlist, null);
            qmsViewHolder = new QmsViewHolder();
            qmsViewHolder.QueryReciver = (TextView) converview.findViewById(R.id.idqmsreciverquery);
            qmsViewHolder.ViewButtonReciver = (ImageButton) converview.findViewById(R.id.viewqmsreciverquery);
            converview.setTag(qmsViewHolder);
            converview.setTag(R.id.idqmsreciverquery, qmsViewHolder.QueryReciver);
            converview.setTag(R.id.viewqmsreciverquery, qmsViewHolder.ViewButtonReciver);
        } else {
            qmsViewHolder = (QmsViewHolder) converview.getTag();
        }

        // The position is stored on the button itself because a recycled row's button is reused
        // for other positions. The click handler reads the tag rather than capturing position.
        qmsViewHolder.ViewButtonReciver.setTag(position);
        qmsViewHolder.QueryReciver.setText(QmsReciverList.get(position).getQuery());



        // A new listener replaces the old one on each bind. Because the handler reads the position
        // from the button's tag, it still reaches the item the row currently shows.
        qmsViewHolder.ViewButtonReciver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer set above, and its toString is parsed back into an
                // index into QmsReciverList.
                Integer position = Integer.parseInt(v.getTag().toString());

                Intent intent = new Intent(context, QmsReciverSubmit.class);

                Bundle extras = new Bundle();
                // The extras keys written here, such as "Groop" and "subgroop", are the strings
                // the receiving activity must use to read the values back.
                extras.putLong("id",QmsReciverList.get(position).getId());
                extras.putString("Query", QmsReciverList.get(position).getQuery());
                extras.putString("Groop", QmsReciverList.get(position).getGroupname());
                extras.putString("subgroop", QmsReciverList.get(position).getSubGroopName());
                extras.putString("status", QmsReciverList.get(position).getStatus());
                extras.putLong("Date", QmsReciverList.get(position).getCreateDate());
                extras.putString("Employeename",QmsReciverList.get(position).getEmployeeName());

                intent.putExtras(extras);

                context.startActivity(intent);

            }
        });



        return converview;
    }

    static class QmsViewHolder {
        protected TextView QueryReciver;
        protected ImageButton ViewButtonReciver;

    }

}
