/*
 * Fragment that shows a grid of frame thumbnails for the category named in OnlineCategory.name. It
 * first lists the frames already saved in a folder under the app's files directory, then adds the
 * server's frames for that category as they arrive in onFrameLoaded. Tapping a saved frame opens
 * HNYGreetingPhotoActivity on its folder. Tapping an unsaved one starts a DownloadcakeFrame, and
 * onDownloadCompleted then opens the same activity on the downloaded path.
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

public class SubCategory extends Fragment implements FrameDataLoaded, FrameDownloadListener {

    GridView pipgridview;
    SubCategory_ImageAdapter adapter;
    /**
     * Each entry holds the path or URL of a frame's thumb.jpg, and the frame is named by that
     * file's parent folder. IsAvailable is true only for frames found on disk.
     */
    ArrayList<FrameModel> frameList = new ArrayList<>();
    int pos = 0;
    MyTextViewStyle title;
    String[] magazineAssetData;

    public static ProgressBar progress;
    /**
     * Static and shared. It is set when the view is built, rewritten in onFrameLoaded, and read
     * again on click as the download target folder.
     */
    public static String FolderName = "";

    boolean dataon;

    public static SubCategory newInstance() {

        return new SubCategory();
    }

    public SubCategory() {
        // Required empty public constructor
    }

    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_sub_category, container, false);

        pipgridview = v.findViewById(R.id.PipGrid);

        progress = v.findViewById(R.id.pbHeaderProgress);
        progress.setVisibility(View.VISIBLE);
        // A view rebuilt on this fragment lists its frames afresh.
        frameList.clear();


        FolderName = OnlineCategory.name;
        // Creating the folder first means a first run lists an empty folder rather than a missing
        // one.
        File folder = new File(getActivity().getFilesDir() + "/" + FolderName);
        if(!folder.exists()) {
            folder.mkdirs();
        }
        // listFiles can return null, for example on an I/O error, so that case is skipped. Each
        // entry found is taken to be one frame folder.
        File[] foldersArray = folder.listFiles();

        if(foldersArray != null) {
            for (File tempDirPath : foldersArray) {
                frameList.add(new FrameModel("file://" + tempDirPath.getAbsolutePath() + "/thumb.jpg", true));
            }
        }

        Glide.get(getActivity()).setMemoryCategory(MemoryCategory.HIGH);

        // The local list must be filled before this call, because onFrameLoaded compares the
        // server names against it.
        new Category_GetFrame(getActivity(), pos,SubCategory.this).execute();

        return v;
    }

    /**
     * Rounds to the nearest pixel, so 3 dp at density 1.5 gives 4.5, which rounds to 5.
     */
    public int dpToPx(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }



    public void itemClickOnGrid(final int position) {

        // A tap within 1000 ms of the last accepted tap is ignored. With an accepted tap at 5000,
        // a tap at 5600 is dropped, but one at 6000 passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();


        // Indexes frameList directly, so the grid must show the entries in this list's order.
        FrameModel frameModel = frameList.get(position);
        File tempDirPath = new File(frameModel.FramePath);

        if(frameModel.IsAvailable) {
            Intent first = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
            first.putExtra("dirPath", tempDirPath.getParentFile().getAbsolutePath());
            startActivity(first);
        } else {
            // Stripping the thumbnail name leaves the frame folder's URL. The result comes back
            // through onDownloadCompleted.
            new DownloadcakeFrame(getActivity(), SubCategory.this, frameModel.FramePath.replace("/thumb.jpg", ""), FolderName).execute();
        }
    }

    // Adds the server frames that are not already stored locally
    @Override
    public void onFrameLoaded(String[] folderNames) {

        Boolean isLocallyAvailable = false;
        for(int f = 0; f < folderNames.length; f++) {
            isLocallyAvailable = false;
            for (FrameModel frameModel : frameList) {
                File tempDirPath = new File(frameModel.FramePath);
                // Local and remote entries both end in a frame folder plus /thumb.jpg, so one
                // folder-name test covers both.
                if (tempDirPath.getParentFile().getName().equals(folderNames[f])) {
                    isLocallyAvailable = true;
                    break;
                }
            }
            if(!isLocallyAvailable) {
                FolderName = FolderName.replaceAll(" ","%20");
                String str_url = "http://www.frames-server.example/nameart/" +FolderName+"/"+folderNames[f] + "/thumb.jpg";
                Log.d("name",""+folderNames[f]);
                frameList.add(new FrameModel(str_url, false));
            }
        }

        // A new adapter is built on each callback and given the whole list.
        adapter = new SubCategory_ImageAdapter(getActivity(), SubCategory.this, frameList);
        pipgridview.setAdapter(adapter);
        adapter.notifyData(frameList);
    }

    @Override
    public void isOnline(boolean isOnline) {
    }
    @Override
    public void isInternetNotAvailable() {
    }

    @Override
    public void onDownloadStarted(String srcLink) {
    }

    @Override
    public void onDownloadCompleted(String destPath) {
        Intent first = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
        // Uses the same dirPath extra as the local case, so both paths open the activity the same
        // way.
        first.putExtra("dirPath", destPath);
        startActivity(first);
    }

    @Override
    public void onDownloadInterrupted() {
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
