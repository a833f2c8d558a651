/*
 * Loads images for cell components in the background and caches them. onLoad and preLoad post load
 * tasks to a dedicated handler thread, decoding runs on loaderPool, and results go into the shared
 * memoryPool cache. An ImageRequest gathers every component waiting on one key, so that one decode
 * serves all of them; pendingRequests maps each key to its waiting request until run starts.
 * decodeBitmap turns strings, Uris, resource ids or custom objects into an ImageEntry holding a
 * bitmap or drawable. onScrollChanged records the scrolling state and wakes threads waiting on
 * scrollIdle when scrolling stops.
 */
package com.pelraren.view.cell.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.GlobalConfig;
import com.pelraren.view.cell.IRender;
import com.pelraren.view.cell.Layout;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.image.ImageLoader;
import com.pelraren.view.cell.theme.DynamicResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

/**
 * Runs on its own "Image#S" handler thread. Cache fills, trims and load tasks are posted here, and
 * decoding runs on loaderPool. The single instance is SingletonHolder.INSTANCE.
 */
public final class ImageScheduler extends Handler {

    /**
     * Started in the static initializer, which runs before SingletonHolder can construct the
     * instance, so the constructor's getLooper call finds a running thread.
     */
    private static final HandlerThread thread = new PriorityHandlerThread("Image#S");
    static final class ImageRequest implements Comparable, Runnable {
        /**
         * Recycled requests are held weakly so idle ones can be garbage collected; obtain skips
         * references that were already cleared.
         */
        private static final List<WeakReference<ImageRequest>> pool = new ArrayList<>();

        /**
         * A set, so a component added twice is kept once.
         */
        final Collection<ImageComponent> components = new HashSet<>(6);
        Object key = null;
        boolean hasBitmap = false;
        boolean urgent = false;
        /**
         * Starts true and stays true only while every joining caller is preload-only.
         */
        boolean preloadOnly = true;
        int priority = 0;
        long timestamp = 0;
        /**
         * Size of the largest decode made so far in run; -1 means nothing has been decoded yet.
         */
        int maxWidth = -1;
        int maxHeight = -1;

        private ImageRequest() {}

        /**
         * Takes from the front of the pool until it finds a live reference, otherwise allocates.
         * Only key is set here because recycle has already reset every other field to its default.
         */
        static synchronized ImageRequest obtain(Object key) {
            ImageRequest req = null;
            while (!pool.isEmpty() && null == req) {
                req = pool.remove(0).get();
            }
            if (null == req) req = new ImageRequest();

            req.key = key;
            return req;
        }

        /**
         * Resets fields to the same defaults a new instance has, so obtain can hand the request
         * out again directly.
         */
        private static synchronized void recycle(ImageRequest req) {
            req.components.clear();
            req.key = null;
            req.hasBitmap = false;
            req.urgent = false;
            req.preloadOnly = true;
            req.priority = 0;
            req.maxWidth = -1;
            req.maxHeight = -1;
            req.timestamp = 0;

            pool.add(new WeakReference<>(req));
        }

        @Override
        public final int compareTo(Object o) {
            ImageRequest other = (ImageRequest) o;
            // PriorityBlockingQueue hands out the least element first. A preload-only request
            // compares above any request that is not preload-only. Requests of the same kind are
            // ordered by ascending priority.
            if (preloadOnly != other.preloadOnly) return preloadOnly ? 1 : -1;

            // Example: two visible requests with priorities 1 and 3 give -1, so the priority-1
            // request leaves the queue first.
            return priority < other.priority ? -1 : priority == other.priority ? 0 : 1;
        }

