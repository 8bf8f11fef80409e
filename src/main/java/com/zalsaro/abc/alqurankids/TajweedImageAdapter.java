/*
 * Shows one tajweed picture per list row, where each Integer item selects a PNG in the app's
 * assets. The file name is built from a language prefix, chosen by TajweedActivity.language, and
 * the item plus one as two digits. Rows reuse recycled views through a ViewHolder tag, so only new
 * rows are inflated and looked up.
 */
package com.zalsaro.abc.alqurankids;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TajweedImageAdapter extends ArrayAdapter<Integer> 
{

	private Context context;
	private int layoutResourceId;
    private String[] namePrefixes = {"tin", "ten"};
	
	public TajweedImageAdapter(Context context, int layoutResourceId, List<Integer> items) 
	{
        super(context, layoutResourceId, items);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
	}
	
	private class ViewHolder 
	{
	        ImageView image;
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        View v = convertView;
        ViewHolder holder = null;
 
        Integer rowItem = getItem(position);
 
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (convertView == null)
        {
            v = mInflater.inflate(layoutResourceId, null);
            holder = new ViewHolder();
            holder.image = (ImageView) v.findViewById(R.id.image);
            // The holder rides on the view's tag, so a recycled convertView reaches its ImageView
            // without calling findViewById again.
            v.setTag(holder);
        }
        else 
        	holder = (ViewHolder) v.getTag();
 
        try 
        {
        	// Example: language 1 and item 4 give tajweed/ten05.png, because %02d pads 5 to two
        	// digits. The language value must be 0 or 1 to index the two prefixes.
        	InputStream stream = context.getAssets().open("tajweed/" + namePrefixes[TajweedActivity.language] + String.format("%02d", rowItem + 1) + ".png");
        	holder.image.setImageBitmap(BitmapFactory.decodeStream(stream));
        	stream.close();
		} 
        catch (IOException e) 
        {
		}
        
        return v;
	}
	
}
