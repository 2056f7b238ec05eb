/*
 * Popup panel that sits where the soft keyboard is. A global layout watcher on rootView measures
 * the hidden bottom part of the window, resizes the panel to it and reports keyboard open and
 * close. Its controls call listener fields that are read at click time, so each listener must be
 * set before its control is used. showAtBottomPending waits for the watcher to see the keyboard,
 * which requires setSizeForSoftKeyboard to have been called.
 */
package com.example.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.satishemojilib.Emojicon;
import com.example.satishemojilib.R;

import java.io.IOException;

/**
 * The panel shown in the soft keyboard's place: emoji grid, fonts and styles, colour map and
 * backspace. Its three views are published in Util.
 */
public class EmojiconsPopup extends PopupWindow {
    private final View rootView;
    private boolean isOpened, pendingOpen;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
    private EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private EmojiconGridView.OnFontClickedListener onFontClickedListener;
    private EmojiconGridView.OnStyleClickedListener onStyleClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    // Only the latest popup watches the keyboard, as Util holds only the latest popup's views.
    private static ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;

    /**
     * Inflates the panel, wires each control to its listener field and publishes three of the
     * views for other code.
     */
    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        View view = LayoutInflater.from(context).inflate(R.layout.emojicons, null);
        setContentView(view);
        EmojiconGridView grid = view.findViewById(R.id.emojis_grid);
        // The tapped item's string becomes the Emojicon.
        grid.setOnItemClickListener((parent, v, position, id) -> onEmojiconClickedListener
                .onEmojiconClicked(new Emojicon((String) parent.getItemAtPosition(position))));
        String[] fonts;
        try {
            // Font names are the file names under assets/fonts. A listing failure leaves the list
            // empty instead of failing construction.
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
        ListView fontList = view.findViewById(R.id.emojis_fonts);
        fontList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, fonts));
        fontList.setOnItemClickListener((parent, v, position, id) -> onFontClickedListener
                .onFontClicked((String) parent.getItemAtPosition(position)));
        view.findViewById(R.id.emojis_bold).setOnClickListener(v -> onStyleClickedListener.onStyleClicked(0));
        view.findViewById(R.id.emojis_italic).setOnClickListener(v -> onStyleClickedListener.onStyleClicked(1));
        view.findViewById(R.id.emojis_bold_italic).setOnClickListener(v -> onStyleClickedListener.onStyleClicked(2));
        view.findViewById(R.id.emojis_backspace).setOnClickListener(v -> onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v));
        // Overwrites whatever views an earlier popup published.
        Util.gridview = grid;
        Util.styleview = view.findViewById(R.id.emojis_style);
        Util.color_img = view.findViewById(R.id.emojis_color);
    }

    /**
     * Watches rootView's visible height: a quarter of the screen or more hidden means the soft
     * keyboard is open, and the panel takes its size.
     */
    public void setSizeForSoftKeyboard() {
        // Drops the watcher installed last before adding the new one, so repeated calls do not
        // stack listeners on this root.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        keyboardWatcher = () -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();
            // The hidden height below the visible frame. A 1920 px root with the visible bottom at
            // 1200 gives 720, which is more than 480 (a quarter), so the keyboard counts as open.
            int keyBoardHeight = screenHeight - r.bottom;
            if (keyBoardHeight > screenHeight / 4) {
                // Full width at exactly the keyboard's height, so the panel covers the keyboard
                // area.
                setWidth(LayoutParams.MATCH_PARENT);
                setHeight(keyBoardHeight);
                // The open and close callbacks fire only when the state changes, not on every
                // layout pass, and the keyboard listener must be set first.
                if (!isOpened)
                    onSoftKeyboardOpenCloseListener.onKeyboardOpen(keyBoardHeight);
                isOpened = true;
                // A show requested while the keyboard was closed happens here, on the first layout
                // that finds it open, and is then cleared.
                if (pendingOpen) {
                    showAtBottom();
                    pendingOpen = false;
                }
            } else {
                if (isOpened)
                    onSoftKeyboardOpenCloseListener.onKeyboardClose();
                isOpened = false;
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    public boolean isKeyBoardOpen() {
        return isOpened;
    }

    public void showAtBottom() {
        // Anchored to the bottom of rootView's window, the edge where the keyboard sits.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /** Shows the panel now if the keyboard is open, else as soon as it opens. */
    public void showAtBottomPending() {
        if (isKeyBoardOpen())
            showAtBottom();
        else
            pendingOpen = true;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        onSoftKeyboardOpenCloseListener = listener;
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    public void setOnFontClickedListener(EmojiconGridView.OnFontClickedListener listener) {
        onFontClickedListener = listener;
    }

    public void setOnStyleClickedListener(EmojiconGridView.OnStyleClickedListener listener) {
        onStyleClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }
}
