package apps.fortuneappsdev.funnyfacechangerfacemaker.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

import apps.fortuneappsdev.funnyfacechangerfacemaker.R;
import apps.fortuneappsdev.funnyfacechangerfacemaker.appbitmap.EditImageBitmap;
import apps.fortuneappsdev.funnyfacechangerfacemaker.variable.Variable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the picked photo into the edit screen and adds text to it.
 */
public class EditActivityHelper {
    private static final String TAG = "EditActivityHelper";
    private static final float TEXT_SIZE = 48f;
    private final Activity mActivity;
    /** Loaded on the first text, then kept: every colour pick draws the text again. */
    private Typeface mTypeface;

    public interface popupTextEditListener {
        void onOkClick(String addText);

        void onCancelClick();

        boolean onbackclick();
    }

    public EditActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * The photo is scaled to the screen's width and kept both as the original and as the raw
     * bitmap that the edits start from. A photo that cannot be read leaves the view as it was.
     */
    public void displayPreviewImage(Uri uri, Activity activity) {
        Bitmap photo;
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            photo = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return;
        }
        if (photo == null) {
            return;
        }
        int height = Math.round(photo.getHeight() * (float) Variable.screenWidth / photo.getWidth());
        Bitmap fitted = Bitmap.createScaledBitmap(photo, Variable.screenWidth, height, true);
        Variable.mOriginalBitmap = fitted;
        Variable.mRawBitmap = fitted;
        Variable.edit_imageview.setImageBitmap(fitted);
    }

    /**
     * A dialog with one text field: OK hands its text on, Cancel and Back leave the text mode.
     */
    public void popupTextEdit(final popupTextEditListener listener) {
        final EditText field = new EditText(mActivity);
        new AlertDialog.Builder(mActivity)
                .setView(field)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOkClick(field.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelClick();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            return listener.onbackclick();
                        }
                        return false;
                    }
                })
                .show();
    }

    /**
     * The text is drawn in the given colour and laid over the photo as the active sticker. Empty
     * text lays nothing.
     */
    public void addTextToBitmap(String text, int color) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(mActivity.getAssets(),
                    mActivity.getString(R.string.contenttxt_fonts));
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TEXT_SIZE);
        paint.setTypeface(mTypeface);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        Variable.edit_imageview.addOverlayBitmap(new EditImageBitmap(textBitmap), 1f);
        Variable.edit_imageview.invalidate();
    }
}
