/*
 * Shows each MyTeamModel as a myteamprofile row with its name, employee number and an image button
 * that opens MainActivity for that person. Rows are recycled through a SubprofileViewHolder kept
 * as the view tag. Every bind refreshes the texts, stores the row's position as the button's tag,
 * and installs a click listener that reads that tag back to find the model.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterMyTeamProfile extends ArrayAdapter<MyTeamModel> {

    private final Activity context;
    private final List<MyTeamModel> myteamlists;

    public CustomAdapterMyTeamProfile(Activity context, List<MyTeamModel> myteamlist) {
        super(context, R.layout.myteamprofile, myteamlist);
        this.context = context;
        this.myteamlists = myteamlist;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup parent) {
        final SubprofileViewHolder trainingViewHolder;
        View view = converview;

        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.myteamprofile, null);

            trainingViewHolder = new SubprofileViewHolder();
            trainingViewHolder.Name = (TextView) view.findViewById(R.id.profilename);
            trainingViewHolder.Empno = (TextView) view.findViewById(R.id.profileEmpNO);
            trainingViewHolder.Action = (ImageButton) view.findViewById(R.id.profimgbutton);

            view.setTag(trainingViewHolder);
            view.setTag(R.id.profilename, trainingViewHolder.Name);
            view.setTag(R.id.profileEmpNO, trainingViewHolder.Empno);
            view.setTag(R.id.profimgbutton, trainingViewHolder.Action);
        } else {
            trainingViewHolder = (SubprofileViewHolder) view.getTag();
        }
        trainingViewHolder.Name.setText(myteamlists.get(position).getName());
        trainingViewHolder.Empno.setText(myteamlists.get(position).getEmpnumber());
        // The button carries its row position so the listener can look the item up at click time;
        // recycled rows move to new positions, so this tag must be rewritten on every bind.
        trainingViewHolder.Action.setTag(position);
        // setOnClickListener replaces any listener left from the row's earlier use, so each click
        // acts only on the item the row now shows.
        trainingViewHolder.Action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is an Integer, so for position 3 toString gives "3" and valueOf parses
                // it back to 3.
                int Position = Integer.valueOf(v.getTag().toString());
                String preId=myteamlists.get(Position).getId();
                Intent intent=new Intent(context,MainActivity.class);
                intent.putExtra("id",preId);
                intent.putExtra("Image",myteamlists.get(Position).getProfileimage());
                intent.putExtra("profilename", myteamlists.get(Position).getName());
                context.startActivity(intent);
                // Finishing the hosting activity removes it from the back stack, so pressing back
                // from MainActivity does not return to this list.
                context.finish();

            }
        });

        return view;
    }


    private static class SubprofileViewHolder {
        private TextView Name;
        private TextView Empno;
        private ImageButton Action;
    }
}
