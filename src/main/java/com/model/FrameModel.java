/*
 * Frame image path and availability flag; ImageAdapter shows its Download label when the flag is
 * false.
 */
package com.model;

public class FrameModel {
    public String FramePath;
    public boolean IsAvailable;

    public FrameModel(String FramePath, boolean IsAvailable) {
        this.FramePath = FramePath;
        this.IsAvailable = IsAvailable;
    }
}
