/*
 * Shows a grid of online category folders and opens the one picked. When a network connection is
 * present, onCreateView starts a GetFrames task with this fragment as its callback. onFrameLoaded
 * turns the folder names it receives into models in frameList and binds the grid to a new adapter
 * over that list. itemClickOnGrid takes a position into frameList and replaces this screen with
 * SubCategory, and onDownloadCompleted opens HNYGreetingPhotoActivity on the downloaded path.
 */
package com.pelverio.nameonpics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.pelverio.anniversaryadapter.Category_ImageAdapter;
import com.telvono.Category_Frame_Model;
import com.telvono.FrameDataLoaded;
import com.telvono.FrameDownloadListener;
import com.telvono.GetFrames;

import java.io.File;
import java.util.ArrayList;

public class OnlineCategory extends Fragment implements FrameDataLoaded, FrameDownloadListener {

    private long mLastClickTime = 0;
    /**
     * Static, so the chosen folder name outlives this fragment and can still be read after
     * SubCategory replaces it.
     */
    public static String name;
    /**
     * Replaced on every onFrameLoaded call, so it always holds the adapter of the latest load.
     */
    public Category_ImageAdapter adapter;
    boolean dataon;
    String[] magazineAssetData;
    /**
     * Grows across loads and is never cleared here; onFrameLoaded skips folders already present,
     * so a repeated load adds only new names.
     */
    ArrayList<Category_Frame_Model> frameList = new ArrayList<Category_Frame_Model>();
    GridView pipgridview;
    int pos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_only_category, container, false);


        pipgridview = view.findViewById(R.id.PipGrid);



        dataon = isNetworkAvailable();
        // Without a connection no load starts, the grid gets no adapter, and only a short toast is
        // shown.
        if (dataon == true) {
            new GetFrames(getActivity(), pos, this).execute();

        } else {

            Toast.makeText(getActivity(), "No internet! Please turn on internet", Toast.LENGTH_SHORT).show();
        }




        // The memory category is set on the shared Glide instance, so it affects image caching
        // across the app, not just this grid.
        Glide.get(getActivity()).setMemoryCategory(MemoryCategory.HIGH);
        return view;
    }
    public void itemClickOnGrid(int i){
        // i must be a valid index into frameList, or get throws IndexOutOfBoundsException.
        name=frameList.get(i).FolderName;
        FragmentTransaction ftr=getFragmentManager().beginTransaction();
        ftr.replace(R.id.root, SubCategory.newInstance());

        ftr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adding to the back stack lets Back return to this grid.
        ftr.addToBackStack(null);
        ftr.commit();


    }

    @Override
    public void onFrameLoaded(String[] folders) {
        Boolean flag=false;
        Category_Frame_Model obj;

        // A folder counts as present when some model's FramePath has a parent directory with the
        // same name: a FramePath of ".../category/birthday/birthday.jpg" has parent "birthday", so
        // folder "birthday" is skipped.
        for(int i=0;i<folders.length;i++){

            for(Category_Frame_Model temp:frameList){
                if(new File(temp.FramePath).getParentFile().getName().equals(folders[i])){
                    flag=true;
                    break;
                }
                else{
                    flag=false;
                }
            }



            if(!flag) {

                // The folder name is used both as the directory and as the file name, so folder
                // "x" gives ".../category/x/x.jpg".
                String link="http://www.nameart-server.example/nameart/category/"+folders[i]+"/"+folders[i]+".jpg";
                Log.d("name",folders[i]+"");

                obj = new Category_Frame_Model(link, folders[i].toString(), false);
                frameList.add(obj);
            }

        }


        // Each load builds a new adapter over the same, now longer, frameList and swaps it into
        // the grid.
        adapter=new Category_ImageAdapter(getActivity(),OnlineCategory.this,frameList);
        pipgridview.setAdapter(adapter);




    }

    @Override
    public void onDownloadStarted(String srcLink) {

    }

    @Override
    public void onDownloadCompleted(String destPath) {
        Intent ii = new Intent(getActivity(), HNYGreetingPhotoActivity.class);
        ii.putExtra("dirPath",destPath);

        startActivity(ii);
    }

    @Override
    public void onDownloadInterrupted() {

    }

    @Override
    public void isInternetNotAvailable() {

    }

    @Override
    public void isOnline(boolean isAvailble) {

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; a null active
        // network counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



}
