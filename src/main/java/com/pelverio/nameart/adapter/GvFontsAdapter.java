/*
 * Builds grid cells that preview each font from the assets folder Fonts/<type>/, with a 1-based
 * number and a lock overlay. The overlay depends on a time string stored under "fontsAddTime" in
 * the "BlockedResources" preferences and on the number list from DataHolderClass. Once the current
 * minute reaches the stored time, a cell whose number is in that list shows the overlay.
 * updateList only asks the grid to redraw.
 */
package com.pelverio.nameart.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverio.nameart.utils.DataHolderClass;
import com.pelverio.nameonpics.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GvFontsAdapter extends BaseAdapter {

    private Context mContext;
    private String[] fonts;
    private String fontType;

    // Constructor
    public GvFontsAdapter(Context c, String type, String[] fontsArray) {

        mContext = c;
        fontType = type;
        fonts = fontsArray;
    }

    public int getCount() {
        return fonts.length;
    }

    public Object getItem(int position) {
        return fonts[position];
    }

    public long getItemId(int position) {
        return fonts[position].length();
    }

    // inflates a new item view showing a sample of each font
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = View.inflate(mContext, R.layout.item_fonts, null);

        TextView sample = convertView.findViewById(R.id.font_sample);
        // Only the exact type string in Arabic script gets the Arabic sample word, and every other
        // type gets "Sample".
        if (fontType.equals("عربي")) {
            sample.setText("نموذج");
        } else {
            sample.setText("Sample");
        }

        // The typeface is loaded from the assets again on every call. For example, type "X" and
        // font "a.ttf" read "Fonts/X/a.ttf".
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "Fonts/" + fontType + "/" + fonts[position]);
        sample.setTypeface(typeface);

        TextView number = convertView.findViewById(R.id.font_number);
        // Position 0 is labelled "(1)", so the label matches the numbers in the lock list.
        number.setText("(" + (position + 1) + ")");

        RelativeLayout rl_locked = convertView.findViewById(R.id.rl_locked);

        SharedPreferences prefs = mContext.getSharedPreferences("BlockedResources",
                Context.MODE_PRIVATE);

        // Both times pass through this minute-precision pattern, so they are compared to the
        // minute.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        String currentDate = sdf.format(Calendar.getInstance().getTime());
        // With no stored value the default is the current time, so the check below passes as equal
        // and locking applies.
        String fontsAddTime = prefs.getString("fontsAddTime", currentDate);


        Date blockTime = null;
        Date addTime = null;

        try {

            blockTime = sdf.parse(currentDate);
            addTime = sdf.parse(fontsAddTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Locking applies when now equals or follows the stored time. A stored time one minute
        // ahead turns it off for every cell.
        if (blockTime.equals(addTime) || blockTime.after(addTime)) {

            ArrayList<String> rndNumbers = DataHolderClass.getInstance().getRndNumbers();

            for (int i = 0; i < rndNumbers.size(); i++) {

                // Each entry is parsed as an int and compared with position + 1, so entry "3"
                // locks the cell at position 2. A non-numeric entry throws NumberFormatException.
                int rnd = Integer.parseInt(rndNumbers.get(i));

                if (rnd == position + 1) {
                    rl_locked.setVisibility(View.VISIBLE);
                }
            }
        }

        rl_locked.setOnClickListener(new LockClickListener());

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
