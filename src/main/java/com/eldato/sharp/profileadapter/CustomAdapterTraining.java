/*
 * Turns two parallel lists, labels and image resource ids, into rows that show the label and the
 * image at the same position. The label list alone sets the row count, so the image list needs at
 * least as many entries.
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
import com.eldato.sharp.profile.Training;

import java.util.ArrayList;

public class CustomAdapterTraining extends BaseAdapter {
	
    /**
     * Static, so every instance shares it; each constructor call replaces it with the inflater of
     * its own context.
     */
    private static LayoutInflater inflater=null;
    ArrayList<String> result;
    Context context;
    ArrayList<Integer> imageId;
    public CustomAdapterTraining(Training mainActivity, ArrayList<String> prgmNameList, ArrayList<Integer> prgmImages) {
        
        result=prgmNameList;
        context=mainActivity;
        imageId=prgmImages;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return result.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the label at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public class HolderTraining
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderTraining holder=new HolderTraining();
        View rowView;
        // A fresh row is inflated on each call; convertView is not reused.
        rowView = inflater.inflate(R.layout.traininglist, null);
        holder.tv=(TextView) rowView.findViewById(R.id.tvtraining);
        holder.img=(ImageView) rowView.findViewById(R.id.imageViewtraining);

        holder.tv.setText(result.get(position));
        holder.tv.setShadowLayer(1, 1, 1,  Color.WHITE);
        // Throws IndexOutOfBoundsException when imageId holds fewer entries than result.
        holder.img.setImageResource(imageId.get(position));
        
        return rowView;
    }

}
