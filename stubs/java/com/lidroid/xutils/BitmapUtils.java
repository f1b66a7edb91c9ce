/*
 * Stand-in for xUtils 2's image loader (the library is not served); see the README, "Stand-ins".
 * display shows the default image at once, then loads the picture (an http(s) URL, a file://
 * URI or a file path) on a background thread and shows it on the main thread, unless the view
 * has been asked for another picture meanwhile (recycled list rows). An ImageView gets it as its
 * image, any other view as its background; a picture that fails to load leaves the default.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    // the picture each view was last asked to show
    private static final Map<View, String> REQUESTED = new WeakHashMap<>();

    private final Context context;
    private int defaultImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The image shown while loading and when loading fails. */
    public void configDefaultLoadingImage(int resId) {
        defaultImage = resId;
    }

    /**
     * No memory or disk cache here, and the picture is decoded at full size; xUtils caches loaded
     * pictures and scales them to the view.
     */
    public <T extends View> void display(final T container, final String uri) {
        synchronized (REQUESTED) {
            REQUESTED.put(container, uri);
        }
        if (defaultImage != 0) {
            show(container, null);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        HttpUtils.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    try (InputStream in = new URL(uri).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
                }
            } catch (Exception e) {
                bitmap = null;
            }
            if (bitmap == null) {
                return;
            }
            final Bitmap loaded = bitmap;
            HttpUtils.post(() -> {
                synchronized (REQUESTED) {
                    if (!uri.equals(REQUESTED.get(container))) return;
                }
                show(container, loaded);
            });
        });
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(defaultImage);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(defaultImage);
        }
    }
}
