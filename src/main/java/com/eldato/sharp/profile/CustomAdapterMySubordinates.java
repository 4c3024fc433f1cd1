/*
 * Binds each MyTeamModel in the supplied list to a mysubordinatelist row that shows name,
 * department, position and designation as plain text, with no click handling. getView inflates a
 * row only when no recycled view is offered. It caches the row's four TextViews in a
 * SubTrainingViewHolder kept as the row's tag, and on every call rewrites all four texts from the
 * model at the requested position.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterMySubordinates extends ArrayAdapter<MyTeamModel> {

    /**
     * Used only for its LayoutInflater when a new row has to be built.
     */
    private final Activity context;
    private final List<MyTeamModel> myteamlists;

    public CustomAdapterMySubordinates(Activity context, List<MyTeamModel> myteamlist) {
        super(context, R.layout.mysubordinatelist, myteamlist);
        this.context = context;
        this.myteamlists = myteamlist;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup parent) {
        final SubTrainingViewHolder trainingViewHolder;
        View view = converview;

        // A non-null convertView came from an earlier call here, so its tag already holds the
        // holder and the findViewById lookups are skipped.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.mysubordinatelist, null);

            trainingViewHolder = new SubTrainingViewHolder();
            trainingViewHolder.Name = (TextView) view.findViewById(R.id.subname);
            trainingViewHolder.Department = (TextView) view.findViewById(R.id.subdepartment);
            trainingViewHolder.position = (TextView) view.findViewById(R.id.subposition);
            trainingViewHolder.Designation = (TextView) view.findViewById(R.id.subdesignation);

            view.setTag(trainingViewHolder);
            // The same TextViews are also stored under keyed tags by their own ids; nothing in
            // this adapter reads these back.
            view.setTag(R.id.subname, trainingViewHolder.Name);
            view.setTag(R.id.subdepartment, trainingViewHolder.Department);
            view.setTag(R.id.subposition, trainingViewHolder.position);
            view.setTag(R.id.subdesignation, trainingViewHolder.Designation);

        } else {
            trainingViewHolder = (SubTrainingViewHolder) view.getTag();
        }
        // All four fields are set on every bind, reused rows included, so no text from a row's
        // previous item survives; get throws if position is outside the list.
        trainingViewHolder.Name.setText(myteamlists.get(position).getName());
        trainingViewHolder.position.setText(myteamlists.get(position).getPosition());
        trainingViewHolder.Department.setText(myteamlists.get(position).getDepartment());
        trainingViewHolder.Designation.setText(myteamlists.get(position).getDesignation());

        return view;
    }
    static class SubTrainingViewHolder {
        private TextView Name;
        private TextView position;
        private TextView Department;
        private TextView Designation;
    }
}
