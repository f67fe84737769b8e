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
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private static final int PHOTO = 0xFF20A020, MARK = 0xFF0000FF;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private HomeActivity home;

    @Before
    public void freshProcess() {
        // Variable is static: give each test the state of a newly started app.
        Variable.contenton = true;
        Variable.orientation = Variable.txtcolor = Variable.memecolor = false;
        Variable.effect_color_stickers = false;
    }

    /** A 200x150 photo, PHOTO-coloured with a MARK square in its top-left corner. */
    private Uri photo() throws IOException {
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        b.eraseColor(PHOTO);
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) b.setPixel(x, y, MARK);
        File f = new File(Environment.getExternalStorageDirectory(), "photo.png");
        write(b, Bitmap.CompressFormat.PNG, f);
        return Uri.fromFile(f);
    }

    private static void write(Bitmap b, Bitmap.CompressFormat format, File f) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 100, out);
        }
    }

    /** Starts the app from its launcher entry, picks the photo and opens the editor on it. */
    private Intent pickPhoto() throws IOException {
        Activity any = Robolectric.setupActivity(Activity.class);
        Intent launch = any.getPackageManager().getLaunchIntentForPackage(any.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        home.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo()));
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity();
    }

    private MainActivity open() throws IOException {
        controller = Robolectric.buildActivity(MainActivity.class, pickPhoto()).setup();
        main = controller.get();
        // The startup sizing runs half a second after start, from another thread.
        long end = System.currentTimeMillis() + 5000;
        while (frame().getLayoutParams().width < 0 && System.currentTimeMillis() < end) {
            sleep(20);
            idle();
        }
        return main;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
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
        idle();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The colour of the edit view at (dx, dy) from its centre. */
    private int editPixel(int dx, int dy) {
        View edit = view(R.id.edit_imageview);
        return shot(edit).getPixel(edit.getWidth() / 2 + dx, edit.getHeight() / 2 + dy);
    }

    private static boolean contains(Bitmap b, int color) {
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == color) return true;
        return false;
    }

    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    private static void pressBack(Dialog d) {
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void assertHomePanel() {
        assertTrue(shown(R.id.rl_home_main));
        assertFalse(shown(R.id.img_apply));
        assertTrue(shown(R.id.img_save));
        assertTrue(Variable.contenton);
    }

    @Test
    public void startShowsPickedPhotoAndHintOnFirstLaunchOnly() throws IOException {
        open();
        Bitmap shown = shot(view(R.id.edit_imageview));
        assertEquals(320, shown.getWidth());
        assertEquals(240, shown.getHeight());
        assertEquals(PHOTO, shown.getPixel(160, 120));
        assertEquals(MARK, shown.getPixel(5, 5));
        assertTrue(shown(R.id.stImage));
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        assertFalse(shown(R.id.stImage));
    }

    @Test
    public void cancelledPickLeavesHomeAsItWas() {
        home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_pick).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
