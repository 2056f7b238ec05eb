package com.pelverio.nameart.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pelverio.nameart.utils.DataHolderClass;
import com.pelverio.nameonpics.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GvImagesAdapter extends BaseAdapter {

    private Context mContext;
    private String[] images;
    private String folderName;
    private String[] bgImages;

    // Constructor
    public GvImagesAdapter(Context c, String[] imagesArray, String folder) {

        mContext = c;
        images = imagesArray;
        folderName = folder;

        // For example, three assets give a bgImages of length 5: "", "", then the three names. So
        // the asset at index i appears at position i + 2.
        if (folderName.contains("Backgrounds")) {

            bgImages = new String[imagesArray.length + 2];
            bgImages[0] = "";
            bgImages[1] = "";

            for (int i = 0; i < imagesArray.length; i++) {
                bgImages[i + 2] = imagesArray[i];
            }
        }
    }

    /**
     * A folder name with none of the three keywords is still counted from images, but getView
     * loads nothing into those cells.
     */
    public int getCount() {

        if (folderName.contains("Backgrounds")) {
            return bgImages.length;
        } else {
            return images.length;
        }
    }

    public Object getItem(int position) {

        if (folderName.contains("Backgrounds")) {
            return bgImages[position];
        } else {
            return images[position];
        }
    }

    public long getItemId(int position) {

        if (folderName.contains("Backgrounds")) {
            // Both placeholders have id 0, because the empty string has length 0.
            return bgImages[position].length();
        } else {
            return images[position].length();
        }
    }

    // inflates a new item view for each position
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = View.inflate(mContext, R.layout.item_images, null);

        ImageView imageView = convertView.findViewById(R.id.iv_image);
        // The base padding is 5 px. The gallery cell raises it to 50 px so its icon draws smaller.
        imageView.setPadding(5, 5, 5, 5);

        View tv_none = convertView.findViewById(R.id.tv_none);
        // The label is hidden first and shown only for background position 1. Each call inflates a
        // fresh view, so nothing carries over between cells.
        tv_none.setVisibility(View.GONE);

        // These checks are separate ifs, not else-ifs. A name holding two keywords runs both
        // branches, and the later Glide load into the same ImageView replaces the earlier one.
        if (folderName.contains("Patterns")) {

            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset/" + folderName + "/" + images[position]))
                    .into(imageView);
        }

        if (folderName.contains("Backgrounds")) {
            if (position == 0) {

                imageView.setPadding(50, 50, 50, 50);

                Glide.with(mContext)
                        .load(R.drawable.ic_gallery)
                        .into(imageView);

            } else if (position == 1) {

                tv_none.setVisibility(View.VISIBLE);

                Glide.with(mContext)
                        .load(R.drawable.ic_white)
                        .into(imageView);

            } else {

                // Positions from 2 up read bgImages, which matches images[position - 2].
                Glide.with(mContext)
                        .load(Uri.parse("file:///android_asset/" + folderName + "/" + bgImages[position]))
                        .into(imageView);
            }
        }

        // Stickers are not offset, so position indexes images directly.
        if (folderName.contains("Stickers")) {

            Glide.with(mContext)
                    .load(Uri.parse("file:///android_asset/" + folderName + "/" + images[position]))
                    .into(imageView);

            RelativeLayout rl_locked = convertView.findViewById(R.id.rl_locked);

            SharedPreferences prefs = mContext.getSharedPreferences("BlockedResources",
                    Context.MODE_PRIVATE);

            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
            String currentDate = sdf.format(Calendar.getInstance().getTime());
            // Without a stored value the default is now, so the lock check passes as equal.
            String stickersAddTime = prefs.getString("stickersAddTime", currentDate);


            Date blockTime = null;
            Date addTime = null;

            try {

                blockTime = sdf.parse(currentDate);
                addTime = sdf.parse(stickersAddTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The overlay is possible only when the current minute is at or past the stored time.
            if (blockTime.equals(addTime) || blockTime.after(addTime)) {

                ArrayList<String> rndNumbers = DataHolderClass.getInstance().getRndNumbers();

                for (int i = 0; i < rndNumbers.size(); i++) {

                    int rnd = Integer.parseInt(rndNumbers.get(i));

                    // Entry "1" locks the sticker at position 0, since the list holds 1-based
                    // numbers.
                    if (rnd == position + 1) {
                        rl_locked.setVisibility(View.VISIBLE);
                    }
                }
            }

            rl_locked.setOnClickListener(new LockClickListener());
        }

        return convertView;
    }

    public void updateList() {
        notifyDataSetChanged();
    }

    class LockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }
}
