/*
 * Loads remote images into ImageViews through a disk cache and an in-memory map of bitmaps.
 * displayImage records the calling activity against the url, then either shows a bitmap already in
 * the map or puts an ImageRef on a background loader thread's queue. The loader hands each ref to
 * TaskManager, which runs loadBitmapAsync; that downloads the image to a file in cacheDir named by
 * the url's md5, with a five-second timeout. If an activity still references the url and the
 * view's tag still names it, a BitmapDisplayer posted to the UI thread decodes the file at the
 * view's size and stores the bitmap in the map. A single shared instance is created lazily and
 * torn down by destoryInstance; a separate referrer-aware path returns full bitmaps for web views.
 */
package com.torsazo.wenwen.core.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.torsazo.wenwen.R;
import com.torsazo.wenwen.core.WenwenApplication;
import com.torsazo.wenwen.core.entity.ImageViewInfo;
import com.torsazo.wenwen.core.util.CacheUtil;
import com.torsazo.wenwen.core.util.FileKeyUtil;
import com.torsazo.wenwen.core.util.LogUtil;
import com.torsazo.wenwen.core.util.StringUtil;
import com.torsazo.wenwen.ui.widget.ZoomImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 图片读取管理器
 */
public class ImageManager {
    /**
     * When fitStyle equals this value the view is treated as a ZoomImageView and its zoom
     * parameters are set from the bitmap; any other value, including the default 0, only sets the
     * bitmap.
     */
    public static final int FIT_TO_SCREEN = 1;

    private static final String TAG = "ImageManager";

    /**
     * Seconds that loadBitmap waits on the download future; on timeout get throws, and that is
     * handled like any other failed load.
     */
    private static final int DEFAULT_TIMEOUT = 5; // 单位:second

    /**
     * Shared instance, set by initializeInstance and cleared by destoryInstance.
     */
    private static ImageManager imageManager;

    // cache path info management
    private File cacheDir;

    // HashMap
    private ImageHashMap imageHashMap = new ImageHashMap();

    // loader thread
    private ImageLoader imageLoader = new ImageLoader();

    /**
     * Starts the loader thread at once, so it is already waiting on its empty queue before any ref
     * arrives. The cache directory is wenwen/image on external storage when that is mounted,
     * otherwise the app's internal cache dir.
     */
    public ImageManager(Context context) {
        // start image loader thread
        imageLoader.setPriority(Thread.NORM_PRIORITY - 1);
        imageLoader.start();

        // check sd card
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            cacheDir = new File(sdDir, "wenwen/image");
        } else {
            cacheDir = context.getCacheDir();
        }

