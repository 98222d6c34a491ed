package com.tds.common.widgets.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stands in for the SDK's shared image loader: shows the placeholder at once, then loads the
 * image at the URL off the main thread; on failure the placeholder stays.
 */
public class TdsImage {

    private String url;
    private int placeholder;

    public static TdsImage get(Context context) {
        return new TdsImage();
    }

    public TdsImage load(String url) {
        this.url = url;
        return this;
    }

    public TdsImage placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public void into(final ImageView view) {
        final String target = url;
        // the tag marks the latest request, so a recycled view keeps only its newest image
        view.setTag(target);
        view.setImageResource(placeholder);
        if (TextUtils.isEmpty(target)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(target).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (target.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }).start();
    }
}
