/*
 * Stand-in for com.vincent.videocompressor.VideoCompress, which no registry serves. Re-encoding
 * video needs the device's codecs, so this plain stand-in only copies the source to the target off
 * the main thread, reporting onStart, onProgress and then onSuccess (or onFail when it cannot) on
 * the main thread, as the real one does.
 */
package com.vincent.videocompressor;

import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        new AsyncTask<Void, Float, Boolean>() {
            @Override
            protected void onPreExecute() {
                listener.onStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try (FileInputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                    long total = in.getChannel().size();
                    long done = 0;
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        publishProgress(100f * done / Math.max(total, 1));
                    }
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(Float... percent) {
                listener.onProgress(percent[0]);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        }.execute();
    }
}
