/*
 * Shows each PaysleepModel as a key and value pair of text cells. A row is inflated only when no
 * recycled view is offered, and its two TextViews are kept in a holder attached as the row's tag.
 * Every getView call sets the key and value text from the item at the requested position.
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

import modelclasses.PaysleepModel;

public class CustomAdapterSalaryDetail extends ArrayAdapter<PaysleepModel>{

    private final Activity context;
    private final List<PaysleepModel> paysleepdatalist;

    public CustomAdapterSalaryDetail(Activity context, List<PaysleepModel> paysleepdatalist) {
        super(context, R.layout.salarydetail, paysleepdatalist);
        this.context = context;
        this.paysleepdatalist = paysleepdatalist;
    }


    @Override
    public View getView(int position,  View converview, ViewGroup parent) {
        SalarydetailHolder salarydetailHolder = null;

        // A new row and holder are built only when converview is null. Otherwise the holder saved
        // in the recycled row's tag is reused.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            converview = inflater.inflate(R.layout.salarydetail, null);
            salarydetailHolder = new SalarydetailHolder();
            salarydetailHolder.Key = (TextView) converview.findViewById(R.id.salarydetailkey);
            salarydetailHolder.Value = (TextView) converview.findViewById(R.id.salarydetailvalue);

            converview.setTag(salarydetailHolder);
            converview.setTag(R.id.salarydetailkey, salarydetailHolder.Key);
            converview.setTag(R.id.salarydetailvalue, salarydetailHolder.Value);

        } else {
            salarydetailHolder = (SalarydetailHolder) converview.getTag();
        }

        // Both cells are written on every bind, so a reused row never keeps a previous item's key
        // or value.
        salarydetailHolder.Key.setText(paysleepdatalist.get(position).getKey());
        salarydetailHolder.Value.setText(paysleepdatalist.get(position).getValue());

        return converview;
    }

    static class SalarydetailHolder {
        protected TextView Key;
        protected TextView Value;

    }

}
