/*
 * Shows each LeaveType in the list as one row with four text cells: leave type, maximum, taken and
 * balance. getView inflates the row layout only when the list offers no recycled view. It caches
 * the four TextViews in a holder saved as the row's tag, and on every call it rewrites all four
 * cells from the item at the requested position.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;

import java.util.List;

import modelclasses.LeaveType;

public class CustomAdapterLeaveBalance extends ArrayAdapter<LeaveType>{
    private final Activity context;
    /**
     * getView reads items through this reference rather than through getItem, so it must be the
     * same list given to the super constructor.
     */
    private final List<LeaveType> myteamlists;

    public CustomAdapterLeaveBalance(Activity context, List<LeaveType> myteamlists) {
        super(context, R.layout.leavebalancelist, myteamlists);
        this.context = context;
        this.myteamlists=myteamlists ;
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {
        CustomAdapterLeaveBalance.SubTrainingViewHolder trainingViewHolder = null;

        // A null converview means there is no row to recycle, so a new row is inflated and its
        // holder built. Otherwise the holder saved by setTag below is read back, which skips the
        // four findViewById lookups.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.leavebalancelist, null);
            trainingViewHolder = new CustomAdapterLeaveBalance.SubTrainingViewHolder();
            trainingViewHolder.LeaveType = (TextView) converview.findViewById(R.id.balanceleavetype);
            trainingViewHolder.maxLeave = (TextView) converview.findViewById(R.id.balancemaxleave);
            trainingViewHolder.LeaveTaken = (TextView) converview.findViewById(R.id.balanceleavetaken);
            trainingViewHolder.LeaveBalance = (TextView) converview.findViewById(R.id.balanceleavebalance);


            // The holder goes in the plain tag, which the else branch casts back. The keyed setTag
            // calls below also store each TextView under its own view id, which Android requires
            // to be a resource id.
            converview.setTag(trainingViewHolder);
            converview.setTag(R.id.balanceleavetype,trainingViewHolder.LeaveType);
            converview.setTag(R.id.balancemaxleave,trainingViewHolder.maxLeave);
            converview.setTag(R.id.balanceleavetaken,trainingViewHolder.LeaveTaken);
            converview.setTag(R.id.balanceleavebalance,trainingViewHolder.LeaveBalance);

        } else {
            trainingViewHolder = (CustomAdapterLeaveBalance.SubTrainingViewHolder) converview.getTag();
        }

        // The cells are filled outside the if, so new and recycled rows both show the current
        // position's values and not text left from an earlier row.
        trainingViewHolder.LeaveType.setText(myteamlists.get(position).getLeavetype());
        trainingViewHolder.maxLeave.setText(myteamlists.get(position).getMaxleave());
        trainingViewHolder.LeaveTaken.setText(myteamlists.get(position).getLeavetaken());
        trainingViewHolder.LeaveBalance.setText(myteamlists.get(position).getLeavebalance());

        return converview;
    }

    static class SubTrainingViewHolder {
        private TextView LeaveType;
        private TextView maxLeave;
        private TextView LeaveTaken;
        private TextView LeaveBalance;

    }
    }
