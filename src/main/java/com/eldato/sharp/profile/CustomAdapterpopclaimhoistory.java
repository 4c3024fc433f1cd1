/*
 * Lists the Reimrushmentmodel claims as claimhistorypopup rows that show voucher number, status,
 * claim date and amount, with no click handling. A HistoryViewHolderremmm is built alongside each
 * newly inflated row and fetched back from the tag on reuse. Every bind rewrites all four fields
 * from the model at that position.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.Reimrushmentmodel;

public class CustomAdapterpopclaimhoistory  extends ArrayAdapter<Reimrushmentmodel> {

    Activity context;
    private final List<Reimrushmentmodel> traininghistorylists;
    private Dialog Historydialog;

    public CustomAdapterpopclaimhoistory(Activity context, List<Reimrushmentmodel> traininghistorylist) {
        super(context, R.layout.claimhistorypopup, traininghistorylist);
        this.context = context;
        this.traininghistorylists = traininghistorylist;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup parent) {
        final HistoryViewHolderremmm historyViewHolder;
        View view = converview;

        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.claimhistorypopup, null);

            historyViewHolder = new HistoryViewHolderremmm();
            historyViewHolder.voucherno = (TextView) view.findViewById(R.id.popvoucherno);
            historyViewHolder.status = (TextView) view.findViewById(R.id.popstatus);
            historyViewHolder.Date = (TextView) view.findViewById(R.id.popclaimdate);
            historyViewHolder.Amount = (TextView) view.findViewById(R.id.popamount);


            // The else branch below depends on this holder tag; the keyed tags store the same
            // TextViews again under their ids.
            view.setTag(historyViewHolder);
            view.setTag(R.id.popvoucherno, historyViewHolder.voucherno);
            view.setTag(R.id.popstatus, historyViewHolder.status);
            view.setTag(R.id.popclaimdate, historyViewHolder.Date);
            view.setTag(R.id.popamount, historyViewHolder.Amount);

        } else {
            historyViewHolder = (HistoryViewHolderremmm) view.getTag();
        }

        historyViewHolder.voucherno.setText(traininghistorylists.get(position).getVoucherNo());
        // All values are reset on each bind, so a reused row shows only the current claim.
        historyViewHolder.Amount.setText(traininghistorylists.get(position).getAmount());
        historyViewHolder.status.setText(traininghistorylists.get(position).getStatus());
        // Claim dates print as dd-MM-yyyy using a formatter made on each call; a null date makes
        // format throw.
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        historyViewHolder.Date.setText(df2.format(traininghistorylists.get(position).getClaimDate()));
        return view;
    }

    static class HistoryViewHolderremmm {
        protected TextView voucherno, status, Amount;
        protected TextView Date;
    }
}
