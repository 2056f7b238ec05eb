/*
 * Plain holder for a path, a folder name and an availability flag, all set by the constructor.
 */
package com.telvono;

public class Category_Frame_Model {
    public String FramePath;
    public String FolderName;
    public boolean IsAvailable;

    public Category_Frame_Model(String FramePath, String FolderName, boolean IsAvailable) {
        this.FramePath = FramePath;
        this.FolderName = FolderName;
        this.IsAvailable = IsAvailable;
    }
}
