/*
 * A grid of all frame thumbnails. Bundled thumbnails from the assets folder "Magazine_thumb" come
 * first. Then come every thumb.jpg found two levels below filesDir, such as
 * filesDir/HD/abc/thumb.jpg. Last come the remote folders from GetFrames that are not already
 * listed. A tap on an asset position opens HNYGreetingPhotoActivity with that asset index; a local
 * entry passes its folder, and a remote one starts DownloadcakeFrame. Permission helpers ask for
 * external storage read and write access.
 */
package com.pelverio.nameonpics;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.pelverio.anniversaryadapter.ImageAdapter;
import com.telvono.DownloadcakeFrame;
import com.telvono.FrameDataLoaded;
import com.telvono.FrameDownloadListener;
import com.telvono.GetFrames;
import com.model.FrameModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class HNYAll extends Fragment implements FrameDataLoaded, FrameDownloadListener {

    /**
     * Used by requestPermission, and the only request code onRequestPermissionsResult handles.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    GridView pipgridview;
    TextView category;


    /**
     * Created in onCreateView. onFrameLoaded calls notifyData on it, so it must exist before that
     * callback.
     */
    public ImageAdapter adapter;

    ArrayList<FrameModel> frameList = new ArrayList<>();

    /**
     * Passed unchanged to GetFrames; it stays 0.
     */
    int pos = 0;

    ArrayList<String> folder1 = new ArrayList<>();
    ArrayList<String> folder2 = new ArrayList<>();
    ArrayList<String> folder3 = new ArrayList<>();
    private long mLastClickTime = 0;


    /**
     * Asset-relative paths such as "Magazine_thumb/a.jpg"; its length is the boundary between
     * asset positions and the rest of the grid.
     */
    String[] magazineAssetData;

    /**
     * Requested together by requestForPermission under EXTERNAL_REQUEST (138), a code that
     * onRequestPermissionsResult does not handle.
     */
    public final String[] EXTERNAL_PERMS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE,

    };
    public final int EXTERNAL_REQUEST = 138;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_all_category, container, false);
        pipgridview = v.findViewById(R.id.PipGrid);

        // Asset thumbnails must be added first. itemClickOnGrid treats every position below
        // magazineAssetData.length as an asset index. A view rebuilt on this fragment lists its
        // frames afresh.
        frameList.clear();
        // Also cleared, so a rebuilt view does not list local thumbnails twice.
        folder1.clear();
        getAssetPhotoArtName();


        // Scans every category folder under filesDir, including the HD folder that HDImages fills,
        // so downloaded HD frames also show here. listFiles returns null for plain files, and
        // those are skipped.
        File[] files = getActivity().getFilesDir().listFiles();
        if (files != null) {
            for (File type : files) {
                File[] frameDirs = type.listFiles();
                Log.d("imagesass", "" + frameDirs);
                if (frameDirs != null) {

                    for (File frameDir : frameDirs) {
                        File[] frameFiles = frameDir.listFiles();
                        if (frameFiles != null) {
                            for (File frameFile : frameFiles) {
                                // A match on any path that contains "thumb.jpg", not only on an
                                // exact file name.
                                if (frameFile.getAbsolutePath().contains("thumb.jpg"))
                                    folder1.add("file://" + new File(frameFile.getAbsolutePath()));
                            }
                        }
                    }

                }
            }


            // Appended after the asset entries, so asset positions stay at the front.
            for (int i = 0; i < folder1.size(); i++) {
                frameList.add(new FrameModel(folder1.get(i), true));
            }

            Log.d("images123", "" + folder1.toString());

        }


        Glide.get(getActivity()).setMemoryCategory(MemoryCategory.HIGH);

        adapter = new ImageAdapter(getActivity(), this, frameList);
        pipgridview.setAdapter(adapter);
        // GetFrames runs asynchronously, so the grid first shows only assets and local frames.
        new GetFrames(getActivity(), pos, this).execute();


        return v;
    }


    /**
     * Checks only READ_EXTERNAL_STORAGE.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // When a rationale should be shown, this only shows a toast and does not ask; otherwise it
        // asks under PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), READ_EXTERNAL_STORAGE)) {
            Toast.makeText(getActivity(), "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked, matching the single permission that
                // requestPermission asks for.
                boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!writeAccepted) {
                    Toast.makeText(getActivity(), "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();

                }
                break;
        }
    }


    /**
     * Below Android M it always returns true. From M on it returns true only if write access is
     * granted; otherwise it asks for both permissions and returns false, and the caller must wait
     * for the result.
     */
    public boolean requestForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canAccessExternalSd()) {

            requestPermissions(EXTERNAL_PERMS, EXTERNAL_REQUEST);

            return false;

        } else {
            return true;
        }
    }

    public boolean canAccessExternalSd() {
        return (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private boolean hasPermission(String perm) {
        return (ContextCompat.checkSelfPermission(getContext(), perm) == PackageManager.PERMISSION_GRANTED);
    }


    void getAssetPhotoArtName() {
        try {
            magazineAssetData = getActivity().getAssets()
                    .list("Magazine_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < magazineAssetData.length; i++) {
            magazineAssetData[i] = "Magazine_thumb/" + magazineAssetData[i];

            frameList.add(new FrameModel("file:///android_asset/" + magazineAssetData[i], true));

        }


    }


    /**
     * Example: 8 dp at density 2.75 gives 22 px.
     */
    public int dpToPx(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }


    @Override
    public void isOnline(boolean isOnline) {

    }

    @Override
    public void isInternetNotAvailable() {

    }


    @Override
    public void onFrameLoaded(String[] folders) {
        // Same parent-name match as in HDImages, run against every entry, including asset entries
        // whose parent is "Magazine_thumb" and local frames from any category. A local HD/abc
        // therefore stops a remote abc from being added.
        Boolean check = false;
        for (int i = 0; i < folders.length; i++) {
            for (FrameModel cakeModel : frameList) {
                String folderName = new File(cakeModel.FramePath).getParentFile().getName();
                if (folderName.equals(folders[i])) {
                    check = true;
                    break;
                }
                check = false;
            }
            if (!check) {
                // Remote entries are marked unavailable, so tapping them downloads instead of
                // opening.
                String framepath = "http://www.frames-host.example/i_pip/nameart/" + folders[i] + "/thumb.jpg";
                frameList.add(new FrameModel(framepath, false));
            }
        }

        adapter.notifyData(frameList);
    }

    @Override
    public void onDownloadStarted(String frameNo) {

    }

    /**
     * Shares mLastClickTime with taps on available items, so a completion that arrives within 1000
     * ms of such a tap opens nothing.
     */
    @Override
    public void onDownloadCompleted(String destPath) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
        intent.putExtra("dirPath", destPath);
        startActivity(intent);
    }

    @Override
    public void onDownloadInterrupted() {

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only available entries go through the 1000 ms guard; each tap on an unavailable entry starts
     * a download. Example: with 5 asset thumbnails, position 3 opens asset index 3 and position 5
     * opens the first local frame by its folder.
     */
    public void itemClickOnGrid(int position) {

        FrameModel cakeModel = frameList.get(position);
        File frame = new File(cakeModel.FramePath);
        if (cakeModel.IsAvailable) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Intent intent = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
            if (position < magazineAssetData.length) {
                intent.putExtra("fromAsset", true);
                intent.putExtra("position", position);
            } else {
                intent.putExtra("dirPath", frame.getParentFile().getAbsolutePath());
            }
            startActivity(intent);
        } else {
            // Downloads the folder URL, meaning the thumbnail URL without "/thumb.jpg", passing
            // the fixed string "cakeandroid" and no listener argument.
            new DownloadcakeFrame(getActivity(), cakeModel.FramePath.replace("/thumb.jpg", ""), "cakeandroid").execute();
        }
    }

}
