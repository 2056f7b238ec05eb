/*
 * Builds one My Work tab from the files on disk. newInstance stores the tab index in the
 * arguments, and onCreateView reads it back. It then picks the folder and extension for that tab,
 * collects the matching paths sorted in reverse, and shows them in a grid. A tap records the tab
 * in Utils.no and opens the share screen with the path, tab and position.
 */
package com.pelverio.nameonpics;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.bitmapUtils.Utils;
import com.pelverio.anniversaryadapter.SaveGallaryAlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One My Work page: tab 0 lists the JPEGs HNYGreetingPhotoActivity saves, tab 1 the PNGs
 * EditorActivity saves, newest first.
 */
public class MyWorkFragment extends Fragment {
    int tab;
    /**
     * Grid positions index this list, and the same index is sent to the share screen.
     */
    ArrayList<String> paths = new ArrayList<>();

    public static MyWorkFragment newInstance(int tab) {
        MyWorkFragment fragment = new MyWorkFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_work, container, false);
        // Read from the arguments, so the tab survives the pager re-creating the fragment from
        // saved state.
        tab = getArguments().getInt("tab");

        // Same folders as the two save paths: Pictures from API 30, the storage root below.
        File base = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                : Environment.getExternalStorageDirectory();
        // Example: tab 0 gives <base>/<app_name>/<name_on_pic>, and any other tab gives
        // <base>/<app_name>/<name_art>.
        File dir = new File(base, getString(R.string.app_name) + "/"
                + getString(tab == 0 ? R.string.name_on_pic : R.string.name_art));
        String ext = tab == 0 ? ".jpg" : ".png";
        // listFiles returns null when the folder does not exist or cannot be read, so a missing
        // folder just gives an empty grid.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // endsWith is case-sensitive, so a file named ".JPG" is not listed.
                if (f.getName().endsWith(ext)) {
                    paths.add(f.getPath());
                }
            }
        }
        // Names carry the save time, so reverse name order puts the newest first.
        Collections.sort(paths, Collections.reverseOrder());

        GridView grid = view.findViewById(R.id.grid);
        grid.setAdapter(new SaveGallaryAlbumAdapter(getActivity(), paths));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Coming back from the share screen opens this tab again.
                Utils.no = tab;
                Intent intent = new Intent(getActivity(), NameonpicShareImageActivity.class);
                intent.putExtra("ImagePath", paths.get(position));
                // Both this extra and Utils.no carry the tab.
                intent.putExtra("no", tab);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        return view;
    }
}
