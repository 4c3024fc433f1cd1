/*
 * Shows a list of labels, each paired with an image resource id at the same index, as simple
 * text-and-icon rows. The count comes from the label list. getItem and getItemId both return the
 * position itself. getView inflates a fresh row on every call, sets the label with a white shadow,
 * and sets the image from the matching index.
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
import com.eldato.sharp.profile.Action;

import java.util.ArrayList;

public class CustomAdapterRecruitment extends BaseAdapter {
    ArrayList<String> result;
    Context context;
    ArrayList<Integer> imageId;
    /**
     * The inflater is static, so it is shared by every instance of this adapter. Each constructor
     * call replaces it with one obtained from that instance's context.
     */
    private static LayoutInflater inflater=null;
    public CustomAdapterRecruitment(Action mainActivity, ArrayList<String> prgmNameList, ArrayList<Integer> prgmImages) {
        result=prgmNameList;
        context=mainActivity;
        imageId=prgmImages;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return result.size();
    }
    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item, so callers get an Integer index rather than
        // the label.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder and row are made on every call, ignoring convertView. imageId must have at
        // least as many entries as result, or the image lookup fails for the later positions.
        Holder holder=new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.program_list_recrutment, null);
        holder.tv=(TextView) rowView.findViewById(R.id.tvrecrutment);
        holder.img=(ImageView) rowView.findViewById(R.id.imageViewrecrutment);
        holder.tv.setText(result.get(position));
        holder.tv.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
        holder.img.setImageResource(imageId.get(position));
        return rowView;
    }
}
