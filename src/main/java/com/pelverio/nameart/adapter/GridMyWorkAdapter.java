/*
 * Supplies grid cells that show saved images, each found by file name in a folder on external
 * storage named after a string resource from com.example.satishemojilib. The name list passed to
 * the constructor backs the count, item and id. Cells whose file is missing keep the layout's own
 * image.
 */
package com.pelverio.nameart.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelverio.nameonpics.R;

import java.io.File;
import java.util.ArrayList;

public class GridMyWorkAdapter extends BaseAdapter {

    private ArrayList<String> mCreations;
    private Context mContext;

    public GridMyWorkAdapter(Context c, ArrayList<String> creations) {
        mContext = c;
        mCreations = creations;
    }

    public int getCount() {
        return mCreations.size();
    }

    public Object getItem(int position) {
        return mCreations.get(position);
    }

    public long getItemId(int position) {
        // The id is the name's length, so "a.png" and "b.png" both give 5.
        return mCreations.get(position).length();
    }

    // inflates a new item view for each position
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(mContext, R.layout.item_mycreations, null);
        ImageView imageView = convertView.findViewById(R.id.picture);

        // The path is the external storage root, then "/", the resource string, "/" and the file
        // name.
        final File file = new File(Environment.getExternalStorageDirectory() + "/"
                + mContext.getString(com.example.satishemojilib.R.string.app_name) + "/" + mCreations.get(position));

        // Glide is called only for an existing file.
        if (file.exists()) {
            Glide.with(mContext)
                    .load(file)
                    .into(imageView);
        }

        return convertView;
    }

}
