/*
 * Builds Spannables that colour text or show images through ImageSpan, and draws, scales or tints
 * bitmaps. replacePlaceholders sizes its images against getScreenSize, and imageWithText is the
 * common step behind createImageSpan. Each method returns a new object, and drawableToBitmap puts
 * back the drawable bounds it borrows.
 */
package app.dex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.WindowManager;

import java.util.Map;

/**
 * Bitmap and styled-text helpers.
 */
public class BitmapUtils {

    /**
     * Null-safe equals.
     */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text in the given colour.
     */
    public static CharSequence colorText(CharSequence text, int color) {
        // The text is copied together with any spans it already carries, so the input stays
        // unchanged.
        SpannableString s = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end out of the colour.
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * The bitmap as an inline image (alignment as in ImageSpan: 0 bottom, 1 baseline, 2 centre),
     * followed by the text after a space when there is text.
     */
    public static CharSequence createImageSpan(String text, Context context, Bitmap bitmap, int alignment) {
        return imageWithText(text, new ImageSpan(context, bitmap, alignment));
    }

    /**
     * The text followed by the drawable resource (the "new" marker), aligned to the baseline.
     */
    public static CharSequence createNewDot(String text, Context context, int drawableRes) {
        SpannableStringBuilder s = new SpannableStringBuilder(text);
        // The image takes the place of the space appended next, right after the text.
        int start = s.length();
        s.append(' ');
        s.setSpan(new ImageSpan(context, drawableRes, ImageSpan.ALIGN_BASELINE), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    public static CharSequence imageWithText(String text, ImageSpan span) {
        // The span covers this single space, so the image is drawn in its place; "Hi" gives two
        // spaces then "Hi", with the image over the first space.
        SpannableStringBuilder s = new SpannableStringBuilder(" ");
        s.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // isEmpty is true for null and "", and both leave only the image.
        if (!TextUtils.isEmpty(text)) {
            s.append(' ').append(text);
        }
        return s;
    }

    /**
     * Replaces each occurrence of the map's keys in the text with the drawable resource it maps
     * to, shrunk to fit within the screen width with a margin.
     */
    public static CharSequence replacePlaceholders(Context context, CharSequence text, Map<String, Integer> images) {
        SpannableStringBuilder s = new SpannableStringBuilder(text);
        // 70% of the width: a screen 1080 px wide gives 756.
        int maxWidth = Math.round(getScreenSize(context).x * 0.7f);
        for (Map.Entry<String, Integer> entry : images.entrySet()) {
            String key = entry.getKey();
            // The search restarts one character past each match, so overlapping matches also get a
            // span; setting spans never changes the characters, so the indices stay valid.
            for (int index = s.toString().indexOf(key); index >= 0; index = s.toString().indexOf(key, index + 1)) {
                // A separate Drawable per match, so bounds set here belong to this span only.
                Drawable drawable = context.getResources().getDrawable(entry.getValue(), context.getTheme());
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // 1000 by 400 with a limit of 756 becomes 756 by 302, keeping the aspect ratio; a
                // drawable with no intrinsic width (-1) is not scaled.
                if (width > maxWidth && width > 0) {
                    height = Math.round(height * (maxWidth / (float) width));
                    width = maxWidth;
                }
                // Max with 0 turns a -1 intrinsic size into 0.
                drawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
                s.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), index, index + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * The drawable drawn into a new bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // createBitmap needs sizes of at least 1, so a drawable with no intrinsic size (-1) gives
        // a 1 by 1 bitmap.
        return drawableToBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
    }

    /**
     * The drawable drawn into a new width x height bitmap (the caller may recycle it).
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A bitmap source is scaled straight into the whole target with filtering, so the
        // drawable's bounds, gravity and alpha play no part.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            canvas.drawBitmap(source, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        } else {
            // Copied because getBounds may return the drawable's own Rect, which setBounds would
            // change.
            Rect old = new Rect(drawable.getBounds());
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            drawable.setBounds(old);
        }
        return bitmap;
    }

    /**
     * A sepia-toned copy.
     */
    public static Bitmap toSepia(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns each pixel grey and keeps its alpha.
        grey.setSaturation(0);
        ColorMatrix tint = new ColorMatrix();
        // Then red stays, green is scaled by 0.95 and blue by 0.82: grey 200 becomes 200, 190,
        // 164.
        tint.setScale(1f, 0.95f, 0.82f, 1f);
        grey.postConcat(tint);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(grey));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * The size of the display area available to apps, in pixels.
     */
    @SuppressWarnings("deprecation")
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getDefaultDisplay is deprecated on newer API levels, hence the suppression; the size
        // follows the current rotation.
        wm.getDefaultDisplay().getSize(size);
        return size;
    }
}
