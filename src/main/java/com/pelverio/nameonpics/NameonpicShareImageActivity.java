/*
 * Shows one saved image whose file path arrives in the "ImagePath" extra, with share, delete and
 * back actions and a banner ad. onCreate decodes the file into a mutable bitmap for the ImageView.
 * Share wraps the file in a FileProvider content URI and offers it through a chooser. The delete
 * button and btn_wall both show the same Yes/No dialog, and Yes calls deleteFile, which removes
 * the file and opens Smart_My_Work. onActivityResult reacts only to request code RESULT_FROM_WALL
 * with RESULT_OK by showing a toast and going back. Back restarts Smart_My_Work as a fresh task.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class NameonpicShareImageActivity extends Activity {
    String ImagePath;
    ImageView iv_image, btnBack, btnShare, btnDelete, btn_wall;
    Bitmap bmp;
    /**
     * Read from the "no" and "position" extras, and both are 0 when the extra is absent.
     */
    int no, pos;
    TextView share_title;
    Uri selectedImageUri;
    /**
     * Request code that onActivityResult matches to show the wallpaper toast.
     */
    final int RESULT_FROM_WALL = 123;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.share_image);
        // loadBanner looks up its own container, so it can run before findById.
        loadBanner();
        findById();
        ImagePath = getIntent().getStringExtra("ImagePath");
        // getIntExtra returns the default 0 when the caller did not put "no".
        no = getIntent().getIntExtra("no", 0);

        pos = getIntent().getIntExtra("position", 0);

        bmp = BitmapFactory.decodeFile(ImagePath);
        // Makes a mutable ARGB_8888 copy. bmp points to that copy, and the first decoded bitmap
        // is no longer referenced.
        bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        // The ImageView shows the mutable copy, not the first decoded bitmap.
        iv_image.setImageBitmap(bmp);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Intent startmain = new Intent(getApplicationContext(), Smart_My_Work.class);
        startmain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startmain);
        finish();

    }

    void findById() {
        share_title = findViewById(R.id.share_title);

        Typeface type = Typeface.createFromAsset(getAssets(), "name on pic fonts/AVENIRLTSTD-LIGHT.OTF");
        share_title.setTypeface(type);

        iv_image = findViewById(R.id.iv_image);
        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();

                // Receiving apps read the file through the app's FileProvider.
                Uri imageUri = FileProvider.getUriForFile(NameonpicShareImageActivity.this, "com.pelverio.nameonpics.provider", new File(ImagePath));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // Without this grant the receiving app could not open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Lets the chosen target open in its own document task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The chooser lets the user pick the target app each time, with the given title.
                startActivity(Intent.createChooser(shareIntent, "Share Image Using"));

            }
        });
        btnDelete = findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both buttons, so which tells Yes
                        // (BUTTON_POSITIVE) from No.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                deleteFile();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(NameonpicShareImageActivity.this);
                // The dialog cannot be cancelled with back, so only Yes or No closes it.
                builder.setCancelable(false);
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        btn_wall = findViewById(R.id.btn_wall);
        btn_wall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The btn_wall dialog ends in the same deleteFile call as the
                                // delete button.
                                deleteFile();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(NameonpicShareImageActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) 
                    return;

                mLastClickTime = SystemClock.elapsedRealtime();


                onBackPressed();

            }
        });
    }

    /**
     * Does nothing when the file is already gone; otherwise it opens Smart_My_Work whether or not
     * the delete succeeds and logs the outcome, leaving this activity open.
     */
    public void deleteFile() {
        File file = new File(ImagePath);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Log.e("-->", "file Deleted :" + ImagePath);

                Intent intent = new Intent(getApplicationContext(), Smart_My_Work.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), Smart_My_Work.class);
                startActivity(intent);

                Log.e("-->", "file not Deleted :" + ImagePath);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, and so is any request code but
        // RESULT_FROM_WALL.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FROM_WALL:
                    Toast.makeText(getApplicationContext(), "Wallpaper has been set !!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // adView is always created by loadBanner in onCreate, so it is set here.
        adView.destroy();
        super.onDestroy();

    }

    /**
     * Shared tap-debounce timestamp for all buttons in findById; 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    private void loadBanner() {
        // Looked up here instead of in onCreate, so the container exists before the AdView is
        // added.
        adContainerView = findViewById(R.id.ad_view_container);
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.nameart_share_banner);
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

        // Ad width is the screen width in dp, e.g. 1440 px at density 3.5 gives 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
