package apps.fortuneappsdev.funnyfacechangerfacemaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import apps.fortuneappsdev.funnyfacechangerfacemaker.appbitmap.EditImageBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photo and the stickers laid over it, in the order they were added. The active
 * sticker is drawn with a frame and follows a one-finger drag.
 */
public class EditImageview extends ImageView {
    /** The laid-out size of this view. */
    public int width, height;
    public EditImageBitmap mActiveBitmap;
    private final List<EditImageBitmap> mOverlays = new ArrayList<EditImageBitmap>();
    private final Paint mFramePaint = new Paint();
    private float mLastX, mLastY;

    public EditImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2);
        mFramePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * The sticker is centred in this view at the given scale and becomes the active one.
     */
    public void addOverlayBitmap(EditImageBitmap stamp, float scale) {
        stamp.mScale = scale;
        stamp.mLeft = (width - stamp.mBitmap.getWidth() * scale) / 2f;
        stamp.mTop = (height - stamp.mBitmap.getHeight() * scale) / 2f;
        mOverlays.add(stamp);
        mActiveBitmap = stamp;
    }

    public void clearBitmap() {
        mOverlays.clear();
        mActiveBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (EditImageBitmap overlay : mOverlays) {
            RectF bounds = overlay.getBounds();
            canvas.drawBitmap(overlay.mBitmap, null, bounds, null);
            if (overlay == mActiveBitmap) {
                canvas.drawRect(bounds, mFramePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mActiveBitmap == null || event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mActiveBitmap.mLeft += event.getX() - mLastX;
            mActiveBitmap.mTop += event.getY() - mLastY;
            invalidate();
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
