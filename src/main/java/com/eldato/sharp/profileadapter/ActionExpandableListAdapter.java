/*
 * Feeds an ExpandableListView from a list of header strings and a map from header to child list.
 * Both are read on every call, so the views follow later changes to the shared collections. Group
 * and child views are reused whenever the list hands one back. Child text passes through
 * childText, which subclasses override to format their child objects.
 */
package com.eldato.sharp.profileadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldato.sharp.R;

import java.util.HashMap;
import java.util.List;

/**
 * One group per header, its children being the list mapped to that header. The lists are kept as
 * given, not copied, so children the caller appends later still show.
 */
public class ActionExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> listDataHeader;
	private HashMap<String, ? extends List<?>> listDataChild;

	public ActionExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, ? extends List<?>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// Every header must be a key of the map. A missing one makes get return null, and this
		// call throws NullPointerException.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String childText = childText(getChild(groupPosition, childPosition));
		// Inflates only when the list passes no recycled child view; a reused view just gets new
		// text.
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.child_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.laptop);

		item.setText(childText);
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		// Read on every call, so the count follows the shared list.
		return listDataChild.get(listDataHeader.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	public int getGroupCount() {
		return listDataHeader.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.group_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.laptop);
		// Set on every call, recycled views included, so each header shows bold whatever view it
		// reuses.
		item.setTypeface(null, Typeface.BOLD);

		item.setText(headerTitle);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** The text a child shows. */
	protected String childText(Object child) {
		// String.valueOf turns a null child into the text "null" rather than throwing.
		return String.valueOf(child);
	}
}