        @Override
        public final synchronized void run() {
            // Removed before decoding, so later lookups for this key no longer find this request.
            SingletonHolder.INSTANCE.pendingRequests.remove(key);

            boolean failed = false;
            final ImageEntry[] targetEntry = {null};
            for (ImageComponent comp : components) {
                final Cell owner = comp.getCell();
                boolean decodeFailed = false;
                if (null != owner) {
                    final Layout.Params lp = Layout.getLpNotNull(owner);
                    boolean wrapContent = -2 == lp.width || -2 == lp.height;
                    // Urgent requests always decode. Preload-only requests need preloading enabled
                    // or a cell inside preloadRect. Other requests need a visible or wrap-content
                    // component.
                    if (urgent || (preloadOnly
                            ? comp.isPreLoadEnabled() || Supports.intersect(owner, preloadRect)
                            : comp.isVisible() || wrapContent)) {
                        // Scale type 2 or wrap content means unbounded; MAX_VALUE is passed to
                        // decodeBitmap as -1, which means no cropping or sampling.
                        int targetWidth = 2 == comp.getScaleType() || wrapContent ? Integer.MAX_VALUE : owner.getWidth();
                        int targetHeight = 2 == comp.getScaleType() || wrapContent ? Integer.MAX_VALUE : owner.getHeight();

                        // Decodes again only when this component needs more than the last decode.
                        // Example: a 100x100 component decodes first, then a 200x80 one redecodes
                        // because 200 > 100, and a later 50x50 one reuses the result.
                        if (targetWidth > 0 && targetHeight > 0 &&
                                (null == targetEntry[0] || (targetWidth > maxWidth || targetHeight > maxHeight))) {
                            // Stays true only when the decode returns null; skipped components
                            // never count as failed.
                            decodeFailed = true;
                            ImageEntry ret = decodeBitmap(key, Integer.MAX_VALUE == targetWidth ? -1 : targetWidth, Integer.MAX_VALUE == targetHeight ? -1 : targetHeight,
                                    comp.isSizeLimited() ? 2 : 0);
                            if (null != ret) {
                                targetEntry[0] = ret;
                                maxWidth = targetWidth;
                                maxHeight = targetHeight;
                                decodeFailed = false;
                            }
                        }
                    }
                }
                failed |= decodeFailed;
            }

            if (null != targetEntry[0]) {
                // The entry returned by the cache is the one delivered; it receives the decoded
                // entry's lastUsed and the request's hasBitmap.
                ImageEntry entry = SingletonHolder.INSTANCE.memoryPool.put(targetEntry[0]);
                entry.lastUsed = targetEntry[0].lastUsed;
                entry.recycled = hasBitmap;

                for (ImageComponent comp : components) {
                    // Only components whose resKey still equals the entry get it, so components
                    // that have since switched resources are left untouched.
                    if (entry.equals(comp.resKey)) {
                        comp.loadState = 2;
                        comp.setResource(entry);
                    }
                }
            } else {
                for (ImageComponent comp : components) {
                    if (key.equals(comp.resKey)) {
                        // -1 means at least one decode returned null, which loadAsync retries only
                        // when the network is available; 0 means no component qualified for a
                        // decode.
                        comp.loadState = failed ? -1 : 0;
                        comp.setResource(null);
                    }
                }
            }

            // Returned to the pool, so this instance must not be used after run.
            recycle(this);
        }

        /**
         * Merges callers: the request is urgent if any caller is urgent, and hasBitmap is set if
         * any component keeps memory.
         */
        final synchronized void addComponent(ImageComponent comp, boolean isUrgent, boolean isPreloadOnly) {
            components.add(comp);
            hasBitmap |= comp.isKeepMemory();
            urgent |= isUrgent;
            preloadOnly &= isPreloadOnly;
        }
    }

    public static class SingletonHolder {
        public static final ImageScheduler INSTANCE = new ImageScheduler();
    }

    /**
     * 该方法用于异步填充缓存
     *
     * @param resource   图片资源的key
     * @param rptWidth   大于0时表示宽度，可能剪切图片，-1，不发生剪切
     * @param rptHeight  大于0时表示高度，可能剪切图片，-1，不发生剪切
     */
    public final void preLoad(Object resource, int rptWidth, int rptHeight) {
        preLoad(resource, rptWidth, rptHeight, false);
    }

