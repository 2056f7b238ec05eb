/*
 * Shows two tabs over a ViewPager whose pages come from PagerAdapter, keeping tab and page
 * selection in step in both directions, and opens on page Utils.no. Back, from the system key or
 * the on-screen button, restarts StartPip as the root of a fresh task.
 */
package com.pelverio.nameonpics;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bitmapUtils.Utils;
import com.pelverio.nameart.adapter.PagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class Smart_My_Work extends AppCompatActivity {

    ImageView btnBack;
    private long mLastClickTime = 0;
     int no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart__my__work);

        final TabLayout tabLayout =findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Name On Pic"));
        tabLayout.addTab(tabLayout.newTab().setText("Name Art"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

         no = getIntent().getIntExtra("no",0);
        btnBack = findViewById(R.id.btnBack);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Taps within 1000 ms of the last accepted tap are dropped: with taps at 5000 ms
                // and 5600 ms elapsed, the second is ignored, and a tap at 6100 ms passes. Only
                // accepted taps move the mark.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });



        final ViewPager viewPager = findViewById(R.id.pager);

        // The tab count, two here, is read only after both tabs have been added.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setCurrentItem(Utils.no);
    }

    @Override
    public void onBackPressed(){
        Intent intent=new Intent(this, StartPip.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before StartPip
        // starts, so Back from StartPip cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }
}
