/*
 * Shows the finished greeting image in a square frame and offers share, delete and back actions,
 * with an adaptive banner at the bottom. onCreate reads the check and ImagePath extras. When check
 * is true, the image shown comes from DataHolderClass while share and delete act on the passed
 * path. Otherwise both use the file at HNYGreetingPhotoActivity.mImageUri. ImagePath is the state
 * every button reads. Back, a successful delete and a wallpaper result all start StartPip with
 * NEW_TASK and CLEAR_TOP.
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class HNYFinalGreetingPhoto extends Activity {

	TextView final_title;
	ImageView btnShare, btnDelete, btnBack, btn_wall, iv_image;
	/**
	 * Request code matched in onActivityResult.
	 */
	final int RESULT_FROM_WALL = 123;
	Bitmap bmp;
	int w, h;
	DisplayMetrics om;
	FrameLayout flIIFinalmgEditor;
	String path, ImagePath;
	Uri selectedImageUri;
	boolean check;
	private FrameLayout adContainerView;
	AdView adView;
	/**
	 * Shared by every button listener, so an accepted tap on one blocks taps on all of them for
	 * 1000 ms.
	 */
	private long mLastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_hnyfinal_greeting_photo);

		// loadBanner looks up its own container, so it can run before findById.
		loadBanner();

		om = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(om);
		h = om.heightPixels;
		w = om.widthPixels;

		Bundle bundle = getIntent().getExtras();
		// Requires the launching Intent to carry extras, because getExtras returns null otherwise.
		check = bundle.getBoolean("check");
		findById();
		path = getIntent().getExtras().getString("ImagePath");

		// The frame is a square as wide as the screen, and the image is inset 14 px on each side.
		// For example, w = 1080 gives a 1080x1080 frame and a 1052x1052 centred image.
		flIIFinalmgEditor.setLayoutParams(new LinearLayout.LayoutParams(w, w));
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				w - 28, w - 28);
		layout.gravity = Gravity.CENTER;
		iv_image.setLayoutParams(layout);


		if (check){
			// Share and delete act on the path given with the Intent.
			ImagePath = path;

			// The image is shown only when the holder's file exists. Otherwise the view stays
			// empty while share and delete still use the passed path.
			if (DataHolderClass.getInstance().getmImagePath()!= null) {
				File imgFile = DataHolderClass.getInstance().getmImagePath();
				if (imgFile.exists()) {

					com.bumptech.glide.Glide
							.with(this)
							.load(new File(imgFile.getAbsolutePath()))
							.bitmapTransform(new RoundCorner(this, 42, 0,RoundCorner.CornerType.ALL))
							.diskCacheStrategy(DiskCacheStrategy.ALL) // cache both
							.into(iv_image);
				}
			}
		}else {
			// Here share and delete act on the file the editor saved.
			ImagePath = HNYGreetingPhotoActivity.mImageUri.getPath().toString();
			bmp = BitmapFactory.decodeFile(ImagePath);
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			com.bumptech.glide.Glide
					.with(this)
					.load(new File(ImagePath))
					.bitmapTransform(new RoundCorner(this, 42, 0,RoundCorner.CornerType.ALL))
					.diskCacheStrategy(DiskCacheStrategy.ALL) // cache both
					.into(iv_image);
		}


	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		finish();
		// Finishes this screen and returns to StartPip, clearing the activities above it.
		Intent intent = new Intent(HNYFinalGreetingPhoto.this, StartPip.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	void findById() {

		final_title = findViewById(R.id.final_title);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"name on pic fonts/AVENIRLTSTD-LIGHT.OTF");
		final_title.setTypeface(font);

		flIIFinalmgEditor = findViewById(R.id.flIIFinalmgEditor);

		iv_image = findViewById(R.id.iv_Final_image);

		btnShare = findViewById(R.id.btn_Final_Share);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Intent share = new Intent(Intent.ACTION_SEND);
				// Receiving apps read the file through the app's FileProvider.
				Uri imageURI = FileProvider.getUriForFile(HNYFinalGreetingPhoto.this, "com.pelverio.nameonpics.provider", new File(ImagePath));
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
					// Opening and closing the stream tests that the URI resolves. A failure is
					// only logged and the share still goes ahead.
					getContentResolver().openInputStream(imageURI).close();
				} catch (IOException e) {

					e.printStackTrace();
				}
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, imageURI);
				startActivity(Intent.createChooser(share, "Share image using"));
			}

		});
		btnDelete = findViewById(R.id.btn_Final_Delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button deletes. No, or any other button, just closes
						// the dialog.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								deleteFile();
								break;

							case DialogInterface.BUTTON_NEGATIVE:

								break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(
						HNYFinalGreetingPhoto.this);
				// Non-cancelable, so the dialog closes only through Yes or No.
				builder.setCancelable(false);
				builder.setMessage("Delete this Photo?")
						.setPositiveButton("Yes", listener)
						.setNegativeButton("No", listener).show();

			}
		});

		// Shows the same delete confirmation as btnDelete, and Yes deletes the file at ImagePath.
		btn_wall = findViewById(R.id.btn_wall);
		btn_wall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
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

				AlertDialog.Builder builder = new AlertDialog.Builder(
						HNYFinalGreetingPhoto.this);
				builder.setCancelable(false);
				builder.setMessage("Delete this Photo?")
						.setPositiveButton("Yes", listener)
						.setNegativeButton("No", listener).show();

			}
		});
		btnBack = findViewById(R.id.btn_Final_Back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				finish();
				Intent intent = new Intent(HNYFinalGreetingPhoto.this,
						StartPip.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	/**
	 * Acts only when the file exists and File.delete returns true. If either check fails, nothing
	 * happens and the user stays on this screen with no message.
	 */
	public void deleteFile() {
		File fdelete = new File(ImagePath);
		if (fdelete.exists()) {
			if (fdelete.delete()) {
				Log.e("-->", "file Deleted :" + ImagePath);
				Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(HNYFinalGreetingPhoto.this, StartPip.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts only to RESULT_OK for RESULT_FROM_WALL. Any other result is ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_FROM_WALL) {
				Toast.makeText(getApplicationContext(),
						"Wallpaper has been set !!", Toast.LENGTH_SHORT).show();
				finish();
				Intent intent = new Intent(HNYFinalGreetingPhoto.this,
						StartPip.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		}
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// adView is always created by loadBanner in onCreate, so it is non-null here.
		adView.destroy();
		super.onDestroy();
	}

	private void loadBanner() {
		// Create a new ad view.
		adContainerView = findViewById(R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId(SplashActivity.nameart_share_banner);
		adContainerView.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		// Start loading the ad in the background.
		adView.loadAd(ConsentSDK.getAdRequest(this));
	}
	/**
	 * Converts the screen width to dp for the adaptive banner, e.g. 1440 px at density 3.5 gives
	 * 411.4, which truncates to 411.
	 */
	private AdSize getAdSize() {
		// Determine the screen width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = outMetrics.widthPixels;

		int adWidth = (int) (adWidthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
				HNYFinalGreetingPhoto.this, adWidth);
	}

}
