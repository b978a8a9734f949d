/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): picture
 * helpers for signatures kept as PNG files.
 */
package com.kinggrid.iapprevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class iAppRevisionUtil {
    public interface OverlapBitmapCallBack {
        void updateBitmap(Bitmap bitmap);
    }

    public static void setFontInfo(iAppRevisionFont revisionFont) {
    }

    /**
     * Draws bitmap over the picture already in the file (replace: over nothing) and writes the
     * result there; returns it, or null when it could not be written.
     */
    public static Bitmap overlapBitmapToFile(String path, Bitmap bitmap, boolean replace) {
        File file = new File(path);
        Bitmap old = replace ? null : getBitmapFromFile(file);
        Bitmap result = bitmap;
        if (old != null) {
            result = Bitmap.createBitmap(Math.max(old.getWidth(), bitmap.getWidth()),
                    Math.max(old.getHeight(), bitmap.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(old, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The picture in the file, or null when there is none. */
    public static Bitmap getBitmapFromFile(File file) {
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
