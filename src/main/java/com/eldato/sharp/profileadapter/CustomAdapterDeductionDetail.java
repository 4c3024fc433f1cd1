/*
 * Supplies list rows for payslip deductions, each row showing a key text and a value text from one
 * record. getView reuses a recycled row when the list view offers one and reads back the holder
 * stored in its tag. It inflates the layout and looks up views only when no row is given, then
 * writes the key and value for the current position.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;

import java.util.List;

import modelclasses.PaysleepModel;

public class CustomAdapterDeductionDetail extends ArrayAdapter<PaysleepModel> {
    private final Activity context;

    private final List<PaysleepModel> paysleepdeductionlist;


    /**
     * The list is shared with the base adapter, whose item count decides which positions getView
     * is asked for.
     */
    public CustomAdapterDeductionDetail(Activity context, List<PaysleepModel> paysleepdeductionlist) {
        super(context, R.layout.payslipdeduction, paysleepdeductionlist);
        this.context = context;
        this.paysleepdeductionlist = paysleepdeductionlist;
    }

    @Override
    public View getView(int position, View converview, ViewGroup parent) {

        DeductiondetailHolder deductiondetailHolder = null;

        if (converview == null) {
            converview = context.getLayoutInflater().inflate(R.layout.payslipdeduction, null);
            deductiondetailHolder = new DeductiondetailHolder();
            deductiondetailHolder.DeductionKey = (TextView) converview.findViewById(R.id.salarydeductionkey);
            deductiondetailHolder.DeductionValue = (TextView) converview.findViewById(R.id.salarydeductionvalue);

            // The else branch reads back the holder in the default tag, and the two keyed tags
            // also store each text view under its own id.
            converview.setTag(deductiondetailHolder);
            converview.setTag(R.id.salarydeductionkey, deductiondetailHolder.DeductionKey);
            converview.setTag(R.id.salarydeductionvalue, deductiondetailHolder.DeductionValue);

        } else {
            // Rows reaching here were made by the branch above, so the tag holds a
            // DeductiondetailHolder.
            deductiondetailHolder = (DeductiondetailHolder) converview.getTag();
        }

        deductiondetailHolder.DeductionKey.setText(paysleepdeductionlist.get(position).getKey());
        deductiondetailHolder.DeductionValue.setText(paysleepdeductionlist.get(position).getValue());

        return converview;
    }

    static class DeductiondetailHolder {
        protected TextView DeductionKey;
        protected TextView DeductionValue;
    }

}
