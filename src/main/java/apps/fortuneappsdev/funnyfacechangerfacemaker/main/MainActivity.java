/*
 * Runs the photo-editing screen: a picture is shown in a shared EditImageview, and the user can
 * stack sticker bitmaps from nine categories, add typed text or top and bottom meme captions in
 * one of 72 colors, rotate, crop through an external crop activity, and save or share a JPEG
 * snapshot. Most state lives in static fields of Variable, such as the raw bitmap, the current
 * color and the mode flags, and every handler reads and writes them, so the methods coordinate
 * through those flags rather than through parameters. Toolbar taps go through onClick, which calls
 * selectedContent and then allGone to swap the bottom panel. Apply flattens an edit by
 * snapshotting rl_editedimg into a new raw bitmap, while Cancel and Back call
 * childContentBackspace to drop it, and bool_backPress decides whether Back closes a panel or
 * leaves the screen. A Facebook Audience Network banner is requested at start, with an AdMob
 * banner as the fallback.
 */
package apps.fortuneappsdev.funnyfacechangerfacemaker.main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apps.fortuneappsdev.funnyfacechangerfacemaker.R;
import apps.fortuneappsdev.funnyfacechangerfacemaker.appbitmap.EditImageBitmap;
import apps.fortuneappsdev.funnyfacechangerfacemaker.common.CatagaryImages;
import apps.fortuneappsdev.funnyfacechangerfacemaker.helper.EditActivityHelper;
import apps.fortuneappsdev.funnyfacechangerfacemaker.variable.Variable;
import apps.fortuneappsdev.funnyfacechangerfacemaker.view.BaseActivity;
import apps.fortuneappsdev.funnyfacechangerfacemaker.view.EditImageview;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Toolbar buttons reach the activity's own onClick and are told apart by view id. Each sticker
 * grid and the color grid has its own listener field that matches the tapped view by reference, so
 * a new grid button needs both a lookup in its init method and a branch in that listener.
 */
