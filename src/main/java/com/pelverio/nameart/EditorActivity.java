/*
 * Builds a name-art picture from layered views and saves the result as a PNG. The editing surface
 * combines a plain or gradient colour layer (rlColor), a background image (ivBackground), a
 * freehand layer (drawingView), a textured magic paint layer (magicDrawingView) and two sticker
 * containers, rlContainer for text and rlSticker for images. Panels for backgrounds, stickers,
 * paint and magic paint get their adapters and listeners only when the user opens them, and each
 * panel writes into one of those layers. Text arrives through DataHolderClass: onClick starts
 * AddTextActivity, and on return onStart turns the stored text into a TextStickerView. Saving
 * captures the container view's drawing cache, writes the file, registers it with MediaStore and,
 * possibly after an interstitial ad, opens Finalpicofnameart with the file path.
 */
package com.pelverio.nameart;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bitmapUtils.Utils;
import com.pelverio.MyApplication;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pelverio.nameart.Views.StickerView;
import com.pelverio.nameart.Views.TextStickerView;
import com.pelverio.nameart.adapter.GvColorsAdapter;
import com.pelverio.nameart.adapter.GvGradientsAdapter;
import com.pelverio.nameart.adapter.GvImagesAdapter;
import com.pelverio.nameart.adapter.RvPaintAdapter;
import com.pelverio.nameart.utils.AppController;
import com.pelverio.nameart.utils.DataHolderClass;
import com.pelverio.nameonpics.Finalpicofnameart;
import com.pelverio.nameonpics.Help;
import com.pelverio.nameonpics.R;
import com.pelverio.nameonpics.SplashActivity;
import com.pelverio.progresshint.addition.widget.SeekBar;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.ratiocrop.MainCroper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class EditorActivity extends Activity implements View.OnClickListener {
    /**
     * Request code for the gallery pick started from position 0 of the Backgrounds grid;
     * onActivityResult matches it and passes the picked bitmap on to the cropper.
     */
    public static final int RESULT_LOAD_IMAGE = 444;
    /**
     * Request code for MainCroper; its result is not read from the returned Intent but from the
     * shared Utils.uriHolder path.
     */
    public static final int RESULT_FROM_CROPPER = 888;
    private static final String TAG="EditorActivity";
    /**
     * Bottom panel holding both the background and the sticker widgets; initView sets its height
     * to half the screen height, and onBackPressed hides it before anything else.
     */
    private LinearLayout llWidgets;
    private GridView gvBackgrounds, gvStickers;
    private MaterialSpinner msgType;
    private RecyclerView rvMPaintImage, rvPaintColors;

    private TabLayout tlBackgrounds, tlStickers;
    private ImageView ivBackground;
    private GvImagesAdapter mImagesAdapter;

    private RelativeLayout rlContainer, rlSticker, rlColor;
    private RvPaintAdapter mPaintAdapter;


    /**
     * Freehand layer driven by the paint bar: colour, brush size, opacity, undo, redo, eraser and
     * clear all go through this view.
     */
    private DrawingView drawingView;

    /**
     * Image sticker whose edit frame is on; the delete callback removes this one rather than the
     * sticker that raised it, so onEdit must keep it pointing at the touched sticker.
     */
    private StickerView mCurrentImgView;
    /**
     * Text sticker whose edit frame is on; like mCurrentImgView, the delete callback removes this
     * one, so onEdit and setCurrentTextEdit must keep it current.
     */
    private TextStickerView mCurrentTextView;
    /**
     * Most recently created image sticker; the deselect calls pass it to setCurrentImgEdit2 so it
     * also becomes the current one without an edit frame.
     */
    private StickerView mImgStickerView;
    /**
     * Most recently created text sticker, passed to setCurrentTextEdit2 in the same way before
     * saving, painting or tapping empty space.
     */
    private TextStickerView mTextStickerView;
    private Animation pushUpIn, pushUpOut, pushDownIn, pushDownOut;

    /**
     * Built with this activity at field initialisation, but only used after onCreate, for screen
     * size (index 0 width, index 1 height) and for dpToPx offsets.
     */
    private AppController mAppController = new AppController(this);

    /**
     * Textured paint layer; it is initialised with a decoded bitmap from the MagicPaint assets,
     * first in initView and again whenever updatePaintValues picks another texture.
     */
    private MagicDrawingView magicDrawingView;

    /**
     * Text stickers in creation order; the save check treats this list and mViews both being empty
     * as nothing to save.
     */
    private List<TextStickerView> mTextStickerList = new ArrayList<>();

    /**
     * Image stickers in stacking order; onTop moves a sticker to the end, and eraseDialog hides
     * every entry without removing it.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    private SeekBar sbpBrushSize, sbpBrushOpacity, sbmpBrushSize, sbmpBrushOpacity;

    private int screenWidth, screenHeight;
    private GvColorsAdapter mColorsAdapter;
    private GvGradientsAdapter mGradientsAdapter;

    /**
     * English keys matched by index to the entries of R.array.Backgrounds_tabmenu; setBackgrounds
     * switches on these keys, so both arrays must keep the same order and length.
     */
    private String[] menuBackgrounds_en =
            {"Backgrounds", "Gradients", "Colors"};

    /**
     * English keys matched by index to R.array.Stickers_tabmenu; each key is also the subfolder
     * name under the Stickers assets folder that setStickers lists.
     */
    private String[] menuStickers_en =
            {"Emoji", "Halloween", "Holiday", "Love", "Couple", "Butterfly",
                    "Animal","Food", "Extra", "Sport", "Feather","Stroke", "Dot"
            };
    /**
     * Asset file name of the current magic paint texture under MagicPaint; initView decodes it for
     * the first magicDrawingView.init call.
     */
    private String mpImage = "mp1-min.png";
    /**
     * Current paint colour as text; the index lookups compare it with the R.array.colors entries
     * by exact string equality, so a differently written value leaves pIndex unchanged.
     */
    private String pColor = "#CC0000";
    /**
     * Scroll positions for the magic paint and colour pickers; the lookups in setPaint,
     * setMagicPaint and updatePaintValues recompute them from pColor and mpImage before the
     * pickers are rebuilt.
     */
    private int mpIndex = 71, pIndex = 0;

    /**
     * Currently selected tab keys, starting on the first tab of each panel; they only change when
     * a tab title matches an entry of its resource array.
     */
    private String selectedBgTab = "Backgrounds", selectedStTab = "Emoji";
    private String[] backgrounds, stickers, colors, icons, gradients;
    /**
     * Colour tokens of the last tapped gradient entry, split on single spaces; applyGradient
     * parses each token with Color.parseColor when the shader is built.
     */
    private String[] separated;
    /**
     * Rebuilt from separated each time the shader factory resizes, so its length always equals the
     * token count.
     */
    private int[] gradientColors;
    /**
     * Only forwarded to GvGradientsAdapter for the previews; applyGradient builds its shader with
     * MIRROR tiling.
     */
    private String gradientTile = "Clamp";
    /**
     * Set from the spinner text ("Linear", "Radial" or "Sweep") and read both by the adapter
     * previews and by the shader factory in applyGradient.
     */
    private String gradientType = "Linear";
    /**
     * Set by the iv_gradientH and iv_gradientV buttons; only the Linear shader reads it.
     */
    private String linearDirection = "Horizontal";

    /**
     * Resolves every view field; onCreate runs it after setContentView and before initView, which
     * dereferences these fields at once.
     */
    private void findView() {
        rlColor = findViewById(R.id.rl_color);
        tvBarSave = findViewById(R.id.tvBarSave);
        textView = findViewById(R.id.textView);
        tvBarCancel = findViewById(R.id.tvBarCancel);
        rlContainer = findViewById(R.id.rl_text_container);
        rlSticker = findViewById(R.id.rl_sticker_container);
        llWidgets = findViewById(R.id.ll_widgets);
        tlBackgrounds = findViewById(R.id.tl_backgrounds);
        rlContainer = findViewById(R.id.rl_text_container);
        rlSticker = findViewById(R.id.rl_sticker_container);

        tlStickers = findViewById(R.id.tl_stickers);
        ivBackground = findViewById(R.id.iv_background);
        gvBackgrounds = findViewById(R.id.gv_backgrounds);
        gvStickers = findViewById(R.id.gv_stickers);
        rlColor = findViewById(R.id.rl_color);
        msgType = findViewById(R.id.sp_gType);
        drawingView = findViewById(R.id.drawingView);
        magicDrawingView = findViewById(R.id.magicDrawingView);

        rvPaintColors = findViewById(R.id.rv_pColor);
        rvMPaintImage = findViewById(R.id.rv_mpImage);
        sbpBrushSize = findViewById(R.id.sb_pBrushSize);
        sbpBrushOpacity = findViewById(R.id.sb_pBrushOpacity);
        sbmpBrushSize = findViewById(R.id.sb_mpBrushSize);
        sbmpBrushOpacity = findViewById(R.id.sb_mpBrushOpacity);
    }
    public void onBarSaveClicked(View view){
    }

    /**
     * Public entry point taking a View that opens the same cancel dialog as the tvBarCancel
     * listener, but without the one-second tap guard.
     */
    public void onBarCancelClicked(View view) {
        cancelDialog();
    }

    /**
     * Public entry point that opens the same erase dialog as the textView listener, again without
     * the tap guard.
     */
    public void onBarEraseClicked(View view) {
        eraseDialog();
    }

    /**
     * Time of the last accepted tap from SystemClock.elapsedRealtime, shared by most handlers:
     * after a tap accepted at 5000 ms, a tap at 5600 ms is dropped (600 < 1000) and one at 6100 ms
     * goes through, even on a different button.
     */
    private long mLastClickTime = 0;

    /**
     * Caches screen size, loads animations and assets and wires the top bar; it relies on findView
     * having filled the view fields and runs before initClickView.
     */
    private void initView() {
        screenWidth = mAppController.getScreenDisplay(this).get(0);
        screenHeight = mAppController.getScreenDisplay(this).get(1);

        // The widget panel takes half the screen height, for example 960 px on a 1920 px tall
        // screen.
        llWidgets.getLayoutParams().height = mAppController.getScreenDisplay(this).get(1) / 2;

        // Loaded once and reused each time a panel slides in or out, instead of being reloaded per
        // click.
        pushUpIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        pushUpOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        pushDownIn = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        pushDownOut = AnimationUtils.loadAnimation(this, R.anim.push_down_out);

        // Start state: white colour layer and no background image, the same pair the Backgrounds
        // grid restores.
        rlColor.setBackgroundColor(Color.WHITE);
        ivBackground.setImageBitmap(null);

        msgType.setItems("Linear", "Radial", "Sweep");

        // Tapping empty space in the text container takes the edit frame off both the current text
        // and image sticker, guarded by the shared one-second window.
        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                setCurrentTextEdit2(mTextStickerView);
                setCurrentImgEdit2(mImgStickerView);
            }
        });
        drawingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                setCurrentTextEdit2(mTextStickerView);
                setCurrentImgEdit2(mImgStickerView);
            }
        });

        // Colour list shared by the paint colour picker and the Colors background tab, which
        // reloads it.
        colors = getResources().getStringArray(R.array.colors);
        try {
            // The texture names are sorted case-insensitively and written back into the same
            // array, so positions in icons match the order RvPaintAdapter is given and the index
            // lookups use; if listing fails, icons keeps its previous value.
            icons = getAssets().list("MagicPaint");
            ArrayList<String> values = new ArrayList<>(Arrays.asList(icons));
            Collections.sort(values, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < values.size(); i++) {
                icons[i] = values.get(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Decodes the default texture named by mpImage so magic paint works before the user
            // picks a texture.
            magicDrawingView.init(BitmapFactory.decodeStream(getAssets().open("MagicPaint/" + mpImage)));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Save handler: permission check, emptiness check, deselection, file path, capture, PNG
        // write, MediaStore entry, then the ad step, with every ad branch ending in
        // Finalpicofnameart.
        tvBarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // On Android M and later a missing permission ends this tap;
                // isStoragePermissionGranted has already asked for it, so the user taps save again
                // after answering.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!isStoragePermissionGranted()) {
                        return;
                    }
                }

                // Only sticker lists are checked, so a canvas with just paint, a colour or a
                // background image counts as empty and shows the toast.
                if (mViews.isEmpty() && mTextStickerList.isEmpty()) {
                    Toast.makeText(EditorActivity.this, "image is empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The capture root is the view whose id resolves from the Material library's R
                // class as container.
                RelativeLayout main = findViewById(com.google.android.material.R.id.container);

                // Both current stickers lose their edit frames before the capture, so handles and
                // borders do not end up in the PNG.
                setCurrentTextEdit2(mTextStickerView);
                setCurrentImgEdit2(mImgStickerView);


                File folder = null;
                File imagePath = null;
                String fname;
                // On Android R and later the folder sits in the public Pictures directory,
                // otherwise under the external storage root; both add the app_name and name_art
                // subfolders and create them if absent.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/"+ getString(com.example.satishemojilib.R.string.app_name)+"/" + getString(R.string.name_art));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // The name has one-second resolution, so two saves within the same second
                    // share a name and the older file is deleted before writing.
                    fname ="Image-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
                    imagePath = new File(folder, fname );
                    if (imagePath.exists()) {
                        imagePath.delete();
                    }
                } else {
                    folder = new File(Environment.getExternalStorageDirectory() , getString(com.example.satishemojilib.R.string.app_name)+"/" + getString(R.string.name_art));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    fname ="Image-" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
                    imagePath = new File(folder, fname );
                    if (imagePath.exists()) {
                        imagePath.delete();
                    }
                }

                // The drawing cache stays enabled until after the MediaStore insert; both the
                // failure path and the success path switch it off again.
                main.setDrawingCacheEnabled(true);
                main.buildDrawingCache();
                Bitmap bitmap;
                // Captures from narrow screens are scaled to 720x720
                int mScreenWidth = mAppController.getScreenDisplay(EditorActivity.this).get(0);
                // A 480 px wide screen whose capture is 480x854 is stretched to 720x720 without
                // keeping the aspect ratio, while on a 1080 px wide screen the cache bitmap is
                // written at its own size.
                if (mScreenWidth < 720) {
                    bitmap = Bitmap.createScaledBitmap(main.getDrawingCache(), 720, 720, false);
                } else {
                    bitmap = main.getDrawingCache();
                }
                try {

                    // A write failure stops here: no gallery entry and no result screen.
                    FileOutputStream fileOutputStream = new FileOutputStream(imagePath);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    main.setDrawingCacheEnabled(false);
                    Toast.makeText(EditorActivity.this, "image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registers the written file with MediaStore: BUCKET_ID is the hash code of the
                // lower-cased full path, BUCKET_DISPLAY_NAME the lower-cased file name and "_data"
                // the absolute path; the returned Uri is not kept.
                ContentValues values=new ContentValues();

                values.put(MediaStore.Images.Media.TITLE,fname);

                values.put(MediaStore.Images.Media.DESCRIPTION,"Name Art Maker Application Android");
                values.put(MediaStore.Images.Media.DATE_TAKEN,System.currentTimeMillis());

                values.put(MediaStore.Images.ImageColumns.BUCKET_ID,imagePath.toString().toLowerCase(Locale.US).hashCode());
                values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,imagePath.getName().toLowerCase(Locale.US));
                values.put("_data",imagePath.getAbsolutePath());
                ContentResolver cr=getContentResolver();
                cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);


                main.setDrawingCacheEnabled(false);
                // The saved path goes into the DataHolderClass singleton as well as into the
                // Intent extras below.
                DataHolderClass.getInstance().setmImagePath(imagePath);

                // Effectively final copy of imagePath so the ad callbacks, which run later, can
                // read it.
                File finalImagePath = imagePath;
                try {
                    // Three branches: show an already loaded Help.interstitialAd, load one now
                    // when ads_loading_flg is "1", or go straight to the result; the first two are
                    // skipped whenever nameart_editor_intertial equals "11", compared ignoring
                    // case.
                    if (Help.interstitialAd != null && !SplashActivity.nameart_editor_intertial.equalsIgnoreCase("11")) {
                        // needToShow is true while an ad is on screen and is reset to false in
                        // both the dismiss and the failed-to-show callbacks.
                        MyApplication.needToShow = true;
                        // Dismissing the ad or failing to show it both request a new interstitial
                        // through Help.loadInterstitial and then open Finalpicofnameart with the
                        // path and check=true.
                        Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                MyApplication.needToShow = false;
                                Help.loadInterstitial(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                                intent.putExtra("ImagePath", finalImagePath.getPath());
                                intent.putExtra("check", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                MyApplication.needToShow = false;
                                Help.loadInterstitial(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                                intent.putExtra("ImagePath", finalImagePath.getPath());
                                intent.putExtra("check", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The static ad is cleared as soon as it appears, so a later save
                                // cannot show the same ad object again and takes another branch
                                // until Help loads a new one.
                                Help.interstitialAd = null;
                            }
                        });
                        Help.interstitialAd.show(EditorActivity.this);
                    } else if (!SplashActivity.nameart_editor_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
                        // A non-cancelable progress dialog covers the screen while the ad loads;
                        // onAdLoaded and onAdFailedToLoad both dismiss it.
                        final ProgressDialog progressDialog;
                        progressDialog = new ProgressDialog(EditorActivity.this);
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Showing Ads...");
                        progressDialog.show();
                        // The same SplashActivity value that is compared with "11" above is passed
                        // here as the ad unit id.
                        InterstitialAd.load(EditorActivity.this, SplashActivity.nameart_editor_intertial, ConsentSDK.getAdRequest(EditorActivity.this), new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {
                                minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        MyApplication.needToShow = false;
                                        Help.loadInterstitial(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                                        intent.putExtra("ImagePath", finalImagePath.getPath());
                                        intent.putExtra("check", true);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        MyApplication.needToShow = false;
                                        Help.loadInterstitial(getApplicationContext());
                                        Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                                        intent.putExtra("ImagePath", finalImagePath.getPath());
                                        intent.putExtra("check", true);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                    }
                                });
                                // The ad is shown first and the progress dialog is dismissed
                                // after, so the dialog stays up until the ad takes over the
                                // screen.
                                MyApplication.needToShow = true;
                                minterstitialAd.show(EditorActivity.this);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();

                                }
                                Help.loadInterstitial(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                                intent.putExtra("ImagePath", finalImagePath.getPath());
                                intent.putExtra("check", true);
                                startActivity(intent);

                            }
                        });
                    } else {
                        // No ad configured or loaded: request one for next time and open the
                        // result screen directly.
                        Help.loadInterstitial(getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                        intent.putExtra("ImagePath", imagePath.getPath());
                        intent.putExtra("check", true);
                        startActivity(intent);
                    }
                } catch(Exception e){
                    Help.loadInterstitial(getApplicationContext());
                    Intent intent = new Intent(getApplicationContext(), Finalpicofnameart.class);
                    intent.putExtra("ImagePath", imagePath.getPath());
                    intent.putExtra("check", true);
                    startActivity(intent);
                }
            }
        });
        // Cancel button behind the shared one-second guard; it opens the confirmation dialog
        // instead of leaving at once.
        tvBarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                cancelDialog();
            }
        });
        // textView acts as the erase button, also behind the one-second guard.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                eraseDialog();
            }
        });
    }

    /**
     * Routes the tool buttons and close icons to onClick(View); onCreate runs it last, after
     * findView has resolved drawingView and magicDrawingView.
     */
    private void initClickView() {
        findViewById(R.id.ll_text).setOnClickListener(this);
        findViewById(R.id.ll_backgrounds).setOnClickListener(this);
        findViewById(R.id.ll_stickers).setOnClickListener(this);
        findViewById(R.id.ll_magic_paint).setOnClickListener(this);
        findViewById(R.id.ll_paint).setOnClickListener(this);
        findViewById(R.id.ic_bgClose).setOnClickListener(this);
        findViewById(R.id.ic_stClose).setOnClickListener(this);
        findViewById(R.id.ic_pClose).setOnClickListener(this);
        findViewById(R.id.ic_mpClose).setOnClickListener(this);

        findViewById(R.id.ll_p_widget).setOnClickListener(this);
        findViewById(R.id.ll_mp_widget).setOnClickListener(this);

        drawingView.setOnClickListener(this);
        magicDrawingView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView; the calls after it must stay in the
        // order findView, initView, initClickView because each uses what the previous one set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Remove notification bar
        setContentView(R.layout.activity_editor);
        findView();
        initView();
        initClickView();

    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives null from getActiveNetworkInfo and so false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Turns the text and font stored in DataHolderClass into a new sticker aligned to the top of
     * rlContainer, adds it to mTextStickerList and the container, and makes it the current sticker
     * with its edit frame on.
     */
    private void createTextStickView() {
        mTextStickerView = new TextStickerView(this, null);
        RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTextStickerView.setLayoutParams(Params);
        mTextStickerView.setText(DataHolderClass.getInstance().getText());
        mTextStickerView.setType(DataHolderClass.getInstance().getFont());

        mTextStickerView.setOperationListener(new TextStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deletion removes mCurrentTextView from both the list and the container, relying
                // on onEdit having made the touched sticker current.
                Log.d(TAG, "gradient "+mCurrentTextView.getTag());

                mTextStickerList.remove(mCurrentTextView);
                rlContainer.removeView(mCurrentTextView);
            }

            @Override
            public void onEdit(TextStickerView textStickerView) {
                // Swaps the edit frame: the previous current sticker is switched off before the
                // touched one becomes current and is switched on.
                mCurrentTextView.setInEdit(false);
                mCurrentTextView = textStickerView;
                mCurrentTextView.setInEdit(true);
            }

            @Override
            public void onTop(TextStickerView textStickerView) {
            }
        });
        mTextStickerList.add(mTextStickerView);
        rlContainer.addView(mTextStickerView);
        setCurrentTextEdit(mTextStickerView);
    }

    /**
     * Makes the given sticker current with its edit frame on and switches the previous one off;
     * the argument must not be null.
     */
    private void setCurrentTextEdit(TextStickerView textStickerView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = textStickerView;
        textStickerView.setInEdit(true);
    }
    /**
     * Deselect variant: the previous sticker is switched off and the given one becomes current but
     * also stays off; a null argument is allowed and leaves no current sticker.
     */
    private void setCurrentTextEdit2(TextStickerView textStickerView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = textStickerView;
        if (textStickerView != null) {
            textStickerView.setInEdit(false);
        }
    }

    /**
     * Rebuilds the background tabs from R.array.Backgrounds_tabmenu, removing old tabs first so
     * repeated calls do not duplicate them.
     */
    private void setBgTablayout() {
        tlBackgrounds.removeAllTabs();
        final String[] menuTitles = getResources().getStringArray(R.array.Backgrounds_tabmenu);
        if (menuTitles.length > 0) {
            for (String tab : menuTitles) {
                tlBackgrounds.addTab(tlBackgrounds.newTab().setText(tab.toString()));
            }
        }
        // The tapped title is looked up in menuTitles and its index picks the English key, for
        // example the third title maps to "Colors"; an unmatched title keeps the previous key, and
        // the grid is rebuilt either way.
        tlBackgrounds.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < menuTitles.length; i++) {
                    if (menuTitles[i].equals(tab.getText().toString())) {
                        selectedBgTab = menuBackgrounds_en[i];
                        break;
                    }
                }
                setBackgrounds();
                // The gradient type spinner and direction bar are only shown for the Gradients
                // tab.
                if (selectedBgTab.equals("Gradients")) {
                    findViewById(R.id.ll_gradients_bar).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.ll_gradients_bar).setVisibility(GONE);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Each case replaces the grid adapter, column count and item click listener for the selected
     * tab, so only one tab's listener is active at a time.
     */
    private void setBackgrounds() {
        switch (selectedBgTab) {
            case "Backgrounds":
                try {
                    // Background assets are sorted case-insensitively in place so grid positions
                    // match the array indexes used in onItemClick.
                    backgrounds = getAssets().list("Backgrounds");
                    ArrayList<String> values = new ArrayList<>(Arrays.asList(backgrounds));
                    Collections.sort(values, String.CASE_INSENSITIVE_ORDER);
                    for (int i = 0; i < values.size(); i++) {
                        backgrounds[i] = values.get(i);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The click mapping below treats grid positions 0 and 1 as entries ahead of the
                // asset list, so asset i sits at position i + 2.
                mImagesAdapter = new GvImagesAdapter(this, backgrounds, "Backgrounds");
                gvBackgrounds.setNumColumns(4);
                gvBackgrounds.setAdapter(mImagesAdapter);

                gvBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                        Drawable selectedDrawable = null;
                        // Position 0 opens the gallery picker, position 1 leaves the drawable null
                        // to clear the image, and any other position loads asset position - 2, for
                        // example position 3 loads backgrounds[1].
                        if (position == 0) {
                            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, EditorActivity.RESULT_LOAD_IMAGE);

                        } else if (position != 1) {
                            try (InputStream in = getAssets().open("Backgrounds/" + backgrounds[position - 2])) {
                                selectedDrawable = Drawable.createFromStream(in, null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The drawable is set even for position 0, which clears the image until
                        // the picked one arrives; resetting rlColor to white removes any colour or
                        // gradient behind it.
                        ivBackground.setImageDrawable(selectedDrawable);
                        rlColor.setBackgroundColor(Color.WHITE);
                    }
                });
                break;
            case "Gradients":
                gradients = new String[]{};
                // Each entry is a space-separated list of colours that the grid previews and that
                // onItemClick splits into separated.
                gradients = getResources().getStringArray(R.array.Gradients);
                mGradientsAdapter = new GvGradientsAdapter(this, gradients, gradientTile, gradientType, linearDirection);
                gvBackgrounds.setNumColumns(3);
                gvBackgrounds.setAdapter(mGradientsAdapter);

                gvBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // The tapped entry is split and applied at once; the background image is
                        // cleared so the gradient behind it shows.
                        separated = gradients[position].split(" ");
                        applyGradient();
                        ivBackground.setImageBitmap(null);
                    }
                });
                // Changing the spinner only rebuilds the previews with the new type; the applied
                // background changes on the next gradient tap, when the shader reads gradientType.
                msgType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        gradientType = view.getText().toString();
                        mGradientsAdapter = new GvGradientsAdapter(EditorActivity.this, gradients, gradientTile, gradientType, linearDirection);
                        gvBackgrounds.setAdapter(mGradientsAdapter);
                    }
                });

                // Direction buttons update linearDirection and rebuild the previews; like the
                // spinner, they change the applied gradient only on the next tap.
                findViewById(R.id.iv_gradientH).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        linearDirection = "Horizontal";
                        mGradientsAdapter = new GvGradientsAdapter(EditorActivity.this, gradients, gradientTile, gradientType, linearDirection);
                        gvBackgrounds.setAdapter(mGradientsAdapter);
                    }
                });

                findViewById(R.id.iv_gradientV).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        linearDirection = "Vertical";
                        mGradientsAdapter = new GvGradientsAdapter(EditorActivity.this, gradients, gradientTile, gradientType, linearDirection);
                        gvBackgrounds.setAdapter(mGradientsAdapter);
                    }
                });
                break;
            case "Colors":
                // Reloaded here as well so the Colors tab always reads the resource array.
                colors = getResources().getStringArray(R.array.colors);
                mColorsAdapter = new GvColorsAdapter(this, colors);
                gvBackgrounds.setNumColumns(6);
                gvBackgrounds.setAdapter(mColorsAdapter);

                gvBackgrounds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                        // The tapped entry goes through Color.parseColor onto rlColor, replacing
                        // any gradient drawable; the image is cleared so the colour is visible.
                        rlColor.setBackgroundColor(Color.parseColor(colors[position]));
                        ivBackground.setImageBitmap(null);
                    }
                });
                break;
        }
    }

    /**
     * Installs a PaintDrawable on rlColor whose shader is built by a factory, so the gradient is
     * recomputed whenever the drawable's size changes.
     */
    private void applyGradient() {
        if (separated.length > 0) {
            Shader.TileMode mTileMode = Shader.TileMode.MIRROR;
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Colours are parsed from separated at each resize, so the shader always uses
                    // the latest tapped entry; a token that Color.parseColor rejects throws here.
                    gradientColors = new int[separated.length];
                    for (int i = 0; i < separated.length; i++) {
                        gradientColors[i] = Color.parseColor(separated[i]);
                    }
                    // Sizes come from rlColor rather than from the resize arguments; for a
                    // 1080x1920 layer, Horizontal runs from (0,0) to (1080,0) and Vertical from
                    // (0,0) to (0,1920), both mirrored past the ends.
                    if ("Linear".equals(gradientType)) {
                        if ("Horizontal".equals(linearDirection))
                            return new LinearGradient(0, 0, rlColor.getWidth(), 0, gradientColors, null, mTileMode);
                        else if ("Vertical".equals(linearDirection))
                            return new LinearGradient(0, 0, 0, rlColor.getHeight(), gradientColors, null, mTileMode);
                    } else if ("Radial".equals(gradientType)) {
                        // Radial centres on the layer with the full width as radius, for example
                        // centre (540, 960) and radius 1080 on a 1080x1920 layer, so the circle
                        // reaches past both side edges.
                        return new RadialGradient(rlColor.getWidth() / 2, rlColor.getHeight() / 2, rlColor.getWidth(), gradientColors, null, mTileMode);
                    } else if ("Sweep".equals(gradientType)) {
                        // Sweep turns around the same centre with no tile mode, since a sweep
                        // covers the full circle.
                        return new SweepGradient(rlColor.getWidth() / 2, rlColor.getHeight() / 2, gradientColors, null);
                    }
                    // An unknown type, or Linear with an unknown direction, yields no shader.
                    return null;
                }
            };
            // A rectangle shape lets the shader fill the whole view, and setting this drawable
            // replaces any solid colour set earlier.
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            rlColor.setBackgroundDrawable(p);
        } else {
            Toast.makeText(this, "Please Select Gradient First", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Rebuilds the sticker tabs from R.array.Stickers_tabmenu and maps the tapped title by index
     * to menuStickers_en, the same way as setBgTablayout.
     */
    private void setStTablayout() {
        tlStickers.removeAllTabs();
        final String[] menuTitles = getResources().getStringArray(R.array.Stickers_tabmenu);
        if (menuTitles.length > 0) {
            for (String tab : menuTitles) {
                tlStickers.addTab(tlStickers.newTab().setText(tab.toString()));
            }
        }
        tlStickers.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < menuTitles.length; i++) {
                    if (menuTitles[i].equals(tab.getText().toString())) {
                        selectedStTab = menuStickers_en[i];
                        break;
                    }
                }
                setStickers();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Lists the selected category's folder under Stickers, sorts it case-insensitively in place,
     * and binds the grid so a tap adds that asset as a new image sticker.
     */
    private void setStickers() {
        try {
            stickers = getAssets().list("Stickers/" + selectedStTab);
            ArrayList<String> values = new ArrayList<>(Arrays.asList(stickers));
            Collections.sort(values, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < values.size(); i++) {
                stickers[i] = values.get(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImagesAdapter = new GvImagesAdapter(this, stickers, "Stickers/" + selectedStTab);
        gvStickers.setAdapter(mImagesAdapter);
        gvStickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                // The asset path is rebuilt from the current tab key, for example "Stickers/Love/"
                // followed by the tapped file name.
                addImgStickerView("Stickers/" + selectedStTab + "/" + stickers[position]);
            }
        });
    }

    /**
     * Creates an image sticker from an asset path, fills rlSticker with it, appends it to mViews
     * and makes it the current sticker with its edit frame on.
     */
    private void addImgStickerView(String stickerAsset) {
        mImgStickerView = new StickerView(this);

        InputStream stream = null;

        try {
            stream = getAssets().open(stickerAsset);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is decoded before being closed in its own try block, so a close failure does
        // not affect the sticker's bitmap.
        mImgStickerView.setBitmap(BitmapFactory.decodeStream(stream));
        try {
            if (stream != null) stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mImgStickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Like text stickers, deletion removes mCurrentImgView from the list and the
                // container, relying on onEdit having made it current.
                mViews.remove(mCurrentImgView);
                rlSticker.removeView(mCurrentImgView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentImgView.setInEdit(false);
                mCurrentImgView = stickerView;
                mCurrentImgView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Only the list order changes here: the sticker moves to the end. The sticker
                // has already brought itself to the front inside rlSticker.
                int position = mViews.indexOf(stickerView);
                // With mViews [A, B, C], onTop(A) removes A and appends it, giving [B, C, A];
                // onTop(C) finds C already last and returns.
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView view = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), view);
            }
        });
        // Every image sticker fills the container, so position and scale are handled inside
        // StickerView rather than by layout params.
        rlSticker.addView(mImgStickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.add(mImgStickerView);
        setCurrentImgEdit(mImgStickerView);
    }

    /**
     * Makes the given image sticker current with its edit frame on and switches the previous one
     * off; the argument must not be null.
     */
    private void setCurrentImgEdit(StickerView stickerView) {
        if (mCurrentImgView != null) {
            mCurrentImgView.setInEdit(false);
        }
        mCurrentImgView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * Deselect variant for image stickers: the given sticker becomes current with its edit frame
     * off, and null is allowed.
     */
    private void setCurrentImgEdit2(StickerView stickerView) {
        if (mCurrentImgView != null) {
            mCurrentImgView.setInEdit(false);
        }
        mCurrentImgView = stickerView;
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
    }

    /**
     * Wires the paint bar each time it opens; the new listeners replace the earlier ones, so
     * repeated openings do not stack handlers.
     */
    private void setPaint() {

        findViewById(R.id.ic_pClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the paint bar makes the text container clickable again so taps on empty
                // space deselect stickers once more.
                rlContainer.setClickable(true);
                findViewById(R.id.ll_p_widget).setVisibility(GONE);
            }
        });
        findViewById(R.id.ic_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvPaintColors.setVisibility(VISIBLE);
                findViewById(R.id.ll_pSeekBars).setVisibility(GONE);

                // pIndex only moves, and the picker only rebuilds scrolled to it, when pColor
                // exactly matches an entry; otherwise the list stays as it was.
                for (int i = 0; i < colors.length; i++) {
                    if (colors[i].equals(pColor)) {
                        pIndex = i;
                        setPaintColors();
                        break;
                    }
                }
                // Picking the colour tool switches drawingView back to draw mode, leaving eraser
                // mode.
                drawingView.drawMode();
            }
        });
        findViewById(R.id.ic_brush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvPaintColors.setVisibility(GONE);
                findViewById(R.id.ll_pSeekBars).setVisibility(VISIBLE);

                // Brush listeners are attached when the brush tool opens; the seek bar progress
                // value goes to drawingView unchanged as size or opacity.
                sbpBrushSize.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                        drawingView.setBrushSize(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

                    }
                });
                sbpBrushOpacity.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                        drawingView.setBrushOpacity(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

                    }
                });
            }
        });
        findViewById(R.id.ic_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                drawingView.onClickUndo();
            }
        });
        findViewById(R.id.ic_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                drawingView.onClickRedo();
            }
        });
        findViewById(R.id.ic_erase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Eraser mode is switched on before drawingView.init is called, and this order is
                // kept on every tap.
                drawingView.eraserMode();
                drawingView.init();
            }
        });
        findViewById(R.id.ic_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Clearing goes through a confirmation dialog keyed by "Paint", which picks
                // drawingView.
                deleteDialog("Paint");
            }
        });
    }

    /**
     * Wires the magic paint bar in the same way as setPaint; its seek bars drive magicDrawingView,
     * and clearing goes to the dialog with "Magic Paint".
     */
    private void setMagicPaint() {

        findViewById(R.id.ic_mpClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                rlContainer.setClickable(true);
                findViewById(R.id.ll_mp_widget).setVisibility(GONE);
            }
        });
        findViewById(R.id.ic_mpImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                rvMPaintImage.setVisibility(VISIBLE);
                findViewById(R.id.ll_mpSeekBars).setVisibility(GONE);

                // Finds mpImage in the sorted icons to scroll the picker to it; with no match
                // mpIndex keeps its old value and the picker is not rebuilt.
                for (int i = 0; i < icons.length; i++) {
                    if (icons[i].equals(mpImage)) {
                        mpIndex = i;
                        setMPaintImages();
                        break;
                    }
                }
                drawingView.drawMode();
            }
        });
        findViewById(R.id.ic_mpBrush).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rvMPaintImage.setVisibility(GONE);
                findViewById(R.id.ll_mpSeekBars).setVisibility(VISIBLE);

                // Size and opacity progress values go to magicDrawingView unchanged.
                sbmpBrushSize.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                        magicDrawingView.setBrushSize(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

                    }
                });
                sbmpBrushOpacity.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                        magicDrawingView.setBrushOpacity(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {

                    }
                });
            }
        });
        findViewById(R.id.ic_mpUUndo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                magicDrawingView.onClickUndo();
            }
        });
        findViewById(R.id.ic_mpRedo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                magicDrawingView.onClickRedo();
            }
        });
        findViewById(R.id.ic_mpErase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.ic_mpClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                deleteDialog("Magic Paint");
            }
        });
    }

    /**
     * Binds the colour picker and scrolls pIndex near the centre: offset is half the screen width
     * minus dpToPx(21), for example 540 - 63 = 477 px on a 1080 px wide screen if dpToPx(21)
     * returns 63.
     */
    private void setPaintColors() {
        mPaintAdapter = new RvPaintAdapter(this, colors, pColor, "Paint");
        rvPaintColors.setAdapter(mPaintAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPositionWithOffset(pIndex, mAppController.getScreenDisplay(this).get(0) / 2 - mAppController.dpToPx(21));
        rvPaintColors.setLayoutManager(layoutManager);
    }

    /**
     * Same centring as setPaintColors for the texture picker; here the layout manager is set
     * before the adapter.
     */
    private void setMPaintImages() {
        mPaintAdapter = new RvPaintAdapter(this, icons, mpImage, "Magic Paint");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.scrollToPositionWithOffset(mpIndex, mAppController.getScreenDisplay(this).get(0) / 2 - mAppController.dpToPx(21));
        rvMPaintImage.setLayoutManager(layoutManager);
        rvMPaintImage.setAdapter(mPaintAdapter);

    }

    /**
     * origin picks which state changes, using the same strings given to RvPaintAdapter; the new
     * value is stored even if it is not in the list, but index, picker and layer only update on an
     * exact match.
     */
    public void updatePaintValues(String origin, String stringValue) {
        switch (origin) {
            case "Paint":
                pColor = stringValue;
                for (int i = 0; i < colors.length; i++) {
                    if (colors[i].equals(pColor)) {
                        pIndex = i;
                        setPaintColors();
                        drawingView.setColor(pColor);
                        break;
                    }
                }
                break;
            case "Magic Paint":
                mpImage = stringValue;
                for (int i = 0; i < icons.length; i++) {
                    if (icons[i].equals(mpImage)) {
                        mpIndex = i;
                        setMPaintImages();
                        // The chosen texture asset is decoded and handed to magicDrawingView.init,
                        // which reinitialises the layer with it.
                        try (InputStream in = getAssets().open("MagicPaint/" + stringValue)) {
                            magicDrawingView.init(BitmapFactory.decodeStream(in));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Confirmation before clearing one drawing layer; only the layer named by paintType is erased
     * and the stickers and background stay.
     */
    private void deleteDialog(final String paintType) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog
                .setMessage("Are you sure you want to erase this drawing?")
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The callers in setPaint and setMagicPaint pass exactly these two
                                // literals.
                                if (paintType == "Paint") {
                                    drawingView.eraseAll();
                                } else if (paintType == "Magic Paint") {
                                    magicDrawingView.eraseAll();
                                }
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(getString(R.string.CANCEL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                );
        alertDialog.show();
    }

    /**
     * When AddTextActivity has left text in DataHolderClass, a sticker is built before
     * super.onStart, and the text is cleared so returning to this screen again does not add a
     * duplicate.
     */
    @Override
    protected void onStart() {
        if (DataHolderClass.getInstance().getText() != null) {
            createTextStickView();
            DataHolderClass.getInstance().setText(null);
            DataHolderClass.getInstance().setEditTextStickerView(false);
        }
        super.onStart();
    }

    /**
     * Handles the gallery pick and the crop: the picked bitmap goes to the cropper through the
     * static Utils.imageHolder, and the cropped file comes back as the path in Utils.uriHolder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // A provider may answer no cursor or no file path column: the image is read
                    // through the Uri below either way.
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        // The cursor is closed right after the path lookup; the image itself is
                        // read through the Uri below.
                        cursor.close();
                    }
                    try {
                        // If opening or decoding the Uri throws IOException, the cropper is not
                        // started and the background keeps its current state.
                        Utils.imageHolder = getBitmapFromUri(selectedImage);
                        Intent intent = new Intent(EditorActivity.this, MainCroper.class);
                        startActivityForResult(intent, RESULT_FROM_CROPPER);
                        overridePendingTransition(com.example.mystickerlibrary.R.anim.slide_up, com.example.mystickerlibrary.R.anim.stay);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case RESULT_FROM_CROPPER:
                if (resultCode == RESULT_OK) {
                    // The cropped file at the uriHolder path becomes the background image; a
                    // decode failure gives a null bitmap, which clears the image.
                    Bitmap bitmap = BitmapFactory.decodeFile(Utils.uriHolder.getPath().toString());
                    ivBackground.setImageBitmap(bitmap);
                }
        }
    }

    /**
     * Reads the Uri through a read-only file descriptor and closes the descriptor once the bitmap
     * is decoded; a failure to open throws to the caller.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();

        return image;
    }

    @Override
    protected void onResume() {
        // A rewarded flag from DataHolderClass refreshes the current image grid adapter and is
        // reset so the toast shows only once.
        if (DataHolderClass.getInstance().isRewarded()) {
            Toast.makeText(this, "Thanks for watching", Toast.LENGTH_SHORT).show();
            mImagesAdapter.updateList();
            DataHolderClass.getInstance().setRewarded(false);
        }
        super.onResume();
    }

    /**
     * Dispatches the tool buttons and close icons registered in initClickView; each panel opened
     * here hides the paint and magic paint bars that would overlap it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_text:
                rlContainer.setClickable(true);
                // New text starts at half the width and a third of the height, for example (540,
                // 640) on a 1080x1920 screen, with no rotation and scale 1.
                DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
                DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
                DataHolderClass.getInstance().setmRotateAngle(0f);
                DataHolderClass.getInstance().setmScale(1.0f);
                Intent intent = new Intent(this, AddTextActivity.class);
                intent.putExtra("start", false);
                startActivity(intent);
                // The text screen is started without finishing this one; when it returns, onStart
                // builds the sticker from the stored text.
                overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_out_top);
                if (findViewById(R.id.ll_p_widget).getVisibility() == VISIBLE) {
                    findViewById(R.id.ll_p_widget).setVisibility(GONE);
                }
                if (findViewById(R.id.ll_mp_widget).getVisibility() == VISIBLE) {
                    findViewById(R.id.ll_mp_widget).setVisibility(GONE);
                }
                break;

            case R.id.ll_backgrounds:
                rlContainer.setClickable(true);

                // When getChildCount() returns 1 the tabs and the grid are rebuilt from the start,
                // with the gradient bar hidden for the first tab.
                if (tlBackgrounds.getChildCount() == 1) {
                    setBgTablayout();
                    setBackgrounds();
                    findViewById(R.id.ll_gradients_bar).setVisibility(GONE);

                }
                if (findViewById(R.id.ll_p_widget).getVisibility() == VISIBLE) {
                    findViewById(R.id.ll_p_widget).setVisibility(GONE);
                }
                if (findViewById(R.id.ll_mp_widget).getVisibility() == VISIBLE) {
                    findViewById(R.id.ll_mp_widget).setVisibility(GONE);
                }
                // Only one of the two widgets inside llWidgets is visible at a time; the sticker
                // widget is hidden before the background widget is shown.
                findViewById(R.id.ll_st_widget).setVisibility(GONE);
                findViewById(R.id.ll_bg_widget).setVisibility(VISIBLE);
                llWidgets.setVisibility(View.VISIBLE);
                llWidgets.startAnimation(pushUpIn);
                break;

            // The panel is hidden first and the slide-out animation is started on it afterwards.
            case R.id.ic_bgClose:
                llWidgets.setVisibility(View.GONE);
                llWidgets.startAnimation(pushUpOut);
                break;

            case R.id.ll_stickers:
                rlContainer.setClickable(true);

                // Same rebuild rule as the backgrounds panel, using the sticker tab layout.
                if (tlStickers.getChildCount() == 1) {
                    setStTablayout();
                    setStickers();
                }
                if (findViewById(R.id.ll_p_widget).getVisibility() == VISIBLE) {
                    findViewById(R.id.ll_p_widget).setVisibility(GONE);
                }
                if (findViewById(R.id.ll_mp_widget).getVisibility() == VISIBLE) {
                    findViewById(R.id.ll_mp_widget).setVisibility(GONE);
                }
                findViewById(R.id.ll_bg_widget).setVisibility(GONE);
                findViewById(R.id.ll_st_widget).setVisibility(VISIBLE);
                llWidgets.setVisibility(VISIBLE);
                llWidgets.startAnimation(pushUpIn);
                break;

            case R.id.ic_stClose:
                llWidgets.setVisibility(GONE);
                llWidgets.startAnimation(pushUpOut);
                break;

            // Only acts while the paint bar is hidden: drawing takes the touches, text container
            // clicks are turned off, both stickers are deselected, and the bar is wired and slides
            // in.
            case R.id.ll_paint:
                if (findViewById(R.id.ll_p_widget).getVisibility() == GONE) {
                    drawingView.setClickable(true);
                    rlContainer.setClickable(false);
                    setCurrentTextEdit2(mTextStickerView);

                    setCurrentImgEdit2(mImgStickerView);
                    setPaint();
                    setPaintColors();
                    if (findViewById(R.id.ll_mp_widget).getVisibility() == VISIBLE) {
                        findViewById(R.id.ll_mp_widget).setVisibility(GONE);
                    }
                    findViewById(R.id.ll_p_widget).setVisibility(VISIBLE);
                    findViewById(R.id.ll_p_widget).startAnimation(pushDownIn);
                }
                break;

            // Like the paint case, but drawingView is made non-clickable instead, and the magic
            // paint bar is wired and shown.
            case R.id.ll_magic_paint:
                if (findViewById(R.id.ll_mp_widget).getVisibility() == GONE) {
                    drawingView.setClickable(false);
                    rlContainer.setClickable(false);
                    setCurrentTextEdit2(mTextStickerView);

                    setCurrentImgEdit2(mImgStickerView);
                    setMagicPaint();
                    setMPaintImages();
                    if (findViewById(R.id.ll_p_widget).getVisibility() == VISIBLE) {
                        findViewById(R.id.ll_p_widget).setVisibility(GONE);
                    }
                    findViewById(R.id.ll_mp_widget).setVisibility(VISIBLE);
                    findViewById(R.id.ll_mp_widget).startAnimation(pushDownIn);
                }
                break;
        }
    }

    /**
     * Back closes the innermost open panel first, in the order widgets panel, magic paint bar,
     * paint bar, and only then asks whether to leave.
     */
    @Override
    public void onBackPressed() {
        if (llWidgets.getVisibility() == View.VISIBLE) {
            llWidgets.setVisibility(View.GONE);
            llWidgets.startAnimation(pushUpOut);
            Log.d(TAG, "onBackPressed bg");

        } else if (findViewById(R.id.ll_mp_widget).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_mp_widget).setVisibility(View.GONE);
        } else if (findViewById(R.id.ll_p_widget).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_p_widget).setVisibility(View.GONE);
        } else {
            cancelDialog();
        }
    }

    /**
     * Returns true when writing is allowed; otherwise it requests write and read access and
     * returns false at once, as the answer arrives asynchronously.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Permission is revoked
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
    /**
     * Sets the visibility of each text sticker; stickers stay in their list and container.
     */
    private void textStickerVisibility(List<TextStickerView> textStickerViews, int visibility) {
        for (View view : textStickerViews) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Sets the visibility of each image sticker; stickers stay in mViews and rlSticker.
     */
    private void imageStickerVisibility(ArrayList<View> stickerViews, int visibility) {
        for (View view : stickerViews) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Confirming hides every sticker, clears the background image and erases both drawing layers;
     * the colour or gradient on rlColor stays, and the hidden stickers still count in the save
     * emptiness check.
     */
    private void eraseDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        textStickerVisibility(mTextStickerList, View.INVISIBLE);
                        imageStickerVisibility(mViews, View.INVISIBLE);

                        if (ivBackground.getDrawable() != null) {
                            ivBackground.setImageDrawable(null);
                        }
                        drawingView.eraseAll();
                        magicDrawingView.eraseAll();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
        builder.setMessage(getString(R.string.erase_msg)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getString(R.string.CANCEL), dialogClickListener).show();
    }

    /**
     * Confirming restarts AddTextActivity and finishes this screen, dropping the current design;
     * cancelling only closes the dialog.
     */
    private void cancelDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(EditorActivity.this, AddTextActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(EditorActivity.this);
        builder.setMessage(getString(R.string.cancel_msg)).setPositiveButton(getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getString(R.string.CANCEL), dialogClickListener).show();
    }
    /**
     * Top bar views resolved in findView; save and cancel get their click listeners in initView,
     * and textView serves as the erase button.
     */
    ImageView tvBarSave,tvBarCancel;
    TextView textView;

}
