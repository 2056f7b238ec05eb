/*
 * A grid of frame thumbnails for the "HD" category. Downloaded frames listed from filesDir/HD come
 * first. When Category_GetFrame reports the remote folder names, onFrameLoaded appends a remote
 * thumbnail URL for each folder that is not yet local. Tapping a local entry opens
 * HNYGreetingPhotoActivity on that folder. Tapping a remote entry starts DownloadcakeFrame, whose
 * completion callback opens the editor on the downloaded folder.
 */
package com.pelverio.nameonpics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.pelverio.anniversaryadapter.SubCategory_ImageAdapter;
import com.telvono.Category_GetFrame;
import com.telvono.DownloadcakeFrame;
import com.telvono.FrameDataLoaded;
import com.telvono.FrameDownloadListener;
import com.model.FrameModel;

import java.io.File;
import java.util.ArrayList;

public class HDImages extends Fragment implements FrameDataLoaded, FrameDownloadListener {

    GridView pipgridview;
    /**
     * Shown when the view is built; it is public static, so other code can reach it without this
     * instance.
     */
    public static ProgressBar progress;

    ArrayList<FrameModel> frameList = new ArrayList<FrameModel>();
    /**
     * Passed unchanged to Category_GetFrame; this class never changes it from 0.
     */
    int pos = 0;
    /**
     * Static and shared by all instances; it is set to "HD" in onCreateView and is both the local
     * subfolder name and a segment of the remote URL.
     */
    public static String FolderName = "";
    SubCategory_ImageAdapter adapter;
    private long mLastClickTime = 0;
    boolean dataon;

    public static HDImages newInstance() {
        HDImages fragment = new HDImages();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_hdimages, container, false);
        pipgridview = v.findViewById(R.id.PipGrid);
        progress = v.findViewById(R.id.pbHeaderProgress);
        progress.setVisibility(View.VISIBLE);
        // A view rebuilt on this fragment lists its frames afresh.
        frameList.clear();
        FolderName = "HD";
        // Each subdirectory of filesDir/HD counts as one downloaded frame; its thumb.jpg is listed
        // without checking that the file exists.
        File internalFolder = new File(getActivity().getFilesDir() + "/" + FolderName);
        if (!internalFolder.exists()) {
            internalFolder.mkdirs();
        }
        File[] internalFiles = internalFolder.listFiles();
        if (internalFiles != null) {
            for (File internalFile : internalFiles) {
                frameList.add(new FrameModel("file://" + internalFile.getAbsolutePath() + "/thumb.jpg", true));
            }
        }

        // Raises the memory category of the app-wide Glide instance, not just this grid's.
        Glide.get(getActivity()).setMemoryCategory(MemoryCategory.HIGH);

        // Runs asynchronously; the folder names come back through onFrameLoaded.
        new Category_GetFrame(getActivity(), pos, this).execute();

        return v;
    }


    /**
     * Example: 8 dp at density 2.75 gives Math.round(22.0) = 22 px.
     */
    public int dpToPx(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public void itemClickOnGrid(int position) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        FrameModel cakeModel = frameList.get(position);
        // For a local entry the thumbnail's parent directory is the frame folder handed to the
        // editor as dirPath.
        File frame = new File(cakeModel.FramePath);
        if (cakeModel.IsAvailable) {
            // whenever tap on pip
            Intent new_Intent = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
            new_Intent.putExtra("dirPath", frame.getParentFile().getAbsolutePath());
            startActivity(new_Intent);
        } else {
            // Removing "/thumb.jpg" turns the remote thumbnail URL into the frame folder URL that
            // is downloaded.
            String folderPath=cakeModel.FramePath.replace("/thumb.jpg", "");

            new DownloadcakeFrame(getActivity(), this,folderPath , FolderName).execute();
        }


    }

    @Override
    public void isInternetNotAvailable() {

    }

    @Override
    public void isOnline(boolean isOnline) {

    }

    @Override
    public void onFrameLoaded(String[] folders) {
        // A folder counts as present if any entry's parent directory name matches it; check is
        // reset after each miss, so it stays true only through the break. Example: with local
        // HD/abc and folders [abc, def, def], only def is added as a remote URL. Its second copy
        // then matches the entry just added and is skipped.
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
                // Spaces are encoded for the URL; the static field keeps the encoded value
                // afterwards.
                FolderName = FolderName.replaceAll(" ", "%20");


                String framepath = "http://www.frames-host.example/NameArt/" + FolderName + "/" + folders[i] + "/thumb.jpg";

                Log.d("name", "" + folders[i]);
                frameList.add(new FrameModel(framepath, false));
            }
        }
        // Each callback builds a new adapter over the same list and replaces any earlier one on
        // the grid.
        adapter = new SubCategory_ImageAdapter(getActivity(), this, frameList);
        pipgridview.setAdapter(adapter);
        adapter.notifyData(frameList);
    }

    /**
     * Opens the editor on the downloaded folder; unlike grid taps, this has no 1000 ms guard.
     */
    @Override
    public void onDownloadCompleted(String destPath) {
        Intent new_Intent = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
        new_Intent.putExtra("dirPath", destPath);
        startActivity(new_Intent);
    }

    @Override
    public void onDownloadStarted(String frameNo) {
    }

    @Override
    public void onDownloadInterrupted() {
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
