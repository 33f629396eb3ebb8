/*
 * Bitmap helpers that share no state. decodeOriented loads an image file and rotates it upright
 * from its EXIF orientation. stackBlur returns a blurred copy of a bitmap, and resize scales a
 * bitmap to an exact width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

public final class ImageUtils {
    /**
     * Returns null for a null path or when any step throws, including reading the EXIF data.
     */
    public static Bitmap decodeOriented(String path) {
        try {
            if (path == null) return null;
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            int sampleSize = 1;
            // Doubles sampleSize while both halved dimensions from bounds stay at least 70, so
            // sampleSize is always a power of two.
            while (bounds.outWidth / sampleSize / 2 >= 70 &&
                    bounds.outHeight / sampleSize / 2 >= 70)
                sampleSize *= 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // options carries only inSampleSize, so each side shrinks by that factor: a sampleSize
            // of 4 on a 1000x800 image decodes to about 250x200.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            ExifInterface exif = new ExifInterface(path);

            // Defaults to 1 (normal orientation) when the tag is absent.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

            Matrix matrix = new Matrix();

            // Only the EXIF values 6, 3 and 8 rotate, by 90, 180 and 270 degrees; mirrored and
            // other values return the bitmap as decoded.
            int rotate = 0;
            if (orientation == 6)
                rotate = 90;
            else if (orientation == 3)
                rotate = 180;
            else if (orientation == 8)
                rotate = 270;

            if (rotate > 0) {
                matrix.postRotate(rotate);
                // Produces a new, filtered bitmap; width and height swap for 90 and 270 degrees.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        }
        catch (Exception e) {}
        return null;
    }

    // Stack blur with a fixed radius of 15, first along rows, then along columns.
    public static Bitmap stackBlur(Bitmap sentBitmap) {
        // Blurs a mutable copy, so the pixels of the passed bitmap are not changed here.
        Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        int radius = 15;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // r, g and b hold the row-blurred channels between the two passes; the column pass reads
        // them and writes the final colours into pix.
        int[] r = new int[w * h];
        int[] g = new int[w * h];
        int[] b = new int[w * h];
        // For each position, holds the index of the pixel that enters the window; it is filled on
        // the first row or column and reused for the rest.
        int[] incoming = new int[Math.max(w, h)];

        // dv[s] = s / 256 divides a weighted sum by the kernel total. The weights 16 - |i| for i
        // from -15 to 15 add up to 16 + 2 * (1 + ... + 15) = 256. The largest possible sum, 255 *
        // 256 = 65280, stays inside the 65536 entries.
        int[] dv = new int[256*256];

        for (int i = 0; i < 256*256; i++)
            dv[i] = i / 256;
        // A ring of 31 slots, one per window position, each holding the R, G and B of one pixel.
        int[][] stack = new int[2*radius+1][3];

        // sumR is the weighted window sum. rI sums the pixels after the centre, and rO sums the
        // centre and the pixels before it. Each step subtracts rO and adds the updated rI, which
        // shifts every weight by one and keeps the triangular kernel without recomputing it.
        int sumR, sumG, sumB, rI, gI, bI, rO, gO, bO;
        int pixelIndex = 0;
        for (int y = 0; y < h; y++) {
            sumR = sumG = sumB = 0;
            rO = gO = bO = 0;
            rI = gI = bI = 0;
            for (int i = -radius; i <= radius; i++) {
                // Offsets outside the row repeat the edge pixel. pixelIndex equals y * w at the start
                // of each row.
                int pindex = Math.min(w - 1, Math.max(i, 0)) + pixelIndex;
                int rgb = pix[pindex];
                stack[i + radius][0] = (rgb & 0xff0000) >> 16;
                stack[i + radius][1] = (rgb & 0x00ff00) >> 8;
                stack[i + radius][2] = rgb & 0x0000ff;
                int weight = 16 - Math.abs(i);
                sumR += stack[i + radius][0] * weight;
                sumG += stack[i + radius][1] * weight;
                sumB += stack[i + radius][2] * weight;
                if (i > 0) {
                    rI += stack[i + radius][0];
                    gI += stack[i + radius][1];
                    bI += stack[i + radius][2];
                } else {
                    rO += stack[i + radius][0];
                    gO += stack[i + radius][1];
                    bO += stack[i + radius][2];
                }
            }
            // pointer is the ring slot of the centre pixel; it starts at 15, the slot filled for
            // offset 0.
            int pointer = radius;
            for (int x = 0; x < w; x++) {
                r[pixelIndex] = dv[sumR];
                g[pixelIndex] = dv[sumG];
                b[pixelIndex] = dv[sumB];
                sumR -= rO;
                sumG -= gO;
                sumB -= bO;
                // Equals (pointer + 16) % 31, the slot of the pixel 15 before the centre; with
                // pointer 15 that is slot 0. This pixel leaves rO and its slot is refilled with
                // the entering pixel.
                int stackStart = (pointer - radius + 2 * radius + 1) % (2 * radius + 1);
                rO -= stack[stackStart][0];
                gO -= stack[stackStart][1];
                bO -= stack[stackStart][2];
                if (y == 0) {
                    // Clamped to the last column, so near the right edge the edge pixel keeps
                    // entering.
                    incoming[x] = Math.min(x + radius + 1, w - 1);
                }
                int rgb = pix[y * w + incoming[x]];
                stack[stackStart][0] = (rgb & 0xff0000) >> 16;
                stack[stackStart][1] = (rgb & 0x00ff00) >> 8;
                stack[stackStart][2] = rgb & 0x0000ff;

                rI += stack[stackStart][0];
                gI += stack[stackStart][1];
                bI += stack[stackStart][2];
                sumR += rI;
                sumG += gI;
                sumB += bI;

                // After advancing, the new centre pixel moves from the rI half to the rO half.
                pointer ++;
                pointer = pointer % (2 * radius + 1);
                rO += stack[pointer % (2 * radius + 1)][0];
                gO += stack[pointer % (2 * radius + 1)][1];
                bO += stack[pointer % (2 * radius + 1)][2];
                rI -= stack[pointer % (2 * radius + 1)][0];
                gI -= stack[pointer % (2 * radius + 1)][1];
                bI -= stack[pointer % (2 * radius + 1)][2];
                pixelIndex = pixelIndex + 1;
            }
        }

        int rowOffset = 0;
        for (int x = 0; x < w; x++) {
            sumR = sumG = sumB = 0;
            rO = gO = bO = 0;
            rI = gI = bI = 0;
            // rowOffset starts 15 rows above the top. max(0, ...) repeats row 0 for those rows.
            rowOffset = -radius * w;
            for (int y = -radius; y <= radius; y++) {
                int pindex = Math.max(0, rowOffset) + x;
                stack[y + radius][0] = r[pindex];
                stack[y + radius][1] = g[pindex];
                stack[y + radius][2] = b[pindex];
                int weight = 16 - Math.abs(y);
                sumR += r[pindex] * weight;
                sumG += g[pindex] * weight;
                sumB += b[pindex] * weight;
                if (y > 0) {
                    rI += stack[y + radius][0];
                    gI += stack[y + radius][1];
                    bI += stack[y + radius][2];
                } else {
                    rO += stack[y + radius][0];
                    gO += stack[y + radius][1];
                    bO += stack[y + radius][2];
                }
                // rowOffset stops advancing at the last row, so a window past the bottom repeats row
                // h - 1.
                if (y < h - 1) {
                    rowOffset += w;
                }
            }

            rowOffset = 0;
            int pointer = radius;
            for (int y = 0; y < h; y++) {
                // Keeps the original alpha byte and replaces only the colour channels.
                pix[x + rowOffset] = (pix[x + rowOffset] & 0xff000000) | (dv[sumR] << 16) | (dv[sumG] << 8) | dv[sumB];
                sumR -= rO;
                sumG -= gO;
                sumB -= bO;
                int stackStart = (pointer - radius + 2 * radius + 1) % (2 * radius + 1);

                rO -= stack[stackStart][0];
                gO -= stack[stackStart][1];
                bO -= stack[stackStart][2];
                if (x == 0) {
                    // Cached as a pixel offset (row * w) on column 0 and reused for the other
                    // columns. incoming has max(w, h) entries so it fits both passes.
                    incoming[y] = Math.min(y + radius + 1, h - 1) * w;
                }
                int pindex = x + incoming[y];
                stack[stackStart][0] = r[pindex];
                stack[stackStart][1] = g[pindex];
                stack[stackStart][2] = b[pindex];

                rI += stack[stackStart][0];
                gI += stack[stackStart][1];
                bI += stack[stackStart][2];

                sumR += rI;
                sumG += gI;
                sumB += bI;

                pointer ++;
                pointer = pointer % (2 * radius + 1);
                rO += stack[pointer][0];
                gO += stack[pointer][1];
                bO += stack[pointer][2];
                rI -= stack[pointer][0];
                gI -= stack[pointer][1];
                bI -= stack[pointer][2];
                rowOffset += w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The factors map the source exactly onto width x height: 200x100 to 100x100 gives 0.5 and
        // 1.0, so the aspect ratio is not kept.
        matrix.postScale(((float) width) / w, ((float) height) / h);
        // filter false samples the nearest pixels without smoothing.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
    }
}
