/*
 * Keeps the parent adapter's grouping and view reuse, and changes only how a child becomes text.
 */
package com.eldato.sharp.profileadapter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group per header label, its children being the raw JSON values the server sent after that
 * label.
 */
public class ManagerExpandableListAdapter extends ActionExpandableListAdapter {

	public ManagerExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<Object>> listDataChild) {
		super(context, listDataHeader, listDataChild);
	}

	/**
	 * A JSON array shows as its values and a JSON object as its key=value pairs, comma separated;
	 * anything else as its plain text.
	 */
	@Override
	protected String childText(Object child) {
		if (child instanceof List) {
			// A child list of 3 and "x" shows "3, x", and a map from a to 1 shows "a=1", since
			// each entry prints as key=value.
			return TextUtils.join(", ", (List<?>) child);
		} else if (child instanceof Map) {
			return TextUtils.join(", ", ((Map<?, ?>) child).entrySet());
		}
		return super.childText(child);
	}
}
