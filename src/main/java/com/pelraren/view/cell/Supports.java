/*
 * Reads the system display metrics once, when the class loads, and fills GlobalConfig's screen
 * size, density and image flags. From them it derives the scale factors PX_RATE, PX_RATE_X and
 * PX_RATE_Y, which every design/pixel conversion method multiplies or divides by. The remaining
 * static helpers cover color arithmetic, bitmap copying, blurring and sampling, geometry and
 * traversal over the Cell tree, stream and reflection utilities, and parsing of layout
 * declarations. They also estimate text ellipsis points and cache probes for optional libraries.
 * getContext is shared by the blur, memory, resource and network helpers; it prefers a context
 * given to setContext and otherwise finds the application through ActivityThread.
 */
package com.pelraren.view.cell;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.FollowAction;
import com.pelraren.view.cell.action.MoveToAction;
import com.pelraren.view.cell.layout.ScrollLayout;
import com.pelraren.view.cell.theme.DynamicResource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/** 基本支撑工具 */
public final class Supports{
  /** 日志 TAG */
  public static final String TAG = "CellTrace";
  /**
   * Reflective handles on ActivityThread, looked up once by getContext and reused on later calls.
   */
  private static Method activityThreadMethod, getApplicationMethod;
  /**
   * Holds the application found by reflection without pinning it; getContext checks it after
   * appContext and before reflecting again.
   */
  private static WeakReference<Application> weakContext;
  /**
   * Strong reference set by setContext; getContext returns it before trying any other source.
   */
  private static Application appContext;
  /** "..." 的字符串形式 */
  public static final String ELLIPSIS_STR = "...";
    
  static{
    // Resources.getSystem() needs no application context, so this can run during class
    // initialization, before any context is available.
    DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    GlobalConfig.DENSITY = displayMetrics.densityDpi;
    GlobalConfig.SCREEN_WIDTH = displayMetrics.widthPixels;
    // With DESIGN_RESOLUTION_STANDARD set, the real height is ignored and replaced by a 16:9
    // height from the width: 1920 gives 1080 and 1280 gives 720.
    GlobalConfig.SCREEN_HEIGHT = GlobalConfig.DESIGN_RESOLUTION_STANDARD?
      (int) (1f * displayMetrics.widthPixels * 1080f / 1920f) : displayMetrics.heightPixels;

    // The shorter screen side is compared with DESIGN_RESOLUTION. Within 100px (or with
    // AUTO_RESOLUTION off) the screen counts as matching and no scaling is applied; for example, a
    // short side of 1000 against a DESIGN_RESOLUTION of 1080 differs by 80 and matches.
    int sizeSpecify = Math.min(GlobalConfig.SCREEN_WIDTH, GlobalConfig.SCREEN_HEIGHT);
    GlobalConfig.IS_RESOLUTION_MACH = !GlobalConfig.AUTO_RESOLUTION || Math.abs(GlobalConfig.DESIGN_RESOLUTION - sizeSpecify) < 100;

    float designWidth, designHeight;
    if(GlobalConfig.IS_RESOLUTION_MACH){
      // The PX_RATE fields are declared further down without initializers, so these assignments
      // are the values they keep. An initializer added there would run after this block and
      // overwrite them.
      PX_RATE = PX_RATE_X = PX_RATE_Y = 1;
    }else{
      // In landscape, 1920 is the design width and DESIGN_RESOLUTION the design height; in
      // portrait they swap, so each axis rate compares like with like.
      if(GlobalConfig.SCREEN_WIDTH > GlobalConfig.SCREEN_HEIGHT){
        designWidth = 1920f;
        designHeight = GlobalConfig.DESIGN_RESOLUTION;
      }else{
        designWidth = GlobalConfig.DESIGN_RESOLUTION;
        designHeight = 1920f;
      }
      PX_RATE_X = 1.f * GlobalConfig.SCREEN_WIDTH / designWidth;
      PX_RATE_Y = 1.f * GlobalConfig.SCREEN_HEIGHT / designHeight;
      // PX_RATE is the ratio of the screen diagonal to the design diagonal. A 1280x720 screen
      // against a 1920x1080 design gives 1468.6 / 2202.9 ≈ 0.667.
      PX_RATE = (float) (Math.sqrt(GlobalConfig.SCREEN_WIDTH*GlobalConfig.SCREEN_WIDTH + GlobalConfig.SCREEN_HEIGHT*GlobalConfig.SCREEN_HEIGHT)
        / Math.sqrt(designWidth*designWidth + designHeight*designHeight));
    }
    Log.d(TAG, "prepareDisplayParams>> width:"+GlobalConfig.SCREEN_WIDTH+", height:"+ GlobalConfig.SCREEN_HEIGHT+", density:"+ GlobalConfig.DENSITY+", rate:"+ Supports.PX_RATE);

    // The system property overrides the flag; the current flag, as a string, is the default. Only
    // the value "false", in any case, turns hardware bitmaps off.
    GlobalConfig.IMAGE_HARDWARE_SUPPORT = !"false".equalsIgnoreCase(getProp("persist.pelraren.app.bitmap.hardware", GlobalConfig.IMAGE_HARDWARE_SUPPORT));
    //do some blacklist
    if(Build.DEVICE.startsWith("rat_charm") && GlobalConfig.SCREEN_HEIGHT > 1000){
      GlobalConfig.IMAGE_HARDWARE_SUPPORT = false;
      GlobalConfig.IMAGE_FORMAT = Bitmap.Config.RGB_565;
    }
  }

  /** 【单位转换】像素 -> 以 1920*1080px 设计下的 px */
  public static float  px2design(float pxSize){
    // Zero and matching screens return the input unchanged; in the matching case all rates are 1
    // anyway. The int overloads truncate, so with PX_RATE 0.6667, px2design(100) is (int) 149.99 =
    // 149.
    return (0 == pxSize || GlobalConfig.IS_RESOLUTION_MACH) ? pxSize : pxSize / PX_RATE;
  }

  /** 【单位转换】像素 -> 以 1920*1080px 设计下的 px */
  public static int    px2design(int pxSize){
    return (0 == pxSize || GlobalConfig.IS_RESOLUTION_MACH) ? pxSize : (int) (pxSize / PX_RATE);
  }

  /** 【单位转换】像素 -> 屏宽值对应 1920px 设计下的 px 的值
    * <p>相当于: 将像素分量(可为任意)换算到屏宽比例(0~1)然后乘以 1920. */
  public static float  px2designX(float pxWidth){
    // Only the horizontal rate is used, so widths follow the screen width alone, independent of
    // the height.
    return (0 == pxWidth || GlobalConfig.IS_RESOLUTION_MACH) ? pxWidth : pxWidth / PX_RATE_X;
  }

  /** 【单位转换】像素 -> 屏宽值对应 1920px 设计下的 px 的值
    * <p>相当于: 将像素分量(可为任意)换算到屏宽比例(0~1)然后乘以 1920. */
  public static int    px2designX(int pxWidth){
    return (0 == pxWidth || GlobalConfig.IS_RESOLUTION_MACH) ? pxWidth : (int) (pxWidth / PX_RATE_X);
  }

