/*
 * Shows each MyTeamModel in the list as a contact row with name, employee number, mobile number
 * and email. Rows are inflated only when the list supplies no view to reuse. The TextViews are
 * looked up once and kept in a holder attached as the row's tag, and every getView call refills
 * all four fields from the item at the given position.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.MyTeamModel;

import java.util.List;

public class CustomAdapterMyEmployeeContacts extends ArrayAdapter<MyTeamModel>{

    private final Activity context;
    private final List<MyTeamModel> myteamcontactlists;

    public CustomAdapterMyEmployeeContacts(Activity context, List<MyTeamModel> myteamcontactlists) {
        super(context, R.layout.myemployeecontactlist, myteamcontactlists);
        this.context = context;
        this.myteamcontactlists = myteamcontactlists;

    }

    @Override
    public View getView(int position,  View converview, ViewGroup parent) {
        SubTrainingViewHolder trainingViewHolder = null;

        // A new row is inflated and its holder filled only when no recycled view is passed in. A
        // recycled row already carries its holder in its tag, so findViewById is skipped.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.myemployeecontactlist, null);
            trainingViewHolder = new SubTrainingViewHolder();
            trainingViewHolder.Name=(TextView) converview.findViewById(R.id.tvcontactName);
            trainingViewHolder.Empno=(TextView) converview.findViewById(R.id.tvcontacrempnumber);
            trainingViewHolder.mobileno=(TextView) converview.findViewById(R.id.tvcontactmobilno);
            trainingViewHolder.gmail=(TextView) converview.findViewById(R.id.tvcontactEmail);

            // The untagged setTag holds the holder that the else branch casts back. The id-keyed
            // tags store the same TextViews again under their layout ids.
            converview.setTag(trainingViewHolder);
            converview.setTag(R.id.tvcontactName, trainingViewHolder.Name);
            converview.setTag(R.id.tvcontacrempnumber, trainingViewHolder.Empno);
            converview.setTag(R.id.tvcontactmobilno,trainingViewHolder.mobileno);
            converview.setTag(R.id.tvcontactEmail, trainingViewHolder.gmail);

        } else {
            // This cast relies on every row this adapter returns having gone through the branch
            // above, which set the holder as its tag.
            trainingViewHolder = (SubTrainingViewHolder) converview.getTag();
        }

        // All four fields are set on every call, because a recycled row still shows the previous
        // item's text until it is overwritten here.
        trainingViewHolder.Name.setText(myteamcontactlists.get(position).getName());
        trainingViewHolder.Empno.setText(myteamcontactlists.get(position).getEmpnumber());
        trainingViewHolder.mobileno.setText(myteamcontactlists.get(position).getMobileno());
        trainingViewHolder.gmail.setText(myteamcontactlists.get(position).getGmail());

        return converview;
    }

    static class SubTrainingViewHolder {
        private TextView Name;
        private TextView Empno;
        private TextView mobileno;
        private TextView gmail;

    }
    }
