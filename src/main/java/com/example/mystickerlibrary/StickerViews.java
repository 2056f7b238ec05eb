package com.example.mystickerlibrary;

import android.content.Context;
import android.view.View;

/**
 * A sticker that shows a frame and handles while it is in edit mode.
 */
public class StickerViews extends View {
    protected boolean isInEdit;

    public StickerViews(Context context) {
        super(context);
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }
}