    /**
     * 该方法用于异步填充缓存
     *
     * @param resource   图片资源的key
     * @param rptWidth   大于0时表示宽度，可能剪切图片，-1，不发生剪切
     * @param rptHeight  大于0时表示高度，可能剪切图片，-1，不发生剪切
     * @param sizelimit sizelimit过滤
     */
    public final void preLoad(Object resource, int rptWidth, int rptHeight, boolean sizelimit) {
        if (GlobalConfig.IMAGE_SHOWN && null != resource) {
            // Sizes must be positive or exactly -1; a width of 0 or -5 drops the call without
            // posting anything.
            if ((rptWidth > 0 || -1 == rptWidth) && (rptHeight > 0 || -1 == rptHeight)) {
                post(new CacheFillTask(this, resource, rptWidth, rptHeight, sizelimit));
            }
        }
    }

    /**
     * 该方法用于清除缓存
     */
    public final void trimMemory() {
        post(new CacheTrimTask(this));
    }

    /**
     * 滚动状态变化时调用，停止滚动时唤醒等待中的加载任务
     */
    public final void onScrollChanged(IRender source, boolean scrolling) {
        if (GlobalConfig.IMAGE_SHOWN_ON_STOP_SCROLL) {
            // Succeeds only when the stored scrolling value actually changes, and waiters are
            // woken only on the change to not scrolling.
            if (scrollIdle.compareAndSet(!scrolling, scrolling) && !scrolling) {
                synchronized (scrollIdle) {
                    scrollIdle.notifyAll();
                }
            }
        }

        Supports.networkAvailable(false);
    }

    /**
     * 已废弃，不做任何处理
     */
    @Deprecated
    public final void preDownload(List<String> resList, long timeoutMillis, Runnable onSuccess) {
    }

    /**
     * 请求加载组件的图片
     * @param comp 代表要请求的的图片
     */
    public final void onLoad(final ImageComponent comp, boolean isShown) {
        loadAsync(comp, isShown, false);
    }

    /**
     * 预加载组件的图片
     * @param comp 代表要请求的的图片
     */
    public final void preLoad(final ImageComponent comp) {
        loadAsync(comp, false, true);
    }

    /**
     *  提交加载任务
     */
    private void loadAsync(final ImageComponent comp, boolean isShown, boolean isPreload) {
    	if (GlobalConfig.IMAGE_SHOWN && null != comp.resKey) {
    		// Skips components already loading (1); failed ones (-1) retry only if the network
    		// check passes.
    		if (1 != comp.loadState && (-1 != comp.loadState || Supports.networkAvailable(true))) {
		        Layout.Params lp = Layout.getLpNotNull(comp.getCell());
		        // Fixed-size components must be attached to load; wrap-content ones proceed even
		        // when detached.
		        if (-2 != lp.width && -2 != lp.height && !comp.isAttached()) return;

		        // Marked as loading before posting, so repeated calls are rejected at the check
		        // above until the task finishes.
		        comp.loadState = 1;
		        ComponentLoadTask loadTask = new ComponentLoadTask(this, comp, isShown, isPreload);
		        // Preloads for components that are already visible jump ahead of other queued
		        // tasks.
		        if (isPreload && comp.isVisible()) postAtFrontOfQueue(loadTask);
		        else post(loadTask);
    		}
    	}
    }

    private ImageScheduler() {
        super(thread.getLooper());

        // The priority queue makes the pool take queued work in ImageRequest.compareTo order.
        loaderPool = new PausableThreadPool(this, GlobalConfig.IMAGE_LOADER_SIZE, GlobalConfig.IMAGE_LOADER_SIZE, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new ImageThreadFactory(this));
    }

    /**
     * 将资源对象规整为缓存使用的key：资源id转为资源key，Uri/URI转为字符串，文件转为Uri
     */
    static Object getResKey(Object resource) {
        // Example: an Integer becomes its resource key, a Uri or URI becomes its string, a File
        // becomes a file Uri; strings and other objects are returned unchanged.
        if (null == resource) return null;
        if (!(resource instanceof String)) {
            if (resource instanceof Integer) return DynamicResource.getResourceKey((Integer) resource);
            if (resource instanceof Uri || resource instanceof URI) resource = String.valueOf(resource);
            else if (resource instanceof File) return Uri.fromFile((File) resource);
        }
        return resource;
    }

