/*
 * Runs the app's fullscreen home screen, which keeps the display awake while visible, shows a
 * native ad strip, and offers buttons for rating, sharing and the privacy page. Three main buttons
 * (start, nameart, mycreation) each need storage permission, then may show an interstitial ad
 * before opening Categories, AddTextActivity or Smart_My_Work. Every button shares one one-second
 * tap guard, and the ad paths share the static Help.interstitialAd and MyApplication.needToShow
 * with other screens. onCreate also sets up the global image loader and a temp photo file, and
 * starts a background scan for saved JPEG files.
 */
package com.pelverio.nameonpics;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bitmapUtils.ImageUtill;
import com.bitmapUtils.Utils;
import com.pelverio.MyApplication;
import com.pelverio.anniversaryadapter.SaveGallaryAlbumAdapter;
import com.pelverio.nameart.AddTextActivity;
import com.pelverio.nameart.utils.AppController;
import com.pelverio.nameart.utils.DataHolderClass;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartPip extends Activity {
	ImageView Gallery;
	ImageView StartPIP;
	Uri selectedImageUri;
	Context ctx;

	ImageLoader imageLoader;
	ImageLoader imgLoader;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on
	 * RESULT_FROM_INSTA_CAMERA and RESULT_FROM_INSTA_GALLERY, and any other code passes through
	 * its switch with no effect.
	 */
	public static final int RESULT_FROM_PIP_CAMERA = 1;
	public static final int RESULT_FROM_PIP_GALLERY = 2;
	public static final int RESULT_FROM_INSTA_CAMERA = 3;
	public static final int RESULT_FROM_INSTA_GALLERY = 4;
	public static final int RESULT_FROM_ART_CAMERA = 5;
	public static final int RESULT_FROM_ART_GALLERY = 6;
	/**
	 * Static, so other classes can read it; onCreate points it at "temp_photo.jpg" in external
	 * storage when that is mounted, otherwise in the app's private files directory.
	 */
	public static File mFileTemp;

	/**
	 * Filled in onCreate according to the SDK level; checkPermission and requestPermission both
	 * read it, so neither may run before onCreate has set it.
	 */
	private String[] permissions;

	/**
	 * Request code passed to ActivityCompat.requestPermissions by requestPermission.
	 */
	public static final int RequestPermissionCode = 1;
	ImageView homelogo;
	ImageView nameart;
	ArrayList<String> imgList;
	ImageView rateapp;
	ImageView shareapp;
	ImageView privacypolicy;
	ImageView mycreation;
	PopupWindow pwindo;
	LinearLayout ll_addlayout;

	Bitmap OrientationImage;

	ImageView startInsta;
	ImageView btn_editor3Dframe;
	ImageView btn_editorArt;
	/**
	 * Built during field initialisation, before onCreate runs; onCreate only uses it to read the
	 * screen size.
	 */
	private AppController mAppController = new AppController(StartPip.this);
	ImageView camera;
	LinearLayout llEditor;
	/**
	 * Screen size from AppController.getScreenDisplay (index 0 width, index 1 height); the nameart
	 * paths use it to place the first text at width/2, height/3.
	 */
	private int screenWidth;
	private int screenHeight;

	String[] PERMISSIONS = { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * One timestamp shared by all six click handlers, so a tap on any button blocks taps on every
	 * other button for 1000 ms. Example: an accepted tap at 5000 ms stores 5000; a tap at 5600
	 * gives 600 < 1000 and is dropped; a tap at 6100 gives 1100 and is accepted.
	 */
	private long mLastClickTime = 0;

	/**
	 * Opens the developer's store listing via ACTION_VIEW; unlike the rate handler, this launch
	 * has no catch around it.
	 */
	View.OnClickListener onclickMore = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.start_bd_main);
		Help.FS(this);
		// Help.width and Help.height are filled before the Help.setSize calls further down.
		Help.width = getResources().getDisplayMetrics().widthPixels;
		Help.height = getResources().getDisplayMetrics().heightPixels;

		// The ad container stays hidden until onNativeAdLoaded makes it visible, so a failed load
		// leaves no empty box.
		flNativeAds = findViewById(R.id.flNativeAds);
		flNativeAds.setVisibility(View.GONE);
		initNativeAdvanceAds();


		rateapp = findViewById(R.id.rateapp);
		shareapp = findViewById(R.id.shareapp);
		privacypolicy = findViewById(R.id.privacypolicy);
		homelogo = findViewById(R.id.logo);

		// On Android 11 (R) and later only read access is requested; on older versions both read
		// and write must be granted for checkPermission to pass.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			permissions= new String []{Manifest.permission.READ_EXTERNAL_STORAGE};
		} else {
			permissions= new String []{ Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.WRITE_EXTERNAL_STORAGE};
		}

		// Help.setSize receives fixed width and height pairs for the three small buttons and the
		// logo.
		Help.setSize(rateapp, 156, 151, false);
		Help.setSize(shareapp, 156, 151, false);
		Help.setSize(privacypolicy, 156, 151, false);
		Help.setSize(homelogo, 1080, 1189, false);

		rateapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Shared tap guard, see mLastClickTime.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;

				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(StartPip.this, "couldn't launch the market", Toast.LENGTH_LONG).show();
				}
			}
		});
		shareapp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				try {

					// Shares a plain-text message through the system chooser, with a store link
					// built from this app's package name; any exception is only printed.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "Friendly For Facebook, Instagram and Twitter");
					String sAux = "Hey please check this application\n\n ";
					sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
					i.putExtra(Intent.EXTRA_TEXT, sAux);
					startActivity(Intent.createChooser(i, "choose one"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		privacypolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;

				}
				mLastClickTime = SystemClock.elapsedRealtime();

				Intent n = new Intent(StartPip.this, PrivacyPolicyActivity.class);
				startActivity(n);

			}
		});

		// getScreenDisplay is called twice, once per dimension; the list it returns holds width at
		// index 0 and height at index 1.
		screenWidth = mAppController.getScreenDisplay(StartPip.this).get(0);
		screenHeight = mAppController.getScreenDisplay(StartPip.this).get(1);

		// FLAG_KEEP_SCREEN_ON is added here and in onRestart, and cleared in onStop and onDestroy.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Configures the process-wide ImageLoader singleton; onDestroy clears its caches.
		initImageLoader();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
		}

		// loadCursordata builds its ProgressDialog from ctx, so this must be set before the task
		// is executed at the end of onCreate.
		ctx = this;

		mycreation = findViewById(R.id.mycreation);
		llEditor = findViewById(R.id.llss);

		startInsta = findViewById(R.id.start);

		startInsta.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;

				}

				mLastClickTime = SystemClock.elapsedRealtime();

				// Each navigation button uses the same three-way ad flow: show the preloaded
				// shared ad; otherwise load one on demand behind a dialog; otherwise navigate at
				// once. Every exit reaches the same target screen.
				if (checkPermission()) {
					try {

						// Path 1 runs when a preloaded interstitial exists and the home ad id is
						// not "11". The screen opens only from the dismiss or failed-to-show
						// callback, so the user lands on it after the ad closes.
						if (Help.interstitialAd != null && !SplashActivity.home_intertial.equalsIgnoreCase("11")) {
							// Set to true while a full-screen ad is up; both closing callbacks set
							// it back to false.
							MyApplication.needToShow = true;

							Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									MyApplication.needToShow = false;
									// A new shared interstitial is requested on each exit from the
									// flow, so the next button tap can use Path 1.
									Help.loadInterstitial(StartPip.this.getApplicationContext());
									// Utils.name is reset to "Name" before Categories opens, on
									// every path.
									Utils.name = "Name";
									Intent insta = new Intent(StartPip.this, Categories.class);
									startActivity(insta);
								}

								@Override
								public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
									MyApplication.needToShow = false;
									Help.loadInterstitial(StartPip.this.getApplicationContext());
									Utils.name = "Name";
									Intent insta = new Intent(StartPip.this, Categories.class);
									startActivity(insta);
								}

								@Override
								public void onAdShowedFullScreenContent() {
									// The shared reference is cleared as soon as the ad appears,
									// so the same ad object cannot be shown a second time.
									Help.interstitialAd = null;
								}
							});

							Help.interstitialAd.show(StartPip.this);

						} else {
							// Path 2 needs the home ad id not to be "11" and ads_loading_flg to be
							// "1"; it loads an interstitial on demand while a non-cancelable
							// dialog blocks input.
							if (!SplashActivity.home_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

								final ProgressDialog progressDialog = new ProgressDialog(StartPip.this);
								progressDialog.setCancelable(false);
								progressDialog.setMessage("Showing Ads...");
								progressDialog.show();

								InterstitialAd.load(StartPip.this, SplashActivity.home_intertial, ConsentSDK.getAdRequest(StartPip.this), new InterstitialAdLoadCallback() {
									@Override
									public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {

										minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
											@Override
											public void onAdDismissedFullScreenContent() {
												MyApplication.needToShow = false;
												Help.loadInterstitial(StartPip.this.getApplicationContext());
												Utils.name = "Name";
												Intent insta = new Intent(StartPip.this, Categories.class);
												startActivity(insta);
											}

											@Override
											public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
												MyApplication.needToShow = false;
												Help.loadInterstitial(StartPip.this.getApplicationContext());
												Utils.name = "Name";
												Intent insta = new Intent(StartPip.this, Categories.class);
												startActivity(insta);
											}

											@Override
											public void onAdShowedFullScreenContent() {

											}
										});

										// The flag is raised just before show, and the dialog is
										// dismissed only after show has been called.
										MyApplication.needToShow = true;
										minterstitialAd.show(StartPip.this);

										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}

									}

									@Override
									public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										Help.loadInterstitial(StartPip.this.getApplicationContext());
										Utils.name = "Name";
										Intent insta = new Intent(StartPip.this, Categories.class);
										startActivity(insta);
									}
								});

							} else {
								// Path 3: no ad is shown, but a fresh interstitial is still
								// requested for later taps.
								Help.loadInterstitial(StartPip.this.getApplicationContext());
								Utils.name = "Name";
								Intent insta = new Intent(StartPip.this, Categories.class);
								startActivity(insta);
							}
						}

					} catch (Exception e) {
						// Any exception thrown in the ad handling falls back to plain navigation.
						Help.loadInterstitial(StartPip.this.getApplicationContext());
						Utils.name = "Name";
						Intent insta = new Intent(StartPip.this, Categories.class);
						startActivity(insta);
					}

				} else {
					// Without permission the tap only raises the system prompt; the user has to
					// tap again after granting.
					requestPermission();
				}
			}
		});

		nameart = findViewById(R.id.nameart);
		nameart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();

				if (checkPermission()) {
					try {

						// Same three-way ad flow as the start button, ending in AddTextActivity.
						if (Help.interstitialAd != null && !SplashActivity.home_intertial.equalsIgnoreCase("11")) {
							MyApplication.needToShow = true;

							Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									MyApplication.needToShow = false;
									Help.loadInterstitial(StartPip.this.getApplicationContext());
									// Resets the shared text placement before the editor opens.
									// Example: a 1080x1920 screen gives x = 540, y = 640 (integer
									// division), rotation 0 and scale 1.
									DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
									DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
									DataHolderClass.getInstance().setmRotateAngle(0);
									DataHolderClass.getInstance().setmScale(1);
									Intent add = new Intent(
											StartPip.this, AddTextActivity.class);
									// AddTextActivity receives the boolean extra "start" set to
									// true on every path.
									add.putExtra("start", true);
									startActivity(add);
								}

								@Override
								public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
									MyApplication.needToShow = false;
									Help.loadInterstitial(StartPip.this.getApplicationContext());
									DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
									DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
									DataHolderClass.getInstance().setmRotateAngle(0);
									DataHolderClass.getInstance().setmScale(1);
									Intent add = new Intent(
											StartPip.this, AddTextActivity.class);
									add.putExtra("start", true);
									startActivity(add);
								}

								@Override
								public void onAdShowedFullScreenContent() {
									Help.interstitialAd = null;
								}
							});

							Help.interstitialAd.show(StartPip.this);

						} else {
							if (!SplashActivity.home_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

								final ProgressDialog progressDialog = new ProgressDialog(StartPip.this);
								progressDialog.setCancelable(false);
								progressDialog.setMessage("Showing Ads...");
								progressDialog.show();

								InterstitialAd.load(StartPip.this, SplashActivity.home_intertial, ConsentSDK.getAdRequest(StartPip.this), new InterstitialAdLoadCallback() {
									@Override
									public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {

										minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
											@Override
											public void onAdDismissedFullScreenContent() {
												MyApplication.needToShow = false;
												Help.loadInterstitial(StartPip.this.getApplicationContext());
												DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
												DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
												DataHolderClass.getInstance().setmRotateAngle(0);
												DataHolderClass.getInstance().setmScale(1);
												Intent add = new Intent(
														StartPip.this, AddTextActivity.class);
												add.putExtra("start", true);
												startActivity(add);
											}

											@Override
											public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
												MyApplication.needToShow = false;
												Help.loadInterstitial(StartPip.this.getApplicationContext());
												DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
												DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
												DataHolderClass.getInstance().setmRotateAngle(0);
												DataHolderClass.getInstance().setmScale(1);
												Intent add = new Intent(
														StartPip.this, AddTextActivity.class);
												add.putExtra("start", true);
												startActivity(add);
											}

											@Override
											public void onAdShowedFullScreenContent() {

											}
										});

										MyApplication.needToShow = true;
										minterstitialAd.show(StartPip.this);

										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}

									}

									@Override
									public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										Help.loadInterstitial(StartPip.this.getApplicationContext());
										DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
										DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
										DataHolderClass.getInstance().setmRotateAngle(0);
										DataHolderClass.getInstance().setmScale(1);
										Intent add = new Intent(
												StartPip.this, AddTextActivity.class);
										add.putExtra("start", true);
										startActivity(add);
									}
								});
							} else {
								Help.loadInterstitial(StartPip.this.getApplicationContext());
								DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
								DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
								DataHolderClass.getInstance().setmRotateAngle(0);
								DataHolderClass.getInstance().setmScale(1);
								Intent add = new Intent(
										StartPip.this, AddTextActivity.class);
								add.putExtra("start", true);
								startActivity(add);
							}
						}

					} catch (Exception e) {
						Help.loadInterstitial(StartPip.this.getApplicationContext());
						DataHolderClass.getInstance().setLayout_x(screenWidth / 2);
						DataHolderClass.getInstance().setLayout_y(screenHeight / 3);
						DataHolderClass.getInstance().setmRotateAngle(0);
						DataHolderClass.getInstance().setmScale(1);
						Intent add = new Intent(StartPip.this, AddTextActivity.class);
						add.putExtra("start", true);
						startActivity(add);
					}

				} else {
					requestPermission();
				}
			}
		});

		mycreation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;

				}
				mLastClickTime = SystemClock.elapsedRealtime();

				if (checkPermission()) {
					try {

						// Same three-way ad flow, ending in Smart_My_Work.
						if (Help.interstitialAd != null && !SplashActivity.home_intertial.equalsIgnoreCase("11")) {
							MyApplication.needToShow = true;

							Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									MyApplication.needToShow = false;
									Help.loadInterstitial(StartPip.this.getApplicationContext());
									Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
									startActivity(insta);
									// Unlike the other two buttons, this path finishes the home
									// screen, so it leaves the back stack once the next screen
									// opens.
									finish();
								}

								@Override
								public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
									MyApplication.needToShow = false;
									Help.loadInterstitial(StartPip.this.getApplicationContext());
									Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
									startActivity(insta);
									finish();
								}

								@Override
								public void onAdShowedFullScreenContent() {
									Help.interstitialAd = null;
								}
							});

							Help.interstitialAd.show(StartPip.this);

						} else {
							if (!SplashActivity.home_intertial.equalsIgnoreCase("11") && SplashActivity.ads_loading_flg.equalsIgnoreCase("1")) {

								final ProgressDialog progressDialog = new ProgressDialog(StartPip.this);
								progressDialog.setCancelable(false);
								progressDialog.setMessage("Showing Ads...");
								progressDialog.show();

								InterstitialAd.load(StartPip.this, SplashActivity.home_intertial, ConsentSDK.getAdRequest(StartPip.this), new InterstitialAdLoadCallback() {
									@Override
									public void onAdLoaded(@NonNull InterstitialAd minterstitialAd) {

										minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
											@Override
											public void onAdDismissedFullScreenContent() {
												MyApplication.needToShow = false;
												Help.loadInterstitial(StartPip.this.getApplicationContext());
												Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
												startActivity(insta);
												finish();
											}

											@Override
											public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
												MyApplication.needToShow = false;
												Help.loadInterstitial(StartPip.this.getApplicationContext());
												Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
												startActivity(insta);
												finish();
											}

											@Override
											public void onAdShowedFullScreenContent() {

											}
										});

										MyApplication.needToShow = true;
										minterstitialAd.show(StartPip.this);

										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
									}

									@Override
									public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										Help.loadInterstitial(StartPip.this.getApplicationContext());
										Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
										startActivity(insta);
										finish();

									}
								});

							} else {
								Help.loadInterstitial(StartPip.this.getApplicationContext());
								Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
								startActivity(insta);
								finish();
							}
						}

					} catch (Exception e) {
						Help.loadInterstitial(StartPip.this.getApplicationContext());
						Intent insta = new Intent(StartPip.this.getApplicationContext(), Smart_My_Work.class);
						startActivity(insta);
						finish();
					}

				} else {
					requestPermission();
				}
			}
		});

		// Starts the JPEG scan once per onCreate; ctx must already be set.
		new loadCursordata().execute();
	}

	/**
	 * getPackageInfo throws when the package is not installed; any exception here is reported as
	 * false.
	 */
	private boolean checkPackageExist(String pkgName) {

		PackageManager pm = getPackageManager();

		try {
			pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

				case RESULT_FROM_INSTA_CAMERA:

					// The camera case clears the shared URI and finishes this activity before
					// opening HNYGreetingPhotoActivity, so back from there does not return here.
					ImageUtill.selectedImageUri = null;
					finish();
					startActivity(new Intent(this, HNYGreetingPhotoActivity.class));

					break;

				case RESULT_FROM_INSTA_GALLERY:

					// The gallery case passes the picked URI through the static
					// ImageUtill.selectedImageUri and keeps this activity on the stack.
					selectedImageUri = data.getData();

					ImageUtill.selectedImageUri = selectedImageUri;
					startActivity(new Intent(this, HNYGreetingPhotoActivity.class));

					break;
			}
		}

	}

	@Override
	public void onActionModeFinished(ActionMode mode) {

		// When any action mode ends, this activity closes.
		finish();
	}

	@Override
	protected void onStop() {

		// The flag is cleared before super.onStop so the screen may sleep while this activity is
		// hidden. onRestart adds it again on return.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the keep-awake flag that onStop cleared.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {

		// The flag is cleared before super.onDestroy. The caches cleared next belong to the shared
		// ImageLoader singleton, so every user in the process loses them.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
	}

	/**
	 * Images are decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and fade in
	 * over 400 ms. WeakMemoryCache lets the garbage collector reclaim cached bitmaps under memory
	 * pressure.
	 */
	private void initImageLoader() {
		Log.d("test", "init image loader");
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();

		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * Returns true below Android 6 (M), when context is null, or when no permission array is
	 * given. Otherwise it returns false at the first permission that is not granted; for example,
	 * read granted and write denied gives false.
	 */
	public static boolean hasPermissions(Context context, String... permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permission != null) {
			for (String p : permission) {
				if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isNetworkAvailable() {

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();

		// A null NetworkInfo means no active network, and it returns false without calling
		// isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi over the 160-dpi baseline. Example: 10 dp on a 480-dpi screen gives
		// 10 * 3 = 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	@Override
	public void onBackPressed() {

		// Back always opens ExitActivity and removes this screen; it never goes straight to the
		// previous activity.
		startActivity(new Intent(this, ExitActivity.class));
		finish();

	}

	private void requestPermission() {
		ActivityCompat.requestPermissions(StartPip.this, permissions, RequestPermissionCode);
	}

	public boolean checkPermission() {

		// Logical AND over every entry, so one denial gives false. An empty array would return
		// true. After the first false, && skips the remaining checkSelfPermission calls.
		boolean ret = true;
		for (String permission : permissions) {
			ret = ret && (ContextCompat.checkSelfPermission(getApplicationContext(),
					permission) == PackageManager.PERMISSION_GRANTED);
		}
		return ret;
	}

	/**
	 * Runs off the UI thread and replaces the outer imgList with the paths of files in "<external
	 * storage>/<app_name>" whose names end in "jpg". The match is case-sensitive and needs no dot,
	 * so "a.JPG" is skipped and "xjpg" is kept.
	 */
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {
		Cursor ecursor = null;
		SaveGallaryAlbumAdapter imageadapter;
		ProgressDialog pd = null;

		protected void onPreExecute() {
			// No dialog is created when the activity is already finishing; onPostExecute checks pd
			// for null.
			if (!isFinishing()) {
				pd = new ProgressDialog(ctx);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				// setCanceledOnTouchOutside(true) also turns cancelable back on, so the later call
				// wins over setCancelable(false), and the dialog can be dismissed by back or by an
				// outside tap.
				pd.setCanceledOnTouchOutside(true);
				pd.show();
			}

		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			try {
				File file = null;

				String path = Environment.getExternalStorageDirectory()
						.getPath()
						+ "/"
						+ getResources().getString(R.string.app_name);

				imgList = new ArrayList<String>();

				file = new File(path);

				if (file.exists()) {
					// file.list() returns null when the path is not a readable directory; the loop
					// then throws, and the catch below ends the scan with whatever was collected.
					String[] list = file.list();
					for (String file_name : list) {

						File entry = new File(file.getPath() + "/" + file_name);

						if (entry.getName().endsWith("jpg")) {
							imgList.add(entry.getPath());
						}

					}
				}
			} catch (Exception e) {
			}

			// Always returns true, whether or not the scan succeeded; onPostExecute only closes
			// the dialog.
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

		}
	}

	class ViewHolder2 {
		ImageView ivVideoThumb;
		RelativeLayout ll;
	}

	private void initNativeAdvanceAds() {
		// The asset views must be registered with the NativeAdView before loadNativeAds runs,
		// because populateNativeAdView reads them back through its getters.
		nativeAdView = findViewById(R.id.ad_view);
		nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
		nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
		nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
		nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
		nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
		nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

		loadNativeAds();

	}

	private FrameLayout flNativeAds;
	public NativeAdView nativeAdView;
	private AdLoader adLoader;
	private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();

	private void loadNativeAds() {

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(false)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		// The ad unit id comes from SplashActivity.nativeid_start, and videos start with sound on.
		// A failed load is only logged, so the container stays hidden.
		adLoader = new AdLoader.Builder(StartPip.this, SplashActivity.nativeid_start)
				.withAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						super.onAdFailedToLoad(loadAdError);
						Log.i("TAG", "onAdFailedToLoad: ");
					}
				})
				.withNativeAdOptions(adOptions)
				.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
					@Override
					public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
						// The ad is placed only once the loader reports it is no longer loading;
						// the container then becomes visible.
						if (!adLoader.isLoading()) {
							flNativeAds.setVisibility(View.VISIBLE);
							populateNativeAdView(nativeAd, nativeAdView);
						}
					}
				})
				.build();

		adLoader.loadAd(ConsentSDK.getAdRequest(this));
	}

	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

		// The video lifecycle callback only passes onVideoEnd to the base class.
		VideoController vc = nativeAd.getMediaContent().getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		NativeAd.Image icon = nativeAd.getIcon();
		// Missing optional assets (icon, star rating, advertiser) use INVISIBLE rather than GONE,
		// so the layout keeps their space. The headline, body and call-to-action views are filled
		// without null checks.
		if (icon == null) {
			adView.getIconView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}
		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}
		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// Called after every asset view is filled, which binds the ad to the view for click and
		// impression handling.
		adView.setNativeAd(nativeAd);

	}

}
