/*
 * Decodes image files down to a size limit, scales bitmaps, tells animated GIF and WebP data from
 * still images by their headers, and saves a bitmap to the media store. decode relies on the
 * options and limits carried by an ImageScaler.Scale. isAnimated picks the format from the leading
 * bytes and walks a GIF's block structure with countGifFrames and skipSubBlocks.
 */
package app.core2;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Decoding, scaling and saving of bitmaps.
 */
public class BitmapDecoder {

    public enum ScaleMode {
        /**
         * Stretched to exactly the requested size.
         */
        DEFAULT
    }

    /**
     * Decodes the file with the sample size from {@link ImageScaler#scale} and shrinks the result,
     * keeping its aspect ratio, to fit the size given there.
     */
    public static Bitmap decode(ImageScaler.Scale scale, String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path, scale.options);
        if (bitmap == null) {
            throw new IOException("Not an image: " + path);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > scale.maxWidth || height > scale.maxHeight) {
            // The smaller ratio makes both sides fit. For example, a decoded 2000x1500 bitmap with
            // limits 1024x1024 gets min(0.512, 0.683) = 0.512 and becomes 1024x768.
            float factor = Math.min(scale.maxWidth / (float) width, scale.maxHeight / (float) height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(width * factor)), Math.max(1, Math.round(height * factor)), true);
            // createScaledBitmap may return the source itself when the size is unchanged;
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleMode mode) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * True for a GIF with more than one frame, or an animated WebP (VP8X header with the
     * animation flag).
     */
    public static boolean isAnimated(byte[] data) {
        if (data == null) {
            return false;
        }
        if (data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return countGifFrames(data) > 1;
        }
        if (data.length >= 21 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P'
                && data[12] == 'V' && data[13] == 'P' && data[14] == '8' && data[15] == 'X') {
            // Byte 20 holds the VP8X flags, right after the chunk's fourcc at 12 and its 4-byte
            // size at 16.
            return (data[20] & 0x02) != 0;
        }
        return false;
    }

    /**
     * Counts the image descriptors of a GIF, stopping at 2 or at a malformed block.
     */
    public static int countGifFrames(byte[] d) {
        int frames = 0;
        // A GIF starts with a 6-byte signature and a 7-byte logical screen descriptor, whose
        // packed flags sit at byte 10.
        int pos = 13;
        if (d.length < 13) {
            return 0;
        }
        int flags = d[10] & 0xff;
        if ((flags & 0x80) != 0) {
            // The global colour table has 2^(n+1) entries of 3 bytes each, n being the low three
            // bits. With n = 7 that is 768 bytes, so blocks start at 781.
            pos += 3 * (1 << ((flags & 0x07) + 1));
        }
        while (pos < d.length && frames < 2) {
            int block = d[pos] & 0xff;
            if (block == 0x3b) {
                break;
            } else if (block == 0x21) {
                // An extension is the 0x21 introducer and a label byte, followed by data
                // sub-blocks.
                pos += 2;
                pos = skipSubBlocks(d, pos);
            } else if (block == 0x2c) {
                // The frame is counted before the descriptor is bounds-checked, so a truncated
                // last descriptor still counts.
                frames++;
                if (pos + 10 > d.length) {
                    break;
                }
                int imageFlags = d[pos + 9] & 0xff;
                pos += 10;
                if ((imageFlags & 0x80) != 0) {
                    pos += 3 * (1 << ((imageFlags & 0x07) + 1));
                }
                // Skips the LZW minimum code size byte that comes before the image data
                // sub-blocks.
                pos += 1;
                pos = skipSubBlocks(d, pos);
            } else {
                break;
            }
            if (pos < 0) {
                break;
            }
        }
        return frames;
    }

    /**
     * Each sub-block is a length byte followed by that many bytes. A zero length ends the run, and
     * the position after it is returned; running past the end gives -1.
     */
    public static int skipSubBlocks(byte[] d, int pos) {
        while (pos < d.length) {
            int size = d[pos] & 0xff;
            pos += 1;
            if (size == 0) {
                return pos;
            }
            pos += size;
        }
        return -1;
    }

    /**
     * Adds the bitmap to the device's pictures. Returns the new image's URI as text, or null when
     * it could not be saved.
     */
    @SuppressWarnings("deprecation")
    public static String saveToGallery(ContentResolver resolver, Bitmap bitmap, String title, String description) {
        if (bitmap == null) {
            return null;
        }
        try {
            return MediaStore.Images.Media.insertImage(resolver, bitmap, title, description);
        } catch (Exception e) {
            return null;
        }
    }
}
