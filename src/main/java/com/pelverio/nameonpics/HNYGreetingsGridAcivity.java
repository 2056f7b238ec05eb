/*
 * Shows a grid of frame thumbnails from three sources: bundled assets under Magazine_thumb, frames
 * already downloaded into the app's private cakeandroid folder, and keys from the GetFrames task
 * that are not yet stored locally. The order of filling matters. Asset entries go in first, so
 * itemClickOnGrid treats any position below magazineAssetData.length as an asset. Downloaded
 * folders follow, and onFrameLoaded later appends remote entries marked unavailable. Tapping an
 * available entry opens HNYGreetingPhotoActivity; tapping a remote one starts DownloadcakeFrame,
 * and onDownloadCompleted then opens the same activity with the new folder.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.pelverio.anniversaryadapter.ImageAdapter;
import com.telvono.DownloadcakeFrame;
import com.telvono.FrameDataLoaded;
import com.telvono.FrameDownloadListener;
import com.telvono.GetFrames;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.model.FrameModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Of the FrameDataLoaded and FrameDownloadListener callbacks, only onFrameLoaded and
 * onDownloadCompleted do any work.
 */
public class HNYGreetingsGridAcivity extends Activity implements FrameDataLoaded, FrameDownloadListener
{

    ImageAdapter adapter;
    GridView pipgridview;
    /**
     * Grid positions map one-to-one onto indices of this list, which the adapter shows and
     * itemClickOnGrid reads.
     */
    ArrayList<FrameModel> frameList = new ArrayList<FrameModel>();
    /**
     * Passed to GetFrames and stays 0 here.
     */
    int pos = 0;
    /**
     * After getAssetPhotoArtName each element holds "Magazine_thumb/<name>", and its length marks
     * where asset entries end in frameList.
     */
    String[] magazineAssetData;
    TextView category;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_grid);
        adContainerView = findViewById(R.id.ad_view_container);

        // Runs after adContainerView is assigned, because loadBanner adds the AdView into that
        // container.
        loadBanner();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        findById();
        // Asset entries must be added before the folder entries so that their positions line up
        // with magazineAssetData indexes.
        getAssetPhotoArtName();
        File file = new File(getFilesDir() + "/cakeandroid");
        // Creating the folder first means listFiles below lists an existing directory, which is
        // empty on first launch.
        if (!file.exists())
            file.mkdirs();
        File[] folderList = file.listFiles();
        if (folderList != null) {
            for (File f : folderList) {
                frameList.add(new FrameModel("file://" + f.getAbsolutePath() + "/thumb.jpg", true));
            }
        }
        adapter = new ImageAdapter(this, frameList);
        pipgridview.setAdapter(adapter);
        // Runs asynchronously and reports the remote frame keys through onFrameLoaded, which
        // extends frameList after the adapter is already set.
        new GetFrames(this, pos).execute();

        // Checked before any remote keys arrive, so only asset and downloaded entries decide
        // whether the banner shows.
        if (frameList.isEmpty()) {
            adContainerView.setVisibility(View.GONE);
        } else {
            adContainerView.setVisibility(View.VISIBLE);

        }

    }

    void getAssetPhotoArtName() {
        try {
            magazineAssetData = getAssets().list("Magazine_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < magazineAssetData.length; i++) {
            magazineAssetData[i] = "Magazine_thumb" + "/" + magazineAssetData[i];
            frameList.add(new FrameModel("assets://" + magazineAssetData[i], true));

        }

    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // Converts density-independent pixels to pixels and rounds, e.g. 10 dp at density 2.75
        // gives 27.5, which rounds to 28.
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    void findById() {

        pipgridview = findViewById(R.id.PipGrid);


        category = findViewById(R.id.category);

        TextView txt_frame_title = findViewById(R.id.txt_frame_title);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/AVENIRLTSTD-LIGHT.OTF");
        txt_frame_title.setTypeface(type);
        category.setTypeface(type);

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // All three listeners share mLastClickTime, so a tap within 1000 ms of any
                // accepted tap on this screen is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;
                
                mLastClickTime = SystemClock.elapsedRealtime();

                onBackPressed();

            }
        });

        Button btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;
                
                mLastClickTime = SystemClock.elapsedRealtime();

                finish();
            }
        });

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;
                
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent it = new Intent(HNYGreetingsGridAcivity.this, Categories.class);
                startActivity(it);
            }
        });

    }

    @Override
    public void onFrameLoaded(String[] keys) {
        // For each key, scans every entry and compares the parent folder name of its path with the
        // key, so a frame already downloaded is not listed twice; e.g.
        // ".../cakeandroid/abc/thumb.jpg" has parent "abc", so key "abc" is skipped.
        for (int j = 0; j < keys.length; j++) {
            Boolean flage = false;
            for (FrameModel frameModel : frameList) {
                File f1 = new File(frameModel.FramePath);
                String folderName = f1.getParentFile().getName();
                if (folderName.equals(keys[j])) {
                    flage = true;
                    break;
                }
            }
            if (!flage) {
                // Builds the remote thumbnail address from the key; IsAvailable false makes a
                // later tap download the frame instead of opening it.
                String fPath = "http://www.photoframes.example/i_pip/nameart/" + keys[j] + "/thumb.jpg";
                frameList.add(new FrameModel(fPath, false));
            }
        }
        // Pushes the grown list to the adapter so the new remote entries appear.
        adapter.notifyData(frameList);
    }

    @Override
    public void isInternetNotAvailable() {

    }

    @Override
    public void onDownloadStarted(String path) {

    }

    @Override
    public void onDownloadCompleted(String dirPath) {
        // Hands the folder that was just downloaded to the editor and closes this grid.
        Intent i = new Intent(HNYGreetingsGridAcivity.this, HNYGreetingPhotoActivity.class);
        i.putExtra("dirPath", dirPath);
        startActivity(i);
        finish();
    }

    @Override
    public void isOnline(boolean isOnline) {

    }

    @Override
    public void onDownloadInterrupted() {

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        return isConnected;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
        System.gc();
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
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // adView is always created by loadBanner in onCreate, so it is set here.
        adView.destroy();
        super.onDestroy();

    }

    public void itemClickOnGrid(int position) {

        FrameModel sModel = frameList.get(position);
        File f = new File(sModel.FramePath);
        if (sModel.IsAvailable) {
            Intent i = new Intent(HNYGreetingsGridAcivity.this, HNYGreetingPhotoActivity.class);

            // Asset entries come first, so the grid position is also the asset index; e.g. with 5
            // assets, position 3 opens asset 3 and position 5 is the first downloaded folder.
            if (position < magazineAssetData.length) {
                i.putExtra("fromAsset", true);
                i.putExtra("position", position);
            } else {
                // Downloaded entries pass the folder that holds their thumb.jpg instead of an
                // index.
                i.putExtra("dirPath", f.getParentFile().getAbsolutePath());
            }
            startActivity(i);
            finish();


        } else {
            // Removing "/thumb.jpg" leaves the frame's remote folder address, which
            // DownloadcakeFrame fetches into the "cakeandroid" folder.
            String fPath = sModel.FramePath.replace("/thumb.jpg", "");
            new DownloadcakeFrame(HNYGreetingsGridAcivity.this, fPath, "cakeandroid").execute();
        }

    }

    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.nameart_list_banner);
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

        // Ad width is the screen width in dp, e.g. 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * One shared timestamp for the tap debounce in findById; 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

}
