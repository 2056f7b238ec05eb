/*
 * Grid adapter for frame thumbnails whose owner is either a SubCategory or an HDImages screen,
 * whichever was passed to the constructor; click sends the tapped grid position back to that
 * screen's itemClickOnGrid.
 */
package com.pelverio.anniversaryadapter;

import android.app.Activity;

import com.model.FrameModel;
import com.pelverio.nameonpics.HDImages;
import com.pelverio.nameonpics.SubCategory;

import java.util.ArrayList;

public class SubCategory_ImageAdapter extends ImageAdapter {

    public SubCategory_ImageAdapter(Activity activity, SubCategory fragment, ArrayList<FrameModel> frameList) {
        super(activity, fragment, frameList);
    }

    public SubCategory_ImageAdapter(Activity activity, HDImages fragment, ArrayList<FrameModel> frameList) {
        super(activity, fragment, frameList);
    }

    @Override
    void click(int position) {
        // Any owner that is not a SubCategory is cast to HDImages, which holds because the two
        // constructors accept only these two types.
        if (owner instanceof SubCategory)
            ((SubCategory) owner).itemClickOnGrid(position);
        else
            ((HDImages) owner).itemClickOnGrid(position);
    }
}