        // A failed mkdirs is only logged; later file creation under cacheDir then fails inside the
        // catch blocks of loadBitmap or writeFile.
        if (!cacheDir.exists()) {
            boolean isSuccess = cacheDir.mkdirs();
            LogUtil.i(TAG, "cache dir create: " + isSuccess);
        }
    }

    /**
     * 初始化ImageManager实例
     */
    public static synchronized void initializeInstance(Context context) {
        // The null check runs under the class lock, so concurrent callers create one instance.
        if (imageManager == null) {
            LogUtil.i(TAG, "initialize image manager");
            // create ImageManager instance
            imageManager = new ImageManager(context);
        }
    }

    /**
     * clear all setting info
     */
    public static synchronized void destoryInstance() {
        // Order matters: the loader is stopped first so no new loads start, then bitmaps that no
        // activity references are recycled, then the instance is dropped so the next getInstance
        // builds a fresh one.
        LogUtil.i(TAG, "destory image manager");
        // clear all info
        if (imageManager != null) {
            // 1. Stop the thread
            imageManager.imageLoader.stopRun();
            // 2. recycle all bitmaps
            imageManager.imageHashMap.clearUnusingBitmaps();
            // 3.imageManager =null
            imageManager = null;
        }
    }

    /**
     * 获取ImageManager实例
     */
    public static ImageManager getInstance() {
        // This check is outside the lock, but initializeInstance checks again under it, so at most
        // one instance is built.
        if (imageManager == null) {
            initializeInstance(WenwenApplication.AppContext);
        }
        return imageManager;
    }

    /**
     * 异步显示图片
     */
    public void displayImage(String url, Activity activity, ImageView imageView) {
        // A fitStyle of 0 means the bitmap is set with no zoom setup.
        displayImage(url, activity, imageView, 0);
    }

    /**
     * 异步显示图片
     */
    public void displayImage(String url, Activity activity, ImageView imageView, int fitStyle) {
        // The activity is registered as a holder before the lookup, so loadBitmapAsync later finds
        // a reference and displays the result. addRef creates an empty BitmapInc when none exists,
        // so inc is usually non-null here but may hold no bitmap.
        imageHashMap.addRef(url, activity.getLocalClassName());
        BitmapInc inc = imageHashMap.get(url);
        // Missing, not yet decoded and recycled bitmaps all go to the loader queue; default_img
        // stays visible until BitmapDisplayer replaces it.
        if (inc == null || inc.bitmap == null || inc.bitmap.isRecycled()) {
            ImageRef imageRef = new ImageRef(url, imageView, fitStyle);
            imageLoader.addImageRef(imageRef);
            imageView.setImageResource(R.drawable.default_img);
        } else {
            // Cache hit: the bitmap is set synchronously on the caller's thread.
            imageView.setImageBitmap(inc.bitmap);
            if (fitStyle == FIT_TO_SCREEN) {
                // The cast requires a ZoomImageView whenever FIT_TO_SCREEN is passed; any other
                // view type throws ClassCastException.
                ZoomImageView zoomImageView = (ZoomImageView) imageView;
                zoomImageView.setLoadingFinished();
                zoomImageView.initZoomImageParams(inc.bitmap);
            }            
        }
    }

    /**
     * 清除图片缓存占有的空间
     */
    public void clearAllCache() {
        // Only the files under cacheDir are removed; bitmaps in imageHashMap stay.
        CacheUtil.clearAllCache(cacheDir);
    }

    /**
     * 返回图片缓存占用的空间的大小
     */
    public long getCacheSize() {
        return CacheUtil.getAllCacheSize(cacheDir);
    }

    /**
     * May return null, or an entry whose bitmap is null or recycled.
     */
    public BitmapInc get(String url) {
        return imageHashMap.get(url);
    }

    /**
     * Makes sure the ref's image is on disk and returns its file, or null when offline or when the
     * download fails, times out or decodes to null. The file name is the url's md5, so one url
     * always maps to the same file. Decoding at view size happens later, in BitmapDisplayer.
     */
    public File loadBitmap(final ImageRef imageRef) {
        final String url = imageRef.url;
        String filename = FileKeyUtil.md5(url);
        File file = new File(cacheDir, filename);
        if (!file.exists()) {
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                file = null;
            } else {
                // The download runs on its own executor so that get can enforce DEFAULT_TIMEOUT;
                // the finally block shuts the executor down on every path, the early return
                // included.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                FutureTask<Bitmap> futureTask = new FutureTask<Bitmap>(
                        new Callable<Bitmap>() {
                            public Bitmap call() throws Exception {
                                return loadBitmapFromWeb(url);
                            }
                        });

                executor.execute(futureTask);
                try {
                    Bitmap bitmap = futureTask.get(DEFAULT_TIMEOUT,
                            TimeUnit.SECONDS);
                    // A null decode returns before any file is created, so a later request tries
                    // again.
                    if (bitmap == null) {
                        return null;
                    }
                    // createNewFile returns false when the file already exists, for example after
                    // another load created it; this call then skips writing and returns that file.
                    if (file.createNewFile()) {
                        writeFile(bitmap, file);
                    }
                    // The full-size bitmap is needed only to write the PNG, so it is recycled at
                    // once; the file is decoded again at display size.
                    bitmap.recycle();
                } catch (Exception e) {
                    // Covers TimeoutException, ExecutionException wrapping an IOException from the
                    // download, and an IOException from createNewFile.
                    LogUtil.w(TAG, e.getMessage() + url, e);
                    file = null;
                } finally {
                    executor.shutdown();
                }
            }
        }
        return file;

    }

    /**
     * 图片压缩
     */
    public Bitmap readBitmapAutoSize(String filePath, int outWidth,
                                     int outHeight) {
        // Decodes the file scaled down to fit inside outWidth by outHeight, keeping the aspect
        // ratio. It returns null when the file is missing or decoding fails; every error,
        // OutOfMemoryError included, is swallowed.
        Bitmap bitmap = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                // Read the dimensions of the image on disk
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // A bounds-only pass fills outWidth and outHeight without allocating pixels.
                decodeOptions.inJustDecodeBounds = true;
                LogUtil.i("URLimage", "View width" + outWidth + ",height" + outHeight);

                BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);

                LogUtil.i("URLimage", "bitmap width" + decodeOptions.outWidth + ",height" + decodeOptions.outHeight);

                decodeOptions.inDither = false;
                // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888.
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

                // Find the correct scale value. It should be the power of 2.
                int actualWidth = decodeOptions.outWidth;
                int actualHeight = decodeOptions.outHeight;

                // Example: a 300x300 view and a 1200x800 image give desiredWidth 300, since 300
                // times 800/1200 is 200, which fits. With the arguments swapped, 300 times 1.5 is
                // 450, which is over 300, so desiredHeight is 300/1.5 = 200.
                int desiredWidth = getResizedDimension(outWidth, outHeight,
                        actualWidth, actualHeight);
                int desiredHeight = getResizedDimension(outHeight, outWidth,
                        actualHeight, actualWidth);

                // Decode to the nearest power of 2 and scale the rest of
                // the way with matrix operations
                decodeOptions.inJustDecodeBounds = false;
                // Continuing the example, both ratios are 4, so the sample size is 4 and the
                // decode yields 300x200 with no further scaling.
                decodeOptions.inSampleSize = findBestSampleSize(actualWidth,
                        actualHeight, desiredWidth, desiredHeight);
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
                        decodeOptions);

                // If necessary, scale down to the maximal acceptable size.
                if (bitmap != null
                        && (bitmap.getWidth() > desiredWidth || bitmap
                        .getHeight() > desiredHeight)) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth,
                            desiredHeight, true);
                }

                // The Throwable handler below catches this exception, so the caller just receives
                // null.
                if (bitmap == null) {
                    throw new IOException("Image could not be decoded");
                }
            }
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (RuntimeException re) {
            bitmap = null;
        } catch (Throwable t) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Same sizing as the file variant but for a bitmap already in memory. It compresses the bitmap
     * to PNG bytes, recycles the input, and decodes the bytes at the reduced size. Callers must
     * not use the passed bitmap afterwards. A null or recycled input gives null.
     */
    public Bitmap readBitmapAutoSize(Bitmap bitmap, int outWidth,
                                     int outHeight) {
        Bitmap bitmapReturn = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // Read the dimensions of the bitmap
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The quality value is ignored for PNG, which is lossless, so the bytes keep every
            // pixel of the input.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            byte[] colorByte = outStream.toByteArray();
            // Once the bytes are copied only colorByte is needed, so the input's pixel memory is
            // freed before the second decode allocates.
            bitmap.recycle();

            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(colorByte, 0, colorByte.length, decodeOptions);
            // Find the correct scale value. It should be the power of 2.
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            int desiredWidth = getResizedDimension(outWidth, outHeight,
                    actualWidth, actualHeight);
            int desiredHeight = getResizedDimension(outHeight, outWidth,
                    actualHeight, actualWidth);


            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = findBestSampleSize(actualWidth,
                    actualHeight, desiredWidth, desiredHeight);
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(colorByte, 0, colorByte.length, decodeOptions);
            bitmapReturn = bitmap1;

            // If necessary, scale down to the maximal acceptable size.
            if (bitmap1 != null
                    && (bitmap1.getWidth() > desiredWidth || bitmap1
                    .getHeight() > desiredHeight)) {
                bitmapReturn = Bitmap.createScaledBitmap(bitmap1, desiredWidth,
                        desiredHeight, true);
                // The sampled intermediate is recycled only when the scaled copy replaced it; the
                // condition guarantees the sizes differ, so the two are separate bitmaps.
                bitmap1.recycle();
            }
        }
        return bitmapReturn;
    }

    /**
     * Computes one target side from a bounding box. Both limits zero returns the actual size;
     * primary zero scales the actual primary by the secondary's ratio; secondary zero returns
     * maxPrimary; otherwise maxPrimary is shrunk until the secondary side fits. Callers swap the
     * arguments to get the height. Zero limits occur when a view is not yet laid out and reports 0
     * size, which yields a full-size decode.
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary,
                                           int actualPrimary, int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling
        // ratio.
        if (maxPrimary == 0) {
            // Example: maxSecondary 200 and actual 1200x800 with 800 as the secondary give a ratio
            // of 0.25, so the result is 300.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        if (maxSecondary == 0) {
            return maxPrimary;
        }

        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * Returns the largest power-of-two divisor for use in downscaling a bitmap
     * that will not result in the scaling past the desired dimensions.
     *
     * @param actualWidth   Actual width of the bitmap
     * @param actualHeight  Actual height of the bitmap
     * @param desiredWidth  Desired width of the bitmap
     * @param desiredHeight Desired height of the bitmap
     */
    static int findBestSampleSize(int actualWidth, int actualHeight,
                                  int desiredWidth, int desiredHeight) {

        // Taking the smaller of the two ratios means neither side is sampled below its desired
        // size. Example: wr 3.33 and hr 4 give a ratio of 3.33; n doubles from 1 to 2 and stops
        // because 4 exceeds 3.33, so 2 is returned.
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }


    /**
     * <br>功能简述:从网络加载图片
     */
    private Bitmap loadBitmapFromWeb(String url) throws IOException {
        // http get
        HttpGet httpget = new HttpGet(url);
        // A new client is made for each call. BufferedHttpEntity holds the whole body in memory
        // before decoding, and a body that is not an image decodes to null, which loadBitmap
        // treats as a failed load.
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(httpget);

        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(
                response.getEntity());

        // create bitmap
        InputStream instream = bufHttpEntity.getContent();
        Bitmap bitmap = BitmapFactory.decodeStream(instream);

        return bitmap;
    }

    /**
     * <br>功能简述:保存图片缓存
     */
    public void savePic(Bitmap bitmap, String filename) {
        // check existing
        File file = new File(cacheDir, filename);
        // The filename is used as given, not hashed, so callers who want it to match the url-based
        // lookups must pass the md5 themselves.
        if (file.exists()) {
            file.delete();
        }

        // save files
        writeFile(bitmap, new File(cacheDir, filename));
    }

    /**
     * <br>功能简述:获取保存在缓存中的图片文件
     */
    public File getSavedPic(String filename) {
        // Returns the File whether it exists or not; callers must check.
        File file = new File(cacheDir, filename);
        return file;
    }

    /**
     * write bitmap to a file
     */
    private void writeFile(Bitmap bitmap, File file) {
        // Failures are logged rather than thrown, so callers cannot tell whether the file was
        // written.
        LogUtil.d(TAG, "save image: " + file.getPath());

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); // 100-best quality
            // The close in finally covers the path where compress or the constructor throws; on
            // this path it runs a second time, and its exception is ignored.
            out.close();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * load bitmap , support for webview to load referer
     */
    public Bitmap loadBitmap(final String url, final String referrer) {
        // Unlike loadBitmap(ImageRef), this returns the decoded bitmap itself, at full size, from
        // the cache file or a fresh download. It is not recycled because the caller receives it.
        String filename = FileKeyUtil.md5(url);
        File file = new File(cacheDir, filename);

        Bitmap bitmap;
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        } else {
            if (!NetworkManager.getInstance().isNetworkConnected()) {
                bitmap = null;
            } else {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                FutureTask<Bitmap> futureTask = new FutureTask<Bitmap>(
                        new Callable<Bitmap>() {
                            public Bitmap call() throws Exception {
                                return loadBitmapFromWeb(url, referrer);
                            }
                        });

                executor.execute(futureTask);
                try {
                    bitmap = futureTask.get(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
                    if (bitmap == null) {
                        return null;
                    }
                    // Same guard as the other loadBitmap: an existing file is left as it is.
                    if (file.createNewFile()) {
                        writeFile(bitmap, file);
                    }
                } catch (Exception e) {
                    LogUtil.w(TAG, e.getMessage() + url, e);
                    bitmap = null;
                } finally {
                    executor.shutdown();
                }
            }
        }

        return bitmap;
    }

    /**
     * 用于给webview提供referer，加载图片
     */
    private Bitmap loadBitmapFromWeb(String url, final String referrer) throws IOException {
        LogUtil.i(TAG, "FutureTask fromweb");
        HttpGet httpget = new HttpGet(url);
        // The referer header is sent only when referrer is non-empty.
        if (StringUtil.notNullOrEmpty(referrer)) {
            httpget.setHeader("referer", referrer);
        }
        HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response = httpclient.execute(httpget);

        BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(response
                .getEntity());

        // create bitmap
        InputStream instream = bufHttpEntity.getContent();
        Bitmap bitmap = BitmapFactory.decodeStream(instream);

        return bitmap;
    }

    /**
     * 用于判断图片是否已缓存
     */
    public boolean isBitmapExist(String url) {
        // Checks the same md5-named file in cacheDir as hasBitmapFromSmartCache, here through
        // File(cacheDir, name).
        String filename = FileKeyUtil.md5(url);
        File file = new File(cacheDir, filename);
        return file.exists();
    }

    public boolean hasBitmapFromSmartCache(String url) {
        String filepath = getFilePath(url);
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * Joining with "/" gives the same path as new File(cacheDir, md5), so both lookups agree.
     */
    public String getFilePath(String url) {
        return cacheDir.getAbsolutePath() + "/" + FileKeyUtil.md5(url);
    }


    private String getCacheKey(String url) {
        if (url == null) {
            throw new RuntimeException("Null url passed in");
        } else {
            return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        }
    }

    /*
    * Add ImageView order
    * */
    public class ImageRef {
        /**
         * A pending load request. The view is checked again after the download because by then its
         * tag may name another url.
         */
        public String url;
        public ImageView imageView;
        public int fitStyle;   //目前只支持一种全屏显示

        /**
         * Defaults fitStyle to 0, meaning no zoom setup.
         */
        public ImageRef(String url, ImageView imageView) {
            this(url, imageView, 0);
        }

        public ImageRef(String url, ImageView imageView, int fitStyle) {
            this.url = url;
            this.imageView = imageView;
            this.fitStyle = fitStyle;
        }
    }

    /*
    * Display bitmap in ui thread
    * */
    public class BitmapDisplayer implements Runnable {
        /**
         * Runs on the UI thread via runOnUiThread and reads the view's current size there, so the
         * decode matches the laid-out view; the file decode itself also runs on that thread.
         */
        private ImageView imageView;
        private int fitStyle;
        private String picUrl;

        public BitmapDisplayer(ImageView imageView, int fitStyle, String picUrl) {
            this.imageView = imageView;
            this.fitStyle = fitStyle;
            this.picUrl = picUrl;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            String filename = FileKeyUtil.md5(picUrl);
            File file = new File(cacheDir, filename);

            LogUtil.i("URLimage","pic url="+picUrl);
            if (file.exists()) {
                // A view with zero width or height makes getResizedDimension return the actual
                // size, so the image is decoded at full resolution.
                bitmap = readBitmapAutoSize(file.getAbsolutePath(), imageView.getWidth(), imageView.getHeight());
            }

            // A missing or undecodable file leaves the placeholder in place.
            if (bitmap == null || bitmap.isRecycled()) {
                return ;
            }
            imageView.setImageBitmap(bitmap);
            if (fitStyle == FIT_TO_SCREEN) {
                ZoomImageView zoomImageView = (ZoomImageView) imageView;
                zoomImageView.setLoadingFinished();
                zoomImageView.initZoomImageParams(bitmap);
            }
            imageView.invalidate();
            // Stored only after display, so the next displayImage for this url takes the in-memory
            // path; put keeps the entry's activity references.
            imageHashMap.put(picUrl, bitmap);
        }
    }

    /**
     * 负责加载图片的线程。
     */
    public class ImageLoader extends Thread {
        /**
         * FIFO queue guarded by its own monitor: addImageRef appends and the loader removes index
         * 0, so refs are handled in the order they were added.
         */
        private List<ImageRef> imageRefList = new ArrayList<ImageRef>();
        /**
         * Written by stopRun from another thread and read by the loop after it wakes.
         */
        private boolean isStop = false;

        @Override
        public void run() {
            LogUtil.d(TAG, "start to run Image Loader");
            for (; ; ) {
                synchronized (imageRefList) {
                    // The loader waits only when the queue is empty and it is not stopping; the
                    // notify in stopRun or addImageRef wakes it.
                    if (!isStop && imageRefList.isEmpty()) {
                        try {
                            imageRefList.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                // Checked before popping, so refs still queued when the loader stops are never
                // processed.
                if (isStop) {
                    break;
                }

                ImageRef imageRef = null;
                synchronized (imageRefList) {
                    if (imageRefList != null && imageRefList.size() > 0) {
                        imageRef = imageRefList.get(0);
                        imageRefList.remove(0);
                    }
                }

                if (imageRef != null) {
                    LogUtil.i(TAG, "pop a image ref: " + "url=" + imageRef.url);
                    Callback callback = new Callback(this, "imageCallback");

                    // The loader does not download itself; it passes the ref to TaskManager
                    // together with the strings naming loadBitmapAsync and imageCallback on this
                    // object, then moves on to the next ref.
                    TaskManager.getInstance().startAsynTask("load_image", false, callback, this, "loadBitmapAsync", imageRef);
                } else {
                    LogUtil.e(TAG, "imageRef is null");
                }
            }
        }

        /**
         * Only logs the task status; success and failure are handled the same way.
         */
        public void imageCallback(CallbackResult callbackResult) {
            LogUtil.d(TAG, "call back result status:" + callbackResult.getStatus());
        }

        /**
         * Returns "execute" on every path, so the result carries no success information. Display
         * happens only after three checks pass: the file exists, an activity still references the
         * url, and the view's tag still names it.
         */
        public String loadBitmapAsync(ImageRef imageRef) {
            File bitmapFile = loadBitmap(imageRef);
            LogUtil.d(TAG, "load image: " + imageRef.url + " status:" + (bitmapFile != null));
            if (bitmapFile == null || !bitmapFile.exists()) {
                return "execute";
            }
            // 只有图片仍被引用，且ImageView仍对应该url时才显示
            BitmapInc inc = imageHashMap.get(imageRef.url);
            // Skips display once the last activity reference has been removed.
            if (inc == null || inc.arRefActivities.size() <= 0) {
                return "execute";
            }
            // The tag must be an ImageViewInfo or the cast throws. A tag naming a different url
            // means the view now shows another image, so the stale one is not posted.
            ImageViewInfo viewInfo = (ImageViewInfo) imageRef.imageView.getTag();
            if (viewInfo == null || viewInfo.url == null
                    || !viewInfo.url.equals(imageRef.url)) {
                return "execute";
            }
            BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(imageRef.imageView, imageRef.fitStyle, imageRef.url);
            // The cast requires the view's context to be an Activity.
            Activity activity = (Activity) imageRef.imageView.getContext();
            activity.runOnUiThread(bitmapDisplayer);

            return "execute";
        }

        /**
         * The flag is set before notifying under the lock, so a waiting loader wakes, sees isStop
         * and exits.
         */
        public void stopRun() {
            isStop = true;
            synchronized (imageRefList) {
                imageRefList.notify();
            }
        }

        /**
         * notify wakes the loader if it is waiting on an empty queue.
         */
        public void addImageRef(ImageRef imageRef) {
            synchronized (imageRefList) {
                imageRefList.add(imageRef);
                imageRefList.notify();
            }
        }
    }

    /**
     * to save bitmap and ref info
     */
    public class BitmapInc {
        /**
         * bitmap stays null until BitmapDisplayer stores one; arRefActivities holds activity class
         * names, each at most once.
         */
        public Bitmap bitmap;
        public List<String> arRefActivities = new LinkedList<String>();
    }

    /**
     * ImageManager main structure
     */
    public class ImageHashMap {
        /**
         * WeakHashMap drops an entry once its key string is no longer strongly reachable
         * elsewhere, so lookups can miss even without remove. All access synchronizes on map.
         */
        private WeakHashMap<String, BitmapInc> map = new WeakHashMap<String, BitmapInc>();

        /**
         * Keys are collected first and removed after the loop, because removing during iteration
         * of entrySet would throw ConcurrentModificationException. Entries with no references but
         * a null or already recycled bitmap are kept.
         */
        public void clearUnusingBitmaps() {
            // 先收集待删除的key，遍历结束后再删除
            synchronized (map) {
                List<String> lstRemoveKeys = new LinkedList<String>();
                for (Map.Entry<String, BitmapInc> entry : map.entrySet()) {
                    BitmapInc inc = entry.getValue();
                    if (inc.arRefActivities.size() == 0) {
                        if (inc.bitmap != null && !inc.bitmap.isRecycled()) {
                            inc.bitmap.recycle();
                            lstRemoveKeys.add(entry.getKey());
                        }
                    }
                }
                for (String name : lstRemoveKeys) {
                    map.remove(name);
                }
                lstRemoveKeys.clear();
            }
        }

        public BitmapInc get(String key) {
            synchronized (map) {
                return map.get(key);
            }
        }

        /**
         * Adding the same activity twice keeps a single entry, so one remove for that activity
         * clears it.
         */
        public void addRef(String key, String activityName) {
            synchronized (map) {
                BitmapInc inc = map.get(key);
                if (inc == null) {
                    inc = new BitmapInc();
                    map.put(key, inc);
                }
                if (!inc.arRefActivities.contains(activityName)) {
                    inc.arRefActivities.add(activityName);
                }
            }
        }

        /**
         * Replaces the entry's bitmap without recycling the previous one; references are kept.
         */
        public void put(String key, Bitmap value) {
            synchronized (map) {
                BitmapInc inc = map.get(key);
                if (inc == null) {
                    inc = new BitmapInc();
                    map.put(key, inc);
                }
                inc.bitmap = value;
            }
        }

        // recycleBitmap: 无引用时是否回收图片
        public void remove(String key, String activityName, boolean recycleBitmap) {
            // The entry leaves the map only when its last reference goes, recycleBitmap is true
            // and the bitmap is live. Otherwise the empty-reference entry stays, and
            // clearUnusingBitmaps may recycle it later.
            synchronized (map) {
                BitmapInc inc = map.get(key);
                if (inc != null) {
                    inc.arRefActivities.remove(activityName);
                    if (inc.arRefActivities.size() == 0) {
                        if (recycleBitmap && inc.bitmap != null && !inc.bitmap.isRecycled()) {
                            inc.bitmap.recycle();
                            map.remove(key);
                        }
                    }


                }
            }
        }
    }
}
