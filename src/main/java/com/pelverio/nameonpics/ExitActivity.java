/*
 * Exit confirmation. btnExit closes this activity and the ones below it in the task, while
 * btnCancel and back both start StartPip again and close this screen.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown by StartPip's back, which finished StartPip: Exit leaves the app, Cancel or back opens
 * StartPip again.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes every activity below this one in the task that shares
                // its affinity, not just this screen.
                finishAffinity();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so Cancel and back behave the same.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartPip.class));
        finish();
    }
}
