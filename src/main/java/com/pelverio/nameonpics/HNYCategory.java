/*
 * Shows a grid of frame categories loaded from the network and opens the chosen category,
 * sometimes after an interstitial ad. onCreate builds an adaptive banner and wires the tab and
 * toolbar buttons. Tapping the category tab checks connectivity, starts GetFrames and sets up the
 * image loader. The folder names GetFrames returns arrive in onFrameLoaded, which turns new ones
 * into Category_Frame_Model entries in frameList and hands the list and imgLoader to the grid
 * adapter. Every branch of itemClickOnGrid ends by starting Categories with the chosen entry's
 * FolderName.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.pelverio.MyApplication;
import com.pelverio.anniversaryadapter.Category_ImageAdapter;
import com.telvono.Category_Frame_Model;
import com.telvono.FrameDataLoaded;
import com.telvono.FrameDownloadListener;
import com.telvono.GetFrames;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class HNYCategory extends Activity implements FrameDataLoaded, FrameDownloadListener {

	GridView pipgridview;
	/**
	 * Grows only in onFrameLoaded and is never cleared, so a later load appends only names not
	 * already present. itemClickOnGrid indexes into it by grid position.
	 */
	ArrayList<Category_Frame_Model> frameList = new ArrayList<>();
	Category_ImageAdapter adapter;
	/**
	 * Passed to GetFrames. Nothing in this class changes it, so it stays 0.
	 */
	int pos = 0;
	boolean dataon;
	TextView all_text, category_text;
	ImageView all_thumb, category_thumb;
	ImageLoader imgLoader;
	String[] magazineAssetData;
    private FrameLayout adContainerView;
	AdView adView;
	/**
	 * Shared by every click listener in findById, so an accepted tap on any button blocks taps on
	 * all of them for the next 1000 ms.
	 */
	private long mLastClickTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hnycategory);
		adContainerView = findViewById(R.id.ad_view_container);
		// Needs adContainerView from the previous line, because loadBanner adds the AdView into
		// it.
		loadBanner();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		findById();

	}
	
	/**
	 * Caches images in memory and on disk, decodes them as RGB_565 (2 bytes per pixel instead of 4
	 * for ARGB_8888) and fades each image in over 400 ms. It then initialises the process-wide
	 * ImageLoader singleton. It runs on every category-tab tap.
	 */
	private void initImageLoader() {
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.cacheInMemory().cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(400))
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext()).memoryCache(new WeakMemoryCache())
					.defaultDisplayImageOptions(defaultOptions).build();
			imgLoader =  ImageLoader.getInstance();
			imgLoader.init(config);
	}


	/**
	 * Converts dp to pixels and rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives
	 * 27.5, which rounds to 28.
	 */
	public int dpToPx(int dp) {
		float density = getApplicationContext().getResources().getDisplayMetrics().density;
		int padding_in_px = Math.round(dp * density);

		return padding_in_px;
	}

	void findById() {

		pipgridview = findViewById(R.id.PipGrid);

		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/AVENIRLTSTD-LIGHT.OTF");
		TextView tvtitle = findViewById(R.id.txt_frame_title);
		tvtitle.setTypeface(font);
		all_text = findViewById(R.id.all_text);
		category_text = findViewById(R.id.category_text);
		all_thumb = findViewById(R.id.all_thumb);
		category_thumb = findViewById(R.id.category_thumb);

		// The two thumbs act as tab indicators with one visible at a time, and the All tab starts
		// as the selected one.
		all_thumb.setVisibility(View.VISIBLE);

		all_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				category_thumb.setVisibility(View.GONE);
				all_thumb.setVisibility(View.VISIBLE);

			}
		});

		category_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				all_thumb.setVisibility(View.GONE);
				category_thumb.setVisibility(View.VISIBLE);
                // Connectivity is checked only here. When offline, a toast is shown and the grid
                // keeps whatever it already holds.
                dataon = isNetworkAvailable();
				if (dataon) {

					new GetFrames(HNYCategory.this, pos).execute();

				} else {

					Toast.makeText(getApplicationContext(), "No internet! Please turn on internet", Toast.LENGTH_SHORT).show();
				}
				// Runs whether or not the request started. onFrameLoaded passes imgLoader to the
				// adapter, so it has to be set by the time results arrive.
				initImageLoader();

			}
		});
		ImageView btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				onBackPressed();

			}
		});

		ImageView btnClose = findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prevent double click
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				// Opens the app's store listing through ACTION_VIEW, even though the button is
				// named close.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.pelverio.nameonpics")));

			}
		});
	}

	/**
	 * Takes one of three paths. If a shared ad is already loaded in Help.interstitialAd, it shows
	 * that ad and navigates when the ad is dismissed or fails. Otherwise, if ads_loading_flg is 1,
	 * it loads an ad behind a progress dialog and navigates once the ad closes or fails to load.
	 * Otherwise it navigates at once. position must be a valid index into frameList.
	 */
	public void itemClickOnGrid(final int position) {
		try {
			if (Help.interstitialAd != null && !SplashActivity.nameart_editor_intertial.equalsIgnoreCase("11")) {
				// needToShow stays true while the ad is on screen, and each dismiss or failure
				// callback sets it back to false.
				MyApplication.needToShow=true;
				Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Code to be executed when the interstitial ad is dismissed.
						MyApplication.needToShow = false;
						// Starts loading the next shared ad before leaving, so a later tap can
						// take the first branch again.
						Help.loadInterstitial(getApplicationContext());
						String sub_image_path = frameList.get(position).FolderName;
						Intent intent = new Intent(HNYCategory.this, Categories.class);
						intent.putExtra("sub_category", sub_image_path);
						startActivity(intent);
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						MyApplication.needToShow = false;
						Help.loadInterstitial(getApplicationContext());
						String sub_image_path = frameList.get(position).FolderName;
						Intent intent = new Intent(HNYCategory.this, Categories.class);
						intent.putExtra("sub_category", sub_image_path);
						startActivity(intent);
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// The shared ad can only be shown once.
						Help.interstitialAd = null;
					}


				});

				// The callback is attached before show, so dismiss and failure events reach it.
				Help.interstitialAd.show(this);
			} else if (!SplashActivity.nameart_editor_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {
				final ProgressDialog progressDialog = new ProgressDialog(this);
				// Non-cancelable, so the user cannot act while the ad loads. Each load callback
				// dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Showing Ads...");
				progressDialog.show();
				InterstitialAd.load(this, SplashActivity.nameart_editor_intertial, ConsentSDK.getAdRequest(this), new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd minterstitialAd) {
						minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Code to be executed when the interstitial ad is dismissed.
								MyApplication.needToShow = false;
								Help.loadInterstitial(getApplicationContext());
								String sub_image_path = frameList.get(position).FolderName;
								Intent intent = new Intent(HNYCategory.this, Categories.class);
								intent.putExtra("sub_category", sub_image_path);
								startActivity(intent);
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								MyApplication.needToShow = false;
								Help.loadInterstitial(getApplicationContext());
								String sub_image_path = frameList.get(position).FolderName;
								Intent intent = new Intent(HNYCategory.this, Categories.class);
								intent.putExtra("sub_category", sub_image_path);
								startActivity(intent);
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}


						});
						// This ad is local to the call, so its onAdShowedFullScreenContent has no
						// shared reference to clear.
						MyApplication.needToShow=true;
						minterstitialAd.show(HNYCategory.this);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// If the load fails, it still refills the shared ad and navigates, so a
						// tap always opens the category.
						Help.loadInterstitial(getApplicationContext());
						String sub_image_path = frameList.get(position).FolderName;
						Intent intent = new Intent(HNYCategory.this, Categories.class);
						intent.putExtra("sub_category", sub_image_path);
						startActivity(intent);
					}
				});
			} else {
				Help.loadInterstitial(getApplicationContext());
				String sub_image_path = frameList.get(position).FolderName;
				Intent intent = new Intent(HNYCategory.this, Categories.class);
				intent.putExtra("sub_category", sub_image_path);
				startActivity(intent);
			}

		}catch (Exception e){
			Help.loadInterstitial(getApplicationContext());
			String sub_image_path = frameList.get(position).FolderName;
			Intent intent = new Intent(HNYCategory.this, Categories.class);
			intent.putExtra("sub_category", sub_image_path);
			startActivity(intent);
		}
	}

	@Override
	public void isInternetNotAvailable() {
	}

	/**
	 * result holds category folder names. For each name it scans frameList and compares against
	 * the parent directory name of each FramePath. Only names with no match are added. For
	 * example, a stored path ending in /abc/abc.jpg has parent abc, so a result of abc is skipped.
	 * A fresh adapter is built on every call.
	 */
	@Override
	public void onFrameLoaded( String[] result) {

		Boolean check = false;

		for (int j = 0; j < result.length; j++) {
		for (Category_Frame_Model pip_Frame_Model : frameList) {
			File file = new File(pip_Frame_Model.FramePath);
			File parent = file.getParentFile();
			String name = parent.getName();

			if (name.equals(result[j])) {
				check = true;
				break;
			}
			// Reset after each non-matching entry, so only the break leaves check true. An empty
			// frameList leaves it false.
			check = false;

		}


		if (!check) {

			String fsrcfromlink = "http://www.frames-server.example/nameart/category/" + result[j] + "/" + result[j] + ".jpg";
			Log.d("name", "" + result[j]);
			// check is always false at this point, so every new entry is created with false.
			frameList.add(new Category_Frame_Model(fsrcfromlink, result[j].toString(), check));

		}

	}

		adapter = new Category_ImageAdapter(this, frameList, imgLoader);
		pipgridview.setAdapter(adapter);
		// Hides the banner while the grid is empty, for example when the first load returns no
		// names.
		if (frameList.isEmpty()) {
            adContainerView.setVisibility(View.GONE);
        } else {
            adContainerView.setVisibility(View.VISIBLE);
        }
	}


	/**
	 * Opens the greeting editor on the downloaded directory and finishes this screen, so Back from
	 * the editor does not return here.
	 */
	@Override
	public void onDownloadCompleted( String destPath) {

		Intent in = new Intent(HNYCategory.this, HNYGreetingPhotoActivity.class);
		in.putExtra("dirPath", destPath);
		startActivity(in);
		finish();

	}

	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		// btnBack also routes here, so both ways of going back simply finish the activity.
		System.gc();
	}

	@Override
	public void onDownloadStarted( String srcLink) {

	}

	@Override
	protected void onStop() {
		// Keep-screen-on is dropped while the activity is stopped and restored in onRestart.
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
		// adView is always created by loadBanner in onCreate, so it is non-null here.
		adView.destroy();
		if (imgLoader != null) {
			// Clears the caches of the process-wide ImageLoader singleton, not just the images
			// loaded by this screen.
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
		super.onDestroy();
	}

	@Override
	public void isOnline(boolean isOnline) {

	}

	private void loadBanner() {

		adView = new AdView(this);
		adView.setAdUnitId(SplashActivity.nameart_category_banner);
		adContainerView.addView(adView);
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		// Start loading the ad in the background.
		adView.loadAd(ConsentSDK.getAdRequest(this));

	}
	/**
	 * Converts the screen width to dp for the adaptive banner, e.g. 1080 px at density 3.0 gives
	 * 360 dp.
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
				HNYCategory.this, adWidth);
	}

	@Override
	public void onDownloadInterrupted() {
		
	}
	

}
