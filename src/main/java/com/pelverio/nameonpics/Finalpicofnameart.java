/*
 * Shows one finished image in a square frame with rounded corners, above an adaptive banner ad,
 * with buttons to share it, delete it or leave for StartPip. The boolean intent extra "check"
 * picks where the image comes from. When true, the file held by the DataHolderClass singleton is
 * shown; otherwise the file at HNYGreetingPhotoActivity.mImageUri is shown. Sharing and deleting
 * always act on the "ImagePath" extra kept in path. Every button shares one mLastClickTime, so a
 * tap on any of them within 1000 ms of the last accepted tap is ignored.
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bitmapUtils.RoundCorner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelverio.nameart.utils.DataHolderClass;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Finalpicofnameart extends Activity {

    /**
     * Set only when check is false, from HNYGreetingPhotoActivity.mImageUri; deleteFile logs this
     * field but deletes path.
     */
    String ImagePath;
    /**
     * Shared 1000 ms tap guard for all buttons, in SystemClock.elapsedRealtime milliseconds;
     * starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;
    DisplayMetrics om;

    /**
     * Request code that onActivityResult must see together with RESULT_OK before it reports a
     * wallpaper and returns to StartPip.
     */
    final int RESULT_FROM_WALL = 123;
    /**
     * Mutable ARGB_8888 copy of the decoded image, made only when check is false; the screen
     * itself is filled by Glide from the file.
     */
    Bitmap bmp;
    ImageView iv_image;
    ImageView btnDelete, btnShare,btn_wall,btnBack;
    FrameLayout flIIFinalmgEditor;
    /**
     * Screen size in pixels taken from om in onCreate; only w is used, to size the square frame.
     */
    int w, h;
    Uri selectedImageUri;
    TextView final_title;
    String path;
    /**
     * Read from the "check" extra; it selects the image source in onCreate and is the only case in
     * which Share does anything.
     */
    boolean check;


    AdView adView;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is open; onDestroy clears the flag.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hnyfinal_greeting_photo);
        // Must follow setContentView, because loadBanner looks up ad_view_container in the
        // inflated layout.
        loadBanner();
        om = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(om);
        h = om.heightPixels;
        w = om.widthPixels;
        // getExtras() must not be null, or this line throws; a missing "check" key reads as false.
        check = getIntent().getExtras().getBoolean("check");
        findById();
        path = getIntent().getExtras().getString("ImagePath");

        // The frame is a square as wide as the screen, for example 1080 by 1080 pixels on a 1080
        // px wide display.
        LinearLayout.LayoutParams layoutParamsFL2 = new LinearLayout.LayoutParams(w, w);
        flIIFinalmgEditor.setLayoutParams(layoutParamsFL2);


        // The image is 28 px smaller than the frame and centred, so on a 1080 px screen it is 1052
        // by 1052 with 14 px showing on each side.
        FrameLayout.LayoutParams layoutParamsFL = new FrameLayout.LayoutParams(w - 28, w - 28);
        layoutParamsFL.gravity = Gravity.CENTER;
        iv_image.setLayoutParams(layoutParamsFL);

        // If DataHolderClass holds no file, or the file no longer exists, nothing is loaded and
        // the image view stays empty.
        if (check == true) {
            if (DataHolderClass.getInstance().getmImagePath() != null) {
                File tFile = DataHolderClass.getInstance().getmImagePath();
                if (tFile.exists()) {
                    Glide.with(this).load(new File(tFile.getAbsolutePath())).bitmapTransform(new RoundCorner(this, 42, 0, RoundCorner.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_image);
                }
            }
        } else {
            // The static mImageUri must already be set by HNYGreetingPhotoActivity; its path is
            // used directly as a file path.
            ImagePath = HNYGreetingPhotoActivity.mImageUri.getPath().toString();
            bmp = BitmapFactory.decodeFile(ImagePath);
            // The file must decode, because decodeFile returns null otherwise and copy would then
            // throw.
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            Glide.with(this).load(new File(ImagePath))
                    .bitmapTransform(new RoundCorner(this, 42, 0, RoundCorner.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_image);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * Back does not return to the previous screen; it finishes and starts StartPip with CLEAR_TOP,
     * which removes the activities above an existing StartPip.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent in = new Intent(Finalpicofnameart.this, StartPip.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
    }

    /**
     * Binds the views and sets up all click handlers; it needs setContentView to have run first.
     */
    void findById() {

        final_title = findViewById(R.id.final_title);
        final_title.setTypeface(Typeface.createFromAsset(getAssets(),"name on pic fonts/AVENIRLTSTD-LIGHT.OTF"));
        flIIFinalmgEditor = findViewById(R.id.flIIFinalmgEditor);
        iv_image = findViewById(R.id.iv_Final_image);


        btnShare = findViewById(R.id.btn_Final_Share);
        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Example: with the last accepted tap at 5000 ms, a tap at 5600 ms is dropped (600
                // < 1000) and a tap at 6100 ms is accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // When check is false the tap still resets the guard but shares nothing.
                if (check == true) {
                    File imgfile = new File(path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The file is wrapped in a content URI from this app's FileProvider authority
                    // so that the receiving app can read it; the file must lie under a path the
                    // provider is configured for.
                    Uri screenshotUri = FileProvider.getUriForFile(Finalpicofnameart.this, "com.pelverio.nameonpics.provider", imgfile);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                }
            }
        });

        btnDelete = findViewById(R.id.btn_Final_Delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Yes deletes the file; No only closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                deleteFile();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Finalpicofnameart.this);
                // Not cancelable, so the user must answer Yes or No.
                builder.setCancelable(false);
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
        });
        // This button opens the same delete confirmation as btnDelete, but this dialog can be
        // dismissed without an answer because setCancelable is not called.
        btn_wall = findViewById(R.id.btn_wall);
        btn_wall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:

                                deleteFile();

                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(Finalpicofnameart.this);
                builder.setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
            }
        });


        btnBack = findViewById(R.id.btn_Final_Back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Finishes this screen and then starts StartPip, the same as onBackPressed.
                finish();
                Intent in = new Intent(Finalpicofnameart.this, StartPip.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });

    }

    /**
     * Deletes the file named by path, the "ImagePath" extra, in both check modes; path must not be
     * null. On success it shows a toast and opens StartPip while this activity stays unfinished; a
     * missing file or a failed delete does nothing and shows no message.
     */
    public void deleteFile() {

        File file = new File(path);
        boolean deleted = false;
        if (file.exists()) {
            deleted = file.delete();
            if (deleted) {
                Log.e("-->", "file Deleted :" + ImagePath);
                Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Finalpicofnameart.this, StartPip.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Any other request code, or a result other than RESULT_OK, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == RESULT_FROM_WALL)
        {
            Toast.makeText(getApplicationContext(), "Wallpaper has been set !!", Toast.LENGTH_SHORT).show();

            finish();
            Intent intent = new Intent(Finalpicofnameart.this, StartPip.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // adView is created in loadBanner during onCreate, so it exists by the time this runs.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * The AdView is added to its container before its size is set and the ad is loaded, and it is
     * kept in a field so onDestroy can destroy it. The unit id is read from SplashActivity, and
     * the request is built by ConsentSDK.
     */
    private void loadBanner() {
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(SplashActivity.nameart_share_banner);
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size, for example 1080 px at density 2.75 gives
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
