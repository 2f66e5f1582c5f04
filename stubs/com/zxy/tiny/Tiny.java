/*
 * Stand-in for the picture compressor (not served by a registry). It really decodes the picture,
 * scales it so its longer side is at most FileCompressOptions.maxSize, writes it as a JPEG beside
 * the source and calls back with that file's path.
 */
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public static class FileCompressOptions {
        public int quality = 76;
        public int maxSize = 1280;
    }

    public Builder source(File file) {
        return new Builder(file);
    }

    public static class Builder {
        private final File source;
        private FileCompressOptions options = new FileCompressOptions();

        Builder(File source) {
            this.source = source;
        }

        public Builder asFile() {
            return this;
        }

        public Builder withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        /**
         * Decodes, writes and calls back on the calling thread before returning, unlike the Tiny
         * library, which compresses on a background thread.
         */
        public void compress(FileCallback callback) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
                if (bitmap == null) {
                    throw new IllegalArgumentException("not a picture: " + source);
                }
                float scale = Math.min(1f, (float) options.maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                File out = new File(source.getParentFile(), "tiny-" + System.currentTimeMillis() + ".jpg");
                FileOutputStream stream = new FileOutputStream(out);
                try {
                    scaled.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
                } finally {
                    stream.close();
                }
                callback.callback(true, out.getAbsolutePath(), null);
            } catch (Exception e) {
                callback.callback(false, null, e);
            }
        }
    }
}
