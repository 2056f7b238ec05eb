/*
 * Lets the user type a name, pick a font for it, and hand both to the editor. onCreate turns each
 * folder under the Fonts assets into a tab and fills the grid for the first tab. setFonts reloads
 * fontType and fonts and swaps in a new grid adapter whenever a tab is chosen. A grid tap reads
 * the trimmed text, stores it with a path built from fontType and the tapped file name, and then
 * either opens the editor or just finishes back to it.
 */
package com.pelverio.nameart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.pelverio.nameart.adapter.GvFontsAdapter;
import com.pelverio.nameart.utils.DataHolderClass;
import com.pelverio.nameonpics.R;

import java.io.IOException;

/**
 * Takes the name and its font. Each folder under the Fonts asset folder is one font type, shown
 * as a tab. Picking a font stores both in DataHolderClass, where EditorActivity.onStart turns them
 * into a text sticker.
 */
public class AddTextActivity extends Activity {

    private EditText etText;
    private GridView gvFonts;
    /**
     * fontType and fonts always describe the tab last passed to setFonts, so a grid position
     * indexes fonts directly.
     */
    private String fontType;
    private String[] fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        etText = findViewById(R.id.et_text);
        gvFonts = findViewById(R.id.gv_fonts);
        TabLayout tlFontTypes = findViewById(R.id.tl_fontTypes);
        try {
            for (String type : getAssets().list("Fonts")) {
                // Some asset managers also list the files inside the folders.
                if (!type.contains("/")) {
                    tlFontTypes.addTab(tlFontTypes.newTab().setText(type));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The tab listener is added only after this call, so the first tab's grid has to be filled
        // by hand here.
        setFonts(tlFontTypes.getTabAt(0).getText().toString());
        tlFontTypes.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setFonts(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        gvFonts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Trimmed, so a name made only of spaces counts as empty and is refused below.
                String text = etText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please enter a name", Toast.LENGTH_SHORT).show();
                    return;
                }
                DataHolderClass.getInstance().setText(text);
                // Example: tab "Script" and file "a.ttf" give "Fonts/Script/a.ttf", the form
                // TextStickerView.setType loads from the assets.
                DataHolderClass.getInstance().setFont("Fonts/" + fontType + "/" + fonts[position]);
                // "start" is false when the editor is already open below this screen.
                if (getIntent().getBooleanExtra("start", true)) {
                    startActivity(new Intent(AddTextActivity.this, EditorActivity.class));
                }
                // Finishes in both cases, so back from the editor skips this screen.
                finish();
            }
        });
    }

    /**
     * Called on every tab change. It replaces the adapter rather than updating it, so the grid
     * starts again at the top with the new folder's files.
     */
    private void setFonts(String type) {
        fontType = type;
        try {
            // This lists bare file names, so the full path is rebuilt from fontType when a font is
            // picked.
            fonts = getAssets().list("Fonts/" + type);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gvFonts.setAdapter(new GvFontsAdapter(this, fontType, fonts));
    }
}
