package apps.fortuneappsdev.funnyfacechangerfacemaker.variable;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import apps.fortuneappsdev.funnyfacechangerfacemaker.view.EditImageview;

/**
 * The edit screen's shared state. It is static, so it outlives one MainActivity and is read by
 * the helper classes without a reference to the screen.
 */
public class Variable {
    public static int screenWidth;
    public static EditImageview edit_imageview;
    /** The edit frame's size measured at startup, or the size of the last crop result. */
    public static int w, h;
    public static int[] selectcolors;
    public static Animation animSidedown, animSiseup;
    /** The photo as it is now, with every applied edit merged in. */
    public static Bitmap mRawBitmap;
    /** The photo as it was picked, before any edit. */
    public static Bitmap mOriginalBitmap;
    /** True after an odd number of rotate taps. */
    public static boolean orientation;
    /** Text mode: a colour pick draws the text again in the new colour. */
    public static boolean txtcolor;
    /** Meme mode: a colour pick recolours both captions. */
    public static boolean memecolor;
    /** True on the home panel, false inside a category, text or meme mode. */
    public static boolean contenton = true;
    /** Set by entering a mode; lets the mode be reset. */
    public static boolean effect_color_stickers;
    public static boolean drawingon;
    /** The colour of the chosen swatch. */
    public static int getcolor;
    /** The text last entered in the text popup. */
    public static String editText;
    /** The path of the last saved picture. */
    public static String path;
    public static int mCurrentTextColor;

    public static void CleanMemory() {
        System.gc();
    }

    public static void recyclOriginalBitmap() {
        if (mOriginalBitmap != null && !mOriginalBitmap.isRecycled()) {
            mOriginalBitmap.recycle();
        }
        mOriginalBitmap = null;
    }
}
