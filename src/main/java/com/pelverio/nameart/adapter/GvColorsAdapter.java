/*
 * Backs a GridView with one swatch per colour string. getView inflates the swatch layout and fills
 * its R.id.rl_gradient view with the parsed colour.
 */
package com.pelverio.nameart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelverio.nameonpics.R;

/**
 * Grid of flat colour swatches, one per colour string. The grid's own click listener picks.
 */
public class GvColorsAdapter extends BaseAdapter {

    private Context mContext;
    private String[] colors;

    public GvColorsAdapter(Context c, String[] colorsArray) {
        mContext = c;
        colors = colorsArray;
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int position) {
        return colors[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(mContext, R.layout.item_gradients, null);
        // colors must hold strings that Color.parseColor accepts, such as "#RRGGBB"; anything else
        // throws when the swatch is drawn.
        convertView.findViewById(R.id.rl_gradient).setBackgroundColor(Color.parseColor(colors[position]));
        return convertView;
    }
}