  /** 【单位转换】像素 -> 屏高值对应 1080px 设计下的 px 的值 */
  public static float  px2designY(float pxHeight){
    // Vertical counterpart of px2designX, dividing by PX_RATE_Y.
    return (0 == pxHeight || GlobalConfig.IS_RESOLUTION_MACH) ? pxHeight : pxHeight / PX_RATE_Y;
  }

  /** 【单位转换】像素 -> 屏高值对应 1080px 设计下的 px 的值 */
  public static int    px2designY(int pxHeight){
    return (0 == pxHeight || GlobalConfig.IS_RESOLUTION_MACH) ? pxHeight : (int) (pxHeight / PX_RATE_Y);
  }

  /** 【单位转换】以 1920*1080px 设计下的 px -> 像素 */
  public static float  design2px(float designSize){
    return (0 == designSize || GlobalConfig.IS_RESOLUTION_MACH) ? designSize : designSize * PX_RATE;
  }

  /** 【单位转换】以 1920*1080px 设计下的 px -> 像素 */
  public static int    design2px(int designSize){
    // Inverse of px2design. With PX_RATE 0.6667, design2px(1920) is (int) 1280.06 = 1280; the
    // truncation means a round trip can lose a pixel.
    return (0 == designSize || GlobalConfig.IS_RESOLUTION_MACH) ? designSize : (int) (designSize * PX_RATE);
  }

  /** 【单位转换】屏宽值对应 1920px 设计下的 px 的值 -> 像素 */
  public static float  designX2px(float designWidth){
    return (0 == designWidth || GlobalConfig.IS_RESOLUTION_MACH) ? designWidth : designWidth * PX_RATE_X;
  }

  /** 【单位转换】屏宽值对应 1920px 设计下的 px 的值 -> 像素 */
  public static int    designX2px(int designWidth){
    return (0 == designWidth || GlobalConfig.IS_RESOLUTION_MACH) ? designWidth : (int) (designWidth * PX_RATE_X);
  }

  /** 【单位转换】屏高值对应 1080px 设计下的 px 的值 -> 像素 */
  public static float  designY2px(float designHeight){
    return (0 == designHeight || GlobalConfig.IS_RESOLUTION_MACH) ? designHeight : designHeight * PX_RATE_Y;
  }

  /** 【单位转换】屏高值对应 1080px 设计下的 px 的值 -> 像素 */
  public static int    designY2px(int designHeight){
    return (0 == designHeight || GlobalConfig.IS_RESOLUTION_MACH) ? designHeight : (int) (designHeight * PX_RATE_Y);
  }

  /** 【单位转换】设计中定义的 dp 值转像素 */
  public static int    dp2px(float designDpSize){
    // Standard dp conversion against a 160dpi baseline, truncated: 10dp at densityDpi 320 gives
    // 20px.
    return (int) (designDpSize * GlobalConfig.DENSITY / 160f);
  }

  /** 【色彩】随机取色 */
  public static int    randomColor(){
    // Math.random() is below 1, so each channel rounds into 0..255; alpha is always 0xff.
    int r = (int) ((float) Math.random() * 255f + 0.5f);
    int g = (int) ((float) Math.random() * 255f + 0.5f);
    int b = (int) ((float) Math.random() * 255f + 0.5f);
    return 0xff << 24 | r << 16 | g << 8 | b;
  }

  /** 【色彩】反色 */
  public static int    reverseColor(int color){
    // The mask is 0x00FFFFFF. Alpha passes through unchanged and each RGB channel becomes 255
    // minus itself: 0x80102030 becomes 0x80EFDFCF.
    int mask = (255 << 8 | 255) << 8 | 255;
    return 255 - (color & 255)
      | (color & ~mask)
      | (255 - ((color >> 16) & 255)) << 16
      | (255 - ((color >> 8) & 255)) << 8;
  }

  /** 【色彩】对原色的 RGB 进行运算处理 */
  public static int    rgbPlus(int srcColor, int a, int r, int g, int b){
    // Each delta is added to the matching source channel and clamped to 0..255; alpha uses >>> so
    // it is read unsigned. Adding r = 200 to a red of 128 gives 328, clamped to 255.
    if((a += (srcColor >>> 24)) < 0){
      a = 0;
    }else if(a > 255){
      a = 255;
    }
    if((r += ((srcColor >> 16) & 255)) < 0){
      r = 0;
    }else if(r > 255){
      r = 255;
    }
    if((g += ((srcColor >> 8) & 255)) < 0){
      g = 0;
    }else if(g > 255){
      g = 255;
    }
    if((b += (srcColor & 255)) < 0){
      b = 0;
    }else if(b > 255){
      b = 255;
    }
    return (a << 24) | (r << 16) | (g << 8) | b;
  }

  /** 【色彩】压缩图计算主色调, 默认步长 32 */
  public static int getPrimaryColor(Bitmap bitmap){
    return getPrimaryColor(bitmap, 32);
  }
  
  /** 【色彩】压缩图计算主色调 */
  public static int getPrimaryColor(Bitmap bitmap, int step){
    // Returns 0 for null, recycled and HARDWARE-config bitmaps, since getPixel cannot read pixels
    // from a hardware bitmap.
    if(null == bitmap || bitmap.isRecycled()){
      return 0;
    }
    if(Bitmap.Config.HARDWARE == bitmap.getConfig()){
      return 0;
    }

    try{ //图可能在使用过程中被清除, 加 try 防御
      int w = bitmap.getWidth(), h = bitmap.getHeight();
      // Every step-th pixel in both directions is sampled. The alpha sum is seeded with 255 and
      // the divisor with 1, as if one opaque black sample were already counted. Transparent
      // samples raise the divisor but add no RGB, which pulls the average toward black. For a
      // 64x64 opaque white bitmap with step 32, there are 4 samples and ecnt ends at 5: alpha =
      // 1275/5 = 255 and each channel = 1020/5 = 204.
      int sum = 255, r = 0, g = 0, b = 0, ecnt = 1;

      for(int x=0,y; x < w; x+=step){
        for(y=0; y < h; y+=step, ecnt++){
          int color = bitmap.getPixel(x, y);
          sum += (color >>> 24);
          if(0 == (color >>> 24)){
            continue;
          }

          r += ((color >> 16) & 255);
          g += ((color >> 8) & 255);
          b += (color & 255);
        }
      }
      sum /= ecnt;
      r /= ecnt;
      g /= ecnt;
      b /= ecnt;
      // Each averaged component stays within 0..255, so packing them cannot spill into a
      // neighbouring channel.
      return (sum << 24) | (r << 16) | (g << 8) | b;
    }catch(Throwable e){
      Log.e(TAG, "'getPrimaryColor' got a recycled bitmap. " + e.getMessage());
      return 0;
    }
  }

