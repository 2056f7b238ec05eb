/*
 * Grid adapter that shows one saved image per string in mPaths, loading each as a File through
 * Glide into item_mycreations cells. An item is the path itself and its id is its position.
 */
package com.pelverio.anniversaryadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelverio.nameonpics.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved images, each given by its full path.
 */
public class SaveGallaryAlbumAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<String> mPaths;

    public SaveGallaryAlbumAdapter(Context c, ArrayList<String> paths) {
        mContext = c;
        mPaths = paths;
    }

    public int getCount() {
        return mPaths.size();
    }

    public Object getItem(int position) {
        return mPaths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are inflated only when none is recycled; a reused cell just gets a new image
            // below.
            convertView = View.inflate(mContext, R.layout.item_mycreations, null);
        }
        ImageView imageView = convertView.findViewById(R.id.picture);
        // Loaded as a File, so each entry must be a file-system path rather than a Uri string.
        Glide.with(mContext).load(new File(mPaths.get(position))).into(imageView);
        return convertView;
    }
}
