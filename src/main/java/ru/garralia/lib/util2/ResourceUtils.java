/*
 * Reads a whole raw resource into a string.
 */
package ru.garralia.lib.util2;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtils {

    /**
     * The whole raw resource as UTF-8 text, or null when it cannot be read.
     */
    public static String readRawResource(Context context, int resId) {
        // This is declared outside the try so that finally can close the stream even when reading
        // fails midway.
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks. read() returns -1 at the end of the stream, and each write
            // copies only the bytes that were read.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // A failure to close is ignored, because the text has already been returned or null is
            // being returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
