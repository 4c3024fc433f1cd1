/*
 * Backs an expandable list of HR policies in which each HRPolicyModel is one group, titled by its
 * policy title, with exactly one child. The child view depends on the model's content type: an
 * image decoded from Base64, a fixed PDF layout, or the policy's text. getGroup and getChild both
 * return the same model for a group position. Pdfcreaater is separate from the list callbacks: it
 * writes Base64 PDF data to external storage and starts MyPdfViewerActivity on that file.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import modelclasses.HRPolicyModel;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
	String laptop;
	private ImageView img;

	private Activity context;
	private Map<String, List<String>> laptopCollections;
	private List<String> laptops;
	/**
	 * The group count and every lookup read this list directly; the adapter keeps no copy of it.
	 */
	private final List<HRPolicyModel> HRPolicyModellist;

	public ExpandableListAdapter(Activity context,
			List<HRPolicyModel> HRPolicyModellist) {
		this.context = context;
		this.HRPolicyModellist = HRPolicyModellist;
		this.laptopCollections = laptopCollections;
		this.laptops = laptops;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is not used: with one child per group, the child's data is the group's
		// model itself.
		return HRPolicyModellist.get(groupPosition); 
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View converthView, ViewGroup parent) {

		// A fresh view is inflated on each call rather than reusing converthView, so a recycled
		// view built for one content type is not filled as another. Matching is exact and
		// case-sensitive; any other type returns the view passed in unchanged.
		LayoutInflater inflater = context.getLayoutInflater();
		String ContentType=HRPolicyModellist.get(groupPosition).getContentType();
		if (ContentType.equals("IMAGE")) {

			converthView = inflater.inflate(R.layout.policyimageview, null);

			img = (ImageView) converthView.findViewById(R.id.imagepolicy);
			// policy content holds the image as Base64
			byte[] x = Base64.decode(String.valueOf(HRPolicyModellist.get(groupPosition).getPolicyContent()), Base64.DEFAULT);
			// inSampleSize 2 halves each side, so a 1000x600 image is decoded as 500x300, a
			// quarter of the pixels. If the bytes are not an image, decodeByteArray returns null
			// and the ImageView shows nothing.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 2;
			Bitmap bmp = BitmapFactory.decodeByteArray(x, 0, x.length,options);

			img.setImageBitmap(bmp);

		}else if (ContentType.equals("PDF")) {

			// Only the layout is inflated; no policy data is bound to it here.
			converthView = inflater.inflate(R.layout.policypdfview,null);

		}else if (ContentType.equals("TEXT")) {

			converthView = inflater.inflate(R.layout.child_item, null);
			TextView item = (TextView) converthView.findViewById(R.id.laptop);

			// Text children show getPolicyContentTwo, not the Base64 getPolicyContent used for
			// images.
			item.setText(HRPolicyModellist.get(groupPosition).getPolicyContentTwo());  
		}

		return converthView;
	}

	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, whatever its content type.
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return HRPolicyModellist.get(groupPosition);
	}

	public int getGroupCount() {
		return HRPolicyModellist.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String PolicyTytle=HRPolicyModellist.get(groupPosition).getPolicyTytle();
		// All group rows share group_item, so a recycled view is reused and only its text and bold
		// style are reset.
		if (convertView == null) {
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.group_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.laptop);
		item.setTypeface(null, Typeface.BOLD);

		item.setText(PolicyTytle);
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// decodes Base64 PDF data to a file on the SD card and opens it in the viewer
	public void Pdfcreaater(String responseData) {

		try {

			// Writes to the root of external storage, which needs storage write permission; mkdirs
			// has no effect when the directory exists. The file name is fixed, so each call
			// overwrites the previous file.
			File createfile = Environment.getExternalStorageDirectory();
			createfile.mkdirs();

			File outputFile = new File(createfile, "policypdf.pdf");
			FileOutputStream fos = new FileOutputStream(outputFile);

			// Malformed Base64 throws IllegalArgumentException, caught below, so the viewer is not
			// started.
			byte[] bytes = Base64.decode(String.valueOf(responseData), Base64.DEFAULT);
			String filepath = outputFile.getPath();
			OutputStream pdffos = new FileOutputStream(filepath);
			pdffos.write(bytes);
			pdffos.flush();
			pdffos.close();
			Toast.makeText(context, "pdf created", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(context, MyPdfViewerActivity.class);
			// The viewer activity receives the file path under this extra key.
			intent.putExtra("net.sf.andpdf.extra.PDFFILENAME", filepath);
			context.startActivity(intent);
			Log.d("OK", "done");
		} catch (Exception e) {
			// Any failure only prints the stack trace; if writing fails, neither the toast nor the
			// viewer appears.
			e.printStackTrace();

		}

	}
}
