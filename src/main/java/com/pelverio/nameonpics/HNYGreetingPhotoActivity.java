/*
 * Builds a square greeting card from a template picture with one or two editable name lines, lets
 * the user edit, drag, resize and rotate those lines and add free text bubbles, then flattens the
 * editor frame into a JPEG and opens HNYFinalGreetingPhoto with its path. onCreate reads the
 * screen width and the intent extras, then one of the two MagazineMaskingImage overloads loads the
 * picture and an HNYTextModel: either from the bundled "Magazine" assets (number 1) or from a
 * directory holding canvas.jpg and an_layout.json (number 2). Both loaders finish by calling
 * Text_Resize_Rotate, which needs model to be set. The text popups, bubbles and save flow share
 * model, number, templateDir, tf1, the red, green and blue fields and the one-second debounce
 * stamp mLastClickTime.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bitmapUtils.Utils;
import com.pelverio.MyApplication;
import com.customImageView.CustomTextView;
import com.customImageView.CustomZoomableImageView;
import com.customImageView.DragTextView;
import com.tallania.TextDimensions;
import com.example.mystickerlibrary.BubbleTextView;
import com.example.mystickerlibrary.StickerViews;
import com.example.other.EmojiconEditText;
import com.example.other.EmojiconGridView;
import com.example.other.EmojiconGridView.OnEmojiconClickedListener;
import com.example.other.EmojiconGridView.OnFontClickedListener;
import com.example.other.EmojiconGridView.OnStyleClickedListener;
import com.example.other.EmojiconsPopup;
import com.example.other.EmojiconsPopup.OnEmojiconBackspaceClickedListener;
import com.example.other.EmojiconsPopup.OnSoftKeyboardOpenCloseListener;
import com.example.other.Util;
import com.example.satishemojilib.Emojicon;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.model.HNYModelWrap;
import com.model.HNYTextModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class HNYGreetingPhotoActivity extends Activity implements View.OnClickListener {
	/**
	 * Index chosen by the caller through the "position" extra (default 0); it selects both the
	 * asset image in pipdata and the layout in TextDimensions.models.
	 */
	int selected;
	/**
	 * Template directory from the "dirPath" extra with any "/file:" prefix removed; an empty or
	 * missing value makes onCreate use the bundled assets instead.
	 */
	static String destPath = "";
	/**
	 * Holds the last text submitted in "only_text" mode, which is also the text of the newest
	 * bubble.
	 */
	String only_text;
	public static final int RESULT_FROM_PIP_CAMERA = 5;
	public static final int RESULT_FROM_PIP_GALLERY = 6;
	/**
	 * Request code that onActivityResult accepts; results arriving with any other code are
	 * ignored.
	 */
	public static final int RESULT_FROM_BACK_GRID = 7;
	public static final int BACK_FROM_ACTIVITY = 98;
	/**
	 * Sticker currently in edit mode; setCurrentEdit turns the previous one off so that at most
	 * one sticker is in edit mode at a time.
	 */
	private StickerViews mCurrentView;
	/**
	 * Bubbles that addBubble placed in flEditor; a bubble's delete action removes it from this
	 * list and from the frame together.
	 */
	private ArrayList<View> mViews;
	ImageView add_font, font_size, font_rotate;
	CustomTextView text1, text2;
	/**
	 * w is the screen width in pixels and becomes both sides of the square editor. Edit_width is
	 * the width of the next bubble's bitmap, number records which loader ran (1 for assets, 2 for
	 * a directory), and fStyle is the Typeface style picked in the popup.
	 */
	int ll_width, ll_height, h, w, Edit_width, number, fStyle;
	View rootView;
	/**
	 * Set to true once a template has been loaded from a directory.
	 */
	boolean onlin = false;
	SeekBar seekBar1, rotate_seekBar1, seekBar2, rotate_seekBar2;
	/**
	 * Both are reset each time ShowActionPopup opens; fstyle then tells submit to apply fStyle to
	 * the chosen typeface.
	 */
	boolean fcolor, fstyle;
	DragTextView selectview;
	EmojiconEditText emojiconEditText;
	/**
	 * popupEditText is reassigned by every text popup, so the listeners of the newest popup are
	 * the ones that dismiss it.
	 */
	PopupWindow popupEditText, pWindoColor, pAddText, pwindo, pwindoFont;
	/**
	 * Last font picked in a font grid; it stays set across popups and takes priority over the
	 * model's font for new bubbles and sticker text.
	 */
	public Typeface tf1;
	public static Uri mImageUri;
	Uri selectedImageUri, screenshotUri;
	ImageView ivPhotoImages, ivSave, ivShare, ivBack, art_gallery;
	CustomZoomableImageView iv2; 
	FrameLayout.LayoutParams params;
	/**
	 * Last touch-down and touch-up points on the color map; only the move events actually sample a
	 * color.
	 */
	float downx = 0,downy = 0,upx = 0,upy = 0;
	LinearLayout rl_rotate, rl_size;
	TextView edit_title, name1, name2,rotate_name1,rotate_name2;
	DisplayMetrics om;
	Display display;
	ViewStub vs;
	FrameLayout flEditor;
	LinearLayout ll_container;
	
	/**
	 * Directory of the loaded template; text1, text2 and bubbles take their font from it when
	 * number is 2.
	 */
	String templateDir;
	private AnimationDrawable frameAnimation;
	ProgressDialog pd;
	/**
	 * Color used for new bubbles and for edited bubble text. It starts at 0, 0, 0, so bubbles are
	 * black until a color is dragged on the color map.
	 */
	int color,red=0,green=0,blue=0;
	/**
	 * Layout of the current template: line texts, fonts, colors, sizes, rotations and positions,
	 * in the template's own pixel space.
	 */
	HNYTextModel model;
	String applicationName;
	/**
	 * colorbits is the color map bitmap decoded in findviewByID; both color pickers read pixels
	 * from it.
	 */
	Bitmap mask,croppedImage,pipbit,colorbits,bottle; 
	/**
	 * Destination folder for saved pictures, resolved once in onCreate by createFolders.
	 */
	private File mGalleryFolder;
	
	private static String FOLDER_NAME = "";
	/**
	 * Names of the files in the "Magazine" asset folder, indexed by selected.
	 */
	private String[] pipdata;
	
	/**
	 * check and isRotate are true while the size or rotate panel is closed, so the next tap on its
	 * button opens it.
	 */
	boolean check = true,isRotate=true;
	ArrayList<String>piplist;
	ArrayList<ImageView>ivPipPhotoFrame;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happycard_activity_editor);
		// The keep-screen-on flag is cleared in onStop and onDestroy and set again in onRestart.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ivPipPhotoFrame = new ArrayList<ImageView>();
		mViews = new ArrayList<View>();
		om = new DisplayMetrics();
		// Fills om with the real display metrics; w and h are in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(om);
		h = om.heightPixels;
		w = om.widthPixels;
		applicationName=getResources().getString(R.string.app_name);
		// createFolders does not read FOLDER_NAME; it builds the folder from applicationName
		// itself.
		FOLDER_NAME= ""+applicationName;
		// The folder is resolved here, before any save can be requested.
		mGalleryFolder = createFolders();
		// findviewByID must run before the listener below is attached, because it assigns
		// ivPhotoImages.
		findviewByID();
		// Touching the background picture ends edit mode on the current bubble. Returning false
		// leaves the touch unconsumed.
		ivPhotoImages.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(mCurrentEditTextView != null)
		    		 mCurrentEditTextView.setInEdit(false);  
				return false;
			}
		});
		
		try {
			// If listing the assets fails, pipdata stays null and the asset loader cannot resolve
			// a file name.
			pipdata = getApplicationContext().getAssets().list("Magazine");
		} catch (IOException e2) {
		    e2.printStackTrace();
		}
		selected = getIntent().getIntExtra("position", 0);
		destPath = getIntent().getStringExtra("dirPath");
		// A non-empty directory path selects the directory loader; otherwise the template at index
		// selected is loaded from the assets.
		if(destPath != null && !destPath.equals(""))
		{
				// Removes the "/file:" marker wherever it appears, so "/file:/storage/cards/a"
				// becomes "/storage/cards/a".
				destPath = destPath.replace("/file:", "");
				MagazineMaskingImage(destPath);

		}else {
			MagazineMaskingImage();	
		}
	}
	
	
	private void MagazineMaskingImage() {
		// Decoding runs in doInBackground; all view changes happen in onPreExecute and
		// onPostExecute on the UI thread.
		new AsyncTask<Void, Void, Void>() {
			// This dialog is local to the task and shadows the activity's pd field, so onDestroy's
			// check on pd does not see it.
			ProgressDialog pd;
				Bitmap bmp = null;
			protected void onPreExecute() {
				pd = new ProgressDialog(HNYGreetingPhotoActivity.this);
				pd.setMessage("Loading...");
				pd.setCanceledOnTouchOutside(false);
				// Not cancelable, so the user cannot reach the editor before model is assigned.
				pd.setCancelable(false);
				pd.show();
			};

			@Override
			protected Void doInBackground(Void... params) {
				
				try {
					// An IOException from opening or decoding the asset skips the model lookup
					// below, leaving bmp null and model unchanged.
					bmp = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("Magazine/"+pipdata[selected]));
					TextDimensions dim = new TextDimensions();
					// The same index picks the image and its layout, so the asset list and the
					// model list are matched by position.
					model = dim.models.get(selected);
					
				}catch (IOException e) {
					e.printStackTrace();
					}
				return null;
			}
		
			protected void onPostExecute(Void result) {
				// Marks the asset source; addBubble then uses model.font1 as the fallback font.
				number = 1;
				// The editor is a square of the screen width, e.g. 1080 by 1080 on a
				// 1080-pixel-wide screen.
				LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(w,w);
				flEditor.setLayoutParams(Lparams);
				ivPhotoImages.setImageBitmap(bmp); 
				params = new FrameLayout.LayoutParams(w, w);
				params.leftMargin = 0;
				params.topMargin = 0;
				iv2.setLayoutParams(params);
				iv2.setImageBitmap(croppedImage); 
				
					// The second size and rotate controls only show when the template has a
					// non-empty second line.
					if(model.name2!=null && !model.name2.equals("")){
						seekBar2.setVisibility(View.VISIBLE);
						name2.setVisibility(View.VISIBLE);
						rotate_seekBar2.setVisibility(View.VISIBLE);
						rotate_name2.setVisibility(View.VISIBLE);
					}  else {
						 seekBar2.setVisibility(View.GONE);
				          name2.setVisibility(View.GONE);
				          rotate_seekBar2.setVisibility(View.GONE);
				          rotate_name2.setVisibility(View.GONE);
					}
					// Single-line layouts scale the text size to the screen: textsize1 is given
					// for a 720-pixel width, so 40 on a 1080-pixel screen gives 40 * 1080 / 720 =
					// 60 sp.
					if(model.no_frame==1) {
						text1.setVisibility(View.VISIBLE);
						text2.setVisibility(View.GONE);
						text1.setText(model.name1); 
						text1.setTextFont(model.font1, "first");
						text1.setTextColor(Color.parseColor(model.color1)); 
						int tsize = (w * model.textsize1)/720;
						text1.setTextSize(tsize); 
						text1.setRotation(model.rotate1);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = ivPhotoImages.getLeft() + (model.x1* w) / (720);
						layoutParams.topMargin = ivPhotoImages.getTop() + (model.y1 * w) / (720);
						text1.setLayoutParams(layoutParams);
					} else{
						text1.setText(model.name1); 
						text1.setTextFont(model.font1, "first");
						text1.setTextColor(Color.parseColor(model.color1)); 
						text1.setTextSize(model.textsize1); 
						text1.setRotation(model.rotate1);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = ivPhotoImages.getLeft() + (model.x1* w) / (720);
						layoutParams.topMargin = ivPhotoImages.getTop() + (model.y1 * w) / (720);
						text1.setLayoutParams(layoutParams);
						text1.setVisibility(View.VISIBLE);
						
						text2.setText(model.name2);  
						text2.setTextFont(model.font2, "first");
						text2.setTextColor(Color.parseColor(model.color2)); 
						text2.setTextSize(model.textsize2); 
						text2.setRotation(model.rotate2);
						FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams2.leftMargin = ivPhotoImages.getLeft() + (model.x2* w) / (720);
						layoutParams2.topMargin = ivPhotoImages.getTop() + (model.y2 * w) / (720);
						text2.setLayoutParams(layoutParams2);
						text2.setVisibility(View.VISIBLE);
						
					}
				// Text_Resize_Rotate runs after model is set, because it reads the model's text
				// sizes and rotation.
				pd.dismiss(); 
				Text_Resize_Rotate();
			
		}
		}.execute();
	}

	private void MagazineMaskingImage(final String dirPath) {
		// Same flow as the asset loader, but the picture and layout come from files in dirPath and
		// coordinates are in 1242-pixel space.
		new AsyncTask<Void, Void, Void>() {
			ProgressDialog pd;
				Bitmap bmp = null;
			protected void onPreExecute() {
				pd = new ProgressDialog(HNYGreetingPhotoActivity.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.show();
			};

			@Override
			protected Void doInBackground(Void... params) {
				
				try {
					// dirPath is expected to hold canvas.jpg and an_layout.json. If the image
					// cannot be decoded, bmp stays null and the layout is still read.
					String StrPath = dirPath+"/canvas"+".jpg";
					// setTextFont and addBubble take the template directory as the font source
					// when number is 2.
					templateDir = dirPath;
					String layoutPath = dirPath+"/an_layout"+".json";
					Bitmap croppedBmp = BitmapFactory.decodeFile(StrPath);
					// The picture is stretched to 1242 by 1242, matching the space the layout
					// coordinates use.
					bmp = croppedBmp == null ? null : Bitmap.createScaledBitmap(croppedBmp, 1242, 1242, false);
					try {
					String sttrLayout = loadJSONFromDir(layoutPath);
					Gson gson1 = new Gson();
					// A missing layout file makes loadJSONFromDir return null, Gson turns null
					// into a null wrapper, and reading frame_0 then throws into the inner catch,
					// which falls back to the first built-in model.
					HNYModelWrap modelwrap = gson1.fromJson(sttrLayout, HNYModelWrap.class);
					
					model = modelwrap.frame_0;
					// The layout may parse without a frame_0 entry, so the first built-in model is
					// used as the default.
					if(model == null){
						TextDimensions dim = new TextDimensions();
						model = dim.models.get(0);
					}
				} catch (Exception e) {
					if(model == null){
						TextDimensions dim = new TextDimensions();
						model = dim.models.get(0);
					}
				}
				}catch (Exception e) {
					e.printStackTrace();
					}
				return null;
			}
		
			protected void onPostExecute(Void result) {
				onlin = true;
				// Marks the directory source; addBubble then takes its fallback font from
				// templateDir.
				number = 2;
				LinearLayout.LayoutParams Lparams = new LinearLayout.LayoutParams(w,w);
				flEditor.setLayoutParams(Lparams);
				ivPhotoImages.setImageBitmap(bmp); 
				params = new FrameLayout.LayoutParams(w, w);
				params.leftMargin = 0;
				params.topMargin = 0;
				iv2.setLayoutParams(params);
				iv2.setImageBitmap(croppedImage); 
				
					if(model.name2!=null && !model.name2.equals("")){
						seekBar2.setVisibility(View.VISIBLE);
						name2.setVisibility(View.VISIBLE);
						rotate_seekBar2.setVisibility(View.VISIBLE);
						rotate_name2.setVisibility(View.VISIBLE);
					}  else {
						 seekBar2.setVisibility(View.GONE);
				          name2.setVisibility(View.GONE);
				          rotate_seekBar2.setVisibility(View.GONE);
				          rotate_name2.setVisibility(View.GONE);
					}
					if(model.no_frame==1) {
						text1.setVisibility(View.VISIBLE);
						text2.setVisibility(View.GONE);
						text1.setText(model.name1); 
						// The font comes from the template directory rather than a font name, and
						// text sizes are used as given, unscaled.
						text1.setTextFont(templateDir);
						text1.setTextColor(Color.parseColor(model.color1)); 
						text1.setTextSize(model.textsize1); 
						text1.setRotation(model.rotate1);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						// A 1242-pixel coordinate is mapped onto the screen width, e.g. x1 = 621
						// on a 1080-pixel screen gives 621 * 1080 / 1242 = 540, the middle of the
						// editor.
						layoutParams.leftMargin = ivPhotoImages.getLeft() + (model.x1* w) / (1242);
						layoutParams.topMargin = ivPhotoImages.getTop() + (model.y1 * w) / (1242);
						text1.setLayoutParams(layoutParams);
					} else{
						text1.setText(model.name1); 
						text1.setTextFont(templateDir);
						text1.setTextColor(Color.parseColor(model.color1)); 
						text1.setTextSize(model.textsize1); 
						text1.setRotation(model.rotate1);
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams.leftMargin = ivPhotoImages.getLeft() + (model.x1* w) / (1242);
						layoutParams.topMargin = ivPhotoImages.getTop() + (model.y1 * w) / (1242);
						text1.setLayoutParams(layoutParams);
						text1.setVisibility(View.VISIBLE);
						
						text2.setText(model.name2);  
						text2.setTextFont(templateDir);
						text2.setTextColor(Color.parseColor(model.color2)); 
						text2.setTextSize(model.textsize2); 
						text2.setRotation(model.rotate2);
						FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						layoutParams2.leftMargin = ivPhotoImages.getLeft() + (model.x2* w) / (1242);
						layoutParams2.topMargin = ivPhotoImages.getTop() + (model.y2 * w) / (1242);
						text2.setLayoutParams(layoutParams2);
						text2.setVisibility(View.VISIBLE);
						
					}
				pd.dismiss(); 
				Text_Resize_Rotate();
			
		}
		}.execute();
	}

	/**
	 * Returns the whole file as UTF-8 text, or null on any IOException. The buffer is sized by
	 * available(), and a single read fills it.
	 */
	String loadJSONFromDir(String url) {
		String json = null;
		try {
			File f = new File(url);
			FileInputStream is = new FileInputStream(f);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}
	
	private void findviewByID() {

		// The color map is decoded once here and sampled later by both color pickers.
		colorbits = BitmapFactory.decodeResource(getResources(),R.drawable.nko_colormap);
		edit_title = findViewById(R.id.edit_title);
		// The title font is loaded from the assets; a missing file makes createFromAsset throw
		// during onCreate.
		Typeface typeface = Typeface.createFromAsset(getAssets(),"name on pic fonts/AVENIRLTSTD-LIGHT.OTF");
		edit_title.setTypeface(typeface);
		seekBar1 = findViewById(R.id.seekBar1);
		seekBar2 = findViewById(R.id.seekBar2);
		rotate_seekBar1 = findViewById(R.id.rotate_seekBar1);
		rotate_seekBar2 = findViewById(R.id.rotate_seekBar2);
		name1 = findViewById(R.id.name1);
		name2 = findViewById(R.id.name2);
		rotate_name1 = findViewById(R.id.rotate_name1);
		rotate_name2 = findViewById(R.id.rotate_name2);
		
		rl_size = findViewById(R.id.rl_size);
		rl_rotate = findViewById(R.id.rl_rotate);
		
		add_font = findViewById(R.id.add_font);
		font_size = findViewById(R.id.font_size);
		font_rotate = findViewById(R.id.font_rotate);
		
		flEditor = findViewById(R.id.flEditor);
		ivPhotoImages = findViewById(R.id.ivPhotoImage);
		iv2 = findViewById(R.id.imageView2);
		ivSave = findViewById(R.id.edit_next);
		ivBack = findViewById(R.id.edit_back);
		art_gallery = findViewById(R.id.art_gallery);
		
		// Each toolbar button uses a listener field declared further down; those fields are
		// initialized at construction, before onCreate runs.
		ivSave.setOnClickListener(onclickSave);
		add_font.setOnClickListener(onclickAddText);
		font_size.setOnClickListener(onclickTextSize);
		font_rotate.setOnClickListener(onclickTextRotate);
		art_gallery.setOnClickListener(onclickPIP);
		
		text1 = findViewById(R.id.txt_ed1); 
		text2 = findViewById(R.id.txt_ed2);
		
		// One gesture detector serves both name lines; the text2Touched flag set before each event
		// tells onSingleTapUp which line was tapped.
		gestureDetector = new GestureDetector(this, new SingleTapConfirm());
		text1.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View edtextView, MotionEvent event) {
				// text2Touched must be set before the detector runs, because onSingleTapUp fires
				// inside onTouchEvent and reads it to pick which line to edit.
				text2Touched =false;
				// A tap consumed by the detector opens the edit popup and is not passed to drag.
				if (!gestureDetector.onTouchEvent(event)) {
					drag(event, edtextView);
				}
				// Consuming every event keeps the view receiving the move events that drag needs.
				return true;
			}
		});
		text2.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View edtextView, MotionEvent event) {
				text2Touched= true;
				if (!gestureDetector.onTouchEvent(event)) {
					drag(event, edtextView);
				}
				return true;
			}
		});
		
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public
			void onClick(View arg0) {
			// All buttons share mLastClickTime, so within one second of any debounced tap every
			// other debounced button is ignored too.
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
				return;
				}
			mLastClickTime = SystemClock.elapsedRealtime();
				onBackPressed();
				}
			});
		ll_container = findViewById(R.id.ll_container);
	}
	
	/**
	 * Offset between the view's position and the finger's raw screen position, captured on
	 * touch-down.
	 */
	float dX;
    float dY;
    boolean isMoving;
    boolean text2Touched = false; 
    private GestureDetector gestureDetector;
    
	/**
	 * Turns a confirmed single tap on a name line into the edit popup for that line.
	 */
	private class SingleTapConfirm extends SimpleOnGestureListener {


	    @Override
	    public boolean onSingleTapUp(MotionEvent event) {
	    	if(text2Touched)
	    	{
		    	ShowActionPopup("text2");
	    	}
	    	else{
	    		ShowActionPopup("text1");
	    	}
	        return true;
	    }
	}
	
    /**
     * Moves the view so it keeps its offset from the finger. For example, a view at x 200 touched
     * at raw x 250 gives dX = -50; moving the finger to 400 places the view at 350.
     */
    public void drag(MotionEvent event , View v){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
 
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            isMoving = false;
            dX = v.getX() - event.getRawX();
            dY = v.getY() - event.getRawY();
            break;
 
        case MotionEvent.ACTION_MOVE:
            isMoving = true;
            // A zero-length animation moves the view at once; this sets its drawn position, not
            // its layout margins.
            v.animate().x(event.getRawX() + dX).y(event.getRawY() + dY)
                    .setDuration(0).start();
            break;
 
        case MotionEvent.ACTION_UP:
            isMoving = false;
            break;
        }
    }
    
	View.OnClickListener onclickback = new View.OnClickListener() {
		public void onClick(View v) {

			onBackPressed();
		}
	};

	
	/**
	 * Shared debounce stamp in elapsed-realtime milliseconds, written by every debounced button in
	 * the activity.
	 */
	private long mLastClickTime = 0;
	View.OnClickListener onclickSave = new View.OnClickListener() {
		public void onClick(View v) {
			
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
			return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			// Edit mode on the current bubble is turned off before saveImage captures the frame.
			if(mCurrentEditTextView != null)
	    		 mCurrentEditTextView.setInEdit(false);
			if(saveImage()){
				try {
					// A preloaded ad is shown when one exists and the flag string is not "11",
					// ignoring case.
					if (Help.interstitialAd != null && !SplashActivity.nameart_namesave_intertial.equalsIgnoreCase("11")) {
		    			// needToShow stays true while the ad is on screen and is set back to false
		    			// by both of the ad's closing callbacks.
		    			MyApplication.needToShow = true;
		    			Help.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
		    				@Override
		    				public void onAdDismissedFullScreenContent() {
		    					MyApplication.needToShow = false;
		    					Help.loadInterstitial(getApplicationContext());
		    					Intent it = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
		    					it.putExtra("ImagePath", "file://" + file.getPath());
		    					it.putExtra("check", false);
		    					startActivity(it);
		    				}

		    				@Override
		    				public void onAdFailedToShowFullScreenContent(AdError adError) {
		    					MyApplication.needToShow = false;
		    					Help.loadInterstitial(getApplicationContext());
		    					Intent it = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
		    					it.putExtra("ImagePath", "file://" + file.getPath());
		    					it.putExtra("check", false);
		    					startActivity(it);
		    				}

		    				@Override
		    				public void onAdShowedFullScreenContent() {
		    					// Called when ad is shown.
		    					Help.interstitialAd = null;
		    				}
		    			});
		    			
		    			Help.interstitialAd.show(HNYGreetingPhotoActivity.this);
		    		}
		    		    else if(SplashActivity.nameart_namesave_intertial.equalsIgnoreCase("11") || !SplashActivity.ads_loading_flg.equalsIgnoreCase("1")){
		    		    	Help.loadInterstitial(getApplicationContext());
							Intent it1 = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
							it1.putExtra("ImagePath", "file://" + file.getPath());
							it1.putExtra("check", false);
							startActivity(it1);
		    		    } 
		    		    else if (!SplashActivity.nameart_namesave_intertial.equalsIgnoreCase("11")) {
		    		    	 final ProgressDialog p = new ProgressDialog(HNYGreetingPhotoActivity.this);
		    		    	 p.setCancelable(false);
		    		    	 p.setMessage("Showing Ads...");
		    		    	 p.show();
		    		    	// Loads an ad on demand, using the flag string as the ad unit id and a
		    		    	// request built by ConsentSDK, while a non-cancelable dialog is shown.
		    		    	InterstitialAd.load(HNYGreetingPhotoActivity.this,SplashActivity.nameart_namesave_intertial, ConsentSDK.getAdRequest(HNYGreetingPhotoActivity.this), new InterstitialAdLoadCallback() {
		    					@Override
		    					public void onAdLoaded(InterstitialAd minterstitialAd) {
		    						minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
		    							@Override
		    							public void onAdDismissedFullScreenContent() {
		    								MyApplication.needToShow = false;
		    								Help.loadInterstitial(getApplicationContext());
		    								Intent it = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
		    								it.putExtra("ImagePath", "file://" + file.getPath());
		    								it.putExtra("check", false);
		    								startActivity(it);
		    							}

		    							@Override
		    							public void onAdFailedToShowFullScreenContent(AdError adError) {
		    								MyApplication.needToShow = false;
		    								Help.loadInterstitial(getApplicationContext());
		    								Intent it = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
		    								it.putExtra("ImagePath", "file://" + file.getPath());
		    								it.putExtra("check", false);
		    								startActivity(it);
		    							}

		    							@Override
		    							public void onAdShowedFullScreenContent() {
		    							}
		    						});
		    						MyApplication.needToShow = true;
		    						minterstitialAd.show(HNYGreetingPhotoActivity.this);
		    						// The loading dialog is closed right after show is called.
		    						if(p.isShowing()){
		    						p.dismiss();
		    						}
		    						
		    					}

		    					@Override
		    					public void onAdFailedToLoad(LoadAdError loadAdError) {
		    			            // If loading fails, the dialog is closed and the next screen
		    			            // still opens.
		    			            if(p.isShowing()){
		    			            p.dismiss();
		    			    		}
		    						Help.loadInterstitial(getApplicationContext());
		    						Intent it3 = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
									it3.putExtra("ImagePath", "file://" + file.getPath());
									it3.putExtra("check", false);
									startActivity(it3);
		    					}
		    				});
		    		    }
				} catch (Exception e) {
					Help.loadInterstitial(getApplicationContext());
					Intent it4 = new Intent(getApplicationContext(),HNYFinalGreetingPhoto.class);
					it4.putExtra("ImagePath", "file://" + file.getPath());
					it4.putExtra("check", false);
					startActivity(it4);
				}
					
				
			
			}else {
				// A false return from saveImage means no file was written, so the user stays in
				// the editor.
				Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
			}
			
		
		}
	};
	View.OnClickListener onclickAddText = new View.OnClickListener() {
		public void onClick(View v) {
			// "only_text" mode turns the entered text into a new bubble and hides the style
			// button.
			ShowActionPopup("only_text"); 
		}
	};
	View.OnClickListener onclickTextSize = new View.OnClickListener() {
		public void onClick(View v) {
			// Opening the size panel closes the rotate panel and resets its flag, so the two
			// panels are never open together.
			if(check){
				if(rl_rotate.getVisibility() == View.VISIBLE){
					isRotate = true;
					rl_rotate.setVisibility(View.GONE);
				}
				check = false;
				rl_size.setVisibility(View.VISIBLE);
			}else
			{
				check = true;
				rl_size.setVisibility(View.GONE);
			}
		}
	};
	View.OnClickListener onclickTextRotate = new View.OnClickListener() {
		public void onClick(View v) {
			// Mirror of the size toggle: opening rotate closes size and sets check back to true.
			if(isRotate){
				if(rl_size.getVisibility() == View.VISIBLE){
					check = true;
					rl_size.setVisibility(View.GONE);
				}
				isRotate = false;
				rl_rotate.setVisibility(View.VISIBLE);
			}else
			{
				isRotate = true;
				rl_rotate.setVisibility(View.GONE);
			}
		}
	};
	
	View.OnClickListener onclickShare = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Saving and sharing run through shareTask.
			new shareTask().execute();
		}
	};
	
	View.OnClickListener onclickGallery = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	
	View.OnClickListener onclickPIP = new View.OnClickListener() {
		public void onClick(View v) {
			
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
			return;
			}
			mLastClickTime = SystemClock.elapsedRealtime();
			// The second line's text is stored in Utils.name before Categories opens.
			if(text2 != null){
				Utils.name = text2.getText().toString();
			}
			Intent intent = new Intent(HNYGreetingPhotoActivity.this, Categories.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener onclickMore = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer")));
		}
	};
	
	/**
	 * text selects the mode: "text1" and "text2" edit a name line, "sticker_text" edits
	 * selectview, and "only_text" adds a bubble. Any other string is used as the starting text and
	 * becomes a bubble on submit.
	 */
	private void ShowActionPopup(final String text) {
		@SuppressWarnings("static-access")
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
		// Resets the color and style choices so a new popup does not apply a style picked in an
		// earlier one.
		fstyle = false;fcolor = false;
		final View popupView = layoutInflater.inflate(R.layout.popup_addtext, null);
		emojiconEditText = popupView.findViewById(R.id.emojicon_edit_text);
		rootView = findViewById(R.id.root_view);
		final ImageView emojiButton = popupView.findViewById(R.id.emoji_btn);
		final ImageView submitButton = popupView.findViewById(R.id.submit_btn);
		final ImageView colorButton = popupView.findViewById(R.id.color_btn);
		final ImageView styleButton = popupView.findViewById(R.id.style_btn);

		int width = LayoutParams.MATCH_PARENT;

		// A focusable popup is needed for the edit field to receive keyboard input.
		popupEditText = new PopupWindow(popupView, width,LayoutParams.WRAP_CONTENT,true);
		popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Editing a name line prefills its current text, typeface and colors, so submitting
		// unchanged text keeps its look.
		if(text.equals("text1"))
		{	emojiconEditText.setText(text1.getText());
			emojiconEditText.setTypeface(text1.getTypeface());
			emojiconEditText.setTextColor(text1.getTextColors());
		}else if(text.equals("sticker_text"))
		{
			emojiconEditText.setText(selectview.getTextString());
		}else if(text.equals("only_text")){
			
			styleButton.setVisibility(View.GONE);
			
		}else if(text.equals("text2"))
		{	emojiconEditText.setText(text2.getText());
			emojiconEditText.setTypeface(text2.getTypeface());
			emojiconEditText.setTextColor(text2.getTextColors());
		}else{
			emojiconEditText.setText(text.toString());
		}

		
		
		// A background drawable is set so outside touches can dismiss the popup on platform
		// versions that require one.
		popupEditText.setBackgroundDrawable(new BitmapDrawable());
		popupEditText.setContentView(popupView);
		
		popupEditText.setOutsideTouchable(true);
		popupEditText.setFocusable(true);
		
		popupEditText.showAtLocation(popupView, Gravity.CENTER, 0, 0);

		// The emoji, style and color panels live in a separate popup anchored to the root view,
		// which is dismissed together with the text popup.
		final EmojiconsPopup popup = new EmojiconsPopup(rootView, HNYGreetingPhotoActivity.this);
		emojiconEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// The keyboard's Done action applies the text the same way as the submit button
				// below.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					if(popupEditText.isShowing())
						popupEditText.dismiss();
					if (popup.isShowing())
						popup.dismiss();
					
					if (text.equals("text1") || text.equals("sticker_text") || text.equals("only_text") || text.equals("text2")) {
								// Empty or whitespace-only text leaves the target unchanged.
								if (emojiconEditText.getText().toString().trim().length()!=0) {
								if(text.equals("sticker_text"))
								   {
									selectview.SetTextString(emojiconEditText.getText().toString());
									// Sticker text always takes the model's first color and the
									// last picked font tf1.
									selectview.SetTextColor(Color.parseColor(model.color1));
									selectview.setTypeface(tf1);
								}else if(text.equals("only_text"))
								{
									// The edit field's measured width becomes the width of the
									// bubble's bitmap.
									Edit_width = emojiconEditText.getMeasuredWidth();
									addBubble(emojiconEditText.getText().toString());
									only_text = emojiconEditText.getText().toString();
								}
								else
								{
									if(text.equals("text1"))
									{
										text1.setText(emojiconEditText.getText());
										// The model color is set first but is replaced below by
										// the edit field's color. The size is reset to textsize1
										// in sp, which replaces any size set by the seek bar.
										// text2 likewise takes color1 and its own textsize2.
										text1.setTextColor(Color.parseColor(model.color1));
										text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textsize1);
									
									// Only a style picked in this popup is applied; without one
									// the field's typeface is copied as is.
									if (fstyle) 
										{
											text1.setTypeface(Typeface.create(emojiconEditText.getTypeface(), fStyle));
										}else
											{
												text1.setTypeface(emojiconEditText.getTypeface());
											}
										text1.setTextColor(emojiconEditText.getTextColors());
									}
									else if(text.equals("text2"))
									{text2.setText(emojiconEditText.getText());
										text2.setTextColor(Color.parseColor(model.color1));
										text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textsize2);
										
										if (fstyle) {
											text2.setTypeface(Typeface.create(emojiconEditText.getTypeface(), fStyle));
										}else{
											text2.setTypeface(emojiconEditText.getTypeface());
										}
										text2.setTextColor(emojiconEditText.getTextColors());
									}
								}
							}
						
					
					}else{
						// Modes other than the four known ones create a bubble with whatever
						// Edit_width was left by an earlier "only_text" submit.
						addBubble(emojiconEditText.getText().toString());
					}
				}
				// Returning false lets the editor's default Done handling run as well.
				return false;
			}
		});


		emojiconEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus forces the soft keyboard open; losing it closes both popups.
				if(hasFocus){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				}else{
					if(popupEditText.isShowing())
						popupEditText.dismiss();
					if (popup.isShowing())
						popup.dismiss();
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					imm.showSoftInput(v, 3);
					
				}
			}
		});
		popup.setSizeForSoftKeyboard();

		//If the emoji popup is dismissed, restore the emoji button icon
		popup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_font_family_unpress);
			}
		});

		//If the text keyboard closes, also dismiss the emoji popup
		popup.setOnSoftKeyboardOpenCloseListener(new OnSoftKeyboardOpenCloseListener() {
			@Override
			public void onKeyboardOpen(int keyBoardHeight) {
			}

			@Override
			public void onKeyboardClose() {
				if(popup.isShowing())
					popup.dismiss();
			}
		});

		//On emoji clicked, add it to edittext
		popup.setOnEmojiconClickedListener(new OnEmojiconClickedListener() {
			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				if (emojiconEditText == null || emojicon == null) {
					return;
				}

				// The emoji replaces the current selection, e.g. selection 2..5 is swapped for the
				// emoji; with no cursor (start below 0) it is appended.
				int start = emojiconEditText.getSelectionStart();
				int end = emojiconEditText.getSelectionEnd();
				if (start < 0) {
					emojiconEditText.append(emojicon.getEmoji());
				} else {
					emojiconEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
				}
			}
		});
		
		popup.setOnFontClickedListener(new OnFontClickedListener() {
			@Override
			public void onFontClicked(String fonttype) {
				// The chosen font is stored in tf1 as well, so it also applies to later bubbles
				// and sticker text.
				tf1 = Typeface.createFromAsset(HNYGreetingPhotoActivity.this.getAssets(),"name on pic fonts/"+fonttype);
				emojiconEditText.setTypeface(tf1);
				}
		});
		
		popup.setOnStyleClickedListener(new OnStyleClickedListener() {
			@Override
			public void onStyleClicked(int fontstyle) {
				fstyle = true;
				// Style index 0 gives bold, 1 italic and any other value bold italic; the choice
				// is kept in fStyle for submit.
				if(fontstyle == 0)
				{
					fStyle = Typeface.BOLD;
					emojiconEditText.setTypeface(emojiconEditText.getTypeface(),fStyle);
				}
				else if(fontstyle == 1)
				{
					fStyle = Typeface.ITALIC;
					emojiconEditText.setTypeface(emojiconEditText.getTypeface(),fStyle);
				}else
				{
					fStyle = Typeface.BOLD_ITALIC;
					emojiconEditText.setTypeface(emojiconEditText.getTypeface(),fStyle);
				}
				}
		});

		//On backspace clicked, emulate the KEYCODE_DEL key event
		popup.setOnEmojiconBackspaceClickedListener(new OnEmojiconBackspaceClickedListener() {
			@Override
			public void onEmojiconBackspaceClicked(View v) {
				// Sends a delete key-down to the edit field so the emoji panel's backspace behaves
				// like the keyboard's.
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
				emojiconEditText.dispatchKeyEvent(event);
			}
		});
		
		// Util.color_img is a shared static view; each popup replaces its touch listener, so
		// colors go to the edit field of the popup opened last.
		Util.color_img.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fcolor = true;
				 switch(event.getAction())
			     {
			         case MotionEvent.ACTION_DOWN:
			             {
			               downx = event.getX();
			               downy = event.getY();
			               break;
			             }
			         // Only MOVE samples a color, so a tap without dragging leaves the color
			         // unchanged. Touch coordinates index colorbits directly; past its edges the
			         // edge's color is taken. red, green and blue are fields and become the color
			         // of later bubbles.
			         case MotionEvent.ACTION_MOVE:
			         {
			             int x = Math.max(0, Math.min((int)event.getX(), colorbits.getWidth() - 1));
			             int y = Math.max(0, Math.min((int)event.getY(), colorbits.getHeight() - 1));
			             int pixel = colorbits.getPixel(x,y);
			             red=Color.red(pixel);
			             blue=Color.blue(pixel);
			             green=Color.green(pixel);
			             int color2 = Color.rgb(red, green, blue);
			             emojiconEditText.setTextColor(color2);
			             break;
			         }
			         case MotionEvent.ACTION_UP:
			             upx = event.getX();
			             upy = event.getY();
			             Util.color_img.invalidate();
			             break;
			     }
				
				return true;
			}
		});

		//on emoji button click, popup the emoji popup
		//change button to keyboard icon
		emojiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
				return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Only one panel of the emoji popup is visible at a time: the emoji grid here,
				// styles or the color map in the buttons below.
				Util.styleview.setVisibility(View.GONE);
				Util.color_img.setVisibility(View.GONE);
				Util.gridview.setVisibility(View.VISIBLE);
				if(!popup.isShowing()){
					// With the keyboard open, the panel is shown over it; otherwise the field
					// takes focus and the panel is shown once the keyboard opens.
					if(popup.isKeyBoardOpen()){
						popup.showAtBottom();
						changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
					}else{
						emojiconEditText.setFocusableInTouchMode(true);
						emojiconEditText.requestFocus();
						popup.showAtBottomPending(); 
						final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
						inputMethodManager.showSoftInput(emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
						changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
					}
				}else{
					popup.dismiss();
				}
			}
		});

		styleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
				return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Util.gridview.setVisibility(View.GONE);
				Util.color_img.setVisibility(View.GONE);
				Util.styleview.setVisibility(View.VISIBLE);
				// With the keyboard closed, this only makes the style view visible and does not
				// show the popup.
				if(popup.isKeyBoardOpen()){
					popup.showAtBottom();
					changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
				}else{
					Util.styleview.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//on, color button click, popup show color grid.
		//change button to keyboard icon
		colorButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
				return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				Util.gridview.setVisibility(View.GONE);
				Util.styleview.setVisibility(View.GONE);
				Util.color_img.setVisibility(View.VISIBLE);
				if(popup.isKeyBoardOpen()){
					popup.showAtBottom();
					changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
				}else{
					Util.color_img.setVisibility(View.VISIBLE);
					emojiconEditText.setFocusableInTouchMode(true);
					emojiconEditText.requestFocus();
					popup.showAtBottomPending();
					final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputMethodManager.showSoftInput(emojiconEditText, InputMethodManager.SHOW_IMPLICIT);
					changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
				}
			}
		});
		
		//If submit is pressed, apply the text in edittext
		submitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
				return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				// Both popups close before the text is applied, even when the text turns out to be
				// blank.
				popupEditText.dismiss();
				popup.dismiss();
				if (text.equals("text1") || text.equals("sticker_text") || text.equals("only_text") || text.equals("text2")) {
						if (emojiconEditText.getText().toString().trim().length()!=0) {
						 if(text.equals("sticker_text"))
						   {
								selectview.SetTextString(emojiconEditText.getText().toString());
								selectview.SetTextColor(Color.parseColor(model.color1));
								selectview.setTypeface(tf1);
						
						}else if(text.equals("only_text"))
						{
							Edit_width = emojiconEditText.getMeasuredWidth();
							
							addBubble(emojiconEditText.getText().toString());
							only_text = emojiconEditText.getText().toString();
						}
						else
						{
							if(text.equals("text1"))
							{
								text1.setText(emojiconEditText.getText());
								text1.setTextColor(Color.parseColor(model.color1));
								text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textsize1);
							
							if (fstyle) 
								{
									text1.setTypeface(Typeface.create(emojiconEditText.getTypeface(), fStyle));
								}else
									{
										text1.setTypeface(emojiconEditText.getTypeface());
									}
								text1.setTextColor(emojiconEditText.getTextColors());
							}
							else if(text.equals("text2"))
							{text2.setText(emojiconEditText.getText());
								text2.setTextColor(Color.parseColor(model.color1));
								text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.textsize2);
								
								if (fstyle) {
									text2.setTypeface(Typeface.create(emojiconEditText.getTypeface(), fStyle));
								}else{
									text2.setTypeface(emojiconEditText.getTypeface());
								}
								text2.setTextColor(emojiconEditText.getTextColors());
							}
						}
					}
				
			
			}else
			{
				addBubble(emojiconEditText.getText().toString());
				
			}
				
			}
		});
	}

	/**
	 * Swaps the emoji button's icon between the keyboard and font images as the panel opens and
	 * closes.
	 */
	private void changeEmojiKeyboardIcon(ImageView iconToBeChanged, int drawableResourceId){
		iconToBeChanged.setImageResource(drawableResourceId);
	}
	
	/**
	 * Bubble currently in edit mode; setCurrentEdit(BubbleTextView) and onEdit keep only one
	 * bubble active.
	 */
	private BubbleTextView mCurrentEditTextView;
	/**
	 * Builds a bubble sticker for s, gives it a transparent bitmap Edit_width wide and 70 pixels
	 * taller than the text, adds it to the editor and makes it the current edit target.
	 */
	private void addBubble(final String s) {
		final BubbleTextView Bubble = new BubbleTextView(this,Color.WHITE,0);
		TextView tvforcero=  new TextView(this);
		tvforcero.setText(s.toString());
		String strNameStr = tvforcero.getText().toString();
		Rect bounds = new Rect();
        Paint textPaint = tvforcero.getPaint();
        // The text height is measured with a plain TextView's paint at its default size. For a
        // height of 30 the bitmap is Edit_width by 100 pixels.
        textPaint.getTextBounds(strNameStr, 0,strNameStr.length(), bounds);
        int height=bounds.height();
        // Edit_width must be positive, because Bitmap.createBitmap rejects a zero width. The
        // submit button and the keyboard's Done set it from the edit field.
	
		Bubble.setText(s.toString());
		Bubble.setTextColor(Color.parseColor(model.color1));
		Bubble.setTextSize(model.textsize1);
		Bitmap smyBitmap = Bitmap.createBitmap(Edit_width,height+70,Bitmap.Config.ARGB_8888);
		smyBitmap.eraseColor(Color.TRANSPARENT);
		Bubble.setImageBitmap(smyBitmap);
		// Font priority: the last picked font, then the model's named font for asset templates,
		// then the template directory.
		if(tf1 != null)
			Bubble.setTextTypeface(tf1);
		else if(number==1)
			Bubble.setTextTypeface(model.font1);
		else 
			Bubble.setTextFont(templateDir);
		// The picked color replaces the model color set above; with no pick the bubble text is
		// black.
		Bubble.setTextColor(Color.rgb(red, green, blue));
        Bubble.setOperationListener(new BubbleTextView.OperationListener() {
            public void onDeleteClick() {
                // Deleting removes the bubble from both mViews and the frame, so neither keeps a
                // detached view.
                mViews.remove(Bubble);
                flEditor.removeView(Bubble);
            }

            public void onEdit(BubbleTextView textView) {
                if(mCurrentView != null)
                    mCurrentView.setInEdit(false);
                // mCurrentEditTextView is non-null here, because addBubble sets it before any
                // bubble can report onEdit.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = textView;
                mCurrentEditTextView.setInEdit(true);
            }
        
            // Opens an edit popup for this bubble; submit or Done writes the new text, font and
            // color back to it.
            public void onTop(final BubbleTextView textView) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.popup_addtext, null);
                final EmojiconEditText mEditTextView = popupView.findViewById(R.id.emojicon_edit_text);
                rootView = findViewById(R.id.root_view);
                final ImageView emojiButton = popupView.findViewById(R.id.emoji_btn);
                final ImageView submitButton = popupView.findViewById(R.id.submit_btn);
                final ImageView colorButton = popupView.findViewById(R.id.color_btn);
                final ImageView styleButton = popupView.findViewById(R.id.style_btn);

                Resources resource = getResources();
                int width = LayoutParams.MATCH_PARENT;
                // Unlike ShowActionPopup, this popup's height comes from an integer resource and
                // it is shown at the bottom of the screen.
                int height = resource.getInteger(R.integer.text_popup_height);

                popupEditText = new PopupWindow(popupView, width, height, true);
                popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                popupEditText.setBackgroundDrawable(new BitmapDrawable());
                mEditTextView.setText( textView.getmStr().toString());
                // The field starts in the current picked color, not in the bubble's own color.
                mEditTextView.setTextColor(Color.rgb(red, green, blue));
                styleButton.setVisibility(View.GONE);
                popupEditText.setContentView(popupView);
                popupEditText.setOutsideTouchable(true);
                popupEditText.setFocusable(true);

                popupEditText.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

                final EmojiconsPopup popup = new EmojiconsPopup(rootView, HNYGreetingPhotoActivity.this);
                mEditTextView.setOnEditorActionListener(new OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        if(actionId == EditorInfo.IME_ACTION_DONE){
                            if(popupEditText.isShowing())
                                popupEditText.dismiss();
                            if (popup.isShowing())
                                popup.dismiss();

                            // The bounds measured with an 18-pixel sans-serif paint are only
                            // written to the log.
                            Paint p = new Paint();
                            int textSizeInPixels = 18;
                            p.setTextSize(textSizeInPixels);
                            Typeface nTypeFace = Typeface.SANS_SERIF;
                            p.setTypeface(nTypeFace);
                            p.setColor(Color.BLACK);
                            Paint.Style mStyle = Paint.Style.FILL;
                            p.setStyle(mStyle);
                            Rect bounds = new Rect();
                            String str = mEditTextView.getText().toString();
                            p.getTextBounds(str, 0, str.length(), bounds);
                            Log.d("WIDTH        :", String.valueOf(bounds.width()));
                            Log.d("HEIGHT       :", String.valueOf(bounds.height()));

                            textView.setText(mEditTextView.getText().toString());
                            // The model color and size are applied first; the picked color set
                            // below then replaces the color.
                            textView.setTextColor(Color.parseColor(model.color1));
                            textView.setTextSize(model.textsize1);
                            // Without a picked font the bubble uses the model's named font, even
                            // for directory templates.
                            if (tf1 != null) {
                                textView.setTextTypeface(tf1); 
                            } else {
                                textView.setTextTypeface(model.font1);
                            }
                            textView.setTextColor(Color.rgb(red, green, blue));

                        }
                        return false;
                    }
                });

                mEditTextView.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(hasFocus){
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                        }else{
                            if(popupEditText.isShowing())
                                popupEditText.dismiss();
                            if (popup.isShowing())
                                popup.dismiss();

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            imm.showSoftInput(v, 3);

                        }
                    }
                });
                popup.setSizeForSoftKeyboard();

                //If the emoji popup is dismissed, restore the emoji button icon
                popup.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        changeEmojiKeyboardIcon(emojiButton, R.drawable.ic_font_family_unpress);
                    }
                });

                //If the text keyboard closes, also dismiss the emoji popup
                popup.setOnSoftKeyboardOpenCloseListener(new OnSoftKeyboardOpenCloseListener() {
                    @Override
                    public void onKeyboardOpen(int keyBoardHeight) {
                    }

                    @Override
                    public void onKeyboardClose() {
                        if(popup.isShowing())
                            popup.dismiss();
                    }
                });

                //On emoji clicked, add it to edittext
                popup.setOnEmojiconClickedListener(new OnEmojiconClickedListener() {
                    @Override
                    public void onEmojiconClicked(Emojicon emojicon) {
                        if (mEditTextView == null || emojicon == null) {
                            return;
                        }

                        int start = mEditTextView.getSelectionStart();
                        int end = mEditTextView.getSelectionEnd();
                        if (start < 0) {
                            mEditTextView.append(emojicon.getEmoji());
                        } else {
                            mEditTextView.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
                        }
                    }
                });
                popup.setOnFontClickedListener(new OnFontClickedListener() {
                    @Override
                    public void onFontClicked(String fonttype) {
                        // Fonts here load from the "fonts/" asset folder, not from the folder
                        // ShowActionPopup uses, and the pick also replaces tf1.
                        Typeface Font1 = Typeface.createFromAsset(HNYGreetingPhotoActivity.this.getAssets(),"fonts/"+fonttype);
                        tf1 = Font1;
                        mEditTextView.setTypeface(Font1);
                    }
                });
                // Style picks are ignored in this popup; its style button is hidden above.
                popup.setOnStyleClickedListener(new OnStyleClickedListener() {
                    @Override
                    public void onStyleClicked(int fontstyle) {

                    }
                });


                popup.setOnEmojiconBackspaceClickedListener(new OnEmojiconBackspaceClickedListener() {
                    @Override
                    public void onEmojiconBackspaceClicked(View v) {
                        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                        mEditTextView.dispatchKeyEvent(event);
                    }
                });

                //on emoji button click, popup the emoji popup
                //change button to keyboard icon
                emojiButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

						if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
						return;
						}
						mLastClickTime = SystemClock.elapsedRealtime();
                        Util.styleview.setVisibility(View.GONE);
                        Util.color_img.setVisibility(View.GONE);
                        Util.gridview.setVisibility(View.VISIBLE);
                        if(!popup.isShowing()){
                            if(popup.isKeyBoardOpen()){
                                popup.showAtBottom();
                                changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
                            }else{
                                mEditTextView.setFocusableInTouchMode(true);
                                mEditTextView.requestFocus();
                                popup.showAtBottomPending();
                                final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(mEditTextView, InputMethodManager.SHOW_IMPLICIT);
                                changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
                            }
                        }else{
                            popup.dismiss();
                        }
                    }
                });

                styleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
						return;
						}
						mLastClickTime = SystemClock.elapsedRealtime();
                        Util.gridview.setVisibility(View.GONE);
                        Util.color_img.setVisibility(View.GONE);
                        Util.styleview.setVisibility(View.VISIBLE);
                        if(popup.isKeyBoardOpen()){
                            popup.showAtBottom();
                            changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
                        }else{
                            Util.styleview.setVisibility(View.VISIBLE);
                        }
                    }
                });

                //on, color button click, popup show color grid.
                //change button to keyboard icon
                colorButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
						return;
						}
						mLastClickTime = SystemClock.elapsedRealtime();
                        Util.gridview.setVisibility(View.GONE);
                        Util.color_img.setVisibility(View.VISIBLE);
                        Util.styleview.setVisibility(View.GONE);
                        if(popup.isKeyBoardOpen()){
                            popup.showAtBottom();
                            changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
                        }else{
                            Util.color_img.setVisibility(View.VISIBLE);
                            mEditTextView.setFocusableInTouchMode(true);
                            mEditTextView.requestFocus();
                            popup.showAtBottomPending();
                            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
                            inputMethodManager.showSoftInput(mEditTextView, InputMethodManager.SHOW_IMPLICIT);
                            changeEmojiKeyboardIcon(emojiButton, R.drawable.keyboard_unpresed);
                        }
                    }
                });

                // Replaces the shared color map listener so colors now go to this bubble's edit
                // field.
                Util.color_img.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch(event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                            {
                                downx = event.getX();
                                downy = event.getY();
                                break;
                            }
                            case MotionEvent.ACTION_MOVE:
                            {
                                int x = Math.max(0, Math.min((int)event.getX(), colorbits.getWidth() - 1));
                                int y = Math.max(0, Math.min((int)event.getY(), colorbits.getHeight() - 1));
                                int pixel = colorbits.getPixel(x,y);
                                red=Color.red(pixel);
                                blue=Color.blue(pixel);
                                green=Color.green(pixel);
                                int color2 = Color.rgb(red, green, blue);
                                mEditTextView.setTextColor(color2);
                                break;
                            }
                            case MotionEvent.ACTION_UP:
                                upx = event.getX();
                                upy = event.getY();
                                Util.color_img.invalidate();
                                break;
                        }

                        return true;
                    }
                });

                //If submit is pressed, apply the text in edittext to the bubble
                submitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1 * 1000){
						return;
						}
						mLastClickTime = SystemClock.elapsedRealtime();
						
                        popupEditText.dismiss();
                        popup.dismiss();

                        Paint p = new Paint();
                        int textSizeInPixels = 18;
                        p.setTextSize(textSizeInPixels);
                        Typeface nTypeFace = Typeface.SANS_SERIF;
                        p.setTypeface(nTypeFace);
                        p.setColor(Color.BLACK);
                        Paint.Style mStyle = Paint.Style.FILL;
                        p.setStyle(mStyle);
                        Rect bounds = new Rect();
                        String str = mEditTextView.getText().toString();
                        p.getTextBounds(str, 0, str.length(), bounds);
                        Log.d("WIDTH        :", String.valueOf(bounds.width()));
                        Log.d("HEIGHT       :", String.valueOf(bounds.height()));

                        // Same write-back as Done: text, model size, then font and the picked
                        // color.
                        textView.setText(mEditTextView.getText().toString());
                        textView.setTextColor(Color.parseColor(model.color1));
                        textView.setTextSize(model.textsize1);
                        if (tf1 != null) {
                            textView.setTextTypeface(tf1); 
                        } else {
                            textView.setTextTypeface(model.font1);
                        }
                        textView.setTextColor(Color.rgb(red, green, blue));

                    }
                });

            }

            // Plain taps on a bubble do nothing.
            public void onClick(final BubbleTextView textView) {
            }
        });
		// This is for relative layout
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// The bubble is added with match-parent size, covering the whole editor frame.
		flEditor.addView(Bubble,lp); 
		mViews.add(Bubble);
		setCurrentEdit(Bubble);
               
    }
	
    /**
     * Ends edit mode on the previous sticker before starting it on the new one.
     */
    private void setCurrentEdit(StickerViews sticker) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = sticker;
        mCurrentView.setInEdit(true);
    }
    /**
     * Ends edit mode on both the current sticker and the current bubble, so only the new bubble is
     * active.
     */
    private void setCurrentEdit(BubbleTextView sticker) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = sticker;
        mCurrentEditTextView.setInEdit(true);
    }
	/**
	 * Last saved picture file; the save flow and shareTask read it after saveImage.
	 */
	File file;
	boolean isImageEffectable = false;

	/**
	 * Writes the editor frame as a JPEG at quality 70 into mGalleryFolder and reports success. If
	 * the folder is missing, file keeps its earlier value; on the first save it is null, and the
	 * resulting exception makes the method return false.
	 */
	private boolean saveImage() {
		if (mGalleryFolder != null && mGalleryFolder.exists()) {
			// The millisecond timestamp gives each save its own name, e.g.
			// cameff_1700000000000.jpg.
			file = new File(mGalleryFolder, "cameff_" + System.currentTimeMillis() + ".jpg");
		}

		try {
			Bitmap bmap = getFrameBitmap();
			// mImageUri is static and is read by shareTask to build the share intent.
			mImageUri = Uri.parse("file://" + file.getPath());

			isImageEffectable = false;
			FileOutputStream fos = new FileOutputStream(file);
			bmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			fos.flush();
			fos.close();
			// Registers the new file with the media scanner so it appears in gallery apps.
			MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Scales source to cover newWidth by newHeight and centers it, cropping the overflow. A
	 * 200x100 source into 100x100 gets scale max(0.5, 1) = 1, left = (100 - 200) / 2 = -50, so 50
	 * pixels are cut from each side; note that height comes before width in the parameters.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
	    int sourceWidth = source.getWidth();
	    int sourceHeight = source.getHeight();

	    // Compute the scaling factors to fit the new height and width, respectively.
	    // To cover the final image, the final scaling will be the bigger 
	    // of these two.
	    float xScale = (float) newWidth / sourceWidth;
	    float yScale = (float) newHeight / sourceHeight;
	    float scale = Math.max(xScale, yScale);

	    // Now get the size of the source bitmap when scaled
	    float scaledWidth = scale * sourceWidth;
	    float scaledHeight = scale * sourceHeight;

	    // Let's find out the upper left coordinates if the scaled bitmap
	    // should be centered in the new size give by the parameters
	    float left = (newWidth - scaledWidth) / 2;
	    float top = (newHeight - scaledHeight) / 2;

	    // The target rectangle for the new, scaled version of the source bitmap will now
	    // be
	    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

	    // Finally, we create a new bitmap of the specified size and draw our new,
	    // scaled bitmap onto it.
	    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
	    Canvas canvas = new Canvas(dest);
	    canvas.drawBitmap(source, null, targetRect, null);

	    return dest;
	}
	
	public int dpToPx(int dp) {
		// Rounds dp times the density, e.g. 10 dp at density 2.75 gives 27.5, rounded to 28
		// pixels.
		return Math.round(dp * getApplicationContext().getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	
		
		// Only an OK result with RESULT_FROM_BACK_GRID reloads; fromAsset picks the asset loader
		// with the returned position, otherwise the returned directory is loaded.
		if (resultCode == RESULT_OK && requestCode == RESULT_FROM_BACK_GRID) {
			if (data != null && !data.equals("")) {
				boolean AssetsCheck = data.getBooleanExtra("fromAsset", false);
					if (AssetsCheck) {
						
						selected = data.getIntExtra("position", 0);
						MagazineMaskingImage();
					}else
					{
						String temp = data.getStringExtra("dirPath");
						MagazineMaskingImage(temp.replace("/file:", ""));
					}
				}
			}
		}
	
	@Override
	public void onBackPressed() {
		// Back opens Categories in a cleared new task and finishes this screen, so the editor is
		// not kept on the back stack.
		Intent intent = new Intent(HNYGreetingPhotoActivity.this, Categories.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	  /**
	   * Saves the picture in the background, then offers it through the system share chooser.
	   */
	  private class shareTask extends AsyncTask<Void,Void,Bitmap>{

			@Override
			protected void onPreExecute() {
				
			}
			
			@Override
			protected Bitmap doInBackground(Void... arg0) {
				// The result of saveImage is not checked; onPostExecute shares whatever mImageUri
				// holds.
				saveImage();
				return null;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				screenshotUri = Uri.fromFile(new File(mImageUri.getPath()));
				sharingIntent.setType("image/jpg");
				sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
				startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			}
			
		}

		/**
		 * Gets the editor FrameLayout as a bitmap.
		 */
		public Bitmap getFrameBitmap() {
			// The frame's drawing cache is built and a bitmap is created from it before the cache
			// is destroyed, so the returned image holds the picture, name lines and bubbles.
			flEditor.postInvalidate();
			
			flEditor.setDrawingCacheEnabled(true);
			flEditor.buildDrawingCache();
			Bitmap bitmap = Bitmap.createBitmap(flEditor.getDrawingCache());
			flEditor.destroyDrawingCache();
			return bitmap;
		}
        /**
         * Satisfies View.OnClickListener; does nothing.
         */
        @Override
        public void onClick(View arg0) {
        }
	/**
	 * Returns the save folder "<app name>/<name_on_pic string>", under the public Pictures folder
	 * on Android 11 and later and under external storage otherwise. When the folder can be neither
	 * found nor created, the external storage root is returned.
	 */
	private File createFolders() {
		File baseDir;
		
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (baseDir == null)
			{
				return Environment.getExternalStorageDirectory();
			}

			File aviaryFolder = new File(baseDir, applicationName+"/"+getString(R.string.name_on_pic));
			if (aviaryFolder.exists())
			{
				return aviaryFolder;
			}
			// mkdirs creates any missing parent folders; a false result falls back to the storage
			// root.
			if (aviaryFolder.mkdirs())
			{
				return aviaryFolder;
			}
			
			return Environment.getExternalStorageDirectory();
		}else {
			baseDir = Environment.getExternalStorageDirectory();
			if (baseDir == null) {
				return Environment.getExternalStorageDirectory();
			}
		
			File aviaryFolder = new File(baseDir, applicationName+"/"+getString(R.string.name_on_pic));
			if (aviaryFolder.exists())
			{
				return aviaryFolder;
			}
			if (aviaryFolder.mkdirs())
			{
				return aviaryFolder;
			}
		}
		
		return Environment.getExternalStorageDirectory();
		
			
	}
	@Override
	protected void onPause() { 
		super.onPause(); 
	}
		
	@Override
	protected void onStop() {
		// Clears the keep-screen-on flag set in onCreate. onRestart sets it again.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
		
	@Override
	protected void onDestroy() { 
			 
		// The field dialog is dismissed only when the activity is not finishing.
		if(!(this.isFinishing())){
			if(pd!=null && pd.isShowing()){
		    pd.dismiss();
			}
		}
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		super.onDestroy();
	}
	
	/**
	 * Sets up the size and rotate bars from the current model. Size bars run 0 to 60 sp and start
	 * at the model sizes, clamped to 60; rotate bars run 0 to 180 and start at 90.
	 */
	public void Text_Resize_Rotate() {
		seekBar1.setMax(60);
		seekBar2.setMax(60);
		
		rotate_seekBar1.setMax(180);
		rotate_seekBar2.setMax(180);
		
		seekBar1.setProgress(model.textsize1);
		seekBar2.setProgress(model.textsize2);
		
		// On the first call the listeners are attached after these setProgress calls, so the
		// starting values do not move the text.
		rotate_seekBar1.setProgress(90);
		rotate_seekBar2.setProgress(90);

		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int p = 0;
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sets the bar back to the last value seen in onProgressChanged, which is where
				// the user released it.
				seekBar1.setProgress(p);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				p = progress;
				// A size of 0 sp is reachable at the left end of the bar.
				text1.setTextSize(p);
			}
		});

		seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int p = 0;
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar2.setProgress(p);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				p = progress;
				text2.setTextSize(p);
			}
		});
		
		rotate_seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// prog runs from -90 to 90. Below 15 the line turns prog - 90, so the start value
				// 90 gives -90 degrees; at exactly 15 (bar 105) it returns to the model's
				// rotation; above 15 it turns prog, so bar 180 gives 90 degrees.
				int prog=(progress-90);
				if (prog<15)
					text1.setRotation(prog-90);
				else if(prog==15)
					text1.setRotation(model.rotate1);
				else
					text1.setRotation(prog);
			}
		});
		
		rotate_seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This bar uses the raw progress: 0 gives -30 degrees and 14 gives -16, 15 gives
				// 0, and above 15 the progress is used as degrees, so the start value 90 gives 90
				// and 180 gives 180.
				if (progress<15)
					text2.setRotation(progress-30);
				else if(progress==15)
					text2.setRotation(0f);
				else
					text2.setRotation(progress);
			}
		});

	}

}