    /**
     * 解码图片资源
     * @param resource  待获取的资源，可以是资源id、字符串、Uri、URI或自定义对象
     * @param dw  大于0时表示宽度，可能剪切图片，取值-1不发生剪切
     * @param dh 大于0时表示高度，可能剪切图片，取值-1不发生剪切
     * @param flag 标志位：1 传给 ImageLoader.fetch，2 参与采样率计算及位图拆箱
     * @return 解码得到的图片条目，失败时返回null
     */
    static ImageEntry decodeBitmap(Object resource, int dw, int dh, int flag) {
    	InputStream is = null;
    	Bitmap target = null;
    	Object drawable = null;
    	PooledByteBuffer buffer = null;

    	/*文件处理，网络图片下载，字符串缓存文件转换为输入流*/
    	if (resource instanceof String || resource instanceof Uri || resource instanceof URI) {
    		resource = String.valueOf(resource);
    		// The .gif and .json suffixes are special only when their support is installed;
    		// otherwise those files go through the fetch and decode path below.
    		if (((String) resource).endsWith(".gif") && Supports.installed(Supports.PF_GIF_DRAWABLE)) drawable = ImageLoader.load4Gif((String) resource);
    		else if(((String) resource).endsWith(".json") && Supports.installed(Supports.PF_LOTTIE)) drawable = ImageLoader.load4Lottie((String) resource, dw, dh);
    		else if(((String) resource).endsWith(".xsvg")) drawable = ImageLoader.load4xsvg((String) resource);
    		else {
    			// fetch sets this flag when the cached file is gzip-compressed, so both decode
    			// passes wrap the stream.
    			boolean[] zipFlag = {false};
    			File cacheFile = ImageLoader.fetch((String) resource, zipFlag, (flag & 1) != 0);
	            if (null != cacheFile && cacheFile.exists()) {
	            	String InputFilePath = cacheFile.getAbsolutePath();
	                BitmapFactory.Options opts = new BitmapFactory.Options();

	                try {
	                	// The first pass reads only the bounds into outWidth and outHeight; the
	                	// stream is consumed, so it is closed here and reopened for the real
	                	// decode.
	                	opts.inJustDecodeBounds = true;
	                	is = new FileInputStream(InputFilePath);
	                	if (zipFlag[0]) is = new GZIPInputStream(is);
	                	BitmapFactory.decodeStream(is, null, opts);
	                	Supports.closeSafety(is);

	                	opts.inJustDecodeBounds = false;
	                	opts.inDensity = (int) (GlobalConfig.DENSITY * Supports.PX_RATE);
	                	// Either side unbounded means no downsampling.
	                	opts.inSampleSize = (dw < 0 || dh < 0) ? 1 : Supports.getSampleSize(opts, dw, dh, (flag & 2) != 0);

	                	ImageEntry ret = null;
	                	// Hardware bitmaps cannot serve as inBitmap, so the cache is searched for
	                	// a reusable bitmap only on the software path, which also needs inMutable.
	                	if (GlobalConfig.IMAGE_HARDWARE_SUPPORT) opts.inPreferredConfig = Bitmap.Config.HARDWARE;
	                	else {
	                        opts.inPreferredConfig = GlobalConfig.IMAGE_FORMAT;
	                        opts.inMutable = true;

	                        // Example: a 1000x800 image with sample size 2 asks the cache for a
	                        // 500x400 bitmap of the preferred config.
	                        ret = SingletonHolder.INSTANCE.memoryPool.get(opts.outWidth / opts.inSampleSize, opts.outHeight / opts.inSampleSize, opts.inPreferredConfig);
	                        if (null != ret) opts.inBitmap = (Bitmap) ret.value;
	                	}

	                    is = new FileInputStream(InputFilePath);
	                    is = zipFlag[0] ? new GZIPInputStream(is) : is;
	                    if (GlobalConfig.IMAGE_DECODE_FORCE_BYTE_ARRAY) {
	                        buffer = PooledByteBuffer.obtain();
	                        buffer.readFrom(is);
	                        target = BitmapFactory.decodeByteArray(buffer.getBuffer(), 0, buffer.size(), opts);
	                    } else target = BitmapFactory.decodeStream(is, null, opts);

	                    if (null != target) {
	                        target.prepareToDraw();
	                        // Reuses the cache's entry when its bitmap was decoded into; the last
	                        // argument is true only when the image was not downsampled.
	                        return (null != ret ? ret : new ImageEntry()).bind(resource, target, 1 == opts.inSampleSize);
	                    }
	                } catch (Exception e) {
	                    // Errors are logged and fall through; drawable is still null here, so the
	                    // method returns null.
	                    Log.e("CellTrace", "[decodeBitmap]>> err: " + e.getMessage() + " uri:" + resource);
	                } finally {
	                    Supports.closeSafety(is);
	                    Supports.closeSafety(buffer);
	                }
	            }
    		}
        } else {
	        if (resource instanceof Integer) {
	        	int resId = (int) resource;
	        	// The entry is bound to the resource key, not the raw id, matching getResKey.
	        	resource = DynamicResource.getResourceKey(resId);
	        	drawable = DynamicResource.getDrawable(resId);
	        } else drawable = ImageLoader.decodeCustom(resource, dw, dh);
        }

        // Only bit 2 matters from here on; it tells unBox how to extract the bitmap.
        flag &= 2;
        if (drawable instanceof BitmapDrawable) {
    		Bitmap bitmap = Supports.unBox((BitmapDrawable) drawable, 0 != flag);
    		drawable = bitmap;
            if (null != bitmap) bitmap.prepareToDraw();
        } else if (drawable instanceof AnimationDrawable) {
        	drawable = new FrameDrawable((AnimationDrawable) drawable);
        } else if (drawable instanceof VectorDrawable || drawable instanceof AdaptiveIconDrawable) {
            // 矢量图按目标尺寸（未指定时取最小尺寸）绘制成位图
            Drawable vector = (Drawable) drawable;
            // Example: a vector with a 24x24 minimum size, dw = -1 and dh = 48 renders to a 24x48
            // bitmap.
            if (dw < 0) dw = vector.getMinimumWidth();
            if (dh < 0) dh = vector.getMinimumHeight();

            if (dw > 0 && dh > 0) {
	            Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
	            if(null != bitmap){
    	            vector.setBounds(0, 0, dw, dh);
    	            vector.draw(new Canvas(bitmap));
    	            bitmap.prepareToDraw();
	            }

	            drawable = bitmap;
            } else drawable = null;
        }

        return null == drawable ? null : new ImageEntry().bind(resource, drawable, true);
    }

