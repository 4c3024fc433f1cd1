/*
 * Binds LeaveStatusModel entries to leavestatusview rows that show leave status, leave type,
 * approve and reject reasons, and three dates. The first time a row is built, its seven TextViews
 * are looked up once and held in a LeaveStatusViewHolder set as the row's tag. Recycled rows take
 * the holder back from that tag. Each bind then writes all seven values, formatting the applied,
 * from and to dates in the same way.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class CustomAdaptrLeaveStatus extends ArrayAdapter<LeaveStatusModel> {

    Activity context;
    private final List<LeaveStatusModel> leaveStatuslist;

    public CustomAdaptrLeaveStatus(Activity context, List<LeaveStatusModel> leaveStatus) {
        // The same list goes to ArrayAdapter, which uses it for the row count, and is kept here so
        // getView can read items by position.
        super(context, R.layout.leavestatusview, leaveStatus);
        this.leaveStatuslist = leaveStatus;
        this.context=context;
    }

    @Override
    public View getView(final int position, View converview, ViewGroup parent) {
        final LeaveStatusViewHolder historyViewHolder;
        View view = converview;

        // A null convertView means no row is available for reuse, so one is inflated and its seven
        // views are found once.
        if (converview == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.leavestatusview, null);

            historyViewHolder = new LeaveStatusViewHolder();
            historyViewHolder.LeaveStatus = (TextView) view.findViewById(R.id.stausleavestatus);
            historyViewHolder.LeaveType = (TextView) view.findViewById(R.id.statusleavetype);
            historyViewHolder.AppliedDate = (TextView) view.findViewById(R.id.statusapplieddate);
            historyViewHolder.FromDate = (TextView) view.findViewById(R.id.statusfromdate);
            historyViewHolder.ToDate = (TextView) view.findViewById(R.id.statustoddate);
            historyViewHolder.ApproveReason = (TextView) view.findViewById(R.id.statusapprovereason);
            historyViewHolder.RejectReason = (TextView) view.findViewById(R.id.statusrejectreason);
            view.setTag(historyViewHolder);
            view.setTag(R.id.stausleavestatus, historyViewHolder.LeaveStatus);
            view.setTag(R.id.statusleavetype, historyViewHolder.LeaveType);
            view.setTag(R.id.statusapplieddate, historyViewHolder.AppliedDate);
            view.setTag(R.id.statusfromdate, historyViewHolder.FromDate);
            view.setTag(R.id.statustoddate, historyViewHolder.ToDate);
            view.setTag(R.id.statusapprovereason, historyViewHolder.ApproveReason);
            view.setTag(R.id.statusrejectreason, historyViewHolder.RejectReason);

        } else {
            historyViewHolder = (LeaveStatusViewHolder) view.getTag();
        }

        historyViewHolder.LeaveStatus.setText(leaveStatuslist.get(position).getLeaveStatus());
        historyViewHolder.LeaveType.setText(leaveStatuslist.get(position).getLeaveType());
        // Both reasons are written on every bind, so a reused row never keeps the previous item's
        // reason text.
        historyViewHolder.ApproveReason.setText(leaveStatuslist.get(position).getApproveReason());
        historyViewHolder.RejectReason.setText(leaveStatuslist.get(position).getRejectReason());
        // One formatter serves all three dates, each printed as a two-digit day, a two-digit month
        // and a four-digit year with dashes; a null among them makes format throw.
        SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
        historyViewHolder.AppliedDate.setText(df2.format(leaveStatuslist.get(position).getApplydate()));
        historyViewHolder.FromDate.setText(df2.format(leaveStatuslist.get(position).getFromdate()));
        historyViewHolder.ToDate.setText(df2.format(leaveStatuslist.get(position).getTodate()));

        return view;
    }


    static class LeaveStatusViewHolder {
        protected TextView LeaveStatus,LeaveType, AppliedDate, ApproveReason,RejectReason, ToDate,FromDate;
    }
    }
