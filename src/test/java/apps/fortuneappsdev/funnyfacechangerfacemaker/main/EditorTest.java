/*
 * Drives the face editor end to end under Robolectric with real graphics: each test picks a
 * generated photo through HomeActivity, opens MainActivity on it, then checks pixels, layout
 * params, dialogs, toasts, started intents and written files. Variable keeps the editor's state in
 * static fields, so a @Before method resets its mode flags before every test. Helpers wrap the
 * common steps: open waits for the delayed startup sizing, click and pressBack drain the main
 * looper after each action, and shot renders a view into a bitmap so colours can be read back
 * exactly.
 */
package apps.fortuneappsdev.funnyfacechangerfacemaker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.fortuneappsdev.funnyfacechangerfacemaker.R;
import apps.fortuneappsdev.funnyfacechangerfacemaker.common.CatagaryImages;
import apps.fortuneappsdev.funnyfacechangerfacemaker.variable.Variable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Two distinct opaque colours: PHOTO fills the test photo and MARK tags its corner or fills
     * whole test pictures, so one pixel read tells which is showing.
     */
    private static final int PHOTO = 0xFF20A020, MARK = 0xFF0000FF;
    /**
     * Kept so a test can drive the lifecycle further, as the banner test does with pause, resume
     * and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void freshProcess() {
        // Variable is static: give each test the state of a newly started app.
        Variable.contenton = true;
        // A chained assignment: all three mode flags end up false.
        Variable.orientation = Variable.txtcolor = Variable.memecolor = false;
        Variable.effect_color_stickers = false;
    }

    /** A 200x150 photo, PHOTO-coloured with a MARK square in its top-left corner. */
    private Uri photo() throws IOException {
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(PHOTO);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, MARK);
        // A file URI on external storage, which displayPreviewImage can open through the content
        // resolver.
        File f = new File(Environment.getExternalStorageDirectory(), "photo.png");
        write(b, Bitmap.CompressFormat.PNG, f);
        return Uri.fromFile(f);
    }

    private static void write(Bitmap b, Bitmap.CompressFormat format, File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the exact colours survive; JPEG writes lose a little, which is
            // why assertNear exists.
            b.compress(format, 100, out);
        }
    }

    /** Starts the app from its launcher entry, picks the photo and opens the editor on it. */
    private Intent pickPhoto() throws IOException {
        // A bare activity, only to reach the package manager.
        Activity any = Robolectric.setupActivity(Activity.class);
        Intent launch = any.getPackageManager().getLaunchIntentForPackage(any.getPackageName());
        // Proves the manifest's launcher entry is HomeActivity, so the tests start where a user
        // would.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivered with the pick's own request code, so HomeActivity's guard passes and it starts
        // MainActivity with the photo as data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        assertTrue(home.isFinishing());
        // The MainActivity intent, carrying the picked photo's URI.
        return shadowOf(home).getNextStartedActivity();
    }

    private void open() throws IOException {
        // setup runs create, start, resume and the first layout, so views have sizes before any
        // shot.
        controller = Robolectric.buildActivity(MainActivity.class, pickPhoto()).setup();
        main = controller.get();
        // The startup sizing runs half a second after start, from another thread.
        long end = System.currentTimeMillis() + 5000;
        // A negative width is still MATCH_PARENT or WRAP_CONTENT, meaning the sizing has not
        // landed yet; after 5 seconds the loop gives up and the later asserts fail instead of
        // hanging.
        while (frame().getLayoutParams().width < 0 && System.currentTimeMillis() < end) {
            sleep(20);
            // The sizing thread posts its result to the main looper, so sleeping alone would never
            // apply it.
            idle();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns the interrupt into a test failure rather than ignoring it.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Runs every task already queued on the main thread, such as posted layout or dialog work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private RelativeLayout frame() {
        return (RelativeLayout) view(R.id.rl_editedimg);
    }

    private void click(int id) {
        view(id).performClick();
        // Drains what the click posted before the caller checks the result.
        idle();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private static Bitmap shot(View v) {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The colour of the edit view at (dx, dy) from its centre. */
    private int editPixel(int dx, int dy) {
        View edit = view(R.id.edit_imageview);
        // With the 320x240 edit view, editPixel(0, 20) reads the pixel at (160, 140).
        return shot(edit).getPixel(edit.getWidth() / 2 + dx, edit.getHeight() / 2 + dy);
    }

    private static boolean contains(Bitmap b, int color) {
        // An exact match over every pixel; a 320x240 shot takes 76,800 reads.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) return true;
        return false;
    }

    private static void assertNear(int expected, int actual) {
        // Each colour channel may differ by less than 12 and alpha is ignored, enough for a JPEG
        // round trip; the failure message shows the actual colour.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    private static void pressBack(Dialog d) {
        // Both events are needed: the text popup's key listener acts only on ACTION_UP, so a lone
        // down would leave it open.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void assertHomePanel() {
        assertTrue(shown(R.id.rl_home_main));
        // On the home panel Apply is hidden while Save stays offered.
        assertFalse(shown(R.id.img_apply));
        assertTrue(shown(R.id.img_save));
        assertTrue(Variable.contenton);
    }

    @Test
    public void startShowsPickedPhotoAndHintOnFirstLaunchOnly() throws IOException {
        open();
        Bitmap shown = shot(view(R.id.edit_imageview));
        // The 200x150 photo is scaled to the screen's 320 width: height = round(150 * 320 / 200) =
        // 240.
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        assertEquals(PHOTO, shown.getPixel(160, 120));
        // The 20x20 corner square scales to 32x32, so (5, 5) lies well inside it.
        assertEquals(MARK, shown.getPixel(5, 5));
        assertTrue(shown(R.id.stImage));
        // A second launch in the same test, with the same intent, must no longer show the hint.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertFalse(shown(R.id.stImage));
    }

    @Test
    public void cancelledPickLeavesHomeAsItWas() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_pick).performClick();
        // A cancelled pick with no data; the result code alone already fails HomeActivity's guard.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void startupSizesTheFrameToTheEditViewCentred() throws IOException {
        open();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame().getLayoutParams();
        assertEquals(320, Variable.w);
        assertEquals(240, Variable.h);
        assertEquals(Variable.w, lp.width);
        // The frame takes the measured edit-view size and stays centred in its parent.
        assertEquals(Variable.h, lp.height);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void facebookErrorPutsTheAdmobBannerInTheFooterAndLifecycleReachesIt() throws IOException {
        open();
        ViewGroup footer = (ViewGroup) view(R.id.banner);
        assertEquals(1, footer.getChildCount());
        // The footer ends up holding exactly one child, the ad view.
        assertTrue(footer.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        controller.pause().resume().destroy();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Admob")) logged.append(item.msg).append(' ');
        // The first message is logged when the banner is set up, then one for each lifecycle step
        // in the order driven above.
        assertEquals("Admob Resumed Paused Resumed Destroyed ", logged.toString());
    }

    @Test
    public void eachCategoryOpensItsPanelAndLaysItsStickerWhichDrags() throws IOException {
        open();
        // Each row: the category button, its title string, its panel, one sticker in that panel,
        // and the colour that sticker shows 20 pixels below the centre.
        int[][] categories = {
                {R.id.img_cap, R.string.cap, R.id.rl_cap, R.id.img_cap1, 0xFFD32F2F},
                {R.id.img_ears, R.string.ears, R.id.rl_ears, R.id.img_ears10, 0xFFF57C00},
                {R.id.img_eyes, R.string.eyes, R.id.rl_eyes, R.id.img_eyes61, 0xFF1565C0},
                {R.id.img_hair, R.string.hair, R.id.rl_hair, R.id.img_hair7, 0xFF6D4C41},
                {R.id.img_nose, R.string.nose, R.id.rl_nose, R.id.img_nose6, 0xFFEC407A},
                {R.id.img_teeth, R.string.teeth, R.id.rl_teeth, R.id.img_teeth11, 0xFFFFF59D},
                {R.id.img_mustache, R.string.mustache, R.id.rl_mustache, R.id.img_mustache10, 0xFF212121},
                {R.id.img_eyebrows, R.string.eyebrows, R.id.rl_eyebrow, R.id.img_eyebrows3, 0xFF7B1FA2},
                {R.id.img_specs, R.string.specs, R.id.rl_spec, R.id.img_specs6, 0xFF00897B}};
        for (int[] c : categories) {
            click(c[0]);
            assertEquals(main.getString(c[1]), ((TextView) view(R.id.txt_porsename)).getText().toString());
            assertTrue(shown(c[2]) && shown(R.id.img_apply) && shown(R.id.img_cancel));
            assertFalse(shown(R.id.rl_home_main));
            click(c[3]);
            assertEquals(c[4], editPixel(0, 20));
            // Cancel drops the unapplied sticker and returns home before the next category.
            click(R.id.img_cancel);
        }
        click(R.id.img_cap);
        click(R.id.img_cap1);
        View edit = view(R.id.edit_imageview);
        float x = edit.getWidth() / 2f, y = edit.getHeight() / 2f;
        // The down only records the start point; each move adds its change since the last event,
        // 30 then 50, so the sticker ends 80 pixels right.
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x + 80, y, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x + 80, y, 0));
        assertEquals(0xFFD32F2F, editPixel(80, 20));
        // After the drag the photo shows again 40 pixels left of the centre.
        assertEquals(PHOTO, editPixel(-40, 20));
    }

    @Test
    public void applyMergesTheStickerAndCancelDropsTheNextOne() throws IOException {
        open();
        click(R.id.img_cap);
        click(R.id.img_cap1);
        click(R.id.img_apply);
        assertHomePanel();
        // mRawBitmap has the view's 320x240 size, so view coordinates read it directly: (160, 140)
        // is 20 below the centre.
        assertEquals(0xFFD32F2F, Variable.mRawBitmap.getPixel(160, 140));
        // The active sticker's frame is not part of the merged photo.
        assertEquals(PHOTO, Variable.mRawBitmap.getPixel(160 - 48, 140));
        click(R.id.img_ears);
        click(R.id.img_ears1);
        // The ears sticker is dropped, yet the cap merged earlier stays in the photo.
        click(R.id.img_cancel);
        assertHomePanel();
        assertEquals(0xFFD32F2F, editPixel(0, 20));
    }

    private static EditText textField(View v) {
        if (v instanceof EditText) return (EditText) v;
        // A depth-first search through the dialog's view tree for its only text field.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = textField(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private AlertDialog openText(String text) {
        click(R.id.img_ontext);
        // The text popup is built without an id, so it is found as the latest dialog shown.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        if (text != null) {
            textField(d.getWindow().getDecorView()).setText(text);
            // OK hands the typed text to the listener, which draws it as a sticker.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        return d;
    }

    @Test
    public void textOkDrawsTheTextInTheCurrentColour() throws IOException {
        open();
        openText("Hello");
        assertEquals(main.getString(R.string.text), ((TextView) view(R.id.txt_porsename)).getText().toString());
        // Text mode opens the colour bar so the text can be recoloured.
        assertTrue(shown(R.id.rl_color));
        // Without the active sticker's white frame, white pixels can only be the text's.
        main.getImageView().mActiveBitmap = null;
        // The first swatch's colour is the text's starting colour.
        assertTrue(contains(shot(view(R.id.edit_imageview)), CatagaryImages.color[0]));
    }

    @Test
    public void textCancelOrBackInThePopupLeavesTheMode() throws IOException {
        open();
        // With null nothing is typed, leaving the popup open for Cancel or Back.
        AlertDialog d = openText(null);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertHomePanel();
        d = openText(null);
        pressBack(d);
        // The key listener dismisses the dialog itself before calling the listener.
        assertFalse(d.isShowing());
        assertHomePanel();
    }

    private Dialog openMeme() {
        click(R.id.img_onmeme);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private String caption(int id) {
        // A hidden caption counts as no caption, whatever text it still holds.
        return shown(id) ? ((TextView) view(id)).getText().toString() : null;
    }

    @Test
    public void memeFieldsWriteTheCaptionsOverThePhoto() throws IOException {
        open();
        Dialog d = openMeme();
        ((EditText) d.findViewById(R.id.edittoptxt)).setText("TOP");
        ((EditText) d.findViewById(R.id.editbottomtxt)).setText("BOTTOM");
        assertEquals("TOP", caption(R.id.txt_toptxt));
        // Captions follow the fields while typing, before OK is pressed.
        assertEquals("BOTTOM", caption(R.id.txt_bottomtxt));
        d.findViewById(R.id.memeyes).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("TOP", caption(R.id.txt_toptxt));
        // A new caption starts in the first swatch's colour.
        assertEquals(CatagaryImages.color[0], ((TextView) view(R.id.txt_toptxt)).getCurrentTextColor());
        // The bottom caption lives inside the edit frame.
        assertTrue(frame().indexOfChild(view(R.id.txt_bottomtxt)) >= 0);
    }

    @Test
    public void memeRefusesTwoEmptyFieldsAndCloseNoOrBackLeaveTheMode() throws IOException {
        open();
        Dialog d = openMeme();
        d.findViewById(R.id.memeyes).performClick();
        assertEquals("Enter some text first!", ShadowToast.getTextOfLatestToast());
        // With both fields empty the dialog refuses with a toast and stays open.
        assertTrue(d.isShowing());
        // Zero stands for the Back key; the other two are the dialog's close and No buttons.
        for (int leave : new int[] {R.id.closeBtn, R.id.memeno, 0}) {
            d = openMeme();
            ((EditText) d.findViewById(R.id.edittoptxt)).setText("TOP");
            if (leave == 0) {
                pressBack(d);
            } else {
                d.findViewById(leave).performClick();
                idle();
            }
            assertFalse(d.isShowing());
            // Leaving the meme dialog hides the typed caption again.
            assertNull(caption(R.id.txt_toptxt));
            assertHomePanel();
        }
    }

    /** The resource that the swatch's foreground was made from, -1 for the clear oval. */
    private int ring(int swatch) {
        // getCreatedFromResId gives the resource the drawable came from.
        return shadowOf(((ImageView) view(swatch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void colourSwatchesShowTheRingAndRecolourTextAndCaptions() throws IOException {
        open();
        ViewGroup swatches = (ViewGroup) view(R.id.ll_color);
        // 72 swatches, each backed by an oval in the matching CatagaryImages.color entry.
        assertEquals(72, swatches.getChildCount());
        for (int i = 0; i < 72; i++) {
            ShapeDrawable oval = (ShapeDrawable) swatches.getChildAt(i).getBackground();
            assertEquals(CatagaryImages.color[i], oval.getPaint().getColor());
        }
        // The first swatch carries the focus ring from the start.
        assertEquals(R.drawable.colorfocus, ring(R.id.img_c1));
        openText("Hello");
        assertFalse(contains(shot(view(R.id.edit_imageview)), CatagaryImages.color[9]));
        // Swatch ids count from one while the colour array counts from zero, so img_c10 is
        // color[9].
        click(R.id.img_c10);
        assertEquals(R.drawable.colorfocus, ring(R.id.img_c10));
        // Picking a swatch moves the ring, leaving the old one bare.
        assertEquals(-1, ring(R.id.img_c1));
        assertTrue(contains(shot(view(R.id.edit_imageview)), CatagaryImages.color[9]));
        // Leaves text mode, so the next swatch pick recolours captions instead.
        click(R.id.img_cancel);
        Dialog d = openMeme();
        ((EditText) d.findViewById(R.id.edittoptxt)).setText("TOP");
        click(R.id.img_c20);
        assertEquals(CatagaryImages.color[19], ((TextView) view(R.id.txt_toptxt)).getCurrentTextColor());
    }

    @Test
    public void rotateTurnsThePhotoAndSwapsTheFrameTwoTapsRestore() throws IOException {
        open();
        click(R.id.img_rotate);
        assertEquals(240, Variable.mRawBitmap.getWidth());
        assertEquals(320, Variable.mRawBitmap.getHeight());
        // A clockwise quarter turn of 320x240 gives 240x320; the corner square (x 0..31, y 0..31)
        // moves to x 208..239, y 0..31, so (235, 5) stays MARK.
        assertEquals(MARK, Variable.mRawBitmap.getPixel(235, 5));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) frame().getLayoutParams();
        assertEquals(240, lp.width);
        assertEquals(320, lp.height);
        // A second tap turns the frame back to 320x240.
        click(R.id.img_rotate);
        lp = (RelativeLayout.LayoutParams) frame().getLayoutParams();
        assertEquals(320, lp.width);
        assertEquals(240, lp.height);
        assertEquals(320, Variable.mRawBitmap.getWidth());
    }

    @Test
    public void cropSendsTheFrameToTheCropAppAndItsResultReplacesThePhoto() throws IOException {
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "crop.app";
        cropApp.activityInfo.name = "crop.app.Crop";
        // Registers a crop activity for the crop action, so the editor finds an app to send to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);
        open();
        click(R.id.img_crop);
        // The editor writes the frame to this file and sends it as the crop input.
        File tocrop = new File(main.getExternalCacheDir(), "tocrop.jpg");
        Bitmap sent = BitmapFactory.decodeFile(tocrop.getPath());
        assertEquals(320, sent.getWidth());
        assertNear(PHOTO, sent.getPixel(160, 120));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The crop request carries request code 444 and targets the registered app by component.
        assertEquals(444, request.requestCode);
        assertEquals(new ComponentName("crop.app", "crop.app.Crop"), request.intent.getComponent());
        assertEquals(Uri.fromFile(tocrop), request.intent.getData());
        // The crop app writes its result to the URI in EXTRA_OUTPUT.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 1200x1100 result is halved once: a second halving would go under 512.
        Bitmap cropped = Bitmap.createBitmap(1200, 1100, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(MARK);
        write(cropped, Bitmap.CompressFormat.JPEG, new File(output.getPath()));
        // No result data: the editor reads the file named in EXTRA_OUTPUT.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(600, Variable.mRawBitmap.getWidth());
        assertEquals(550, Variable.mRawBitmap.getHeight());
        assertNear(MARK, Variable.mRawBitmap.getPixel(300, 275));
        // The frame is resized to the crop result, matching Variable.w and h.
        assertEquals(600, frame().getLayoutParams().width);
        assertEquals(550, frame().getLayoutParams().height);
        // The crop output is deleted once read.
        assertFalse(new File(output.getPath()).exists());
    }

    @Test
    public void cropWithoutACropAppSaysSo() throws IOException {
        open();
        click(R.id.img_crop);
        assertEquals("Image cropping is not supported in your device.", ShadowToast.getTextOfLatestToast());
        // Without a crop app nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pictureResultBecomesASticker() throws IOException {
        open();
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(MARK);
        // Request code 333 with the picture in the "data" extra lays it as a centred sticker.
        shadowOf(main).callOnActivityResult(333, -3, new Intent().putExtra("data", picture));
        assertEquals(MARK, editPixel(0, 0));
    }

    private File saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        // One JPEG named by a date and time stamp in the app's folder.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        return files[0];
    }

    @Test
    public void saveWritesTheFrameScansItAndNamesThePath() throws IOException {
        open();
        click(R.id.img_save);
        File file = saved();
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        assertEquals(320, jpeg.getWidth());
        assertEquals(240, jpeg.getHeight());
        assertNear(PHOTO, jpeg.getPixel(160, 120));
        // The saved file is handed to the media scanner so it shows in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals("Photo saved to : " + file.getAbsolutePath() + " (Visible in Gallery)",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndShareOffersNothing() throws IOException {
        open();
        // A file where the app's folder goes: the folder can't be made.
        assertTrue(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name)).createNewFile());
        click(R.id.img_save);
        assertEquals("Photo could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        click(R.id.img_share);
        // Share saves first; when the save fails no chooser is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareSavesAndOffersTheFileInAChooser() throws IOException {
        open();
        click(R.id.img_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream points at the file Share just saved.
        assertEquals(Uri.fromFile(saved()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void homeRecyclesTheOriginalAndReturnsToHomeActivity() throws IOException {
        open();
        // The bitmap on screen is the same one kept as the original, so its recycling is visible
        // here.
        Bitmap original = ((BitmapDrawable) main.getImageView().getDrawable()).getBitmap();
        click(R.id.img_home);
        assertTrue(original.isRecycled());
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backLeavesAModeThenReturnsHome() throws IOException {
        open();
        click(R.id.img_cap);
        click(R.id.img_cap1);
        main.onBackPressed();
        assertHomePanel();
        // The first Back cancels the unapplied cap, so the photo shows again below the centre.
        assertEquals(PHOTO, editPixel(0, 20));
        assertFalse(main.isFinishing());
        // From the home panel Back starts HomeActivity and finishes the editor.
        main.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void overlayDrawsTheSecondBitmapOverACopyOfTheFirst() {
        Bitmap base = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        base.eraseColor(PHOTO);
        Bitmap top = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        top.eraseColor(MARK);
        Bitmap result = MainActivity.overlay(base, top);
        assertEquals(10, result.getWidth());
        // The top bitmap sits at the origin and covers x and y 0..3, so (3, 3) is MARK and (4, 4)
        // is PHOTO.
        assertEquals(MARK, result.getPixel(3, 3));
        assertEquals(PHOTO, result.getPixel(4, 4));
        // The base is left untouched: the result is drawn on a copy.
        assertEquals(PHOTO, base.getPixel(3, 3));
    }
}
