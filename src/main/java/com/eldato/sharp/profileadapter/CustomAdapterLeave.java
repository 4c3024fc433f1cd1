/*
 * Shows a list of names, each row with a text and an icon taken from two parallel lists at the
 * same index.
 */
package com.eldato.sharp.profileadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldato.sharp.R;
import com.eldato.sharp.profile.MyTask;

import java.util.ArrayList;

public class CustomAdapterLeave extends BaseAdapter {
	/**
	 * The inflater is static, so each new adapter replaces the one used by every instance.
	 */
	private static LayoutInflater inflater = null;
	ArrayList<String> result;

	Context context;
	ArrayList<Integer> imageId;

	public CustomAdapterLeave(MyTask leave, ArrayList<String> lvnames,
			ArrayList<Integer> lvicon) {
		result = lvnames;
		context = leave;
		imageId = lvicon;

		inflater = (LayoutInflater) leave
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The count comes from the names list; the icon list needs at least as many entries.
	 */
	public int getCount() {
		return result.size();
	}

	/**
	 * Returns the position itself, not the name.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class Holder {

		TextView tvlv;
		ImageView img;

	}

	/**
	 * Inflates a fresh row on every call without reusing convertView, and gives the text a
	 * one-pixel white shadow.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();
		View rowView;

		rowView = inflater.inflate(R.layout.program_listleave, null);
		holder.tvlv = (TextView) rowView.findViewById(R.id.mytasklvnames);

		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		holder.tvlv.setText(result.get(position));

		holder.tvlv.setShadowLayer(1, 1, 1, Color.WHITE);

		holder.img.setImageResource(imageId.get(position));

		return rowView;
	}

}
