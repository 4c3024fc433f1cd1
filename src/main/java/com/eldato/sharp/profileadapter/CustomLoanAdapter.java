/*
 * Builds one row per name for a ListView, each showing the name with the icon at the same index.
 * Both the item and the id it reports are the position.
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

/**
 * Pairs each name with the icon at the same index. The count follows the name array, so the icon
 * array must be at least as long.
 */
public class CustomLoanAdapter extends BaseAdapter {
	/**
	 * Static and replaced by every constructor, so all instances inflate with the context of the
	 * one built last.
	 */
	private static LayoutInflater inflater = null;
	String[] result;
	Context context;
	int[] imageId;

	public CustomLoanAdapter(Context mainActivity, String[] prgmNameList,
			int[] prgmImages) {
		result = prgmNameList;
		context = mainActivity;
		imageId = prgmImages;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A shorter icon array fails in getView with ArrayIndexOutOfBoundsException at the first
		// missing index.
		return result.length;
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

		TextView tv;
		ImageView img;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = new Holder();
		View rowView;

		// A fresh row is inflated on every call, and convertView is never reused.
		rowView = inflater.inflate(R.layout.program_list, null);
		holder.tv = (TextView) rowView.findViewById(R.id.programlistsnames);

		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		holder.tv.setText(result[position]);

		// A white shadow of radius 1, offset one pixel right and down.
		holder.tv.setShadowLayer(1, 1, 1, Color.WHITE);

		holder.img.setImageResource(imageId[position]);

		return rowView;
	}

}
