/*
 * One adapter serves both paint panels and switches on origin. For "Paint", values are colour
 * strings shown as flat swatches. For any other origin, values are file names under the MagicPaint
 * assets, loaded with Glide. The click handler casts the context to EditorActivity, so the adapter
 * works only inside that activity, and the activity decides what a tap changes.
 */
package com.pelverio.nameart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelverio.nameart.EditorActivity;
import com.pelverio.nameonpics.R;

/**
 * Horizontal picker of the editor's paint panels: colour swatches for "Paint", thumbnails of the
 * MagicPaint textures for "Magic Paint". The selected value is framed; a tap hands the value back
 * to EditorActivity.updatePaintValues with the origin.
 */
public class RvPaintAdapter extends RecyclerView.Adapter<RvPaintAdapter.ViewHolder> {

    private Context mContext;
    private String[] values;
    /**
     * Compared by string equality, so it must be spelled exactly like the matching entry in
     * values.
     */
    private String selectedValue;
    private String origin;

    public RvPaintAdapter(Context c, String[] values, String selectedValue, String origin) {
        mContext = c;
        this.values = values;
        this.selectedValue = selectedValue;
        this.origin = origin;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_paint, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String value = values[position];
        // origin is compared with "Paint" exactly; any other string takes the texture branch.
        if (origin.equals("Paint")) {
            holder.ivPaint.setBackgroundColor(Color.parseColor(value));
        } else {
            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset/MagicPaint/" + value))
                    .into(holder.ivPaint);
        }
        // The item view's background shows around ivPaint as a frame. Black marks the selected
        // value, and transparent clears a recycled holder that was selected before.
        holder.itemView.setBackgroundColor(value.equals(selectedValue) ? Color.BLACK : Color.TRANSPARENT);
        // A new listener on each bind captures this position's value, so a recycled holder never
        // reports an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EditorActivity) mContext).updatePaintValues(origin, value);
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPaint;

        ViewHolder(View itemView) {
            super(itemView);
            ivPaint = itemView.findViewById(R.id.iv_paint);
        }
    }
}
