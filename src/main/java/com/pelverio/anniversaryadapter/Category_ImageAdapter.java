/*
 * Grid adapter over Category_Frame_Model. Each cell shows the image at FramePath and the
 * FolderName label, and a tap reports the position. The constructor decides the loader and the tap
 * receiver: the ImageLoader form loads through Universal Image Loader and sends taps to the
 * HNYCategory activity; the fragment form uses Glide and sends them to OnlineCategory.
 */
package com.pelverio.anniversaryadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelverio.nameonpics.HNYCategory;
import com.pelverio.nameonpics.OnlineCategory;
import com.pelverio.nameonpics.R;
import com.telvono.Category_Frame_Model;

import java.util.ArrayList;

/**
 * Category grid: the category image and its name. With an ImageLoader the image goes through
 * Universal Image Loader, otherwise through Glide.
 */
public class Category_ImageAdapter extends BaseAdapter {

    Activity activity;
    OnlineCategory fragment;
    ArrayList<Category_Frame_Model> frameList;
    ImageLoader imageLoader;

    /**
     * No fragment is kept, so taps go to the activity, which must be an HNYCategory for the cast
     * in onClick to succeed.
     */
    public Category_ImageAdapter(Activity activity, ArrayList<Category_Frame_Model> frameList, ImageLoader imageLoader) {
        this.activity = activity;
        this.frameList = frameList;
        this.imageLoader = imageLoader;
    }

    /**
     * imageLoader stays null here, so images go through Glide and taps go to the fragment.
     */
    public Category_ImageAdapter(Activity activity, OnlineCategory fragment, ArrayList<Category_Frame_Model> frameList) {
        this.activity = activity;
        this.fragment = fragment;
        this.frameList = frameList;
    }

    @Override
    public int getCount() {
        return frameList.size();
    }

    @Override
    public Object getItem(int position) {
        return frameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused. The image, label and click listener are all set again for the
        // new position, so nothing from the old row remains.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
        Category_Frame_Model model = frameList.get(position);
        ImageView thumb = convertView.findViewById(R.id.thumb);
        if (imageLoader != null)
            imageLoader.displayImage(model.FramePath, thumb);
        else
            Glide.with(activity).load(model.FramePath).into(thumb);
        ((TextView) convertView.findViewById(R.id.label)).setText(model.FolderName);
        // The listener captures this cell's position and is replaced on each bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null)
                    fragment.itemClickOnGrid(position);
                else
                    ((HNYCategory) activity).itemClickOnGrid(position);
            }
        });
        return convertView;
    }
}
