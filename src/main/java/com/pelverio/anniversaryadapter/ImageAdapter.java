/*
 * Grid adapter over FrameModel. Each cell loads the frame image with Glide and shows the label
 * only for unavailable frames. Taps go by position to the owner, an HNYAll fragment or the
 * HNYGreetingsGridAcivity activity, and click tells the two apart. notifyData swaps in a new list
 * and redraws the grid.
 */
package com.pelverio.anniversaryadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.model.FrameModel;
import com.pelverio.nameonpics.HNYAll;
import com.pelverio.nameonpics.HNYGreetingsGridAcivity;
import com.pelverio.nameonpics.R;

import java.util.ArrayList;

/**
 * Thumbnail grid over FrameModel; a frame that is only on the server shows the "Download" label.
 */
public class ImageAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Held as Object so one field serves both owner types; click checks the type.
     */
    Object owner;
    ArrayList<FrameModel> frameList;

    public ImageAdapter(Activity activity, HNYAll fragment, ArrayList<FrameModel> frameList) {
        // The cast to Object selects the package-private constructor; without it the call would
        // resolve to this same constructor.
        this(activity, (Object) fragment, frameList);
    }

    public ImageAdapter(Activity activity, ArrayList<FrameModel> frameList) {
        // The activity is also the owner, so it must be an HNYGreetingsGridAcivity for taps to
        // reach it.
        this(activity, activity, frameList);
    }

    ImageAdapter(Activity activity, Object owner, ArrayList<FrameModel> frameList) {
        this.activity = activity;
        this.owner = owner;
        this.frameList = frameList;
    }

    /**
     * Replaces the list reference rather than its contents, so after the redraw, positions index
     * the new list.
     */
    public void notifyData(ArrayList<FrameModel> frameList) {
        this.frameList = frameList;
        notifyDataSetChanged();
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
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.grid_item, parent, false);
        FrameModel model = frameList.get(position);
        // Glide reads assets as file:///android_asset/, not by UIL's assets:// scheme.
        Glide.with(activity).load(model.FramePath.replace("assets://", "file:///android_asset/"))
                .into((ImageView) convertView.findViewById(R.id.thumb));
        // Set on every bind: hidden when the frame is available and visible otherwise, so recycled
        // cells do not keep an earlier state.
        convertView.findViewById(R.id.label).setVisibility(model.IsAvailable ? View.GONE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
        return convertView;
    }

    void click(int position) {
        // Any owner that is not an HNYAll is cast to HNYGreetingsGridAcivity.
        if (owner instanceof HNYAll)
            ((HNYAll) owner).itemClickOnGrid(position);
        else
            ((HNYGreetingsGridAcivity) owner).itemClickOnGrid(position);
    }
}
