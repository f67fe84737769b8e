package apps.fortuneappsdev.funnyfacechangerfacemaker.appbitmap;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One sticker laid over the photo: its bitmap and where and how large it is drawn, in the edit
 * view's pixels.
 */
public class EditImageBitmap {
    public Bitmap mBitmap;
    public float mLeft, mTop;
    public float mScale = 1f;

    public EditImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public RectF getBounds() {
        return new RectF(mLeft, mTop, mLeft + mBitmap.getWidth() * mScale,
                mTop + mBitmap.getHeight() * mScale);
    }
}
