/*
 * Fetches the top-level frame category list from the SOAP service on a background thread and hands
 * it to a FrameDataLoaded listener. The listener is either the calling activity or an HNYAll or
 * OnlineCategory fragment. Connectivity is checked once, in the constructor, and doInBackground
 * queries only if that check found a connection. onPostExecute then reports the names or the
 * offline state on the UI thread.
 */
package com.telvono;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.pelverio.nameonpics.HNYAll;
import com.pelverio.nameonpics.OnlineCategory;

public class GetFrames extends AsyncTask<Void, Void, Boolean> {

    String[] framNames, imageUrls;
    boolean available = false;
    int pos = 0;
    Activity ctx;
    FrameDataLoaded loadInterface;
    /**
     * ni keeps the NetworkInfo read during construction; with a null ctx it stays null and the
     * task counts as offline.
     */
    NetworkInfo ni;

    public GetFrames(Activity ctx, int pos) {
        this.ctx = ctx;
        this.available = isNetworkAvailable();
        this.loadInterface = (FrameDataLoaded) ctx;
        this.pos = pos;
    }

    public GetFrames(Activity ctx, int pos, HNYAll fragment) {
        this.ctx = ctx;
        this.available = isNetworkAvailable();
        this.loadInterface = fragment;
        this.pos = pos;
    }

    public GetFrames(Activity ctx, int pos, OnlineCategory fragment) {
        this.ctx = ctx;
        this.available = isNetworkAvailable();
        this.loadInterface = fragment;
        this.pos = pos;
    }

    private boolean isNetworkAvailable() {

        if (ctx != null) {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            ni = connectivityManager.getActiveNetworkInfo();


        }
        return ni != null && ni.isConnected();
    }

    @Override
    public Boolean doInBackground(Void... v) {
        if (available) {
            URLSearch url = new URLSearch();
            // Always sends the fixed pair nameart and category; pos is passed on, but URLSearch
            // does not put it into the request.
            framNames = url.get_url_as_asked("nameart", "category", pos);
        }
        return true;


    }

    @Override
    protected void onPostExecute(Boolean result) {
        // When offline, framNames stays null and only isOnline(false) is called.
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
