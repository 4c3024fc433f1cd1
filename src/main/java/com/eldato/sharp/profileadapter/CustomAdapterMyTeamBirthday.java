/*
 * Lists team members with name, employee number and date of birth, one row per MyTeamModel.
 * getView reuses a recycled row when one is offered, or else inflates a new one and stores its
 * three TextViews in a holder tag. It then formats the birth date from epoch milliseconds into
 * day-month-year text.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CustomAdapterMyTeamBirthday extends ArrayAdapter<MyTeamModel>{

    private final Activity context;
    private final List<MyTeamModel> myteamlists;

    public CustomAdapterMyTeamBirthday(Activity context, List<MyTeamModel> myteamlists) {
        super(context, R.layout.myteamdoblist, myteamlists);
        this.context = context;
        this.myteamlists=myteamlists ;
    }

    @Override
    public View getView(int position,  View converview, ViewGroup parent) {
        MyTeamBirthdaySubTrainingViewHolder trainingViewHolder = null;

        // A new row and holder are built only when no recycled view is available. Otherwise the
        // holder comes back from the row's tag.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.myteamdoblist, null);
            trainingViewHolder = new MyTeamBirthdaySubTrainingViewHolder();
            trainingViewHolder.Name=(TextView) converview.findViewById(R.id.DoBname);
            trainingViewHolder.Empno=(TextView) converview.findViewById(R.id.DoBEmpNO);
            trainingViewHolder.Dob=(TextView) converview.findViewById(R.id.DoBDOB);


            converview.setTag(trainingViewHolder);
            converview.setTag(R.id.DoBname, trainingViewHolder.Name);
            converview.setTag(R.id.DoBEmpNO, trainingViewHolder.Empno);
            converview.setTag(R.id.DoBDOB,trainingViewHolder.Dob);

        } else {
            trainingViewHolder = (MyTeamBirthdaySubTrainingViewHolder) converview.getTag();
        }

        trainingViewHolder.Name.setText(myteamlists.get(position).getName());
        trainingViewHolder.Empno.setText(myteamlists.get(position).getEmpnumber());

       // The pattern is day-month-four-digit year, using the device's default time zone. For
       // example, 86400000 ms prints as 02-01-1970 in a UTC zone.
       SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        // getDOB is read into a Long and unboxed for the Date constructor, so the model must hold
        // a non-null value here.
        Long timeInMillis2 = myteamlists.get(position).getDOB();
        Date fromdate = new Date(timeInMillis2);
        trainingViewHolder.Dob.setText(df2.format(fromdate));


        return converview;
    }

    private static class MyTeamBirthdaySubTrainingViewHolder {
        private TextView Name;
        private TextView Empno;
        private TextView Dob;

    }
}
