/*
 * Downloads four fixed files for one frame (thumbnail, layout JSON, canvas image and font) from a
 * remote folder into app-private storage, showing a blocking progress dialog while it runs. The
 * constructor checks connectivity and chooses the FrameDownloadListener. onPreExecute shows the
 * dialog, and doInBackground builds the local directory from the given folder name plus the last
 * segment of the remote path, then copies each file. onPostExecute reports the outcome and
 * dismisses the dialog. The available flag is shared state: it starts as the connectivity result,
 * is cleared by any rejected or failed step, and decides the final callback.
 */
package com.telvono;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.pelverio.nameonpics.HDImages;
import com.pelverio.nameonpics.SubCategory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadcakeFrame extends AsyncTask<Void, Void, String> {
    android.os.StrictMode.ThreadPolicy policy;
    /**
     * folderPath is the remote base URL of the frame's files; dirName is the local parent folder
     * name, with %20 turned into spaces before use.
     */
    String folderPath, dirName;
    boolean available;
    Activity activity;
    ProgressDialog pd;
    FrameDownloadListener mListener;
    String[] imageUrls;


    public DownloadcakeFrame(Activity act, SubCategory subc, String folderPath, String FolderName) {
        policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        activity = act;
        available = isNetworkAvailable();
        mListener = subc;
        this.folderPath = folderPath;
        this.dirName = FolderName;

    }

    public DownloadcakeFrame(Activity act, HDImages hdImg, String folderPath, String FolderName) {
        policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        activity = act;
        available = isNetworkAvailable();
        mListener = hdImg;
        this.folderPath = folderPath;
        this.dirName = FolderName;

    }

    public DownloadcakeFrame(Activity act, String folderPath, String FolderName) {
        policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        activity = act;
        available = isNetworkAvailable();
        // The activity must implement FrameDownloadListener, otherwise this cast throws
        // ClassCastException.
        mListener = (FrameDownloadListener) act;
        this.folderPath = folderPath;
        this.dirName = FolderName;

    }

    @Override
    protected void onPreExecute() {
        pd = ProgressDialog.show(activity, "Please wait ...", "Downloading Image ...", true);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        // Looper.prepare throws if the thread already has a Looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Returns without touching the listener; onPostExecute then calls isInternetNotAvailable
        // because available is false.
        if (!available) {
            return null;
        }

        // imageUrls and dstPaths are index-aligned: entry i of one is saved to entry i of the
        // other, so both lists must keep the same order and length.
        imageUrls = new String[]{this.folderPath + "/thumb.jpg",
                this.folderPath + "/an_layout.json", this.folderPath + "/canvas.jpg",
                this.folderPath + "/myfont.ttf"};

        // for every url, download it
        String folderName = new File(this.folderPath).getName();
        // Example: folderPath ending in /frames/f12 with FolderName Happy%20Day gives the
        // directory getFilesDir()/Happy Day/f12.
        dirName = dirName.replaceAll("%20", " ");
        String dirPath = activity.getFilesDir() + "/" + this.dirName + "/" + folderName;
        File dir = new File(dirPath);
        // Canonical paths resolve .. segments, so a folder name such as ../x that would land
        // outside getFilesDir is rejected before any directory is created.
        if (!isInsideDir(activity.getFilesDir(), dir)) {
            Log.e("Error: ", "invalid folder: " + dirPath);
            mListener.onDownloadInterrupted();
            available = false;
            return null;
        }
        // If mkdirs fails, opening the FileOutputStream below throws, and the catch handles it
        // like any other failed file.
        if (!dir.exists())
            dir.mkdirs();

        String[] dstPaths = new String[]{
                dirPath + "/thumb.jpg",
                dirPath + "/an_layout.json",
                dirPath + "/canvas.jpg",
                dirPath + "/myfont.ttf"};

        for (int i = 0, count = imageUrls.length; i < count; i++) {
            try {
                Log.d("main", "input url: " + imageUrls[i]);
                URL url = new URL(imageUrls[i]);
                // connect() fails early on an unreachable URL; the bytes themselves are read
                // through url.openStream(), which opens its own connection.
                URLConnection connection = url.openConnection();
                connection.connect();

                Log.d("main", "output url: " + dstPaths[i]);

                // download the file into the output stream; both are closed, also on an error
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(dstPaths[i])) {

                    byte data[] = new byte[1024];

                    int count1;
                    // read returns -1 at end of stream; each pass writes only the count1 bytes
                    // actually read, at most 1024.
                    while ((count1 = input.read(data)) != -1) {
                        output.write(data, 0, count1);
                    }

                    output.flush();
                }
            } catch (Exception e) {
                // A failed file does not stop the loop, so later files are still tried and
                // onDownloadInterrupted can fire once per failed file.
                Log.e("Error: ", e.getMessage());
                mListener.onDownloadInterrupted();
                available = false;
            }
        }
        // dirPath is returned even after a failure; onPostExecute uses it only while available is
        // still true.
        return dirPath;

    }

    @Override
    protected void onPostExecute(String destPath) {
        super.onPostExecute(destPath);
        // available, not the returned path, picks the callback, so a rejected folder or any failed
        // file ends in isInternetNotAvailable.
        if (available) {
            mListener.onDownloadCompleted(destPath);
        } else {
            mListener.isInternetNotAvailable();
        }
        pd.dismiss();
    }

    private boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The separator suffix keeps a sibling such as files2 from passing as inside files;
            // equality admits the base directory itself.
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside, so the download is refused.
            return false;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
