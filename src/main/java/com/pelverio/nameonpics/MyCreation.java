/*
 * Lists the saved JPEG images from a folder named after the app on external storage in a grid,
 * with a banner ad. onCreate sets up the views and the banner, then starts loadCursordata. That
 * task scans the folder on a background thread into imgList. Back on the main thread it dismisses
 * its progress dialog, reverses the list, shows or hides the ad container, and installs a
 * SaveGallaryAlbumAdapter. getFromSdcard reads the same folder into the static sdcardImages but
 * takes every file, not only JPEGs. Back always restarts StartPip as a fresh task.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.pelverio.anniversaryadapter.SaveGallaryAlbumAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyCreation extends Activity {
    GridView Image_list;
    /**
     * Static, so it is shared by every instance of this screen; getFromSdcard clears and refills
     * it on each call.
     */
    public static ArrayList<String> sdcardImages = new ArrayList<String>();
    File[] listFile;
    /**
     * Static and replaced by a new adapter each time the folder is loaded.
     */
    public static SaveGallaryAlbumAdapter imageadapter;
    TextView creation_title;
    ImageView creation_back;
    Context ctx;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        adContainerView = findViewById(R.id.ad_view_container);

        loadBanner();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // image grid..
        Image_list = findViewById(R.id.Image_list);

        creation_title = findViewById(R.id.creation_title);

        Typeface type = Typeface.createFromAsset(getAssets(), "name on pic fonts/AVENIRLTSTD-LIGHT.OTF");
        creation_title.setTypeface(type);

        creation_back = findViewById(R.id.creation_back);

        // Kept for loadCursordata, which builds its progress dialog and adapter from it.
        ctx = MyCreation.this;
        creation_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();
            }
        });

        // Raises Glide's memory cache budget while this image grid is shown.
        Glide.get(MyCreation.this).setMemoryCategory(MemoryCategory.HIGH);

        new loadCursordata().execute();

    }

    // Store Image Path in Array
    public ArrayList<String> getFromSdcard() {
        // Builds the same "<external storage>/<app_name>" folder path that loadCursordata scans.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name));
        sdcardImages.clear();
        if (file.isDirectory()) {
            listFile = file.listFiles();

            // The null check in the loop condition skips the loop when the folder cannot be
            // listed.
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                sdcardImages.add(listFile[i].getAbsolutePath());
            }
        }
        return sdcardImages;
    }

    @Override
    public void onBackPressed() {
        Intent startmain = new Intent(getApplicationContext(), StartPip.class);
        // These flags clear the existing task, so StartPip becomes the only activity in it.
        startmain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startmain);
        finish();
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adView.destroy();
        super.onDestroy();

    }

    /**
     * Inner, non-static task that reads and writes the activity's fields, including imgList, ctx
     * and adContainerView.
     */
    class loadCursordata extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pd = null;
        Cursor ecursor = null;

        @Override
        protected void onPreExecute() {
            // No dialog is made while the activity is finishing; pd then stays null, which
            // onPostExecute checks.
            if (!isFinishing()) {
                pd = new ProgressDialog(ctx);
                pd.setMessage("Loading...");
                pd.setCancelable(false);
                // The back key cannot dismiss the dialog, but a touch outside it can.
                pd.setCanceledOnTouchOutside(true);
                pd.show();
            }
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().getPath();

            String targetPath = ExternalStorageDirectoryPath + "/" + getResources().getString(R.string.app_name);

            // Recreated on every run; onPostExecute reads it only after this method has returned.
            imgList = new ArrayList<>();

            File targetDirector = new File(targetPath);

            // list() is null when the folder can't be listed, e.g. without the storage permission.
            String[] names = targetDirector.list();
            if (targetDirector.exists() && names != null) {

                for (String name : names) {

                    File f = new File(targetDirector.getPath() + "/" + name);

                    // Case-sensitive suffix test, so "a.JPG" is skipped while any name ending in
                    // "jpg" is kept.
                    if (f.getName().endsWith("jpg")) {
                        imgList.add(f.getPath());
                    }
                }
            }
            // Always true; onPostExecute does not look at the result.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (pd != null)
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            // Reverses the order in which the folder listing returned the names.
            Collections.reverse(imgList);

            // With no saved images the banner space is removed entirely.
            if (imgList.isEmpty()) {
                adContainerView.setVisibility(View.GONE);
            } else {
                adContainerView.setVisibility(View.VISIBLE);

            }

            imageadapter = new SaveGallaryAlbumAdapter(ctx, imgList);
            Image_list.setAdapter(imageadapter);

        }
    }

    /**
     * Filled by loadCursordata and handed to the adapter in its onPostExecute.
     */
    ArrayList<String> imgList;

    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.nameart_creation_banner);
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Screen width in dp, e.g. 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Shared tap-debounce timestamp; 0 lets the first tap through.
     */
    private long mLastClickTime = 0;
}