public class MainActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Static, so it can be reached without a reference to this instance. onCreate hides it and
     * shows it again only when the first-launch flag in preferences has not yet been cleared.
     */
    public static ImageView stImage;
    private TextView txt_appname, txt_porsename, t_txt, b_txt;
    private RelativeLayout rl_editedimg;
    private AdView adView;
    private ImageView img_cap, img_ears, img_eyes, img_hair, img_nose,
            img_teeth, img_mustache, img_ontext,
            img_eyebrows, img_specs, img_crop, img_rotate, img_share,
            img_save, img_memo, memeClose;
    private RelativeLayout rl_home_main;
    private ImageView img_home;
    private com.facebook.ads.AdView fbadView;
    private LinearLayout footer;

    /**
     * Created in onCreate before the launch Uri is handled, because the preview path uses it
     * straight away. Text entry and color changes also go through it later.
     */
    EditActivityHelper mActivityHelper;
    /**
     * True means the next Back press leaves the screen. False means a sticker, text or meme panel
     * is open and Back should only close it. onBackPressed resets it to true after closing a
     * panel.
     */
    Boolean bool_backPress = true;
    /**
     * Target file for the crop activity's output. cropCapturedImage sets it, and the result
     * handler for request code 444 reads it and then deletes it.
     */
    private File outPutFile = null;
    /**
     * Editor for the PROJECT_NAME preferences, used in onCreate to clear the first-launch flag.
     */
    private SharedPreferences.Editor editor;
    boolean firstrun = false;

    /**
     * Sets up the screen in a fixed order: first-launch check, screen width, font, helper and the
     * shared image view, then the optional launch image, all panel views, a delayed sizing of the
     * edit frame, and last the banner ad request.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        stImage = (ImageView) findViewById(R.id.stImage);
        stImage.setVisibility(View.GONE);
        // Mode 0 is MODE_PRIVATE. The flag defaults to true when absent, so a fresh install reads
        // true once, and every later start reads the false written just below.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PROJECT_NAME", 0);
        editor = prefs.edit();
        firstrun = prefs.getBoolean("fr_face", true);
        editor.putBoolean("fr_face", false);
        // commit() writes synchronously, so the flag is stored before the rest of setup runs. A
        // crash later in onCreate still counts as the first launch having happened.
        editor.commit();
        if (firstrun) {
            firstrun = false;
            stImage.setVisibility(View.VISIBLE);
        }
        Display display = getWindowManager().getDefaultDisplay();
        // Screen width in pixels goes into a static field for other classes to read. This class
        // does not read it back.
        Variable.screenWidth = display.getWidth();

        // The font asset path comes from a string resource. tf is applied to the title views and
        // to the three meme dialog views, so it must be set before initialize() builds the dialog.
        tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.contenttxt_fonts));
        mActivityHelper = new EditActivityHelper(this);
        // The editing view is published through a static field, and the listeners reach it through
        // getImageView(). Every overlay, rotate and apply step acts on this one instance.
        Variable.edit_imageview = (EditImageview) findViewById(R.id.edit_imageview);
        rl_editedimg = (RelativeLayout) findViewById(R.id.rl_editedimg);
        Intent intent = getIntent();
        // When the activity is launched with a data Uri, the helper shows that picture. Without
        // one, nothing is loaded here.
        if (intent != null && intent.getData() != null) {
            Uri selectedImageUri = intent.getData();
            mActivityHelper.displayPreviewImage(selectedImageUri, this);
        }
        // Runs after tf is set, because the title views and the meme dialog built inside
        // initialize() take that typeface.
        initialize();
        // A background thread waits 500 ms and then posts the frame sizing to the UI thread. The
        // sleep keeps the UI thread free while the read of the view's size is pushed past
        // onCreate. An interrupt only prints a stack trace, and the sizing still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view's height and width fields are copied into shared state here.
                        // The rotate button later restores the frame from these copies when it
                        // turns the picture back.
                        Variable.h = Variable.edit_imageview.height;
                        Variable.w = Variable.edit_imageview.width;
                        // The frame size equals the copied view size, so rl_editedimg, the view
                        // that is snapshotted later, takes exactly that size.
                        RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
                                Variable.w, Variable.h);
                        // The frame is centred in its parent.
                        layout_description.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        // Resets the image matrix so the picture is drawn with no transform left
                        // over from earlier.
                        getImageView().getImageMatrix().reset();
                        rl_editedimg.setLayoutParams(layout_description);
                    }
                });
            }
        }).start();
        // Container for the banner. It is emptied before the Facebook request and again before the
        // AdMob fallback adds its view.
        footer = (LinearLayout) findViewById(R.id.banner);
        // The Facebook banner is created at a fixed 320x50 size and added to the footer only once
        // it has loaded, so a failed request leaves no empty Facebook view on screen.
        fbadView = new com.facebook.ads.AdView(this,
                "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_320_50);
        footer.removeAllViews();
        fbadView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                // On any Facebook load error the AdMob banner is built instead. This is the only
                // place adView is assigned, so onResume and onPause touch no ad unless this
                // fallback ran.
                showAdmobAdvertisement();

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The banner enters the view tree only after a successful load.
                footer.addView(fbadView);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

        });
        // The request is asynchronous. The listener callbacks above decide which banner ends up in
        // the footer.
        fbadView.loadAd();
    }

    /**
     * Builds an AdMob smart banner with the unit id from resources, replaces the footer's contents
     * with it, and sends a default request.
     */
    private void showAdmobAdvertisement() {
        Log.i("Admob", "Admob");
        adView = new AdView(this);
        adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admobBannerID));
        footer.removeAllViews();
        footer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Looks up the shared views, loads the two slide animations into static fields, wires every
     * panel, then hides all panels and shows only the main toolbar. allGone() must come after all
     * the init calls because it touches every panel field they assign; calling it earlier would
     * throw a NullPointerException.
     */
    private void initialize() {
        rl_home_main = (RelativeLayout) findViewById(R.id.rl_home_main);
        rl_editedimg = (RelativeLayout) findViewById(R.id.rl_editedimg);
        t_txt = (TextView) findViewById(R.id.txt_toptxt);
        b_txt = (TextView) findViewById(R.id.txt_bottomtxt);

        // The color array must hold at least 72 entries, because colorsInit reads indexes 0
        // through 71.
        Variable.selectcolors = CatagaryImages.color;
        // Loaded once and kept in static fields. selectedContent plays animSidedown and
        // childContentBackspace plays animSiseup.
        Variable.animSidedown = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slidedown);
        Variable.animSiseup = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.sliderup);
        mMainContentInit();
        capInit();
        earsInit();
        eyesInit();
        hairInit();
        noseInit();
        teethInit();
        mustacheInit();
        eyebrowsInit();
        specsInit();
        colorsInit();
        // Builds the meme dialog once here. The meme button builds a fresh dialog again before
        // showing it.
        memedialog();
        allGone();
        rl_home_main.setVisibility(View.VISIBLE);

    }

    /**
     * Apply and Cancel appear only while an editing panel is open. selectedContent reveals them,
     * and homeVisible and the two reset methods hide them.
     */
    ImageView img_apply, img_cancel;

    /**
     * Finds every toolbar button, gives each its image resource, sets the title font on the two
     * header texts, and routes all clicks to onClick.
     */
    private void mMainContentInit() {
        // .................................initialize....................................
        img_apply = (ImageView) findViewById(R.id.img_apply);
        img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setImageResource(R.drawable.home_hover_effects);
        img_cap = (ImageView) findViewById(R.id.img_cap);
        img_cap.setImageResource(R.drawable.cap_hover_effects);
        img_ears = (ImageView) findViewById(R.id.img_ears);
        img_ears.setImageResource(R.drawable.ears_hover_effects);
        img_eyes = (ImageView) findViewById(R.id.img_eyes);
        img_eyes.setImageResource(R.drawable.eye_hover_effects);
        img_hair = (ImageView) findViewById(R.id.img_hair);
        img_hair.setImageResource(R.drawable.hair_hover_effects);
        img_nose = (ImageView) findViewById(R.id.img_nose);
        img_nose.setImageResource(R.drawable.nose_hover_effects);
        img_teeth = (ImageView) findViewById(R.id.img_teeth);
        img_teeth.setImageResource(R.drawable.teeth_hover_effects);
        img_mustache = (ImageView) findViewById(R.id.img_mustache);
        img_mustache.setImageResource(R.drawable.mustache_hover_effects);
        img_eyebrows = (ImageView) findViewById(R.id.img_eyebrows);
        img_eyebrows.setImageResource(R.drawable.eyebrows_hover_effects);
        img_specs = (ImageView) findViewById(R.id.img_specs);
        img_specs.setImageResource(R.drawable.spec_hover_effects);
        img_rotate = (ImageView) findViewById(R.id.img_rotate);
        img_rotate.setImageResource(R.drawable.rotate_hover_effects);
        img_crop = (ImageView) findViewById(R.id.img_crop);
        img_crop.setImageResource(R.drawable.crop_hover_effects);
        img_memo = (ImageView) findViewById(R.id.img_onmeme);
        img_memo.setImageResource(R.drawable.meme_hover_effects);
        img_ontext = (ImageView) findViewById(R.id.img_ontext);
        img_ontext.setImageResource(R.drawable.text_hover_effects);
        img_save = (ImageView) findViewById(R.id.img_save);
        img_save.setImageResource(R.drawable.save_hover_effects);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setImageResource(R.drawable.share_hover_effects);
        txt_appname = (TextView) findViewById(R.id.txt_appname);
        txt_porsename = (TextView) findViewById(R.id.txt_porsename);
        txt_appname.setTypeface(tf);
        txt_porsename.setTypeface(tf);

        // All toolbar buttons share the activity as their listener, and onClick tells them apart
        // by view id.
        img_apply.setOnClickListener(this);
        img_cancel.setOnClickListener(this);
        img_eyebrows.setOnClickListener(this);
        img_nose.setOnClickListener(this);
        img_ears.setOnClickListener(this);
        img_eyes.setOnClickListener(this);
        img_hair.setOnClickListener(this);
        img_rotate.setOnClickListener(this);
        img_teeth.setOnClickListener(this);
        img_mustache.setOnClickListener(this);
        img_specs.setOnClickListener(this);
        img_home.setOnClickListener(this);
        img_cap.setOnClickListener(this);
        img_crop.setOnClickListener(this);
        img_memo.setOnClickListener(this);
        img_ontext.setOnClickListener(this);
        img_save.setOnClickListener(this);
        img_share.setOnClickListener(this);
    }

    // cap....................................................
    LinearLayout ll_cap;
    RelativeLayout rl_cap;
    ImageView img_cap1, img_cap2, img_cap3, img_cap4, img_cap5,
            img_cap6;

    /**
     * Finds the cap panel, its strip and the six cap buttons, and points each button at onCap.
     */
    private void capInit() {
        // ............................initializing
        // cap.............................................
        rl_cap = (RelativeLayout) findViewById(R.id.rl_cap);
        ll_cap = (LinearLayout) findViewById(R.id.ll_cap);

        img_cap1 = (ImageView) findViewById(R.id.img_cap1);
        img_cap2 = (ImageView) findViewById(R.id.img_cap2);
        img_cap3 = (ImageView) findViewById(R.id.img_cap3);
        img_cap4 = (ImageView) findViewById(R.id.img_cap4);
        img_cap5 = (ImageView) findViewById(R.id.img_cap5);
        img_cap6 = (ImageView) findViewById(R.id.img_cap6);
        img_cap1.setOnClickListener(onCap);
        img_cap2.setOnClickListener(onCap);
        img_cap3.setOnClickListener(onCap);
        img_cap4.setOnClickListener(onCap);
        img_cap5.setOnClickListener(onCap);
        img_cap6.setOnClickListener(onCap);

    }

    /**
     * Each tap runs Variable.CleanMemory, wraps the matching cap drawable's bitmap in an
     * EditImageBitmap, adds it to the editing view with the argument 1f, then redraws. A view that
     * matches no branch does nothing.
     */
    private OnClickListener onCap = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_cap1) {
                Variable.CleanMemory();
                // The resource must be a bitmap image. getDrawable returns a BitmapDrawable only
                // for bitmap resources, so any other drawable type makes this cast throw
                // ClassCastException. The same rule holds for every sticker branch below.
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.cap1)).getBitmap());
                // The raw bitmap is not changed here. The sticker becomes part of the picture only
                // when Apply snapshots rl_editedimg, and Cancel clears it.
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_cap2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.cap2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();
            } else if (v == img_cap3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.cap3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();
            } else if (v == img_cap4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.cap4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();
            } else if (v == img_cap5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.cap5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();
            } else if (v == img_cap6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.cap6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();
            }

        }
    };

    // ears表示
    LinearLayout ll_ears;
    RelativeLayout rl_ears;
    ImageView img_ear1, img_ear2, img_ear3, img_ear4, img_ear5, img_ear6,
            img_ear7, img_ear8, img_ear9, img_ear10;

    /**
     * Same pattern as capInit, for the ten ear buttons.
     */
    private void earsInit() {

        // ............................initialise
        // ears...................................................
        rl_ears = (RelativeLayout) findViewById(R.id.rl_ears);
        ll_ears = (LinearLayout) findViewById(R.id.ll_ears);

        img_ear1 = (ImageView) findViewById(R.id.img_ears1);
        img_ear2 = (ImageView) findViewById(R.id.img_ears2);
        img_ear3 = (ImageView) findViewById(R.id.img_ears3);
        img_ear4 = (ImageView) findViewById(R.id.img_ears4);
        img_ear5 = (ImageView) findViewById(R.id.img_ears5);
        img_ear6 = (ImageView) findViewById(R.id.img_ears6);
        img_ear7 = (ImageView) findViewById(R.id.img_ears7);
        img_ear8 = (ImageView) findViewById(R.id.img_ears8);
        img_ear9 = (ImageView) findViewById(R.id.img_ears9);
        img_ear10 = (ImageView) findViewById(R.id.img_ears10);

        img_ear1.setOnClickListener(onEars);
        img_ear2.setOnClickListener(onEars);
        img_ear3.setOnClickListener(onEars);
        img_ear4.setOnClickListener(onEars);
        img_ear5.setOnClickListener(onEars);
        img_ear6.setOnClickListener(onEars);
        img_ear7.setOnClickListener(onEars);
        img_ear8.setOnClickListener(onEars);
        img_ear9.setOnClickListener(onEars);
        img_ear10.setOnClickListener(onEars);

    }

    /**
     * Same flow as onCap. Buttons img_ear1 to img_ear10 map to drawables ears1 to ears10.
     */
    private OnClickListener onEars = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_ear1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear7) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears7)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear8) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears8)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear9) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears9)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_ear10) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.ears10)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // eyes表示
    LinearLayout ll_eyes;
    RelativeLayout rl_eyes;
    ImageView img_eyes10, img_eyes11, img_eyes20, img_eyes21, img_eyes30,
            img_eyes31, img_eyes40, img_eyes41, img_eyes50, img_eyes51,
            img_eyes60, img_eyes61;

    /**
     * Wires the twelve eye buttons. Each id, such as img_eyes31, matches a drawable of the same
     * suffix, eyes31, in onEyes.
     */
    private void eyesInit() {
        // ............................initialise eyes
        // initialise.........................................
        rl_eyes = (RelativeLayout) findViewById(R.id.rl_eyes);
        ll_eyes = (LinearLayout) findViewById(R.id.ll_eyes);

        img_eyes10 = (ImageView) findViewById(R.id.img_eyes10);
        img_eyes11 = (ImageView) findViewById(R.id.img_eyes11);
        img_eyes20 = (ImageView) findViewById(R.id.img_eyes20);
        img_eyes21 = (ImageView) findViewById(R.id.img_eyes21);
        img_eyes30 = (ImageView) findViewById(R.id.img_eyes30);
        img_eyes31 = (ImageView) findViewById(R.id.img_eyes31);
        img_eyes40 = (ImageView) findViewById(R.id.img_eyes40);
        img_eyes41 = (ImageView) findViewById(R.id.img_eyes41);
        img_eyes50 = (ImageView) findViewById(R.id.img_eyes50);
        img_eyes51 = (ImageView) findViewById(R.id.img_eyes51);
        img_eyes60 = (ImageView) findViewById(R.id.img_eyes60);
        img_eyes61 = (ImageView) findViewById(R.id.img_eyes61);

        img_eyes10.setOnClickListener(onEyes);
        img_eyes11.setOnClickListener(onEyes);
        img_eyes20.setOnClickListener(onEyes);
        img_eyes21.setOnClickListener(onEyes);
        img_eyes30.setOnClickListener(onEyes);
        img_eyes31.setOnClickListener(onEyes);
        img_eyes40.setOnClickListener(onEyes);
        img_eyes41.setOnClickListener(onEyes);
        img_eyes50.setOnClickListener(onEyes);
        img_eyes51.setOnClickListener(onEyes);
        img_eyes60.setOnClickListener(onEyes);
        img_eyes61.setOnClickListener(onEyes);

    }

    /**
     * Same flow as onCap. The button suffix equals the drawable suffix, so img_eyes60 adds eyes60.
     */
    private OnClickListener onEyes = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_eyes10) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes10)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes11) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes11)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes20) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes20)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes21) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes21)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes30) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes30)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes31) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes31)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes40) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes40)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes41) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes41)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes50) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes50)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes51) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes51)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes60) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes60)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyes61) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyes61)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // ..hair................................................
    LinearLayout ll_hair;
    RelativeLayout rl_hair;
    ImageView img_hair1, img_hair2, img_hair3, img_hair4, img_hair5,
            img_hair6, img_hair7;

    /**
     * Same pattern as capInit, for the seven hair buttons.
     */
    private void hairInit() {
        // ............................initialise
        // hair...........................................................
        rl_hair = (RelativeLayout) findViewById(R.id.rl_hair);
        ll_hair = (LinearLayout) findViewById(R.id.ll_hair);

        img_hair1 = (ImageView) findViewById(R.id.img_hair1);
        img_hair2 = (ImageView) findViewById(R.id.img_hair2);
        img_hair3 = (ImageView) findViewById(R.id.img_hair3);
        img_hair4 = (ImageView) findViewById(R.id.img_hair4);
        img_hair5 = (ImageView) findViewById(R.id.img_hair5);
        img_hair6 = (ImageView) findViewById(R.id.img_hair6);
        img_hair7 = (ImageView) findViewById(R.id.img_hair7);

        img_hair1.setOnClickListener(onHair);
        img_hair2.setOnClickListener(onHair);
        img_hair3.setOnClickListener(onHair);
        img_hair4.setOnClickListener(onHair);
        img_hair5.setOnClickListener(onHair);
        img_hair6.setOnClickListener(onHair);
        img_hair7.setOnClickListener(onHair);

    }

    /**
     * Same flow as onCap. Buttons img_hair1 to img_hair7 map to drawables hair1 to hair7.
     */
    private OnClickListener onHair = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_hair1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_hair2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_hair3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_hair4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_hair5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_hair6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_hair7) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.hair7)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // .nose................................
    LinearLayout ll_nose;
    RelativeLayout rl_nose;
    ImageView img_nose1, img_nose2, img_nose3, img_nose4, img_nose5, img_nose6;

    /**
     * Same pattern as capInit, for the six nose buttons.
     */
    private void noseInit() {

        // ......................initialise nose
        // .............................................................
        rl_nose = (RelativeLayout) findViewById(R.id.rl_nose);
        ll_nose = (LinearLayout) findViewById(R.id.ll_nose);

        img_nose1 = (ImageView) findViewById(R.id.img_nose1);
        img_nose2 = (ImageView) findViewById(R.id.img_nose2);
        img_nose3 = (ImageView) findViewById(R.id.img_nose3);
        img_nose4 = (ImageView) findViewById(R.id.img_nose4);
        img_nose5 = (ImageView) findViewById(R.id.img_nose5);
        img_nose6 = (ImageView) findViewById(R.id.img_nose6);

        img_nose1.setOnClickListener(onNose);
        img_nose2.setOnClickListener(onNose);
        img_nose3.setOnClickListener(onNose);
        img_nose4.setOnClickListener(onNose);
        img_nose5.setOnClickListener(onNose);
        img_nose6.setOnClickListener(onNose);

    }

    /**
     * Same flow as onCap. Buttons img_nose1 to img_nose6 map to drawables nose1 to nose6.
     */
    private OnClickListener onNose = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_nose1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.nose1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_nose2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.nose2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_nose3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.nose3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_nose4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.nose4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_nose5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.nose5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_nose6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.nose6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // smiletheeth.....................................
    ImageView img_teeth1, img_teeth2, img_teeth3, img_teeth4, img_teeth5,
            img_teeth6, img_teeth7, img_teeth8, img_teeth9, img_teeth10,
            img_teeth11;
    LinearLayout ll_smileteeth;
    RelativeLayout rl_smileteeth;

    /**
     * The teeth panel fields are named smileteeth but bind to the rl_teeth and ll_teeth ids.
     * Eleven buttons all share onTeeth.
     */
    private void teethInit() {

        // ............initialise smiletate..........................................
        rl_smileteeth = (RelativeLayout) findViewById(R.id.rl_teeth);
        ll_smileteeth = (LinearLayout) findViewById(R.id.ll_teeth);

        img_teeth1 = (ImageView) findViewById(R.id.img_teeth1);
        img_teeth2 = (ImageView) findViewById(R.id.img_teeth2);
        img_teeth3 = (ImageView) findViewById(R.id.img_teeth3);
        img_teeth4 = (ImageView) findViewById(R.id.img_teeth4);
        img_teeth5 = (ImageView) findViewById(R.id.img_teeth5);
        img_teeth6 = (ImageView) findViewById(R.id.img_teeth6);
        img_teeth7 = (ImageView) findViewById(R.id.img_teeth7);
        img_teeth8 = (ImageView) findViewById(R.id.img_teeth8);
        img_teeth9 = (ImageView) findViewById(R.id.img_teeth9);
        img_teeth10 = (ImageView) findViewById(R.id.img_teeth10);
        img_teeth11 = (ImageView) findViewById(R.id.img_teeth11);

        img_teeth1.setOnClickListener(onTeeth);
        img_teeth2.setOnClickListener(onTeeth);
        img_teeth3.setOnClickListener(onTeeth);
        img_teeth4.setOnClickListener(onTeeth);
        img_teeth5.setOnClickListener(onTeeth);
        img_teeth6.setOnClickListener(onTeeth);
        img_teeth7.setOnClickListener(onTeeth);
        img_teeth8.setOnClickListener(onTeeth);
        img_teeth9.setOnClickListener(onTeeth);
        img_teeth10.setOnClickListener(onTeeth);
        img_teeth11.setOnClickListener(onTeeth);

    }

    // smileteeth........................................................
    private OnClickListener onTeeth = new OnClickListener() {

        // Buttons img_teeth1 to img_teeth11 map to drawables smileteeth1 to smileteeth11, so the
        // button and drawable names differ in prefix.
        @Override
        public void onClick(View v) {
            if (v == img_teeth1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth7) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth7)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth8) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth8)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth9) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth9)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth10) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth10)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_teeth11) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.smileteeth11)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // mustache....................................................
    ImageView img_mustache1, img_mustache2, img_mustache3, img_mustache4,
            img_mustache5, img_mustache6, img_mustache7, img_mustache8,
            img_mustache9, img_mustache10;
    LinearLayout ll_mustache;
    RelativeLayout rl_mustache;

    /**
     * Same pattern as capInit, for the ten mustache buttons.
     */
    private void mustacheInit() {
        // ............................initialise
        // mustache........................................................
        rl_mustache = (RelativeLayout) findViewById(R.id.rl_mustache);
        ll_mustache = (LinearLayout) findViewById(R.id.ll_mustache);

        img_mustache1 = (ImageView) findViewById(R.id.img_mustache1);
        img_mustache2 = (ImageView) findViewById(R.id.img_mustache2);
        img_mustache3 = (ImageView) findViewById(R.id.img_mustache3);
        img_mustache4 = (ImageView) findViewById(R.id.img_mustache4);
        img_mustache5 = (ImageView) findViewById(R.id.img_mustache5);
        img_mustache6 = (ImageView) findViewById(R.id.img_mustache6);
        img_mustache7 = (ImageView) findViewById(R.id.img_mustache7);
        img_mustache8 = (ImageView) findViewById(R.id.img_mustache8);
        img_mustache9 = (ImageView) findViewById(R.id.img_mustache9);
        img_mustache10 = (ImageView) findViewById(R.id.img_mustache10);

        img_mustache1.setOnClickListener(onMustache);
        img_mustache2.setOnClickListener(onMustache);
        img_mustache3.setOnClickListener(onMustache);
        img_mustache4.setOnClickListener(onMustache);
        img_mustache5.setOnClickListener(onMustache);
        img_mustache6.setOnClickListener(onMustache);
        img_mustache7.setOnClickListener(onMustache);
        img_mustache8.setOnClickListener(onMustache);
        img_mustache9.setOnClickListener(onMustache);
        img_mustache10.setOnClickListener(onMustache);

    }

    /**
     * Same flow as onCap. Buttons img_mustache1 to img_mustache10 map to drawables mustache1 to
     * mustache10.
     */
    private OnClickListener onMustache = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_mustache1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache7) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache7)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache8) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache8)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache9) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache9)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_mustache10) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.mustache10)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // eyebroes.......................................................
    RelativeLayout rl_eyebrows;
    ImageView img_eyebrow1, img_eyebrow2, img_eyebrow3;
    LinearLayout ll_eyebrows;

    /**
     * The three eyebrow fields are named img_eyebrow but bind to ids img_eyebrows1 to
     * img_eyebrows3, and the panel ids are rl_eyebrow and ll_eyebrow.
     */
    private void eyebrowsInit() {

        // ........................initialise
        // eyebroes...........................................
        rl_eyebrows = (RelativeLayout) findViewById(R.id.rl_eyebrow);
        ll_eyebrows = (LinearLayout) findViewById(R.id.ll_eyebrow);

        img_eyebrow1 = (ImageView) findViewById(R.id.img_eyebrows1);
        img_eyebrow2 = (ImageView) findViewById(R.id.img_eyebrows2);
        img_eyebrow3 = (ImageView) findViewById(R.id.img_eyebrows3);

        img_eyebrow1.setOnClickListener(onEyebrow);
        img_eyebrow2.setOnClickListener(onEyebrow);
        img_eyebrow3.setOnClickListener(onEyebrow);

    }

    /**
     * Same flow as onCap. Buttons img_eyebrow1 to img_eyebrow3 map to drawables eyebrows1 to
     * eyebrows3.
     */
    private OnClickListener onEyebrow = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_eyebrow1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyebrows1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyebrow2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyebrows2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_eyebrow3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.eyebrows3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // specs....................................................
    RelativeLayout rl_specs;
    ImageView img_specs1, img_specs2, img_specs3, img_specs4, img_specs5,
            img_specs6;
    LinearLayout ll_specs;

    /**
     * Same pattern as capInit, for six spectacle buttons. The panel ids are rl_spec and ll_spec.
     */
    private void specsInit() {
        // ............................initialise
        // specs........................................................
        rl_specs = (RelativeLayout) findViewById(R.id.rl_spec);
        ll_specs = (LinearLayout) findViewById(R.id.ll_spec);

        img_specs1 = (ImageView) findViewById(R.id.img_specs1);
        img_specs2 = (ImageView) findViewById(R.id.img_specs2);
        img_specs3 = (ImageView) findViewById(R.id.img_specs3);
        img_specs4 = (ImageView) findViewById(R.id.img_specs4);
        img_specs5 = (ImageView) findViewById(R.id.img_specs5);
        img_specs6 = (ImageView) findViewById(R.id.img_specs6);

        img_specs1.setOnClickListener(onSpecs);
        img_specs2.setOnClickListener(onSpecs);
        img_specs3.setOnClickListener(onSpecs);
        img_specs4.setOnClickListener(onSpecs);
        img_specs5.setOnClickListener(onSpecs);
        img_specs6.setOnClickListener(onSpecs);

    }

    // spec......
    private OnClickListener onSpecs = new OnClickListener() {

        // Same flow as onCap. Buttons img_specs1 to img_specs6 map to drawables specs1 to specs6.
        @Override
        public void onClick(View v) {
            if (v == img_specs1) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.specs1)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_specs2) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.specs2)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_specs3) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.specs3)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_specs4) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.specs4)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_specs5) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.specs5)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            } else if (v == img_specs6) {
                Variable.CleanMemory();
                EditImageBitmap stamp = new EditImageBitmap(
                        ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.specs6)).getBitmap());
                getImageView().addOverlayBitmap(stamp, 1f);
                getImageView().invalidate();

            }

        }
    };

    // color layout.....................................................
    ImageView img_c1, img_c2, img_c3, img_c4, img_c5, img_c6, img_c7, img_c8,
            img_c9, img_c10, img_c11, img_c12;
    /**
     * Seventy-two swatch views are declared in six groups of twelve. Swatch img_cN shows and
     * selects selectcolors[N-1].
     */
    ImageView img_c13, img_c14, img_c15, img_c16, img_c17, img_c18, img_c19,
            img_c20, img_c21, img_c22, img_c23, img_c24;
    ImageView img_c25, img_c26, img_c27, img_c28, img_c29, img_c30, img_c31,
            img_c32, img_c33, img_c34, img_c35, img_c36;
    ImageView img_c37, img_c38, img_c39, img_c40, img_c41, img_c42, img_c43,
            img_c44, img_c45, img_c46, img_c47, img_c48;
    ImageView img_c49, img_c50, img_c51, img_c52, img_c53, img_c54, img_c55,
            img_c56, img_c57, img_c58, img_c59, img_c60;
    ImageView img_c61, img_c62, img_c63, img_c64, img_c65, img_c66, img_c67,
            img_c68, img_c69, img_c70, img_c71, img_c72;
    /**
     * The color panel serves both the text mode and the meme mode. oncolorselected checks the mode
     * flags to decide what a tap recolors.
     */
    LinearLayout ll_color;
    RelativeLayout rl_color;

    /**
     * Finds the 72 swatches, paints each one's background with its palette color, attaches
     * oncolors, and marks the first swatch as selected, with its color as the current color.
     */
    private void colorsInit() {
        // ...........................initialise
        // colors........................................................
        rl_color = (RelativeLayout) findViewById(R.id.rl_color);
        ll_color = (LinearLayout) findViewById(R.id.ll_color);

        img_c1 = (ImageView) findViewById(R.id.img_c1);
        img_c2 = (ImageView) findViewById(R.id.img_c2);
        img_c3 = (ImageView) findViewById(R.id.img_c3);
        img_c4 = (ImageView) findViewById(R.id.img_c4);
        img_c5 = (ImageView) findViewById(R.id.img_c5);
        img_c6 = (ImageView) findViewById(R.id.img_c6);
        img_c7 = (ImageView) findViewById(R.id.img_c7);
        img_c8 = (ImageView) findViewById(R.id.img_c8);
        img_c9 = (ImageView) findViewById(R.id.img_c9);
        img_c10 = (ImageView) findViewById(R.id.img_c10);
        img_c11 = (ImageView) findViewById(R.id.img_c11);
        img_c12 = (ImageView) findViewById(R.id.img_c12);
        img_c13 = (ImageView) findViewById(R.id.img_c13);
        img_c14 = (ImageView) findViewById(R.id.img_c14);
        img_c15 = (ImageView) findViewById(R.id.img_c15);
        img_c16 = (ImageView) findViewById(R.id.img_c16);
        img_c17 = (ImageView) findViewById(R.id.img_c17);
        img_c18 = (ImageView) findViewById(R.id.img_c18);
        img_c19 = (ImageView) findViewById(R.id.img_c19);
        img_c20 = (ImageView) findViewById(R.id.img_c20);
        img_c21 = (ImageView) findViewById(R.id.img_c21);
        img_c22 = (ImageView) findViewById(R.id.img_c22);
        img_c23 = (ImageView) findViewById(R.id.img_c23);
        img_c24 = (ImageView) findViewById(R.id.img_c24);
        img_c25 = (ImageView) findViewById(R.id.img_c25);
        img_c26 = (ImageView) findViewById(R.id.img_c26);
        img_c27 = (ImageView) findViewById(R.id.img_c27);
        img_c28 = (ImageView) findViewById(R.id.img_c28);
        img_c29 = (ImageView) findViewById(R.id.img_c29);
        img_c30 = (ImageView) findViewById(R.id.img_c30);
        img_c31 = (ImageView) findViewById(R.id.img_c31);
        img_c32 = (ImageView) findViewById(R.id.img_c32);
        img_c33 = (ImageView) findViewById(R.id.img_c33);
        img_c34 = (ImageView) findViewById(R.id.img_c34);
        img_c35 = (ImageView) findViewById(R.id.img_c35);
        img_c36 = (ImageView) findViewById(R.id.img_c36);
        img_c37 = (ImageView) findViewById(R.id.img_c37);
        img_c38 = (ImageView) findViewById(R.id.img_c38);
        img_c39 = (ImageView) findViewById(R.id.img_c39);
        img_c40 = (ImageView) findViewById(R.id.img_c40);
        img_c41 = (ImageView) findViewById(R.id.img_c41);
        img_c42 = (ImageView) findViewById(R.id.img_c42);
        img_c43 = (ImageView) findViewById(R.id.img_c43);
        img_c44 = (ImageView) findViewById(R.id.img_c44);
        img_c45 = (ImageView) findViewById(R.id.img_c45);
        img_c46 = (ImageView) findViewById(R.id.img_c46);
        img_c47 = (ImageView) findViewById(R.id.img_c47);
        img_c48 = (ImageView) findViewById(R.id.img_c48);
        img_c49 = (ImageView) findViewById(R.id.img_c49);
        img_c50 = (ImageView) findViewById(R.id.img_c50);
        img_c51 = (ImageView) findViewById(R.id.img_c51);
        img_c52 = (ImageView) findViewById(R.id.img_c52);
        img_c53 = (ImageView) findViewById(R.id.img_c53);
        img_c54 = (ImageView) findViewById(R.id.img_c54);
        img_c55 = (ImageView) findViewById(R.id.img_c55);
        img_c56 = (ImageView) findViewById(R.id.img_c56);
        img_c57 = (ImageView) findViewById(R.id.img_c57);
        img_c58 = (ImageView) findViewById(R.id.img_c58);
        img_c59 = (ImageView) findViewById(R.id.img_c59);
        img_c60 = (ImageView) findViewById(R.id.img_c60);
        img_c61 = (ImageView) findViewById(R.id.img_c61);
        img_c62 = (ImageView) findViewById(R.id.img_c62);
        img_c63 = (ImageView) findViewById(R.id.img_c63);
        img_c64 = (ImageView) findViewById(R.id.img_c64);
        img_c65 = (ImageView) findViewById(R.id.img_c65);
        img_c66 = (ImageView) findViewById(R.id.img_c66);
        img_c67 = (ImageView) findViewById(R.id.img_c67);
        img_c68 = (ImageView) findViewById(R.id.img_c68);
        img_c69 = (ImageView) findViewById(R.id.img_c69);
        img_c70 = (ImageView) findViewById(R.id.img_c70);
        img_c71 = (ImageView) findViewById(R.id.img_c71);
        img_c72 = (ImageView) findViewById(R.id.img_c72);
        // The fill goes into the background. That leaves the foreground image free for the
        // selection marker, which setcolorselectedimage swaps in and out.
        shapedrawacleforcolo(Variable.selectcolors[0], img_c1);
        shapedrawacleforcolo(Variable.selectcolors[1], img_c2);
        shapedrawacleforcolo(Variable.selectcolors[2], img_c3);
        shapedrawacleforcolo(Variable.selectcolors[3], img_c4);
        shapedrawacleforcolo(Variable.selectcolors[4], img_c5);
        shapedrawacleforcolo(Variable.selectcolors[5], img_c6);
        shapedrawacleforcolo(Variable.selectcolors[6], img_c7);
        shapedrawacleforcolo(Variable.selectcolors[7], img_c8);
        shapedrawacleforcolo(Variable.selectcolors[8], img_c9);
        shapedrawacleforcolo(Variable.selectcolors[9], img_c10);
        shapedrawacleforcolo(Variable.selectcolors[10], img_c11);
        shapedrawacleforcolo(Variable.selectcolors[11], img_c12);
        shapedrawacleforcolo(Variable.selectcolors[12], img_c13);
        shapedrawacleforcolo(Variable.selectcolors[13], img_c14);
        shapedrawacleforcolo(Variable.selectcolors[14], img_c15);
        shapedrawacleforcolo(Variable.selectcolors[15], img_c16);
        shapedrawacleforcolo(Variable.selectcolors[16], img_c17);
        shapedrawacleforcolo(Variable.selectcolors[17], img_c18);
        shapedrawacleforcolo(Variable.selectcolors[18], img_c19);
        shapedrawacleforcolo(Variable.selectcolors[19], img_c20);
        shapedrawacleforcolo(Variable.selectcolors[20], img_c21);
        shapedrawacleforcolo(Variable.selectcolors[21], img_c22);
        shapedrawacleforcolo(Variable.selectcolors[22], img_c23);
        shapedrawacleforcolo(Variable.selectcolors[23], img_c24);
        shapedrawacleforcolo(Variable.selectcolors[24], img_c25);
        shapedrawacleforcolo(Variable.selectcolors[25], img_c26);
        shapedrawacleforcolo(Variable.selectcolors[26], img_c27);
        shapedrawacleforcolo(Variable.selectcolors[27], img_c28);
        shapedrawacleforcolo(Variable.selectcolors[28], img_c29);
        shapedrawacleforcolo(Variable.selectcolors[29], img_c30);
        shapedrawacleforcolo(Variable.selectcolors[30], img_c31);
        shapedrawacleforcolo(Variable.selectcolors[31], img_c32);
        shapedrawacleforcolo(Variable.selectcolors[32], img_c33);
        shapedrawacleforcolo(Variable.selectcolors[33], img_c34);
        shapedrawacleforcolo(Variable.selectcolors[34], img_c35);
        shapedrawacleforcolo(Variable.selectcolors[35], img_c36);
        shapedrawacleforcolo(Variable.selectcolors[36], img_c37);
        shapedrawacleforcolo(Variable.selectcolors[37], img_c38);
        shapedrawacleforcolo(Variable.selectcolors[38], img_c39);
        shapedrawacleforcolo(Variable.selectcolors[39], img_c40);
        shapedrawacleforcolo(Variable.selectcolors[40], img_c41);
        shapedrawacleforcolo(Variable.selectcolors[41], img_c42);
        shapedrawacleforcolo(Variable.selectcolors[42], img_c43);
        shapedrawacleforcolo(Variable.selectcolors[43], img_c44);
        shapedrawacleforcolo(Variable.selectcolors[44], img_c45);
        shapedrawacleforcolo(Variable.selectcolors[45], img_c46);
        shapedrawacleforcolo(Variable.selectcolors[46], img_c47);
        shapedrawacleforcolo(Variable.selectcolors[47], img_c48);
        shapedrawacleforcolo(Variable.selectcolors[48], img_c49);
        shapedrawacleforcolo(Variable.selectcolors[49], img_c50);
        shapedrawacleforcolo(Variable.selectcolors[50], img_c51);
        shapedrawacleforcolo(Variable.selectcolors[51], img_c52);
        shapedrawacleforcolo(Variable.selectcolors[52], img_c53);
        shapedrawacleforcolo(Variable.selectcolors[53], img_c54);
        shapedrawacleforcolo(Variable.selectcolors[54], img_c55);
        shapedrawacleforcolo(Variable.selectcolors[55], img_c56);
        shapedrawacleforcolo(Variable.selectcolors[56], img_c57);
        shapedrawacleforcolo(Variable.selectcolors[57], img_c58);
        shapedrawacleforcolo(Variable.selectcolors[58], img_c59);
        shapedrawacleforcolo(Variable.selectcolors[59], img_c60);
        shapedrawacleforcolo(Variable.selectcolors[60], img_c61);
        shapedrawacleforcolo(Variable.selectcolors[61], img_c62);
        shapedrawacleforcolo(Variable.selectcolors[62], img_c63);
        shapedrawacleforcolo(Variable.selectcolors[63], img_c64);

        shapedrawacleforcolo(Variable.selectcolors[64], img_c65);
        shapedrawacleforcolo(Variable.selectcolors[65], img_c66);
        shapedrawacleforcolo(Variable.selectcolors[66], img_c67);

        shapedrawacleforcolo(Variable.selectcolors[67], img_c68);
        shapedrawacleforcolo(Variable.selectcolors[68], img_c69);
        shapedrawacleforcolo(Variable.selectcolors[69], img_c70);
        shapedrawacleforcolo(Variable.selectcolors[70], img_c71);
        shapedrawacleforcolo(Variable.selectcolors[71], img_c72);

        // All 72 swatches share one listener, which matches them by reference.
        img_c1.setOnClickListener(oncolors);
        img_c2.setOnClickListener(oncolors);
        img_c3.setOnClickListener(oncolors);
        img_c4.setOnClickListener(oncolors);
        img_c5.setOnClickListener(oncolors);
        img_c6.setOnClickListener(oncolors);
        img_c7.setOnClickListener(oncolors);
        img_c8.setOnClickListener(oncolors);
        img_c9.setOnClickListener(oncolors);
        img_c10.setOnClickListener(oncolors);
        img_c11.setOnClickListener(oncolors);
        img_c12.setOnClickListener(oncolors);
        img_c13.setOnClickListener(oncolors);
        img_c14.setOnClickListener(oncolors);
        img_c15.setOnClickListener(oncolors);
        img_c16.setOnClickListener(oncolors);
        img_c17.setOnClickListener(oncolors);
        img_c18.setOnClickListener(oncolors);
        img_c19.setOnClickListener(oncolors);
        img_c20.setOnClickListener(oncolors);
        img_c21.setOnClickListener(oncolors);
        img_c22.setOnClickListener(oncolors);
        img_c23.setOnClickListener(oncolors);
        img_c24.setOnClickListener(oncolors);
        img_c25.setOnClickListener(oncolors);
        img_c26.setOnClickListener(oncolors);
        img_c27.setOnClickListener(oncolors);
        img_c28.setOnClickListener(oncolors);
        img_c29.setOnClickListener(oncolors);
        img_c30.setOnClickListener(oncolors);
        img_c31.setOnClickListener(oncolors);
        img_c32.setOnClickListener(oncolors);
        img_c33.setOnClickListener(oncolors);
        img_c34.setOnClickListener(oncolors);
        img_c35.setOnClickListener(oncolors);
        img_c36.setOnClickListener(oncolors);
        img_c37.setOnClickListener(oncolors);
        img_c38.setOnClickListener(oncolors);
        img_c39.setOnClickListener(oncolors);
        img_c40.setOnClickListener(oncolors);
        img_c41.setOnClickListener(oncolors);
        img_c42.setOnClickListener(oncolors);
        img_c43.setOnClickListener(oncolors);
        img_c44.setOnClickListener(oncolors);
        img_c45.setOnClickListener(oncolors);
        img_c46.setOnClickListener(oncolors);
        img_c47.setOnClickListener(oncolors);
        img_c48.setOnClickListener(oncolors);
        img_c49.setOnClickListener(oncolors);
        img_c50.setOnClickListener(oncolors);
        img_c51.setOnClickListener(oncolors);
        img_c52.setOnClickListener(oncolors);
        img_c53.setOnClickListener(oncolors);
        img_c54.setOnClickListener(oncolors);
        img_c55.setOnClickListener(oncolors);
        img_c56.setOnClickListener(oncolors);
        img_c57.setOnClickListener(oncolors);
        img_c58.setOnClickListener(oncolors);
        img_c59.setOnClickListener(oncolors);
        img_c60.setOnClickListener(oncolors);
        img_c61.setOnClickListener(oncolors);
        img_c62.setOnClickListener(oncolors);
        img_c63.setOnClickListener(oncolors);
        img_c64.setOnClickListener(oncolors);
        img_c65.setOnClickListener(oncolors);
        img_c66.setOnClickListener(oncolors);
        img_c67.setOnClickListener(oncolors);
        img_c68.setOnClickListener(oncolors);
        img_c69.setOnClickListener(oncolors);
        img_c70.setOnClickListener(oncolors);
        img_c71.setOnClickListener(oncolors);
        img_c72.setOnClickListener(oncolors);

        // Starting state: swatch 1 is marked and Variable.getcolor holds the first palette color,
        // so text and memes have a color before any tap.
        setcolorselectedimage(img_c1);
        Variable.getcolor = Variable.selectcolors[0];
    }

    /**
     * Maps each swatch to its palette index, N-1 for img_cN. For example, tapping img_c10 marks it
     * and calls oncolorselected(9). A view that is none of the 72 matches no branch.
     */
    private OnClickListener oncolors = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == img_c1) {
                setcolorselectedimage(img_c1);
                oncolorselected(0);

            } else if (v == img_c2) {
                setcolorselectedimage(img_c2);
                oncolorselected(1);
            } else if (v == img_c3) {
                setcolorselectedimage(img_c3);
                oncolorselected(2);
            } else if (v == img_c4) {
                setcolorselectedimage(img_c4);
                oncolorselected(3);
            } else if (v == img_c5) {
                setcolorselectedimage(img_c5);
                oncolorselected(4);
            } else if (v == img_c6) {
                setcolorselectedimage(img_c6);
                oncolorselected(5);
            } else if (v == img_c7) {
                setcolorselectedimage(img_c7);
                oncolorselected(6);
            } else if (v == img_c8) {
                setcolorselectedimage(img_c8);
                oncolorselected(7);
            } else if (v == img_c9) {
                setcolorselectedimage(img_c9);
                oncolorselected(8);
            } else if (v == img_c10) {
                setcolorselectedimage(img_c10);
                oncolorselected(9);
            } else if (v == img_c11) {
                setcolorselectedimage(img_c11);
                oncolorselected(10);
            } else if (v == img_c12) {
                setcolorselectedimage(img_c12);
                oncolorselected(11);
            } else if (v == img_c13) {
                setcolorselectedimage(img_c13);
                oncolorselected(12);
            } else if (v == img_c14) {
                setcolorselectedimage(img_c14);
                oncolorselected(13);
            } else if (v == img_c15) {
                setcolorselectedimage(img_c15);
                oncolorselected(14);
            } else if (v == img_c16) {
                setcolorselectedimage(img_c16);
                oncolorselected(15);
            } else if (v == img_c17) {
                setcolorselectedimage(img_c17);
                oncolorselected(16);
            } else if (v == img_c18) {
                setcolorselectedimage(img_c18);
                oncolorselected(17);
            } else if (v == img_c19) {
                setcolorselectedimage(img_c19);
                oncolorselected(18);
            } else if (v == img_c20) {
                setcolorselectedimage(img_c20);
                oncolorselected(19);
            } else if (v == img_c21) {
                setcolorselectedimage(img_c21);
                oncolorselected(20);
            } else if (v == img_c22) {
                setcolorselectedimage(img_c22);
                oncolorselected(21);
            } else if (v == img_c23) {
                setcolorselectedimage(img_c23);
                oncolorselected(22);
            } else if (v == img_c24) {
                setcolorselectedimage(img_c24);
                oncolorselected(23);
            } else if (v == img_c25) {
                setcolorselectedimage(img_c25);
                oncolorselected(24);
            } else if (v == img_c26) {
                setcolorselectedimage(img_c26);
                oncolorselected(25);
            } else if (v == img_c27) {
                setcolorselectedimage(img_c27);
                oncolorselected(26);
            } else if (v == img_c28) {
                setcolorselectedimage(img_c28);
                oncolorselected(27);
            } else if (v == img_c29) {
                setcolorselectedimage(img_c29);
                oncolorselected(28);
            } else if (v == img_c30) {
                setcolorselectedimage(img_c30);
                oncolorselected(29);
            } else if (v == img_c31) {
                setcolorselectedimage(img_c31);
                oncolorselected(30);
            } else if (v == img_c32) {
                setcolorselectedimage(img_c32);
                oncolorselected(31);
            } else if (v == img_c33) {
                setcolorselectedimage(img_c33);
                oncolorselected(32);
            } else if (v == img_c34) {
                setcolorselectedimage(img_c34);
                oncolorselected(33);
            } else if (v == img_c35) {
                setcolorselectedimage(img_c35);
                oncolorselected(34);
            } else if (v == img_c36) {
                setcolorselectedimage(img_c36);
                oncolorselected(35);
            } else if (v == img_c37) {
                setcolorselectedimage(img_c37);
                oncolorselected(36);
            } else if (v == img_c38) {
                setcolorselectedimage(img_c38);
                oncolorselected(37);
            } else if (v == img_c39) {
                setcolorselectedimage(img_c39);
                oncolorselected(38);
            } else if (v == img_c40) {
                setcolorselectedimage(img_c40);
                oncolorselected(39);
            } else if (v == img_c41) {
                setcolorselectedimage(img_c41);
                oncolorselected(40);
            } else if (v == img_c42) {
                setcolorselectedimage(img_c42);
                oncolorselected(41);
            } else if (v == img_c43) {
                setcolorselectedimage(img_c43);
                oncolorselected(42);
            } else if (v == img_c44) {
                setcolorselectedimage(img_c44);
                oncolorselected(43);
            } else if (v == img_c45) {
                setcolorselectedimage(img_c45);
                oncolorselected(44);
            } else if (v == img_c46) {
                setcolorselectedimage(img_c46);
                oncolorselected(45);
            } else if (v == img_c47) {
                setcolorselectedimage(img_c47);
                oncolorselected(46);
            } else if (v == img_c48) {
                setcolorselectedimage(img_c48);
                oncolorselected(47);
            } else if (v == img_c49) {
                setcolorselectedimage(img_c49);
                oncolorselected(48);
            } else if (v == img_c50) {
                setcolorselectedimage(img_c50);
                oncolorselected(49);
            } else if (v == img_c51) {
                setcolorselectedimage(img_c51);
                oncolorselected(50);
            } else if (v == img_c52) {
                setcolorselectedimage(img_c52);
                oncolorselected(51);
            } else if (v == img_c53) {
                setcolorselectedimage(img_c53);
                oncolorselected(52);
            } else if (v == img_c54) {
                setcolorselectedimage(img_c54);
                oncolorselected(53);
            } else if (v == img_c55) {
                setcolorselectedimage(img_c55);
                oncolorselected(54);
            } else if (v == img_c56) {
                setcolorselectedimage(img_c56);
                oncolorselected(55);
            } else if (v == img_c57) {
                setcolorselectedimage(img_c57);
                oncolorselected(56);

            } else if (v == img_c58) {
                setcolorselectedimage(img_c58);
                oncolorselected(57);

            } else if (v == img_c59) {
                setcolorselectedimage(img_c59);
                oncolorselected(58);

            } else if (v == img_c60) {
                setcolorselectedimage(img_c60);
                oncolorselected(59);

            } else if (v == img_c61) {
                setcolorselectedimage(img_c61);
                oncolorselected(60);

            } else if (v == img_c62) {
                setcolorselectedimage(img_c62);
                oncolorselected(61);

            } else if (v == img_c63) {
                setcolorselectedimage(img_c63);
                oncolorselected(62);

            } else if (v == img_c64) {
                setcolorselectedimage(img_c64);
                oncolorselected(63);

            } else if (v == img_c65) {
                setcolorselectedimage(img_c65);
                oncolorselected(64);

            } else if (v == img_c66) {
                setcolorselectedimage(img_c66);
                oncolorselected(65);

            } else if (v == img_c67) {
                setcolorselectedimage(img_c67);
                oncolorselected(66);

            } else if (v == img_c68) {
                setcolorselectedimage(img_c68);
                oncolorselected(67);

            } else if (v == img_c69) {
                setcolorselectedimage(img_c69);
                oncolorselected(68);

            } else if (v == img_c70) {
                setcolorselectedimage(img_c70);
                oncolorselected(69);

            } else if (v == img_c71) {
                setcolorselectedimage(img_c71);
                oncolorselected(70);
            } else if (v == img_c72) {
                setcolorselectedimage(img_c72);
                oncolorselected(71);
            }

        }
    };
    // memedialog初期化
    private Dialog memedialog;
    /**
     * References into the meme dialog. memedialog() reassigns all of them each time it builds a
     * dialog, so they point at the most recently built one.
     */
    private TextView memetitle;
    private EditText memeEditBottom;
    private EditText memeEdittop;
    /**
     * Declared here but assigned in onCreate before initialize(), so it is set by the time the
     * dialog code reads it.
     */
    private Typeface tf;

    /**
     * Builds a dialog with a title, a close button, top and bottom text fields, and yes and no
     * buttons. Edits are mirrored live into t_txt and b_txt on the picture. Yes keeps them, while
     * close, no and the back key clear the meme and return to the main toolbar.
     */
    private void memedialog() {
        // Theme_Translucent_NoTitleBar gives a window with no title bar and a translucent
        // background.
        memedialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        memedialog.setContentView(R.layout.memedialog);

        memetitle = (TextView) memedialog.findViewById(R.id.memetitle);
        memeClose = (ImageView) memedialog.findViewById(R.id.closeBtn);
        memeEdittop = (EditText) memedialog.findViewById(R.id.edittoptxt);
        memeEdittop.setTextColor(getResources().getColor(R.color.edittext_color));
        memeEditBottom = (EditText) memedialog.findViewById(R.id.editbottomtxt);
        memeEditBottom.setTextColor(getResources().getColor(R.color.edittext_color));
        ImageView memeyes = (ImageView) memedialog.findViewById(R.id.memeyes);
        ImageView memeno = (ImageView) memedialog.findViewById(R.id.memeno);
        memetitle.setTypeface(tf);
        memeEdittop.setTypeface(tf);
        memeEditBottom.setTypeface(tf);
        // The check looks only at the key code, not the action, so both the down event and the up
        // event of one Back press reach the block.
        memedialog.setOnKeyListener(new OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back discards the meme: the dialog closes, the raw bitmap goes back on the view,
                // meme recoloring is turned off, and the next Back leaves the screen.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                    memedialog.cancel();
                    // contenton is set true before childContentBackspace, which sets it again only
                    // when effect_color_stickers is true. So Back from the dialog marks the main
                    // toolbar as current either way.
                    Variable.contenton = true;
                    childContentBackspace();
                    Variable.edit_imageview.setImageBitmap(Variable.mRawBitmap);
                    Variable.memecolor = false;
                    bool_backPress = true;
                }
                // Returning false leaves the event unconsumed, so the dialog's default key
                // handling still runs after this block.
                return false;
            }
        });
        //上部のテキスト..........................................................

        memeEdittop.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Copies the whole field into the top caption on every change and shows it in the
            // current color, giving a live preview. This also fires when other code calls setText
            // on the field.
            @Override
            public void afterTextChanged(Editable s) {
                t_txt.setVisibility(View.VISIBLE);
                t_txt.setText(memeEdittop.getText().toString());

                t_txt.setTextColor(Variable.getcolor);
            }
        });
        //下部テキスト..........................................................

        memeEditBottom.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Same live preview for the bottom caption, fed from the bottom field.
            @Override
            public void afterTextChanged(Editable s) {
                b_txt.setVisibility(View.VISIBLE);
                b_txt.setText(memeEditBottom.getText().toString());
                b_txt.setTextColor(Variable.getcolor);
            }
        });
        //memeclose
        memeClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Close empties both fields before childContentBackspace. Each setText("") runs
                // the watchers and makes the captions visible, and childContentBackspace hides
                // them again when effect_color_stickers is true.
                memedialog.cancel();
                memeEdittop.setText("");
                memeEditBottom.setText("");
                childContentBackspace();
                bool_backPress = true;
            }
        });
        // Yes needs text in at least one field. With both fields empty it only shows a toast and
        // the dialog stays open. Otherwise both captions are shown, even if one is empty, and the
        // dialog closes while memecolor stays true, so swatch taps still recolor them.
        memeyes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (memeEdittop.getText().toString().equals("")
                        && memeEditBottom.getText().toString().equals("")) {

                    Toast.makeText(getApplicationContext(),
                            "Enter some text first!", Toast.LENGTH_LONG).show();
                } else {
                    t_txt.setVisibility(View.VISIBLE);
                    b_txt.setVisibility(View.VISIBLE);

                    t_txt.setText(memeEdittop.getText().toString());
                    b_txt.setText(memeEditBottom.getText().toString());
                    t_txt.setTextColor(Variable.getcolor);
                    b_txt.setTextColor(Variable.getcolor);

                    memedialog.cancel();
                }
                // Set false on both outcomes, so the next Back closes the meme mode instead of
                // leaving the screen.
                bool_backPress = false;
            }
        });
        // No closes the dialog, clears the meme through childContentBackspace, and lets the next
        // Back leave the screen.
        memeno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                memedialog.cancel();
                childContentBackspace();
                bool_backPress = true;
            }
        });
    }

    /**
     * Moves the selection marker. Every swatch's foreground becomes an oval drawn with color 0,
     * which has zero alpha, so the marker disappears; then the chosen swatch gets the colorfocus
     * image. The colored fill in the background is untouched, so the palette stays visible.
     */
    private void setcolorselectedimage(ImageView img_c) {
        imageshapedrawacleforcolor(0, img_c1);
        imageshapedrawacleforcolor(0, img_c2);
        imageshapedrawacleforcolor(0, img_c3);
        imageshapedrawacleforcolor(0, img_c4);
        imageshapedrawacleforcolor(0, img_c5);
        imageshapedrawacleforcolor(0, img_c6);
        imageshapedrawacleforcolor(0, img_c7);
        imageshapedrawacleforcolor(0, img_c8);
        imageshapedrawacleforcolor(0, img_c9);
        imageshapedrawacleforcolor(0, img_c10);
        imageshapedrawacleforcolor(0, img_c11);
        imageshapedrawacleforcolor(0, img_c12);
        imageshapedrawacleforcolor(0, img_c13);
        imageshapedrawacleforcolor(0, img_c14);
        imageshapedrawacleforcolor(0, img_c15);
        imageshapedrawacleforcolor(0, img_c16);
        imageshapedrawacleforcolor(0, img_c17);
        imageshapedrawacleforcolor(0, img_c18);
        imageshapedrawacleforcolor(0, img_c19);
        imageshapedrawacleforcolor(0, img_c20);
        imageshapedrawacleforcolor(0, img_c21);
        imageshapedrawacleforcolor(0, img_c22);
        imageshapedrawacleforcolor(0, img_c23);
        imageshapedrawacleforcolor(0, img_c24);
        imageshapedrawacleforcolor(0, img_c25);
        imageshapedrawacleforcolor(0, img_c26);
        imageshapedrawacleforcolor(0, img_c27);
        imageshapedrawacleforcolor(0, img_c28);
        imageshapedrawacleforcolor(0, img_c29);
        imageshapedrawacleforcolor(0, img_c30);
        imageshapedrawacleforcolor(0, img_c31);
        imageshapedrawacleforcolor(0, img_c32);
        imageshapedrawacleforcolor(0, img_c33);
        imageshapedrawacleforcolor(0, img_c34);
        imageshapedrawacleforcolor(0, img_c35);

        imageshapedrawacleforcolor(0, img_c36);
        imageshapedrawacleforcolor(0, img_c37);
        imageshapedrawacleforcolor(0, img_c38);
        imageshapedrawacleforcolor(0, img_c39);
        imageshapedrawacleforcolor(0, img_c40);
        imageshapedrawacleforcolor(0, img_c41);
        imageshapedrawacleforcolor(0, img_c42);
        imageshapedrawacleforcolor(0, img_c43);
        imageshapedrawacleforcolor(0, img_c44);
        imageshapedrawacleforcolor(0, img_c45);

        imageshapedrawacleforcolor(0, img_c46);
        imageshapedrawacleforcolor(0, img_c47);
        imageshapedrawacleforcolor(0, img_c48);
        imageshapedrawacleforcolor(0, img_c49);
        imageshapedrawacleforcolor(0, img_c50);
        imageshapedrawacleforcolor(0, img_c51);
        imageshapedrawacleforcolor(0, img_c52);
        imageshapedrawacleforcolor(0, img_c53);
        imageshapedrawacleforcolor(0, img_c54);
        imageshapedrawacleforcolor(0, img_c55);

        imageshapedrawacleforcolor(0, img_c56);
        imageshapedrawacleforcolor(0, img_c57);
        imageshapedrawacleforcolor(0, img_c58);
        imageshapedrawacleforcolor(0, img_c59);
        imageshapedrawacleforcolor(0, img_c60);
        imageshapedrawacleforcolor(0, img_c61);
        imageshapedrawacleforcolor(0, img_c62);
        imageshapedrawacleforcolor(0, img_c63);
        imageshapedrawacleforcolor(0, img_c64);
        imageshapedrawacleforcolor(0, img_c65);

        imageshapedrawacleforcolor(0, img_c66);
        imageshapedrawacleforcolor(0, img_c67);
        imageshapedrawacleforcolor(0, img_c68);
        imageshapedrawacleforcolor(0, img_c69);
        imageshapedrawacleforcolor(0, img_c70);
        imageshapedrawacleforcolor(0, img_c71);
        imageshapedrawacleforcolor(0, img_c72);

        img_c.setImageResource(R.drawable.colorfocus);

    }

    /**
     * Stores the chosen palette entry as the current color and applies it to whichever mode flags
     * are set. With neither flag set, only the stored color changes, and later text or memes use
     * it. Example: oncolorselected(3) with txtcolor true redraws the stored text in
     * selectcolors[3].
     */
    private void oncolorselected(int position) {

        Variable.getcolor = Variable.selectcolors[position];
        // In text mode the overlay is cleared and, when text is stored, drawn again in the new
        // color through the helper.
        if (Variable.txtcolor) {
            setCurrentTextColor(Variable.getcolor);
            getImageView().clearBitmap();
            getImageView().invalidate();
            // The null check skips the redraw when no text has been stored.
            if (Variable.editText != null) {
                mActivityHelper.addTextToBitmap(Variable.editText,
                        getCurrentTextColor());
            }
        }
        // Meme mode recolors both captions directly. They are plain TextViews, so no bitmap needs
        // redrawing.
        if (Variable.memecolor) {
            t_txt.setTextColor(Variable.getcolor);
            b_txt.setTextColor(Variable.getcolor);
        }
    }

    /**
     * Builds an anti-aliased oval filled with the given color, with a 40 by 40 intrinsic size, and
     * sets it as the swatch's background.
     */
    private void shapedrawacleforcolo(int setcolor, ImageView img_c) {
        ShapeDrawable colordrawable = new ShapeDrawable(new OvalShape());
        colordrawable.getPaint().setStyle(
                Paint.Style.FILL_AND_STROKE);
        colordrawable.getPaint().setAntiAlias(true);
        colordrawable.setIntrinsicHeight(40);
        colordrawable.setIntrinsicWidth(40);
        colordrawable.getPaint().setColor(setcolor);
        img_c.setBackgroundDrawable(colordrawable);
    }

    /**
     * Same oval, but set as the foreground image. setcolorselectedimage calls it with 0 to erase
     * the selection marker.
     */
    private void imageshapedrawacleforcolor(int setcolor, ImageView img_c) {
        ShapeDrawable colordrawable = new ShapeDrawable(new OvalShape());
        colordrawable.getPaint().setStyle(
                Paint.Style.FILL_AND_STROKE);
        colordrawable.getPaint().setAntiAlias(true);
        colordrawable.setIntrinsicHeight(40);
        colordrawable.setIntrinsicWidth(40);
        colordrawable.getPaint().setColor(setcolor);
        img_c.setImageDrawable(colordrawable);
    }

    /**
     * Restores the main-toolbar header: save, share and the app title are shown, the panel title
     * is cleared and hidden, and Apply and Cancel are hidden. It changes only the header, not
     * which panel is visible.
     */
    private void homeVisible() {
        img_save.setVisibility(View.VISIBLE);
        img_share.setVisibility(View.VISIBLE);
        txt_appname.setVisibility(View.VISIBLE);
        txt_porsename.setText("");
        txt_porsename.setVisibility(View.GONE);
        img_apply.setVisibility(View.GONE);
        img_cancel.setVisibility(View.GONE);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of bmp1, with bmp1 drawn first and bmp2 drawn on top
     * at the top-left corner. Any part of bmp2 beyond bmp1's size is clipped, and neither input is
     * modified.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
                bmp1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Handles two request codes. Other codes, and result codes that do not match, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 333:
                if (resultCode == -3) {

                    try {
                        // The bitmap is read from the "data" extra. Null data, a missing extra or
                        // a value of another type is caught and logged, and the picture stays
                        // unchanged.
                        Bitmap temp_bmp = (Bitmap) data.getExtras().get("data");
                        EditImageBitmap stamp = new EditImageBitmap(temp_bmp);
                        getImageView().addOverlayBitmap(stamp, 1f);
                        getImageView().invalidate();
                    } catch (Exception e) {
                        Log.v(TAG, "get extras error");
                        e.printStackTrace();
                    }
                }
                break;

            case 444:

                // 444 is the code cropCapturedImage starts the crop with. The file check skips the
                // update when no output file exists, even if the result is OK.
                if (resultCode == RESULT_OK && outPutFile.exists()) {

                    // The file is decoded with downsampling, so the new raw bitmap can be smaller
                    // than the file (see decodeFile).
                    Bitmap thePic = decodeFile(outPutFile);

                    getImageView().setImageBitmap(thePic);
                    // The cropped bitmap replaces the raw bitmap, so later rotate, cancel and
                    // apply steps work from the cropped picture.
                    setRawBitmap(thePic);
                    getImageView().getImageMatrix().reset();
                    getImageView().invalidate();
                    // The stored frame-size copies are updated to the cropped size, so a later
                    // un-rotate restores this size rather than the startup one.
                    Variable.w = thePic.getWidth();
                    Variable.h = thePic.getHeight();
                    // The frame is sized to the cropped bitmap's pixel size and centred.
                    RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
                            thePic.getWidth(), thePic.getHeight());
                    layout_description.addRule(RelativeLayout.CENTER_IN_PARENT,
                            RelativeLayout.TRUE);
                    rl_editedimg.setLayoutParams(layout_description);
                    // Deleted once decoded, so the exists() check above passes only when a later
                    // crop writes a new file.
                    outPutFile.delete();
                }
                break;
        }

    }

    /**
     * Starts an external crop for picUri with a 1:1 aspect, writing the result to temp.jpg at the
     * external storage root. The first activity that answers the crop action is launched directly,
     * so no chooser appears. If none answers, only a toast is shown.
     */
    public void cropCapturedImage(Uri picUri) {
        // Assigned before the availability check, so outPutFile points at temp.jpg even when no
        // crop activity is found.
        outPutFile = new File(Environment.getExternalStorageDirectory(),
                "temp.jpg");
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");
        // The query uses only the action and the MIME type, before the data Uri is attached.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                cropIntent, 0);
        if (list.size() == 0) {
            Toast.makeText(this, "Image cropping is not supported in your device.",
                    Toast.LENGTH_LONG).show();
        } else {
            cropIntent.setDataAndType(picUri, "image/*");
            // Equal aspectX and aspectY ask the crop activity for a square selection. scale asks
            // it to scale the result.
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(outPutFile));
            Intent i = new Intent(cropIntent);
            ResolveInfo res = list.get(0);
            // Setting the component makes the copied intent explicit, so it goes straight to the
            // first matching activity.
            i.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));
            // The result arrives in onActivityResult under the same code, 444.
            startActivityForResult(i, 444);
        }
    }

    /**
     * Decodes f in two passes: the first reads only the dimensions, the second decodes with a
     * power-of-two sample size that keeps both sides at or above 512 where the source allows.
     * Returns null when opening or reading the file throws IOException, or when the second decode
     * fails.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream allocates no pixels and only fills
            // outWidth and outHeight.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            int max_value = 512;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            // Halves both sizes while both halves stay at least 512. For 3000x2000, the halves
            // 1500 and 1000 pass, so scale becomes 2; next 750 passes but 500 does not, so the
            // loop stops with scale 2. A 1000x800 image stops at once with scale 1. If the bounds
            // pass could not read the file, outWidth is -1, the loop exits at once, and scale
            // stays 1.
            while (true) {
                if (width_tmp / 2 < max_value || height_tmp / 2 < max_value) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize 2 keeps every second pixel in each direction, so the 3000x2000 example
            // comes back as 1500x1000.
            o2.inSampleSize = scale;
            // A new stream is opened because the first pass read and closed the previous one.
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();

        } catch (IOException e) {
        }

        return b;
    }

    /**
     * These accessors read and write static Variable fields. The image view, raw bitmap and text
     * color are shared state, so the helper and the listeners see the same values.
     */
    public EditImageview getImageView() {
        return Variable.edit_imageview;
    }

    public Bitmap getRawBitmap() {
        return Variable.mRawBitmap;
    }

    public void setRawBitmap(Bitmap mRawBitmap) {
        Variable.mRawBitmap = mRawBitmap;
    }

    public int getCurrentTextColor() {
        return Variable.mCurrentTextColor;
    }

    public void setCurrentTextColor(int mCurrentTextColor) {
        Variable.mCurrentTextColor = mCurrentTextColor;
    }

    /**
     * Writes a JPEG snapshot of rl_editedimg to a folder named after the app on external storage,
     * registers it with the media scanner, and records its path in Variable.path. Returns false
     * and shows a toast when compress did not succeed, including when opening or writing the file
     * throws.
     */
    @SuppressLint("SimpleDateFormat")
    protected boolean savetoSD() {
        // Runs first, so when effect_color_stickers is true the snapshot is taken after pending
        // overlays and meme captions have been cleared and the raw bitmap restored. Only applied
        // edits end up in the saved file.
        childContentBackspaceBack();
        // get bitmap

        Bitmap bmpToSave = loadBitmapFromView(rl_editedimg);

        // save bitmap to sdcard
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory()
                + File.separator + getResources().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists. The result is not needed, because a
        // missing folder shows up as a FileNotFoundException below.
        sdCardDirectory.mkdirs();
        // Names follow yyyy-MM-dd_HH-mm-ss. Two saves within the same second target the same file
        // name, and the later write replaces the earlier file.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String imageNameForSDCard = df.format(Calendar.getInstance().getTime()) + ".jpg";
        File image = new File(sdCardDirectory, imageNameForSDCard);

        FileOutputStream outStream;
        boolean saved = false;
        try {
            outStream = new FileOutputStream(image);
            // Quality is 80 on a scale of 100. saved holds compress's own result, so it stays
            // false when an exception is thrown before or during the write.
            saved = bmpToSave.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.close();
            outStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Failure returns before the path is recorded, so Variable.path still holds the previous
        // saved path, if any.
        if (!saved) {
            Toast.makeText(getBaseContext(), "Photo could not be saved", Toast.LENGTH_LONG).show();
            return false;
        }
        // The scan runs asynchronously. The file is already written, and the callback only logs.
        scanFile(image.getAbsolutePath());
        // Share reads this path right after a successful save.
        Variable.path = image.getAbsolutePath();
        Toast.makeText(
                getBaseContext(),
                "Photo saved to : " + Variable.path
                        + " (Visible in Gallery)", Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Asks the media scanner to index one file so gallery apps can list it. A null MIME type lets
     * the scanner infer the type from the extension.
     */
    private void scanFile(String path) {

        MediaScannerConnection.scanFile(MainActivity.this,
                new String[]{path}, null,
                new OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                });
    }

    /**
     * Switches the header into an editing mode titled posrsename: the picture resets to the raw
     * bitmap, save, share and the title hide, Apply and Cancel show, and both meme captions hide.
     * Callers then call allGone() and show their own panel, so the rl_home_main shown here does
     * not stay visible.
     */
    public void selectedContent(String posrsename) {
        Variable.edit_imageview.setImageBitmap(Variable.mRawBitmap);
        // Clears memecolor, so swatch taps in other modes leave the meme captions alone.
        Variable.memecolor = false;
        Variable.contenton = false;
        // Arms childContentBackspace and childContentBackspaceBack, which skip their reset while
        // this flag is false.
        Variable.effect_color_stickers = true;
        img_save.setVisibility(View.GONE);
        img_share.setVisibility(View.GONE);
        txt_appname.setVisibility(View.GONE);
        txt_porsename.setText(posrsename);
        txt_porsename.setVisibility(View.VISIBLE);
        img_apply.setVisibility(View.VISIBLE);
        img_cancel.setVisibility(View.VISIBLE);
        rl_home_main.setVisibility(View.VISIBLE);
        // Plays the slide-down animation on the toolbar as the mode switches.
        rl_home_main.startAnimation(Variable.animSidedown);
        t_txt.setVisibility(View.GONE);
        b_txt.setVisibility(View.GONE);
    }

    /**
     * Renders v into a new ARGB_8888 bitmap of its current size. v must already be laid out with
     * nonzero width and height, because createBitmap throws IllegalArgumentException for zero.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Lays v out again at its current bounds, so its children are positioned before it draws.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(c);
        return bitmap;
    }

    /**
     * Drops the current edit and returns to the main toolbar: the overlay is cleared, the stored
     * text emptied, the meme fields and captions cleared and hidden, the raw bitmap put back,
     * drawing mode turned off, the header restored and the toolbar slid up. All of this happens
     * only when effect_color_stickers is true; otherwise only CleanMemory runs.
     */
    private void childContentBackspace() {
        Variable.CleanMemory();

        if (Variable.effect_color_stickers) {
            getImageView().clearBitmap();
            Variable.memecolor = false;
            getImageView().invalidate();
            Variable.editText = "";
            // These setText calls trigger the meme watchers, which make the captions visible
            // again. The hide calls that follow must stay after them.
            memeEdittop.setText("");
            memeEditBottom.setText("");
            t_txt.setVisibility(View.GONE);
            b_txt.setVisibility(View.GONE);
            t_txt.setText("");
            b_txt.setText("");
            Variable.contenton = true;

            t_txt.setVisibility(View.GONE);
            b_txt.setVisibility(View.GONE);
            // Putting the raw bitmap back discards anything that Apply has not yet flattened.
            Variable.edit_imageview.setImageBitmap(Variable.mRawBitmap);
            img_apply.setVisibility(View.GONE);
            img_cancel.setVisibility(View.GONE);
            if (Variable.drawingon) {
                Variable.drawingon = false;

            }

            // Restores the header before the toolbar is shown and animated.
            homeVisible();
            rl_home_main.setVisibility(View.VISIBLE);
            rl_home_main.startAnimation(Variable.animSiseup);
        }
    }

    /**
     * Same reset as childContentBackspace, but without showing or animating the main toolbar.
     * savetoSD uses it before its snapshot, and onBackPressed uses it before leaving the screen.
     */
    private void childContentBackspaceBack() {
        Variable.CleanMemory();

        if (Variable.effect_color_stickers) {
            getImageView().clearBitmap();
            Variable.memecolor = false;
            getImageView().invalidate();
            Variable.editText = "";
            memeEdittop.setText("");
            memeEditBottom.setText("");
            t_txt.setVisibility(View.GONE);
            b_txt.setVisibility(View.GONE);
            t_txt.setText("");
            b_txt.setText("");
            Variable.contenton = true;

            t_txt.setVisibility(View.GONE);
            b_txt.setVisibility(View.GONE);
            Variable.edit_imageview.setImageBitmap(Variable.mRawBitmap);
            img_apply.setVisibility(View.GONE);
            img_cancel.setVisibility(View.GONE);
            if (Variable.drawingon) {
                Variable.drawingon = false;

            }

            homeVisible();

        }
    }

    /**
     * Dispatches toolbar taps by view id. Panel buttons set bool_backPress false so Back closes
     * the panel, and one-step actions set it true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_apply:

                // The view's mActiveBitmap is cleared and the view redrawn before the snapshot.
                getImageView().mActiveBitmap = null;
                getImageView().invalidate();
                // Flattening: the frame, with everything currently drawn inside it including
                // visible meme captions, becomes the new raw bitmap. This must happen before
                // childContentBackspace, which clears the overlay and captions and would leave
                // nothing to capture.
                Variable.mRawBitmap = loadBitmapFromView(rl_editedimg);
                getImageView().setImageBitmap(Variable.mRawBitmap);
                getImageView().getImageMatrix().reset();
                setRawBitmap(Variable.mRawBitmap);
                childContentBackspace();
                memeEdittop.setText("");
                memeEditBottom.setText("");
                bool_backPress = true;
                break;
            // Cancel drops the pending edit, and childContentBackspace restores the unchanged raw
            // bitmap.
            case R.id.img_cancel:
                getImageView().mActiveBitmap = null;
                getImageView().invalidate();
                childContentBackspace();
                memeEdittop.setText("");
                memeEditBottom.setText("");
                bool_backPress = true;
                break;
            // Share saves first, then sends the saved JPEG through the system chooser as an
            // EXTRA_STREAM file Uri.
            case R.id.img_share:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The save must succeed first, because the share intent reads the path that
                // savetoSD() stores in Variable.path.
                if (!savetoSD()) {
                    break;
                }
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(Variable.path)));
                startActivity(Intent.createChooser(share, "Share Picture Via"));
                bool_backPress = true;
                break;
            // The save result is not checked here, because savetoSD shows its own toast for
            // success and for failure.
            case R.id.img_save:
                savetoSD();
                bool_backPress = true;
                break;
            // Home calls recyclOriginalBitmap and opens HomeActivity, and finish() removes this
            // screen from the back stack.
            case R.id.img_home:
                Variable.CleanMemory();
                Variable.recyclOriginalBitmap();
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                finish();
                break;
            // Each sticker category follows the same steps: the header switches into edit mode
            // with the category title, all panels are hidden, then this category's panel and strip
            // are shown.
            case R.id.img_cap:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.cap));
                allGone();
                rl_cap.setVisibility(View.VISIBLE);
                ll_cap.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_ears:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.ears));
                allGone();
                rl_ears.setVisibility(View.VISIBLE);
                ll_ears.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_eyes:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.eyes));
                allGone();
                rl_eyes.setVisibility(View.VISIBLE);
                ll_eyes.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_hair:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.hair));
                allGone();
                rl_hair.setVisibility(View.VISIBLE);
                ll_hair.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_nose:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.nose));
                allGone();
                rl_nose.setVisibility(View.VISIBLE);
                ll_nose.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_teeth:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.teeth));
                allGone();
                rl_smileteeth.setVisibility(View.VISIBLE);
                ll_smileteeth.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_mustache:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.mustache));
                allGone();
                rl_mustache.setVisibility(View.VISIBLE);
                ll_mustache.setVisibility(View.VISIBLE);

                bool_backPress = false;
                break;
            case R.id.img_eyebrows:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.eyebrows));
                allGone();
                rl_eyebrows.setVisibility(View.VISIBLE);
                ll_eyebrows.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_specs:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.specs));
                allGone();
                rl_specs.setVisibility(View.VISIBLE);
                ll_specs.setVisibility(View.VISIBLE);
                bool_backPress = false;
                break;
            case R.id.img_crop:
                Variable.CleanMemory();
                // Crop starts from a snapshot of the frame, so unapplied overlays and captions are
                // baked into the cropped image.
                Bitmap bitmap = loadBitmapFromView(rl_editedimg);

                // The snapshot is written to the app's external cache as tocrop.jpg at quality 80,
                // and each crop overwrites the previous file.
                File cache = getApplicationContext().getExternalCacheDir();

                File sharefile = new File(cache, "tocrop.jpg");
                FileOutputStream out;
                try {
                    out = new FileOutputStream(sharefile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    // On a write failure the crop is not started and bool_backPress stays
                    // unchanged.
                    break;
                }

                cropCapturedImage(Uri.parse("file://" + sharefile));
                bool_backPress = true;
                break;
            // Rotates the raw bitmap 90 degrees clockwise into a new bitmap and shows it. Each
            // press builds on the previous result, so four presses return to the start.
            case R.id.img_rotate:
                // 画像横回転
                Variable.CleanMemory();
                Matrix matrix = new Matrix();

                matrix.postRotate(90);
                // createBitmap with filter true smooths the rotated pixels, and the output has its
                // width and height swapped, so 800x600 becomes 600x800.
                Bitmap rotated = Bitmap.createBitmap(Variable.mRawBitmap, 0, 0,
                        Variable.mRawBitmap.getWidth(), Variable.mRawBitmap.getHeight(),
                        matrix, true);

                getImageView().setImageBitmap(rotated);
                getImageView().getImageMatrix().reset();
                setRawBitmap(rotated);

                // orientation flips on each press. Going to the turned state, the frame takes the
                // view's height as its width and the view's width as its height, so a 600x400 view
                // gives a frame 400 wide and 600 tall. The next press restores the copies stored
                // at startup or after a crop.
                if (!Variable.orientation) {
                    Variable.orientation = true;
                    int w = Variable.edit_imageview.width;
                    int h = Variable.edit_imageview.height;
                    RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
                            h, w);
                    layout_description.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rl_editedimg.setLayoutParams(layout_description);
                } else {
                    Variable.orientation = false;
                    RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
                            Variable.w, Variable.h);
                    layout_description.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    rl_editedimg.setLayoutParams(layout_description);
                }
                bool_backPress = true;
                break;
            // Text mode shows the color panel, stores the current color as the text color, and
            // opens the helper's text popup, with addtextListener handling its buttons.
            case R.id.img_ontext:
                Variable.CleanMemory();
                // Set before selectedContent, which does not touch txtcolor, so swatch taps
                // recolor the text from now on.
                Variable.txtcolor = true;

                selectedContent(getResources().getString(R.string.text));
                allGone();
                ll_color.setVisibility(View.VISIBLE);
                rl_color.setVisibility(View.VISIBLE);
                setCurrentTextColor(Variable.getcolor);
                mActivityHelper.popupTextEdit(addtextListener);

                bool_backPress = false;
                break;
            // Meme mode sets memecolor after selectedContent, because that call clears it. A fresh
            // dialog is built and shown each time, replacing the one from initialize().
            case R.id.img_onmeme:
                Variable.CleanMemory();
                selectedContent(getResources().getString(R.string.meme));
                Variable.memecolor = true;
                allGone();
                ll_color.setVisibility(View.VISIBLE);
                rl_color.setVisibility(View.VISIBLE);
                memedialog();
                memedialog.show();
                bool_backPress = false;
                break;

            default:
                break;
        }
    }

    /**
     * Hides the main toolbar and every panel with its strip: nine sticker panels plus the color
     * panel. Callers make one panel visible afterwards.
     */
    private void allGone() {
        rl_home_main.setVisibility(View.GONE);
        rl_cap.setVisibility(View.GONE);
        ll_cap.setVisibility(View.GONE);
        rl_ears.setVisibility(View.GONE);
        ll_ears.setVisibility(View.GONE);
        rl_eyes.setVisibility(View.GONE);
        ll_eyes.setVisibility(View.GONE);
        rl_hair.setVisibility(View.GONE);
        ll_hair.setVisibility(View.GONE);
        rl_nose.setVisibility(View.GONE);
        ll_nose.setVisibility(View.GONE);
        rl_smileteeth.setVisibility(View.GONE);
        ll_smileteeth.setVisibility(View.GONE);
        rl_mustache.setVisibility(View.GONE);
        ll_mustache.setVisibility(View.GONE);

        rl_eyebrows.setVisibility(View.GONE);
        ll_eyebrows.setVisibility(View.GONE);
        rl_specs.setVisibility(View.GONE);
        ll_specs.setVisibility(View.GONE);

        rl_color.setVisibility(View.GONE);
        ll_color.setVisibility(View.GONE);
    }

    // 広告の設定...................................................
    @Override
    protected void onResume() {
        // Only the AdMob view gets resume and pause calls here. It is null unless the Facebook
        // banner failed and the fallback ran.
        super.onResume();
        if (adView != null) {
            adView.resume();
            Log.i("Admob", "Resumed");
        }

    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
            Log.i("Admob", "Paused");
        }
        // super.onPause runs after the ad is paused.
        super.onPause();
    }

    /**
     * Destroys whichever banners were created before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (fbadView != null) {
            fbadView.destroy();
        }
        if (adView != null) {
            adView.destroy();
            Log.i("Admob", "Destroyed");
        }
        super.onDestroy();
    }

    /**
     * Back has three outcomes. If contenton is set, HomeActivity is started and this screen
     * finished, and execution still continues to the check below. Then, with bool_backPress true,
     * the edit is reset without the toolbar animation and the default Back runs; with it false,
     * the open panel closes and the next Back leaves.
     */
    @Override
    public void onBackPressed() {
        Variable.CleanMemory();

        if (Variable.contenton) {
            Variable.orientation = false;
            Variable.recyclOriginalBitmap();
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
        }
        if (bool_backPress) {
            childContentBackspaceBack();
            super.onBackPressed();
        } else {
            // Closing a panel re-arms bool_backPress, so a second Back leaves the screen.
            childContentBackspace();
            bool_backPress = true;
        }
    }

    /**
     * Callbacks from the helper's text popup. OK keeps the text and draws it in the current text
     * color, leaving text mode open, while Cancel and the popup's back both drop the edit.
     */
    EditActivityHelper.popupTextEditListener addtextListener = new EditActivityHelper.popupTextEditListener() {
        @Override
        public void onOkClick(String addText) {
            // Stored so a later swatch tap can redraw the same text in a new color.
            Variable.editText = addText;
            mActivityHelper.addTextToBitmap(addText, getCurrentTextColor());
            bool_backPress = false;
        }

        @Override
        public void onCancelClick() {
            childContentBackspace();
            bool_backPress = true;
        }

        @Override
        public boolean onbackclick() {
            childContentBackspace();
            bool_backPress = true;
            // Returns true to the helper after the reset.
            return true;
        }
    };
}
