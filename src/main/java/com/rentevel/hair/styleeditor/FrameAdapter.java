/*
 * Grid adapter that shows frame thumbnails as image views, filled from an array of drawable
 * resource ids chosen by mode. getCount and getView both read that array, and the position doubles
 * as the item id.
 */
package com.rentevel.hair.styleeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class FrameAdapter extends BaseAdapter {

    private Context context;
    private int[] drawableIds;

    public FrameAdapter(Context context, int mode) {
        super();
        this.context = context;
        // Mode 1 selects the cover thumbnails; the layout button always builds this adapter with
        // 1.
        if (mode == 1) {
            this.drawableIds = FrameResources.coverIds;
        }
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // New cells are a fixed 120 by 160 pixels with 8 pixels of padding, cropped to fill.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    120, 160));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            // A recycled view keeps its size and padding; only its image is replaced.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(drawableIds[position]);
        return imageView;
    }
}
