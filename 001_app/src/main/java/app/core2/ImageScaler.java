/*
 * Reads an image's size from a stream and picks a power-of-two sample size for decoding it near a
 * target size.
 */
package app.core2;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Works out how to decode an image so it does not exceed a size.
 */
public class ImageScaler {

    public interface StreamSource {
        /**
         * scale reads one stream for the bounds and closes it, so decoding the pixels needs
         * another open call.
         */
        InputStream open() throws IOException;
    }

    /**
     * Decode options for an image, with the size it must fit in.
     */
    public static class Scale {
        public final BitmapFactory.Options options;
        public final int maxWidth;
        public final int maxHeight;

        public Scale(BitmapFactory.Options options, int maxWidth, int maxHeight) {
            this.options = options;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }
    }

    /**
     * Reads only the image bounds from the stream and picks the largest power-of-two sample size
     * that keeps the decoded image at least maxWidth x maxHeight (or its own size when smaller).
     * Pass the result to {@link BitmapDecoder#decode}, which scales the rest of the way.
     */
    public static Scale scale(StreamSource source, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = source.open();
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        // Zero or negative bounds, as left when the stream cannot be decoded, keep sample size 1.
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            // E.g. a 4000 x 3000 image with max 1000 x 1000: 2000 x 1500 fits, so 2; 1000 x 750 is
            // too short, so it stops at 2.
            while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
                sampleSize *= 2;
            }
        }
        // A new Options object, so inJustDecodeBounds is off for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return new Scale(options, maxWidth, maxHeight);
    }
}
