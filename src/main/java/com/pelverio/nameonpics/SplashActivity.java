/*
 * Runs the start-up screen: it shows a loading animation, loads a set of string settings, asks for
 * consent where needed, and then opens StartPip, possibly after an app open ad. getOnlineIds first
 * fills the public static fields from the "bdcPref" preferences. When online, it overwrites them
 * from a '#'-separated "key$value" response fetched with OkHttp and writes them all back. Both the
 * success and the failure path end in next() on the UI thread, which builds the consent helper
 * with the current pubid. goToMain then either opens StartPip at once or runs a 15-second
 * CountDownTimer that waits for the ad, and onDestroy cancels that timer.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.pelverio.MyApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashActivity extends Activity {
    /**
     * Each public static String below starts with its literal default, but getOnlineIds replaces
     * it with the value stored under the same key, or "11" when none is stored, so the "1" here is
     * not what later code sees on this path.
     */
    public static String ads_loading_flg = "1";
    public static String ads_loading_flg_activity = "1";


    public static String nativeid_start = "11";



    public static String home_intertial = "11";


    public static String nameart_list_banner = "11";
    public static String nameart_category_banner = "11";
    public static String nameart_creation_banner = "11";
    public static String nameart_share_banner = "11";

    public static String preload_intertial = "11";



    public static String nameart_editor_intertial = "11";
    public static String nameart_namesave_intertial = "11";
    public static String nameart_category_intertial = "11";

    /**
     * goToMain compares this to "11", ignoring case, to choose between opening StartPip at once
     * and running the ad wait timer.
     */
    public static String appopen_splash = "11";
    public static String appopen = "11";
    /**
     * Passed to the consent helper as its publisher id when next() builds it.
     */
    public static String pubid = "11";


    ImageView logo;
    ImageView gif;

    /**
     * Whole seconds left in the ad wait, rounded up from the timer's milliseconds, and read only
     * by onTick's checks.
     */
    private long secondsRemaining;
    private CountDownTimer countDownTimer;
    private ConsentSDK consentSDK;

    /**
     * Set to true right before each StartPip launch made from the timer; the direct launch in
     * goToMain leaves it unchanged.
     */
    public static boolean isLoaded;


    /**
     * Kept as fields because the OkHttp callback writes through myEdit after getOnlineIds has
     * returned.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        init();
        ReSize();
        Help.FS(this);
        Help.width = getResources().getDisplayMetrics().widthPixels;
        Help.height = getResources().getDisplayMetrics().heightPixels;
        Help.setSize(logo, 1080, 1328, false);
        // A failure to start the animation is swallowed, so start-up still reaches getOnlineIds.
        try {

            Glide.with(this).load(R.drawable.sloading).into(gif);

        } catch (Exception e) {
            e.getMessage();
        }
        getOnlineIds();


    }

    private void init() {
        logo = findViewById(R.id.smain_logo);
        gif = findViewById(R.id.splashgif);
    }

    private void ReSize() {
        // Scales a 200-pixel box from a 1080 x 1920 design to the screen with integer division: a
        // 720 x 1280 screen gives 720*200/1080 = 133 wide and 1280*200/1920 = 133 high.
        LinearLayout.LayoutParams bi = new LinearLayout.LayoutParams(
                ((getResources().getDisplayMetrics().widthPixels * 200) / 1080),
                ((getResources().getDisplayMetrics().heightPixels * 200) / 1920));
        gif.setLayoutParams(bi);
    }

    private void getOnlineIds() {

        sharedPreferences = getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
        myEdit = sharedPreferences.edit();

        // Values saved after the last successful response are loaded first, so with no network or
        // a failed request the app goes on with them; a key never saved falls back to "11".
        preload_intertial = sharedPreferences.getString("preload_intertial", "11");
        nameart_category_banner = sharedPreferences.getString("nameart_category_banner", "11");
        nameart_share_banner = sharedPreferences.getString("nameart_share_banner", "11");
        nameart_creation_banner = sharedPreferences.getString("nameart_creation_banner", "11");
        nameart_list_banner = sharedPreferences.getString("nameart_list_banner", "11");
        ads_loading_flg = sharedPreferences.getString("ads_loading_flg", "11");
        ads_loading_flg_activity = sharedPreferences.getString("ads_loading_flg_activity", "11");
        home_intertial = sharedPreferences.getString("home_intertial", "11");
        nameart_editor_intertial = sharedPreferences.getString("nameart_editor_intertial", "11");
        nameart_namesave_intertial = sharedPreferences.getString("nameart_namesave_intertial", "11");
        nameart_category_intertial = sharedPreferences.getString("nameart_category_intertial", "11");

        nativeid_start = sharedPreferences.getString("nativeid_start", "11");
        appopen_splash = sharedPreferences.getString("appopen_splash", "11");
        appopen = sharedPreferences.getString("appopen", "11");
        pubid = sharedPreferences.getString("pubid", "11");




        if (isNetworkAvailable()) {

            try {
                OkHttpClient client = new OkHttpClient();
                String url = getResources().getString(R.string.urlstring);
                Request request = new Request.Builder().url(url).build();
                // enqueue runs the request off the main thread, and OkHttp calls both callback
                // methods on a background thread, hence the runOnUiThread hops before next().
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // A failed request still moves on to next(), leaving the cached values in
                        // place.
                        SplashActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();

                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A refused request goes on like a failed one. OkHttp does not pass an
                        // exception thrown here on to onFailure.
                        if (!response.isSuccessful()) {
                            response.close();
                            onFailure(call, new IOException("Unexpected code " + response));
                        } else {
                            Headers responseHeaders = response.headers();
                            // Prints every response header name and value to standard output;
                            // nothing else uses them.
                            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                                System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                            }
                            String body = response.body().string().trim();

                            // Entries are separated by '#', each one is "key$value"
                            String[] entries = body.split("#");

                            for (int d = 0; d < entries.length; d++) {

                                // The $ is escaped because split takes a regular expression, in
                                // which a bare $ matches the end of input. For "pubid$abc" the key
                                // is "pubid" and the value "abc"; for "a$b$c" only "b" is taken as
                                // the value.
                                String type = entries[d].split("\\$")[0].trim();
                                // Unknown keys match no case and are ignored. Keys absent from the
                                // response, or given with no value, keep their cached values.
                                if (entries[d].split("\\$").length < 2) continue;
                                switch (type) {


                                    case "preload_intertial":
                                        preload_intertial = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "nameart_category_banner":
                                        nameart_category_banner = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "nameart_share_banner":
                                        nameart_share_banner = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "nameart_creation_banner":
                                        nameart_creation_banner = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "nameart_list_banner":
                                        nameart_list_banner = entries[d].split("\\$")[1].trim();

                                        break;
                                    case "ads_loading_flg":
                                        ads_loading_flg = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "ads_loading_flg_activity":
                                        ads_loading_flg_activity = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "home_intertial":
                                        home_intertial = entries[d].split("\\$")[1].trim();
                                        break;

                                    case "nameart_editor_intertial":
                                        nameart_editor_intertial = entries[d].split("\\$")[1].trim();
                                        break;

                                    case "nameart_namesave_intertial":
                                        nameart_namesave_intertial = entries[d].split("\\$")[1].trim();
                                        break;
                                    case "nameart_category_intertial":
                                        nameart_category_intertial = entries[d].split("\\$")[1].trim();
                                        break;

                                    case "nativeid_start":
                                        nativeid_start = entries[d].split("\\$")[1].trim();

                                        break;
                                    case "appopen_splash":
                                        appopen_splash = entries[d].split("\\$")[1].trim();

                                        break;
                                    case "appopen":
                                        appopen = entries[d].split("\\$")[1].trim();

                                        break;
                                    case "pubid":
                                        pubid = entries[d].split("\\$")[1].trim();

                                        break;
                                }
                            }


                            // Every field is written back, changed or not, so after a successful
                            // response the stored set matches the fields in memory.
                            myEdit.putString("ads_loading_flg", ads_loading_flg);
                            myEdit.putString("ads_loading_flg_activity", ads_loading_flg_activity);
                            myEdit.putString("preload_intertial", preload_intertial);
                            myEdit.putString("nameart_category_banner", nameart_category_banner);
                            myEdit.putString("nameart_share_banner", nameart_share_banner);
                            myEdit.putString("nameart_creation_banner", nameart_creation_banner);
                            myEdit.putString("nameart_list_banner", nameart_list_banner);
                            myEdit.putString("home_intertial", home_intertial);

                            myEdit.putString("nameart_editor_intertial", nameart_editor_intertial);
                            myEdit.putString("nameart_namesave_intertial", nameart_namesave_intertial);
                            myEdit.putString("nameart_category_intertial", nameart_category_intertial);


                            Log.e("splashads",nameart_editor_intertial);

                            myEdit.putString("nativeid_start", nativeid_start);
                            myEdit.putString("appopen_splash", appopen_splash);
                            myEdit.putString("appopen", appopen);
                            myEdit.putString("pubid", pubid);



                            // commit writes synchronously on this background thread, so the values
                            // are stored before next() is posted.
                            myEdit.commit();
                            SplashActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();

                                }
                            });

                        }
                    }
                });
            } catch (Exception ignored) {
                // Exceptions thrown while building or enqueuing the request, such as
                // IllegalArgumentException for an invalid URL in R.string.urlstring, go straight
                // to next().
                next();
            }
        } else {
            next();
        }

    }

    void next() {




        // Built on each call, so the helper gets pubid as updated by the response just handled.
        initConsentSDK(getApplicationContext());
        // The conditions short-circuit in order: once consent is recorded, later launches skip the
        // network and location checks. The consent check runs only when all three hold; otherwise
        // goToMain runs at once.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext()))
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // Consent is marked done whatever the result, so the check is not shown again
                    // on later launches.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();

                    goToMain();
                }
            });
        else {
            goToMain();
        }

    }

    private void goToMain() {
        // Starts loading an app open ad only when none is held, so a ready ad is not replaced; the
        // timer below then polls isAdAvailable.
        if(!((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()){
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(SplashActivity.this);
        }

        if (!appopen_splash.equalsIgnoreCase("11")) {
            /*
             * create timer to wait for ads and display them
             * */
            createTimer(15);
        } else {
            startActivity(new Intent(SplashActivity.this, StartPip.class));
            finish();
        }

    }


    /**
     * Counts down seconds * 1000 ms with a tick about every 1000 ms, so createTimer(15) gives a
     * 15,000 ms wait.
     */
    private void createTimer(long seconds) {

        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up to whole seconds: with 5,999 ms left, 5999/1000 + 1 = 6, the
                        // first value below 7, so the checks below start roughly nine seconds into
                        // the 15-second wait.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);

                        // Losing the connection in the last stretch ends the wait at once and
                        // opens StartPip without an ad.
                        if (secondsRemaining < 7 && !isNetworkAvailable()) {

                            isLoaded = true;
                            startActivity(new Intent(SplashActivity.this, StartPip.class));
                            finish();

                            // Canceling stops further ticks and onFinish, so this is the only
                            // launch.
                            this.cancel();
                            return;
                        }
                        // Once an ad is ready in the last stretch it is shown, and StartPip opens
                        // only when the ad's completion listener fires, not here.
                        if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {

                            // Show the ad if it's ready.
                            Application application = getApplication();

                            // If the application is not an instance of MyApplication,
                            // start StartPip without showing the app open ad.
                            if (!(application instanceof MyApplication)) {

                                isLoaded = true;
                                startActivity(new Intent(SplashActivity.this, StartPip.class));
                                finish();


                                this.cancel();
                                return;
                            }

                            // Show the app open ad.

                            ((MyApplication) application)
                                    .showAdIfAvailable(SplashActivity.this,
                                            new MyApplication.OnShowAdCompleteListener() {
                                                @Override
                                                public void onShowAdComplete() {

                                                    isLoaded = true;
                                                    startActivity(new Intent(SplashActivity.this, StartPip.class));
                                                    finish();
                                                }
                                            });


                            // Canceling after handing off to the ad keeps later ticks and onFinish
                            // from starting another show or launch.
                            this.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached only when neither the offline path nor the ad path canceled the
                        // timer. The ad is tried one last time, and StartPip is again opened only
                        // from the completion listener, so leaving the splash depends on that
                        // listener being called.
                        secondsRemaining = 0;

                        // Show the ad if it's ready.
                        Application application = getApplication();

                        // If the application is not an instance of MyApplication,
                        // start StartPip without showing the app open ad.
                        if (!(application instanceof MyApplication)) {

                            isLoaded = true;
                            startActivity(new Intent(SplashActivity.this, StartPip.class));
                            finish();

                            return;
                        }

                        // Show the app open ad.

                        ((MyApplication) application)
                                .showAdIfAvailable(SplashActivity.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {

                                                isLoaded = true;
                                                startActivity(new Intent(SplashActivity.this, StartPip.class));
                                                finish();
                                            }
                                        });
                    }
                };
        countDownTimer.start();

    }


    @Override
    protected void onDestroy() {
        // A splash left while the ad wait runs opens nothing later.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        // True only when an active network exists and reports itself connected; a null active
        // network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void initConsentSDK(Context context) {
        // Rebuilt on each next() call from the current pubid and the privacy policy string
        // resource.
        consentSDK = new ConsentSDK.Builder(SplashActivity.this)
                .addCustomLogTag("CUSTOM_TAG") // Optional log tag (do not use spaces)
                .addPrivacyPolicy(getString(R.string.privacy)) // Privacy policy url
                .addPublisherId(pubid) // AdMob publisher id
                .build();

    }

    void setPref() {
        // The "consentpreff" file and "isDone" key must match those read in isConsentDone; apply
        // writes in the background because nothing here waits on the value.
        SharedPreferences.Editor ed = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        ed.putBoolean("isDone", true);
        ed.apply();
    }

    boolean isConsentDone() {
        // Defaults to false, so a first launch, or one after app data is cleared, counts as
        // consent not yet given.
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }
}
