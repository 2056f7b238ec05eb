/*
 * Holds three tab screens in one container and swaps fragments as tabs are chosen. onCreate adds
 * the tabs and then opens either a category's frames directly, when the sub_category extra is
 * present, or the All list. Every later switch goes through show, which first empties the back
 * stack. Finished frame downloads open HNYGreetingPhotoActivity with the destination path, and
 * back goes home to StartPip once no fragment is stacked.
 */
package com.pelverio.nameonpics;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.telvono.FrameDownloadListener;

/**
 * Hosts the All, online Category and HD lists in R.id.root, one tab each. HNYAll's downloads
 * report here. The "sub_category" extra (from HNYCategory) opens that category's frames.
 */
public class Categories extends AppCompatActivity implements FrameDownloadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        TabLayout tabs = findViewById(R.id.tab_layout);
        tabs.addTab(tabs.newTab().setText("All"));
        tabs.addTab(tabs.newTab().setText("Category"));
        tabs.addTab(tabs.newTab().setText("HD"));
        String sub = getIntent().getStringExtra("sub_category");
        if (sub != null) {
            // Set before SubCategory is created, since newInstance takes no category of its own.
            OnlineCategory.name = sub;
            // The listener is not attached yet, so this only moves the tab indicator and does not
            // replace the fragment.
            tabs.getTabAt(1).select();
            show(SubCategory.newInstance());
        } else {
            show(new HNYAll());
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                // Each selection builds a new fragment, so a tab's list starts over instead of
                // keeping its place.
                show(i == 0 ? new HNYAll() : i == 1 ? new OnlineCategory() : HDImages.newInstance());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    void show(Fragment fragment) {
        // A SubCategory opened from OnlineCategory is on the back stack; a new tab drops it.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The pop and this commit are both queued on the fragment manager in order, so the back
        // stack is emptied before the replace runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }

    @Override
    public void onDownloadCompleted(String destPath) {
        Intent intent = new Intent(this, HNYGreetingPhotoActivity.class);
        // The download's destination is passed on under the key dirPath.
        intent.putExtra("dirPath", destPath);
        startActivity(intent);
    }

    @Override
    public void onDownloadStarted(String srcLink) {
    }

    @Override
    public void onDownloadInterrupted() {
    }

    @Override
    public void isInternetNotAvailable() {
    }

    @Override
    public void onBackPressed() {
        // A stacked SubCategory is popped first. Otherwise back returns to StartPip, and CLEAR_TOP
        // drops any activities above an existing StartPip.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, StartPip.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    }
}
