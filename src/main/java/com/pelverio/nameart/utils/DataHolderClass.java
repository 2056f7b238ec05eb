/*
 * A lazily created singleton that carries values between screens without intents. It holds the
 * text sticker's position, angle and scale, the chosen text and font, two flags, a list of strings
 * and an image file. Values live only as long as the process and stay until they are overwritten,
 * so readers see whatever was set last.
 */
package com.pelverio.nameart.utils;

import java.io.File;
import java.util.ArrayList;

/**
 * In-memory state shared between the home screen, AddTextActivity, EditorActivity and the final
 * screen. Font is an asset path such as "Fonts/<type>/<file>".
 */
public class DataHolderClass {
    private static DataHolderClass instance;

    /**
     * The start position for a new TextStickerView, read in its constructor.
     */
    private int layout_x;
    private int layout_y;
    private float mRotateAngle;
    /**
     * Starts at 1, so a value read before any setmScale is a scale of one, not zero.
     */
    private float mScale = 1f;
    private String text;
    private String font;
    private boolean editTextStickerView;
    private boolean rewarded;
    /**
     * Handed out by reference from getRndNumbers, so callers change this same list in place.
     */
    private ArrayList<String> rndNumbers = new ArrayList<>();
    private File mImagePath;

    /**
     * Created on first use and then shared by every caller for the life of the process.
     */
    public static DataHolderClass getInstance() {
        if (instance == null) {
            instance = new DataHolderClass();
        }
        return instance;
    }

    public int getLayout_x() {
        return layout_x;
    }

    public void setLayout_x(int layout_x) {
        this.layout_x = layout_x;
    }

    public int getLayout_y() {
        return layout_y;
    }

    public void setLayout_y(int layout_y) {
        this.layout_y = layout_y;
    }

    public float getmRotateAngle() {
        return mRotateAngle;
    }

    public void setmRotateAngle(float mRotateAngle) {
        this.mRotateAngle = mRotateAngle;
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float mScale) {
        this.mScale = mScale;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setEditTextStickerView(boolean editTextStickerView) {
        this.editTextStickerView = editTextStickerView;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public ArrayList<String> getRndNumbers() {
        return rndNumbers;
    }

    public File getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(File mImagePath) {
        this.mImagePath = mImagePath;
    }
}
