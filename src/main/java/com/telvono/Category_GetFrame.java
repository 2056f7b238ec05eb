/*
 * Fetches a list of frame names from the SOAP service on a background thread and hands it to a
 * FrameDataLoaded listener. Connectivity is checked once, in the constructor, so doInBackground
 * only queries the service if the device was online when the task was created. onPostExecute runs
 * on the UI thread; it hides the shared static progress view of HDImages or SubCategory, then
 * reports either the names or the offline state. The folder name is copied from a static field of
 * HDImages or SubCategory at construction and picks the category and subcategory sent to
 * URLSearch.
 */
package com.telvono;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;

import com.pelverio.nameonpics.HDImages;
import com.pelverio.nameonpics.SubCategory;

public class Category_GetFrame extends AsyncTask<Void, Void, Boolean> {
    String[] framNames, imageUrls;
    /**
     * available is fixed when the task is constructed; forHDImages picks which static progress
     * view onPostExecute hides, and it stays false for the activity-only constructor.
     */
    boolean available = false, forHDImages;
    Activity ctx;
    FrameDataLoaded loadInterface;
    int pos = 0;
    String FolderName;

    /*
    reports to the calling activity; the folder name is taken from SubCategory.
     */
    public Category_GetFrame(Activity ctx, int pos) {
        this.ctx = ctx;
        // ctx must be assigned first because isNetworkAvailable reads it.
        this.available = isNetworkAvailable();
        // The activity must implement FrameDataLoaded, otherwise this cast throws
        // ClassCastException.
        this.loadInterface = (FrameDataLoaded) ctx;
        this.pos = pos;
        FolderName = SubCategory.FolderName;
    }


    /*
reports to HDImages and fetches images from server for the folder name of HDImages
     */
    public Category_GetFrame(Activity ctx, int pos, HDImages fragment) {
        this.ctx = ctx;
        this.available = isNetworkAvailable();
        this.loadInterface = fragment;
        this.pos = pos;
        FolderName = HDImages.FolderName;
        forHDImages = true;
    }

    /*
reports to SubCategory and fetches images for the folder name of SubCategory
     */
    public Category_GetFrame(Activity ctx, int pos, SubCategory fragment) {
        this.ctx = ctx;
        this.available = isNetworkAvailable();
        this.loadInterface = fragment;
        this.pos = pos;
        FolderName = SubCategory.FolderName;
        forHDImages = false;

    }

    /*check for internet connection*/
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public Boolean doInBackground(Void... v) {

        if (available) {
            URLSearch url = new URLSearch();
            // A null or empty folder name falls back to the fixed subcategory "category" instead
            // of a folder.
            if (FolderName == null || FolderName.equals("")) {
                framNames = url.get_url_as_asked("nameart", "category", pos);
            } else {
                // matches tests the whole string against the pattern, so only a folder named
                // exactly HD takes this branch; a name such as HDX goes to the lowercase category
                // below.
                if (FolderName.matches("HD")) {
                    framNames = url.get_url_as_asked("NameArt", FolderName, pos);
                } else
                    framNames = url.get_url_as_asked("nameart", FolderName, pos);
            }
        }
        // Always true; whether the fetch happened is decided by available in onPostExecute.
        return true;

    }


    @Override
    protected void onPostExecute(Boolean result) {

        if (forHDImages) {
            com.pelverio.nameonpics.HDImages.progress.setVisibility(View.GONE);
        } else {
            SubCategory.progress.setVisibility(View.GONE);
        }

        // When offline, framNames stays null and only isOnline(false) reaches the listener.
        if (available) {
            loadInterface.onFrameLoaded(framNames);
        } else {
            loadInterface.isOnline(available);
        }



    }

    @Override
    protected void onProgressUpdate(Void... progress) {
        super.onProgressUpdate(progress);
    }


}
