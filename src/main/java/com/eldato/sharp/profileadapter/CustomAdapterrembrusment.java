/*
 * Lists reimbursement claims, one row per Reimrushmentmodel, showing employee name and number,
 * claim number and claim date, with a button that opens the claim's detail screen. Rows are
 * recycled: a row and its holder are built only when convertView is null, and later binds reuse
 * the holder stored as the view's tag. The button's tag carries the row's current position, which
 * the click handler reads to pick the claim.
 */
package com.eldato.sharp.profileadapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.Reimbrusmentview;
import com.eldato.sharp.profile.Remursmentviewtravel;

import java.text.SimpleDateFormat;
import java.util.List;

import modelclasses.Reimrushmentmodel;

public class CustomAdapterrembrusment extends ArrayAdapter<Reimrushmentmodel> {
	private final List<Reimrushmentmodel> traininghistorylists;
	Activity context;
	private Dialog Historydialog;

	public CustomAdapterrembrusment(Activity context,
			List<Reimrushmentmodel> traininghistorylists) {
		super(context, R.layout.rembrusmentlistview1, traininghistorylists);
		this.context = context;
		this.traininghistorylists = traininghistorylists;
	}

	static class HistoryViewHolderrem {
		protected TextView Name;
		protected TextView Employeeno;
		protected TextView claimno;
		protected TextView Date;
		protected ImageButton viewbutton;
	}

	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		View view = null;
		if (converview == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			view = inflator.inflate(R.layout.rembrusmentlistview1, null);
			// configure view holder
			final HistoryViewHolderrem viewHolder = new HistoryViewHolderrem();
			viewHolder.Name = (TextView) view
					.findViewById(R.id.rembrusmentempname);
			viewHolder.Employeeno = (TextView) view
					.findViewById(R.id.rembrusmentempno);

			viewHolder.Date = (TextView) view
					.findViewById(R.id.rembrusmentclaimdate);
			viewHolder.claimno = (TextView) view
					.findViewById(R.id.rembrusmentclaimno);
			viewHolder.viewbutton = (ImageButton) view
					.findViewById(R.id.rembrushmentview);

			// The holder becomes the default tag that is read back below; the keyed tags that
			// follow also store each child view under its own id.
			view.setTag(viewHolder);
			view.setTag(R.id.rembrusmentempname, viewHolder.Name);
			view.setTag(R.id.rembrusmentempno, viewHolder.Employeeno);
			view.setTag(R.id.rembrusmentclaimdate, viewHolder.Date);
			view.setTag(R.id.rembrusmentclaimno, viewHolder.claimno);
			view.setTag(R.id.rembrushmentview, viewHolder.viewbutton);
		} else {
			view = converview;
		}

		HistoryViewHolderrem holder = (HistoryViewHolderrem) view.getTag();
		// Rewritten on every bind because a recycled row may now stand for a different position.
		holder.viewbutton.setTag(position);

		holder.Name.setText(traininghistorylists.get(position)
				.getEmployeeName());
		holder.Employeeno.setText(traininghistorylists.get(position)
				.getEmployeeNo());

		holder.claimno.setText(traininghistorylists.get(position).getClaimNo());

		// Day, month and four-digit year joined by hyphens, so the claim date reads day-first.
		SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
		holder.Date.setText(df2.format(traininghistorylists.get(position)
				.getClaimDate()));

		// A new listener replaces the previous one on each bind.
		holder.viewbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position comes from the clicked button's tag set above, not from the
				// enclosing call.
				int pos = (Integer) v.getTag();

				// An exact, case-sensitive match on "Travel" opens the travel detail activity; any
				// other value opens the general one, and both receive the claim id as the "RemId"
				// extra.
				if (traininghistorylists.get(pos).getRemusmentitem()
						.equals("Travel")) {
					Intent intent = new Intent(context,
							Remursmentviewtravel.class);
					intent.putExtra("RemId", traininghistorylists.get(pos)
							.getId());

					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, Reimbrusmentview.class);
					intent.putExtra("RemId", traininghistorylists.get(pos)
							.getId());

					context.startActivity(intent);
				}

			}
		});

		return view;
	}

}