  /** 【位图】按解析度绘出位图 */
  public static Bitmap unBox(BitmapDrawable bdsp, boolean compress){
    Bitmap bitmap = bdsp.getBitmap();
    if(null == bitmap || bitmap.isRecycled()){
      return null;
    }
    // When hardware bitmaps are enabled, an immutable HARDWARE copy is returned whatever the
    // compress flag says.
    if(GlobalConfig.IMAGE_HARDWARE_SUPPORT){
      return bitmap.copy(Bitmap.Config.HARDWARE, false);
    }

    final int w = bitmap.getWidth(), h = bitmap.getHeight();

    // Only near-screen-sized bitmaps (see isFullSize) are halved when compress is set. Every other
    // case gets a mutable ARGB_8888 copy, so the source bitmap is never returned.
    if(compress && isFullSize(w, h)){
      Matrix matrix = new Matrix();
      matrix.setScale(0.5f, 0.5f);
      return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
    }else{
      return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
  }
  
  /** 【位图】模糊化图像 */
  public static Bitmap blurBitmap(Bitmap bitmap){
    return blurBitmap(bitmap, 8);
  }
  
  /** 【位图】模糊化图像 */
  public static Bitmap blurBitmap(Bitmap bitmap, float blurRadius){
    if(null == bitmap || bitmap.isRecycled()){
      return null;
    }
    // ScriptIntrinsicBlur accepts radii only in (0, 25], so other values are rejected here before
    // any RenderScript objects are created.
    if(blurRadius <= 0 || blurRadius > 25){
      throw new IllegalArgumentException("'blurRadius' must be in (0, 25]");
    }
    
    // A new RenderScript context is created per call and destroyed at the end, so repeated calls
    // pay the setup cost each time.
    RenderScript rs = RenderScript.create(getContext());
    ScriptIntrinsicBlur scriptIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    final Allocation in = Allocation.createFromBitmap(rs, bitmap);
    // Input and output allocations are both built from the same bitmap, and the blurred output is
    // copied back into it. The bitmap passed in is changed in place and is also the return value.
    final Allocation out = Allocation.createFromBitmap(rs, bitmap);
    scriptIntrinsic.setRadius(blurRadius);
    scriptIntrinsic.setInput(in);
    scriptIntrinsic.forEach(out);
    out.copyTo(bitmap);
    in.destroy();
    out.destroy();
    scriptIntrinsic.destroy();
    rs.destroy();
    return bitmap;
  }

  /**
   * 【位图】收集范围内的资源 key
   *
   * @param root 根布局(必须, 从根布局开始收集)
   * @param x, y 在屏幕 x, y 轴中的页面数
   */
  public static Set<Object> collectICResSet(Cell root, int x, int y){
    Set<Object> resSet = new HashSet<>(); //实体 key 合集
    if(null == root){
      return resSet;
    }

    long startTime = SystemClock.uptimeMillis();
    RectF range = new RectF();
    // The base range is the scene root's location when root is attached; a detached root falls
    // back to the 1920x1080 design area.
    if(root.isAttached()){
      root.getScene().rootCell.getLocation(range);
    }else{
      range.set(0, 0, 1920f, 1080f); //默认为设计解析度
    }
    // x and y count screen pages per axis. A negative value makes that axis unbounded; 0 or 1
    // leaves the range as is; larger values widen both sides by (x-1) widths. With width 1920 and
    // x = 3, 0..1920 becomes -3840..5760.
    if(x < 0){
      range.left = -Float.MAX_VALUE;
      range.right = Float.MAX_VALUE;
    }else if(x > 1){
      range.left -= range.width() * (x-1);
      range.right += range.width() * (x-1);
    }

    if(y < 0){
      range.top = -Float.MAX_VALUE;
      range.bottom = Float.MAX_VALUE;
    }else if(y > 1){
      range.top -= range.height() * (y-1);
      range.bottom += range.height() * (y-1);
    }

    // ImageKeyCollector is given the range and the result set to fill while the tree is walked
    // from root.
    root.foreach(false, new ImageKeyCollector(range, resSet));
    Log.d(TAG, "[collectICResSet]>> root: " + root + ", range: " + range + ", keys: " + resSet.size() + ", cost: " + (SystemClock.uptimeMillis() - startTime));
    return resSet;
  }

  /** 【IO】连接输入输出流, 不管成功与否, 都会关流 */
  public static int connectAndClose(InputStream in, OutputStream out){
    // Both streams are still closed when either one is null, and -1 is returned to tell this case
    // apart from a zero-byte copy.
    if(null == in || null == out){
      closeSafety(in);
      closeSafety(out);
      return -1;
    }

    int connectSize = 0;
    try{
      byte[] buffer = new byte[1024];
      // Reads until read() returns -1; zero-length reads are skipped. Each chunk is flushed as
      // soon as it is written.
      for(int size;(size = in.read(buffer)) >= 0;){
        if(size > 0){
          out.write(buffer, 0, size);
          out.flush();
          connectSize += size;
        }
      }
    }catch(Exception e){
      // On a read or write error the bytes counted so far are returned; the finally block closes
      // both streams either way.
      e.printStackTrace();
    }finally{
      closeSafety(in);
      closeSafety(out);
    }

    return connectSize;
  }

  /** 【IO】安全关流, 不关心是否成功 */
  public static void closeSafety(Object streamOrHelper){
    if(null == streamOrHelper){
      return;
    }

    // Only Closeable, SQLiteOpenHelper and Process are handled; any other type is silently
    // ignored. Only IOException is swallowed, so a RuntimeException thrown while closing still
    // propagates.
    try{
      if(streamOrHelper instanceof Closeable){
        ((Closeable) streamOrHelper).close();
      }else if(streamOrHelper instanceof SQLiteOpenHelper){
        ((SQLiteOpenHelper) streamOrHelper).close();
      }else if(streamOrHelper instanceof Process){
        ((Process) streamOrHelper).destroy();
      }
    }catch(IOException e){
      //ignore it
    }
  }

  /** 【对象】通过序列化进行对象层面的深度克隆 */
  public static <T> T clone(T target){
    ByteArrayOutputStream baos = null;
    ObjectInputStream ois = null;
    // The object graph is written to an in-memory buffer and read back, giving a deep copy. Every
    // reachable object must be Serializable; otherwise the NotSerializableException (an
    // IOException) ends in a null return.
    try{
      baos = new ByteArrayOutputStream();
      (new ObjectOutputStream(baos)).writeObject(target); //写入bao

      ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
      return (T) ois.readObject();
    }catch(IOException | ClassNotFoundException e){
      e.printStackTrace();
    }finally{
      if(baos != null){
        try{
          baos.flush();
          baos.close();
        }catch(IOException e){
          e.printStackTrace();
        }
      }
      if(ois != null){
        try{
          ois.close();
        }catch(IOException e){
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /** 【Cell】舞台进入时播放动效 */
  public static void playSceneEnter(Cell scene){
    RectF rectF = new RectF();
    scene.getLocation(rectF);

    // The scene center and its squared distance from the origin are passed to ScaleEffectAction,
    // which runs on every spirit inside the scene's own bounds.
    float cx = rectF.centerX(), cy = rectF.centerY();
    float maxSq2f = (float) (cx*cx + cy*cy);
    foreachSpirit(scene, rectF, new ScaleEffectAction(cx, cy, maxSq2f));
  }

  /** 【Cell】判断一个点是否在指定 Cell 中 */
  public static boolean contains(Cell root, float x, float y){
    // All four edges are inclusive, so a point on the border counts as inside.
    return x >= root.left && x <= root.right && y >= root.top && y <= root.bottom;
  }

  /** 【Cell】计算 target 相对 root 的坐标偏移, 结果写入 out */
  public static float[] convertXY(Cell root, Cell target, float[] out){
    // If either cell is detached, out is returned with its previous contents, not zeroed.
    if(!root.isAttached() || !target.isAttached()){
      return out;
    }

    out[0] = 0;
    out[1] = 0;
    Cell sceneRoot = root.getScene().rootCell;
    // Starting at target, each cell's getX/getY is added before moving to its parent, and the
    // method returns once the parent is root. The result is therefore target's offset inside root.
    // If the climb reaches the scene root without meeting root, root is not an ancestor and the
    // exception below is thrown.
    while(sceneRoot != target){
      out[0] += target.getX();
      out[1] += target.getY();
      target = target.parent;
      if(target == root){
        return out;
      }
    }
    throw new IllegalStateException("'convertXY()' target cell not contains cell");
  }

  /** 【Cell】判断两个 Cell 的包围盒是否相交, 即是否存在交集 */
  public static boolean intersect(Cell a, Rect b){
    // Comparisons are strict, so boxes that only share an edge (a.left == b.right) do not
    // intersect.
    return a.left < b.right && b.left < a.right
      && a.top < b.bottom && b.top < a.bottom;
  }

  /** 【Cell】判断两个矩形是否在包围盒意义上不相交, 注意, 相邻不相交 */
  public static boolean outOf(Rect a, Rect b){
    // Also strict, so boxes that share an edge are not "out of" each other either. For touching
    // boxes, intersect and outOf both return false.
    return a.left > b.right || a.right < b.left
      || a.top > b.bottom || a.bottom < b.top;
  }

  /** 【Cell】判断两个 Cell 的是否在包围盒意义上不相交, 注意, 相邻不相交 */
  public static boolean outOf(Cell a, Rect b){
    return a.left > b.right || a.right < b.left
      || a.top > b.bottom || a.bottom < b.top;
  }

  /** 【Cell】判断两个 Cell 的包围盒是否相交, 即是否存在交集 */
  public static boolean intersect(Cell a, RectF b){
    return a.left < b.right && b.left < a.right
      && a.top < b.bottom && b.top < a.bottom;
  }

  /** 【Cell】判断两个 Cell 的是否在包围盒意义上不相交, 注意, 相邻不相交 */
  public static boolean outOf(Cell a, RectF b){
    return a.left > b.right || a.right < b.left
      || a.top > b.bottom || a.bottom < b.top;
  }

  /** 【Cell】判断两个 Cell 的是否在包围盒意义上不相交, 注意, 相邻不相交 */
  public static boolean outOf(Cell a, Cell b){
    return a.left > b.right || a.right < b.left
      || a.top > b.bottom || a.bottom < b.top;
  }

  /** 【Cell】根据位置参数获得其焦点移动方向, 水平方向为 1, 负为后退移动, 正为前进移动 */
  public static int getFocusChangedDir(Cell oldFocus, Cell newFocus, int layoutOrientation){
    // A null focus or orientation 0 gives 0.
    if(null == oldFocus || null == newFocus){
      return 0;
    }

    if(0 == layoutOrientation){
      return 0;
    }

    // Orientation 1 is horizontal and yields -1 or 1; any other non-zero orientation is treated as
    // vertical and yields -2 or 2. A new focus whose span lies within the old one along that axis
    // gives 0.
    if(1 == layoutOrientation){
      if(newFocus.left < oldFocus.left){
        return -1;
      }else if(newFocus.right > oldFocus.right){
        return 1;
      }else{
        return 0;
      }
    }else{
      if(newFocus.top < oldFocus.top){
        return -2;
      }else if(newFocus.bottom > oldFocus.bottom){
        return 2;
      }else{
        return 0;
      }
    }
  }

  /** 【Cell】查找特定方向上的滚动布局 */
  public static Cell findScroller(Cell cell, int layoutOrientation, int keyCode){
    // Walks from the cell itself up through its ancestors and returns the first ScrollLayout of
    // the requested orientation that is not fixed and has a negative maximum scroll with the
    // current scroll at or above it. An ancestor that intercepts scrolling on that axis ends the
    // search with null, even if a scroller exists higher up.
    for(Cell parent = cell; null != parent; parent = parent.parent){
      Layout parentLayout = parent.layout;

      if(!(parentLayout instanceof ScrollLayout)){ //如果不是滚动布局
        continue;
      }

      ScrollLayout scrollLayout = (ScrollLayout) parentLayout;
      if(layoutOrientation == scrollLayout.orientation && !scrollLayout.fixed){ //元素设置固定不滚动, 按下键的是不认的
        if(1 == layoutOrientation){
          if(parent.isInterceptHorizontalScrollFound()){
            return null;
          }

          float maxScrollX = parent.getMaxScrollX();
          if(maxScrollX < 0 && parent.getScrollX() >= maxScrollX){ //存在滚动范围且未到达最大滚动位置
            return parent;
          }
        }else{
          if(parent.isInterceptVerticalScrollFound()){
            return null;
          }

          float maxScrollY = parent.getMaxScrollY();
          if(maxScrollY < 0 && parent.getScrollY() >= maxScrollY){ //存在滚动范围且未到达最大滚动位置
            return parent;
          }
        }
      }
    }

    return null;
  }

  /** 【Cell】遍历所有精灵 Cell 执行特定动作, 返回遍历总数 */
  public static int foreachSpirit(Cell root, RectF range, Cell.Action action){
    int count = 0;
    for(int i = 0; i < root.childCount; i++){
      Cell child = root.children[i];
      if(null != range && outOf(child, range)){ //指定了范围但出了范围就不用处理了
        continue;
      }

      // Spirits receive the action and their children are not visited; other cells are descended
      // into. A child outside the range prunes its whole subtree, while a null range disables
      // pruning. The count is the number of action calls.
      if(child.isSpirit()){
        action.call(child);
        ++count;
      }else{
        count += foreachSpirit(child, range, action);
      }
    }
    return count;
  }

  /** 【Cell】遍历所有精灵 Cell 执行特定动作, 返回遍历总数 */
  public static int foreachSpirit(Cell root, Cell.Action action){
    RectF range = new RectF();
    // The range is root's own location, so only children inside root's bounds are visited.
    root.getLocation(range);
    return foreachSpirit(root, range, action);
  }

  /**
   * 【Cell】跟随动效, 目标移动时尾随跟随
   *
   * @param follower 追尾者
   * @param leader   领航的
   */
  public static void follow(Cell follower, Cell leader){
    follow(follower, leader, true);
  }

  /** 【Cell】跟随动效, 目标移动时尾随跟随 */
  public static void follow(Cell follower, Cell leader, boolean immediate){
    if(follower == null || leader == null){
      return;
    }

    // The flag is inverted here: immediate = true reaches setFollower as false.
    leader.setFollower(follower, !immediate);
  }

  /** 【Cell】跟随动效, 目标移动时尾随跟随 */
  @Deprecated
  public static void follow(final Cell follower, final Cell leader, int judgeTime){
    if(null == follower || null == leader){
      return;
    }

    // A running Animator holder is cancelled and cleared before checking for a FollowAction, so
    // the follower never has two animations driving it.
    if(follower.holder instanceof Animator){
      ((Animator) follower.holder).cancel(true);
      follower.holder = null;
    }

    FollowAction action = (follower.holder instanceof FollowAction)? (FollowAction) follower.holder : null;
    // An already playing FollowAction is retargeted to the new leader instead of being restarted.
    if(null != action && action.isPlaying()){
      action.changeTo(leader);
      return;
    }

    Layout.Params toLp = Layout.getLpNotNull(follower);
    // Animates only when judgeTime is positive, the follower has non-zero size in its params, is
    // not empty, and has visibility 0. Otherwise it snaps to the leader below.
    if(judgeTime > 0 && 0 != toLp.width && 0 != toLp.height && follower.isNotEmpty() && follower.getVisibility() == 0){
      follower.holder = new FollowAction(leader, judgeTime, false).withLock()
        .setLifeCycleListener(new HolderClearListener(follower)).start(follower);
    }else{
      // Both locations are refreshed first so the offset is computed from current bounds. The
      // follower is moved by the left/top difference, and its params take the leader's width and
      // height.
      follower.updateLocation(true);
      leader.updateLocation(true);
      follower.offset(leader.left - follower.left, leader.top - follower.top);
      follower.updateLocation();
      //同步布局参数的宽高
      if(null != toLp){
        toLp.width = leader.width;
        toLp.height = leader.height;
        follower.markLayoutChanged();
      }
    }
  }

  /** 【TV】尺寸是否接近屏幕尺寸 */
  public static boolean isFullSize(int width, int height){
    // Each dimension may differ from the screen by up to 300px. On a 1920x1080 screen, 1700x900
    // qualifies (220 and 180), but 1500x1080 does not (420).
    return Math.abs(GlobalConfig.SCREEN_WIDTH - width) <= 300 && Math.abs(GlobalConfig.SCREEN_HEIGHT - height) <= 300;
  }

  /** 【Java】判断传参内容是否为空 */
  @SuppressWarnings("rawtypes")
  public static boolean isEmpty(Object src){
    // Only null, String, Collection, Map and JSONArray are understood; any other non-null type
    // throws RuntimeException.
    if(null == src){
      return true;
    }

    if(src instanceof String){
      return "".equals(src);
    }else if(src instanceof Collection){
      return ((Collection<?>) src).isEmpty();
    }else if(src instanceof Map){
      return ((Map<?, ?>) src).isEmpty();
    }else if(src instanceof JSONArray){
      return ((JSONArray) src).length() == 0;
    }else{
      throw new RuntimeException("object class not support.");
    }
  }

  /** 【Java】封装 Key Object 类型不同, 需要一个优化取值的方法 */
  public static <T> T optValue(Map<String, ?> src, String key){
    return optValue(src, key, null);
  }

  /** 【Java】封装 Key Object 类型不同, 需要一个优化取值的方法 */
  @SuppressWarnings("unchecked")
  public static <T> T optValue(Map<String, ?> src, String key, T def){
    // An empty map or key returns def. A key that is absent returns null, not def, because the raw
    // get result is returned.
    if(isEmpty(src) || isEmpty(key)){
      return def;
    }

    // The cast is unchecked, so a wrong type shows up as ClassCastException at the caller's
    // assignment, not here.
    return (T) src.get(key);
  }

  /** 【方法】反射获取确定类型参数的特定对象方法 */
  public static Method getMethod(Class<?> cls, String methodName, Class<?>... argsCls){
    if(null == cls){
      return null;
    }

    Method met = null;
    // Searches declared methods, private ones included, from the given class up through its
    // superclasses and returns the first match. Interfaces are not searched.
    do{
      try{
        met = cls.getDeclaredMethod(methodName, argsCls);
      }catch(Exception e){
        //determine don't have
      }
      if(null != met){
        break;
      }
      cls = cls.getSuperclass();
    }while(null != cls);
    return met;
  }

  /** 【方法】反射执行一个实例的特定方法 */
  @SuppressWarnings("unchecked")
  public static <T> T invoke(Object dest, String mtName, Object...args){
    // Boxed Integer, Short, Long, Float, Double and Boolean arguments are mapped to their
    // primitive types. Such arguments therefore match methods declared with primitive parameters,
    // not with the wrapper types; Character and Byte stay boxed.
    Class<?>[] cls = new Class[args.length];
    for(int i = 0; i < args.length; i++){
      Object arg = args[i];
      if(null == arg){
        Log.e(TAG, "Supports.invoke(): have unknown args! index: "+i);
        continue;
      }

      Class<?> type = arg.getClass();
      if(Integer.class.getName().equals(type.getName())){
        type = int.class;
      }else if(Short.class.getName().equals(type.getName())){
        type = short.class;
      }else if(Long.class.getName().equals(type.getName())){
        type = long.class;
      }else if(Float.class.getName().equals(type.getName())){
        type = float.class;
      }else if(Double.class.getName().equals(type.getName())){
        type = double.class;
      }else if(Boolean.class.getName().equals(type.getName())){
        type = boolean.class;
      }
      cls[i] = type;
    }

    Object result;
    Method met = getMethod(dest.getClass(), mtName, cls);
    if(null != met){
      met.setAccessible(true); //设置可访问
      try{
        // Exceptions from the lookup-and-call path, including those thrown by the invoked method,
        // are printed and turned into a null result.
        result = met.invoke(dest, args);
      }catch(Exception e){
        e.printStackTrace();
        return null;
      }
      return null != result ? (T) result : null;
    }
    return null;
  }

  /** 【TV】整形值转换 */
  public static int    getInt(Object o, int defValue){
    try{
      // Parsing goes through Float, so "12.7" gives 12, and null or "abc" gives defValue. Very
      // large values lose precision: 16777217 becomes 16777216.
      return (int) Float.parseFloat(String.valueOf(o));
    }catch(Exception e){
      return defValue;
    }
  }

  /** 【TV】长整形值转换 */
  public static long   getLong(Object o, long defValue){
    try{
      // Long.parseLong rejects decimals, so "12.5" returns defValue.
      return Long.parseLong(String.valueOf(o));
    }catch(Exception e){
      return defValue;
    }
  }

  /** 【TV】浮点型值转换 */
  public static float   getFloat(Object o, float defValue){
    try{
      return Float.parseFloat(String.valueOf(o));
    }catch(Exception e){
      return defValue;
    }
  }

  /** 【TV】获得长按按键值 */
  public static int getLongPressKeyCode(){
    return Supports.longPressKeyCode;
  }

  /** 【系统】获得总内存, 物理内存 */
  public static long getTotalMemorySize(){
    // Any failure, including a null context, gives -1.
    try{
      ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
      ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(outInfo);
      return outInfo.totalMem;
    }catch(Throwable e){
      return -1;
    }
  }

  /** 【系统】获得总内存(隐藏 API) */
  @SuppressWarnings("JavaReflectionMemberAccess")
  public static long getTotalMemorySize2(){
    try{
      // Calls a hidden static Process method by reflection; -1 if it is missing or the call fails.
      return (long) android.os.Process.class.getDeclaredMethod("getTotalMemory").invoke(null);
    }catch(Throwable e){
      return -1;
    }
  }

  /** 【系统】获得资源项(首推方案) */
  public static Resources getResources(){
    // Throws NullPointerException if no context can be found.
    return getContext().getResources();
  }

  /** 【系统】加载外部APK资源文件 */
  public static Resources loadExtraRes(String apkAbsPath){
    Resources res = null;
    try{
      Resources superRes = getContext().getResources();
      // A fresh AssetManager is created reflectively and given the APK path. The Resources built
      // on it use the current display metrics and configuration, so sizes resolve as in the host.
      // Any failure returns null.
      AssetManager asset = AssetManager.class.newInstance();
      AssetManager.class.getMethod("addAssetPath", String.class).invoke(asset, apkAbsPath);
      res = new Resources(asset, superRes.getDisplayMetrics(), superRes.getConfiguration());
    }catch(Exception e){
      e.printStackTrace();
    }
    return res;
  }

  /** 【TV】对渲染引擎加锁执行 */
  public static void lockRender(Runnable run){
    // The Runnable runs while holding PlatformRender.lock, so it cannot overlap with other code
    // synchronized on that lock.
    synchronized(PlatformRender.lock){
      run.run();
    }
  }

  /** 【TV】压缩图方式计算 sample size */
  public static int getSampleSize(BitmapFactory.Options opt, int boundWidth, int boundHeight, boolean compress){
    // The target size is the bound scaled by PX_RATE, reduced by a further 25% in compress mode,
    // and never below 1.
    float expectW = boundWidth * PX_RATE, expectH = boundHeight * PX_RATE;
    if(compress){
      expectW *= 0.75f;
      expectH *= 0.75f;
    }
    int minWidth = Math.max(1, (int) expectW);
    int minHeight = Math.max(1, (int) expectH);

    int sample = 1;
    // Starting from half the source size, the sample is doubled while the source divided by it
    // still covers the target. For a 3840x2160 source and 1920x1080 bounds at PX_RATE 1, the
    // halves are 1920x1080, the loop runs once, and the sample is 2. A 1920x1080 source stays at
    // 1, or becomes 2 in compress mode on a 1920x1080 screen.
    int heightNow = opt.outHeight >> 1;
    int widthNow = opt.outWidth >> 1;

    while(widthNow / sample >= minWidth && heightNow / sample >= minHeight){
      sample <<= 1;
    }

    // 压缩模式下全屏尺寸的图至少缩小一半
    if(compress && 1 == sample && isFullSize(opt.outWidth, opt.outHeight)){
      sample <<= 1;
    }

    return sample;
  }

  /** 获得目标数据流的字符串 */
  public static String stream2String(InputStream in){
    // Bytes are decoded with the platform default charset. An empty or null stream gives null
    // rather than "".
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    connectAndClose(in, out);
    return out.size() > 0 ? out.toString() : null;
  }

  /** 获得目标数据流的字节数组 */
  public static byte[] stream2Bytes(InputStream in){
    // A null stream gives an empty array, not null.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    connectAndClose(in, out);
    return out.toByteArray();
  }

  /** 进行两个Cell交换索引 */
  public static void swap(Cell root, int indexSwap1, int indexSwap2, boolean effect){
    // Without effect, the children swap immediately. With effect, this method never calls
    // root.swap; two 200ms move animations run instead, and SwapCompleteListener on the second
    // receives root and both indices.
    Cell cell1 = root.getCell(indexSwap1);
    Cell cell2 = root.getCell(indexSwap2);

    if(effect){
      Animator action1 = MoveToAction.create(cell1, cell2).duration(200);
      Animator action2 = MoveToAction.create(cell2, cell1).duration(200);
      action1.setLifeCycleListener(new OffsetResetListener(cell1));
      action2.setLifeCycleListener(new SwapCompleteListener(root, indexSwap1, indexSwap2, cell2));
      action1.start(cell1);
      action2.start(cell2);
    }else{
      root.swap(indexSwap1, indexSwap2);
    }
  }

  /** 【轮播】按索引获得循环游标 */
  public static int cycleCursor(int i, int length){
    // length must be positive; 0 throws ArithmeticException. With length 5: 7 gives 2, -1 gives 4,
    // and -7 gives (5 - 2) % 5 = 3.
    if(i >= length){
      return i % length;
    }else if(i < 0){
      return (length + i % length) % length;
    }else{
      return i;
    }
  }

  /** 浮点数等于 */
  public static boolean fEquals(float f1, float f2){
    // The tolerance bounds are exclusive. A difference of exactly 0.001 makes both fEquals and
    // fUnequals false, and so does NaN.
    return f1 - f2 > -0.001f && f1 - f2 < 0.001f;
  }

  /** 浮点数不等于 */
  public static boolean fUnequals(float f1, float f2){
    return f1 - f2 < -0.001f || f1 - f2 > 0.001f;
  }

  /** 【动画】强制渲染引擎在 UI 线程进行 */
  public static void forceAnimationOnUI(AnimatedVectorDrawable animatedVectorDrawable){
    try{
      // Calls forceAnimationOnUI reflectively; any failure, such as the method being absent, is
      // silently ignored.
      Method forceAnimationOnUI = AnimatedVectorDrawable.class.getMethod("forceAnimationOnUI");
      forceAnimationOnUI.setAccessible(true);
      forceAnimationOnUI.invoke(animatedVectorDrawable);
    }catch(Exception e){
      //do nothing
    }
  }

  /** 【兼容】获得当前 APP 实例上下文 */
  public static Application getContext(){
    Application ctx;
    if(null != (ctx = appContext)){
      return ctx;
    }
    if(null != weakContext && null != (ctx = weakContext.get())){
      return ctx;
    }
    try{
      // The reflective Method objects are looked up on the first fallback call and cached for
      // later ones.
      if(null == activityThreadMethod || null == getApplicationMethod){
        final Class<?> IActivityThreadCls = Class.forName("android.app.ActivityThread");
        activityThreadMethod = IActivityThreadCls.getMethod("currentActivityThread");
        getApplicationMethod = IActivityThreadCls.getMethod("getApplication");
      }

      final Object activityThread = activityThreadMethod.invoke(null);
      ctx = (Application) getApplicationMethod.invoke(activityThread);
      // Only a weak reference is kept, so the application can be found again by reflection if it
      // is ever collected. Any failure returns null, which several callers use directly.
      weakContext = new WeakReference<>(ctx);
      return ctx;
    }catch(Exception e){
      return null;
    }
  }

  /** 【兼容】设置使用的 APP 上下文(APK 使用默认即可) */
  public static void setContext(Application context){
    appContext = context;
  }

  /** 【兼容】获得 Android 设备的属性值 */
  public static String getProp(String key){
    return getProp(key, null);
  }

  /** 【兼容】获得 Android 设备的属性值 */
  public static String getProp(String key, Object defValue){
    // defValue is stringified up front; null stays null.
    String defString = null == defValue? null : String.valueOf(defValue);

    if(isEmpty(key)){
      return defString;
    }

    Object value;
    try{
      // SystemProperties.get(key, def) is called reflectively. An empty key, a failed call or an
      // empty result all yield the default string.
      Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
      value = method.invoke(null, key, defString);
    }catch(Throwable ignore){
      return defString;
    }
    return isEmpty(value) ? defString : String.valueOf(value);
  }

  /** 【方法】反射获得目标属性 */
  @SuppressWarnings("unchecked")
  public static <T> T getField(Object target, String name){
    try{
      // Only fields declared directly on the runtime class are found; unlike getMethod,
      // superclasses are not searched. Failures are logged and return null.
      Field field = target.getClass().getDeclaredField(name);
      field.setAccessible(true);
      return (T) field.get(target);
    }catch(Exception e){
      Log.e(TAG, e.toString());
      return null;
    }
  }

  /** 【Layout】转换布局对齐方式声明 */
  public static int convertGravity(Object val){
    if(isEmpty(val)){
      return 0;
    }

    // Tokens are split on '|' and matched case-insensitively into bit flags; unknown tokens add
    // nothing. "left|Bottom" gives 1 | 8 = 9. Tokens are not trimmed, so "left | top" gives 0.
    int gravity = 0;
    final String[] gravityStr = String.valueOf(val).split("[|]");
    for(int i = 0; i < gravityStr.length; i++){
      String str = gravityStr[i];
      if("left".equalsIgnoreCase(str)){
        gravity |= 1;
      }else if("top".equalsIgnoreCase(str)){
        gravity |= 2;
      }else if("right".equalsIgnoreCase(str)){
        gravity |= 4;
      }else if("bottom".equalsIgnoreCase(str)){
        gravity |= 8;
      }else if("center".equalsIgnoreCase(str)){
        gravity |= 0x10;
      }
    }
    return gravity;
  }

  /** 【Layout】转换布局方向声明, v -> 2, h -> 1 */
  public static int convertOrientation(Object val){
    // null becomes "null" and, like any value other than v or h, throws.
    String orient = String.valueOf(val);
    if("v".equalsIgnoreCase(orient)){
      return 2;
    }else if("h".equalsIgnoreCase(orient)){
      return 1;
    }else{
      throw new RuntimeException("orientation not support, just 'v'/'h'");
    }
  }

  /** 【Layout】转换 Params 构造对象 */
  public static Class findTypeByParams(String defPack, String cellName){
    if(isEmpty(cellName)){
      return Layout.Params.class;
    }

    Class cls;
    try{
      // Lookup order is defPack.layout.<name>Layout$Params, then defPack.<name>, then the name as
      // a full class name. With defPack "a.b" and "Scroll", the first try is
      // a.b.layout.ScrollLayout$Params; if nothing loads, the base Layout.Params is used.
      cls = Class.forName(defPack + ".layout." + cellName + "Layout$Params");
    }catch(ClassNotFoundException e){
      try{
        cls = Class.forName(defPack + "." + cellName);
      }catch(ClassNotFoundException e1){
        try{
          cls = Class.forName(cellName);
        }catch(ClassNotFoundException e2){
          return Layout.Params.class;
        }
      }
    }
    return cls;
  }

  /** 【Layout】转换 Layout 构造对象 */
  public static Class findTypeByLayout(String defPack, String cellName){
    if(isEmpty(cellName)){
      return null;
    }

    Class cls;
    try{
      // Same three-step lookup as findTypeByParams with the "Layout" suffix, but null is returned
      // when nothing loads.
      cls = Class.forName(defPack + ".layout." + cellName + "Layout");
    }catch(ClassNotFoundException e){
      try{
        cls = Class.forName(defPack + "." + cellName);
      }catch(ClassNotFoundException e1){
        try{
          cls = Class.forName(cellName);
        }catch(ClassNotFoundException e2){
          return null;
        }
      }
    }
    return cls;
  }

  /** 【Component】转换 Component 构造对象 */
  public static Class findTypeByComponent(String defPack, String cName){
    if(isEmpty(cName)){
      return null;
    }

    Class cls;
    try{
      // Same three-step lookup under the component package with the "Component" suffix; null when
      // nothing loads.
      cls = Class.forName(defPack + ".component." + cName + "Component");
    }catch(ClassNotFoundException e){
      try{
        cls = Class.forName(defPack + "." + cName);
      }catch(ClassNotFoundException e1){
        try{
          cls = Class.forName(cName);
        }catch(ClassNotFoundException e2){
          return null;
        }
      }
    }
    return cls;
  }

  /** 【Resource】通过类型得到 literal 值 */
  @Deprecated
  public static float getDimension(int resId){
    // The deprecated resource getters below forward unchanged to DynamicResource.
    return DynamicResource.getDimension(resId);
  }

  /** 【Resource】通过类型得到 literal 值 */
  @Deprecated
  public static int getColor(int resId){
    return DynamicResource.getColor(resId);
  }

  /** 【Resource】按 resId 获得字符串 */
  @Deprecated
  public static String getString(int resId){
    return DynamicResource.getString(resId);
  }

  /** 【Resource】按 resId 获得字符串 */
  @Deprecated
  public static String getString(int resId, Object... formatArgs){
    return DynamicResource.getString(resId, formatArgs);
  }

  /** 【Resource】按 resId 获得图形 */
  @Deprecated
  public static Drawable getDrawable(int resId){
    return DynamicResource.getDrawable(resId);
  }

  /** 【Layout】转换宽高声明: full -> -1, wrap -> -2, exactly -> -3, 其他按数值 */
  public static int convertWOrH(Object val){
    // null means full (-1). Other values go through getInt with default 0, so "12.5" gives 12 and
    // "abc" gives 0.
    if(null == val){
      return -1;
    }

    String flag = String.valueOf(val);
    if("full".equalsIgnoreCase(flag)){
      return -1;
    }

    if("wrap".equalsIgnoreCase(flag)){
      return -2;
    }

    if("exactly".equalsIgnoreCase(flag)){
      return -3;
    }

    return getInt(val, 0);
  }

  /** 【Resource】按 R. 值返回真正的资源 id */
  public static int convertResId(Object resId){
    if(isEmpty(resId)){
      return -1;
    }

    String resIds = String.valueOf(resId);
    if(!resIds.startsWith("R.")){
      return -1;
    }

    Context context = getContext();
    if(null == context){
      return -1;
    }
    Resources res = context.getResources();

    // "R.drawable.icon" splits into R, drawable and icon, and becomes getIdentifier("icon",
    // "drawable", package), which yields 0 when no such resource exists. A string with fewer than
    // three parts makes the index access throw.
    final String[] rInfo = resIds.split("[.]");
    return res.getIdentifier(rInfo[2], rInfo[1], context.getPackageName());
  }

  /** 【Text】设定只有压线才显示省略号 */
  public static String getEllipsisPoint(boolean start, TextPaint paint, String content, float measureWidth, float sizeRate){
    if(measureWidth < 0){
      return ELLIPSIS_STR; //宽度无效时不进行测量
    }

    // Widths are estimated per character from the measured width of one CJK character times
    // sizeRate: CJK 1, uppercase 0.66, Arabic 0.43, others 0.5. An empty string is returned as is.
    final int len = content.length();
    if(len <= 0){
      return content;
    }

    //按字符类型估算宽度: 汉字 ... 1  大写字母 ... 0.66  阿拉伯字符 ... 0.43  其他 ... 0.5
    final float chineseExtra = paint.measureText(measureChar, 0, 1) * sizeRate;
    final float bigAlphabetExtra = 0.66f * chineseExtra;
    final float alphabetExtra = 0.5f * chineseExtra;
    final float lowAlphabetExtra = 0.43f * chineseExtra;

    int index, selectorBegin;
    float realWidth = 0;
    String complement = "";
    if(start){
      selectorBegin = len - 1;
      for(index = selectorBegin; index >= 0; index--){
        char c = content.charAt(index);
        if((c >= '\u4e00' && c <= '\u9fa5') || isChinese(c)){
          realWidth += chineseExtra;
        }else if(c >= 'A' && c <= 'Z'){
          realWidth += bigAlphabetExtra;
        }else if(c >= '\u0600' && c <= '\u06E0'){ //阿拉伯字符
          realWidth += lowAlphabetExtra;
        }else{
          realWidth += alphabetExtra;
        }
        // The cut happens at the first character whose running width plus one half-width unit
        // reaches measureWidth. That unit is the only room left for the ellipsis.
        if(realWidth + alphabetExtra < measureWidth){
          continue;
        }
        complement = ELLIPSIS_STR + content.substring(index + 1, len);
        break;
      }
      // In start mode the text is trimmed from the front and its tail kept. If the last character
      // alone overflows, only "..." is returned; if the loop passes index 0, everything fits and
      // the content is returned.
      if(index >= selectorBegin){
        return ELLIPSIS_STR;
      }else if(index < 0){
        return content;
      }
    }else{
      for(index = 0; index < len; index++){
        char c = content.charAt(index);
        if((c >= '\u4e00' && c <= '\u9fa5') || isChinese(c)){
          realWidth += chineseExtra;
        }else if(c >= 'A' && c <= 'Z'){
          realWidth += bigAlphabetExtra;
        }else if(c >= '\u0600' && c <= '\u06E0'){ //阿拉伯字符
          realWidth += lowAlphabetExtra;
        }else{
          realWidth += alphabetExtra;
        }
        // With CJK width 20 and measureWidth 50, "abcdef" accumulates 10, 20, 30 and 40 per
        // letter; at 'd', 40 + 10 is not below 50, so the result is "abc...".
        if(realWidth + alphabetExtra < measureWidth){
          continue;
        }
        complement = content.substring(0, index) + ELLIPSIS_STR;
        break;
      }
      // Index 0 means the first character already overflowed, giving "..."; reaching len means the
      // whole text fits.
      if(index <= 0){
        return ELLIPSIS_STR;
      }else if(index >= len){
        return content;
      }
    }
    return complement;
  }

  /** 【Text】判断是否是中文 */
  public static boolean isChinese(char c){
    // General punctuation and halfwidth/fullwidth forms also count as Chinese, so getEllipsisPoint
    // gives such characters full CJK width.
    final Character.UnicodeBlock ud = Character.UnicodeBlock.of(c);
    return ud == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
      || ud == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
      || ud == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
      || ud == Character.UnicodeBlock.GENERAL_PUNCTUATION
      || ud == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
      || ud == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
  }

  /** 【Text】判断文本是否包含有阿拉伯语义 */
  public static boolean hasArabic(String srcString){
    // Throws NullPointerException on null input.
    final char[] chars = srcString.toCharArray();
    for(char c : chars){
      if(isArabic(c)){
        return true;
      }
    }
    return false;
  }

  /** 【Text】判断字符是否是阿拉伯文 */
  public static boolean isArabic(char c){
    Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
    return ub == Character.UnicodeBlock.ARABIC;
  }

  /** 【Text】全角转半角 */
  public static String toDBC(String src){
    final char[] chars = src.toCharArray();
    for(int i = 0; i < chars.length; i++){
      char c = chars[i];
      // U+3000 becomes an ASCII space, and U+FF01..U+FF5E are shifted down by 0xFEE0 into ASCII
      // '!'..'~'; for example, fullwidth U+FF21 becomes 'A'.
      if('\u3000' == c){
        chars[i] = ' ';
      }else if(c > '\uFF00' && c < '\uFF5F'){
        chars[i] = (char) (c - 65248);
      }
    }
    return new String(chars);
  }

  /** 【Text】将中文及空格替换为下划线 */
  @Deprecated
  public static String convertToPure(String src){
    final char[] chars = src.toCharArray();
    for(int i = 0; i < chars.length; i++){
      char c = chars[i];
      // CJK ideographs, spaces and every character isChinese accepts, punctuation included, each
      // become '_'; the length is unchanged.
      if(c >= '\u4E00' && c <= '\u9FA5' || c == ' ' || isChinese(c)){
        chars[i] = '_';
      }
    }
    return new String(chars);
  }

  /** 【库】判断指定的库是否已安装, 结果缓存在探测对象中 */
  public static boolean installed(LibProbe probe){
    // The class lookup runs only while the state is still 0; the result is then cached in the
    // probe. Any Throwable, including linkage errors, marks the library as not installed.
    if(0 == probe.installState){
      try{
        Class.forName(probe.className);
        probe.installState = 1;
      }catch(Throwable e){
        probe.installState = -1;
      }
    }
    return probe.installState > 0;
  }

  /**
   * Package-private and always throws, so the class cannot be instantiated even from inside its
   * package or by reflection.
   */
  Supports(){
    throw new AssertionError();
  }

  //<==============================================================> GIF

  /** GIF 库探测 */
  public static final LibProbe PF_GIF_DRAWABLE = new LibProbe("pl.droidsonroids.gif.GifDrawable");

  //<==============================================================> LOTTIE

  /** LOTTIE 库探测 */
  public static final LibProbe PF_LOTTIE = new LibProbe("com.airbnb.lottie.LottieDrawable");

  //<==============================================================> SKIN

  /** 皮肤库探测 */
  public static final LibProbe PF_PELRAREN_SKIN = new LibProbe("com.pelraren.gimiskin.sdk.SkinEngine");

  //<==============================================================> OKHTTP

  /** OKHTTP 库探测 */
  public static final LibProbe PF_OKHTTP = new LibProbe("okhttp3.OkHttpClient");

  //<==============================================================>

  /** 网络状态缓存: 0 -> 未检测; 正 -> 可用; 负 -> 不可用 */
  private static int networkStatus = 0;

  /** 【网络】判断网络环境是否可用, useCache 为 true 时优先使用缓存状态 */
  public static boolean networkAvailable(boolean useCache){
    // The cache is used only when an earlier call stored a result; passing false always queries
    // again and refreshes the cache.
    if(useCache && 0 != networkStatus){
      return networkStatus > 0;
    }

    try{
      ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
      boolean connected = null != activeNetwork && activeNetwork.isConnectedOrConnecting();
      networkStatus = connected ? 1 : -1;
      return connected;
    }catch(Throwable e){
      // If the check itself fails, for instance because no context is found, the network is
      // reported and cached as available.
      networkStatus = 1;
      return true;
    }
  }

  /** 像素分类 X */
  public static float PX_RATE_X;
  /** 像素分类 Y */
  public static float PX_RATE_Y;
  /** 像素分类 Density */
  public static float PX_RATE;
  /** 长按按键健值 */
  static int longPressKeyCode = -1;
  /** 测量专用字符, 中文 */
  private static final String measureChar = new String(new char[]{'中'});

  /** 库存在状态探测 */
  public static final class LibProbe{
    /** 0 -> 不明; 正 -> 已安装; 负 -> 未安装 */
    byte installState = 0;
    /**
     * Class name checked by installed(); only the name is stored, and nothing is loaded until that
     * first check.
     */
    final String className;

    /**
     * Package-private, so probes are created only inside this package, such as the constants
     * declared in Supports.
     */
    LibProbe(String className){
      this.className = className;
    }
  }
}