    /**
     * Area in screen pixels used to decide whether a cell is near enough to preload. Example: with
     * a horizontal factor of 2 and a width of 1080, it spans from -1080 to 2160 horizontally.
     */
    static final Rect preloadRect = new Rect((1 - GlobalConfig.PRELOAD_SPACE_H) * GlobalConfig.SCREEN_WIDTH, (1 - GlobalConfig.PRELOAD_SPACE_V) * GlobalConfig.SCREEN_HEIGHT, GlobalConfig.PRELOAD_SPACE_H * GlobalConfig.SCREEN_WIDTH, GlobalConfig.PRELOAD_SPACE_V * GlobalConfig.SCREEN_HEIGHT);
    final AtomicBoolean scrollIdle = new AtomicBoolean(false);
    final BitmapCache memoryPool = new BitmapCache("MAIN", GlobalConfig.IMAGE_MEMORY_SIZE);
    /**
     * Read and written from several threads, hence the concurrent map.
     */
    final Map<Object, ImageRequest> pendingRequests = new ConcurrentHashMap<>();
    final ThreadPoolExecutor loaderPool;

    static {
        thread.start();

        Log.d("CellTrace", String.format(Locale.PRC, "ImageScheduler>> loader:%d, hardware:%b, pool:%.1fM, format:%s", GlobalConfig.IMAGE_LOADER_SIZE, GlobalConfig.IMAGE_HARDWARE_SUPPORT, GlobalConfig.IMAGE_MEMORY_SIZE / (1024f * 1024f), GlobalConfig.IMAGE_FORMAT));
    }
}
