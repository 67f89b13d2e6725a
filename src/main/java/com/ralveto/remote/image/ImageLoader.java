package com.ralveto.remote.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.ralveto.utils.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads images from URLs into ImageViews: a few download threads taking the waiting downloads in
 * the given order, bitmaps scaled to the view and kept in a memory cache. A view shows only the
 * image of the URL it was last given.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final ExecutionOrder order;
    private final LinkedBlockingDeque<Runnable> tasks = new LinkedBlockingDeque<Runnable>();
    private final Executor pool;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bounded by an eighth of the heap and measured in bitmap bytes; for example, a 256 MB heap
     * gives a 32 MB cache.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageLoader(int threadCount, ExecutionOrder order) {
        this.order = order;
        pool = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ImageLoader");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * Only the first call's threadCount and order take effect; later arguments are ignored.
     */
    public static synchronized ImageLoader getInstance(int threadCount, ExecutionOrder order) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, order);
        }
        return instance;
    }

    public static ImageLoader getInstance() {
        return getInstance(3, ExecutionOrder.LIFO);
    }

    public void load(String url, ImageView view, boolean fromNetwork) {
        loadImage(url, view, fromNetwork);
    }

    /**
     * Shows the cached image of url at once, else downloads it when fromNetwork.
     */
    public void loadImage(final String url, final ImageView view, boolean fromNetwork) {
        if (url == null || view == null) {
            return;
        }
        // The tag marks the URL this view last asked for. A later download is shown only if the
        // tag still matches, so a reused view never shows an older image.
        view.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (!fromNetwork) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A view not yet laid out reports 0, which means the image is not scaled down.
                final Bitmap bitmap = download(url, view.getWidth(), view.getHeight());
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has moved on, so the next request for url is served from
                // the cache.
                cache.put(url, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        };
        // Each pool job takes the front of the queue, so LIFO runs the newest waiting download
        // first and FIFO the oldest.
        if (order == ExecutionOrder.LIFO) {
            tasks.addFirst(task);
        } else {
            tasks.addLast(task);
        }
        // One job per queued task, so each task runs once. The job may run a different task than
        // the one just added.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable next = tasks.pollFirst();
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    /** The image at url, scaled down by a power of two to about width x height (0 = any). */
    private Bitmap download(String url, int width, int height) {
        // try-with-resources closes the response on every path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogUtils.logInfo("image " + url + " -> " + response.code());
                return null;
            }
            byte[] bytes = response.body().bytes();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            // The sample keeps doubling while both divided sides still reach the target. For
            // example, 2000x1500 for a 400x300 view gives 4, which decodes at 500x375.
            while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (Exception e) {
            LogUtils.logInfo("image " + url + " failed: " + e);
            return null;
        }
    }
}
