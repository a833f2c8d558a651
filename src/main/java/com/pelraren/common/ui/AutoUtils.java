/*
 * Rescales views laid out for a fixed design size to fit the real screen. setSize must run first:
 * it stores the screen size, the design size and a text ratio in static fields that every later
 * call reads, and until then auto does nothing. auto walks a view tree depth first. It tags each
 * view, then scales its text, its width and height, its padding and its margins. Horizontal values
 * use displayWidth/designWidth and vertical ones displayHeight/designHeight.
 */
package com.pelraren.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraren.common.R;

public class AutoUtils {
    /**
     * The horizontal pixel in the called screen.
     * 显示方向宽
     */
    private static int displayWidth;
    /**
     * The vertical pixel in the called screen.
     * 显示方向高
     */
    private static int displayHeight;
    /**
     * The horizontal pixel in the design screen.
     * 设计方向宽
     */
    public static int designWidth;
    /**
     * The vertical pixel in the design screen.
     * 设计方向高
     */
    public static int designHeight;

    /**
     * Mapping according to the width(width priority).
     * 允许按照宽度进行比例缩放，而不是按照高度
     */
    private static boolean displayBaseWidth;

    /**
     * 文字放大或缩小系数
     */
    private static double textPixelsRate;

    /**
     * @param designWidth Pixel width of the picture design.
     * @param designHeight Pixel height of the picture design.
     */
    public static void setSize(Context context, boolean displayBaseWidth, int designWidth, int designHeight) {
        if (context == null || designWidth < 1 || designHeight < 1) {
            throw new IllegalArgumentException("designWidth and designHeight must > 1");
        }
        AutoUtils.displayBaseWidth = displayBaseWidth;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获得系统的服务
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        displayWidth = metrics.widthPixels;
        // In width-based mode the height is derived from the width at the design aspect ratio, so
        // both axes scale by one factor; for example, a 750x1334 design on a 1080-wide screen
        // gives 1080*1334/750 = 1920 after integer division.
        displayHeight = displayBaseWidth ? (displayWidth * designHeight / designWidth) : metrics.heightPixels;
        AutoUtils.designWidth = designWidth;
        AutoUtils.designHeight = designHeight;

        //勾股定理
        double displayDiagonal = Math.sqrt(Math.pow(displayWidth, 2) + Math.pow(displayHeight, 2));
        double designDiagonal = Math.sqrt(Math.pow(AutoUtils.designWidth, 2) + Math.pow(AutoUtils.designHeight, 2));
        // Text scales by the ratio of the two diagonals, which is about 1080/750 = 1.44 in the
        // example above.
        textPixelsRate = displayDiagonal / designDiagonal;

    }

    public static void auto(Activity activity) {
        if (activity == null || displayWidth < 1 || displayHeight < 1) return;
        auto(activity.getWindow().getDecorView());
    }

    /**
     * Must be call suer.setContentView(ViewGroup view) ,then you can call this method.
     * @param view The root view;
     */
    public static void auto(View view) {
        if (view == null || displayWidth < 1 || displayHeight < 1) return;
        // A view that is already tagged is not rescaled, but its children are still visited, so
        // views added later get scaled on a repeat call.
        if (view.getTag(R.id.autoed) != null && (boolean) view.getTag(R.id.autoed)){
            if (view instanceof ViewGroup) auto((ViewGroup) view); return;
        }
        // The auto_notneed id or the string tag "autoed" skips this view and its whole subtree.
        if (view.getId() == R.id.auto_notneed) return;
        if ("autoed".equals(view.getTag())) return;
        // The tag is set before scaling, so a later call on the same view does not scale it a
        // second time.
        view.setTag(R.id.autoed,true);
        autoTextSize(view);
        autoSize(view);
        autoPadding(view);
        autoMargin(view);
        if (view instanceof ViewGroup) auto((ViewGroup) view);
    }


    /**
     * The recursive layout tree.
     * 递归布局树
     *
     * @param viewgroup
     */
    private static void auto(ViewGroup viewgroup) {
        int size = viewgroup.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = viewgroup.getChildAt(i);
            if (view != null) auto(view);
        }
    }

    public static void autoMargin(View view) {
        // Only layout params that carry margins are changed; any others, including null, return
        // here.
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params == null) return;
        params.leftMargin = getDisplayWidthValue(params.leftMargin);
        params.topMargin = getDisplayHeightValue(params.topMargin);
        params.rightMargin = getDisplayWidthValue(params.rightMargin);
        params.bottomMargin = getDisplayHeightValue(params.bottomMargin);
    }

    /**
     * Auto padding.
     * Example:<DrawableTextView android:paddingLeft="30px" />; -----（30/designWidth）*ScreenWidth
     */
    public static void autoPadding(View view) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        // Left and right padding use the width ratio and top and bottom use the height ratio, the
        // same split the margins use.
        view.setPadding(getDisplayWidthValue(left), getDisplayHeightValue(top), getDisplayWidthValue(right), getDisplayHeightValue(bottom));
    }

    /**
     * 宽高进行自适应处理
     * Auto size.
     */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        // A square (equal positive width and height) stays square: both sides take the width-ratio
        // value of the shared size.
        if (params.width == params.height) {
            // Non-positive sizes such as MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are left
            // unchanged.
            if (params.width > 0) {
                // 以宽为准
                params.width = getDisplayWidthValue(displayBaseWidth ? params.width : params.height);
                params.height = params.width;
            }
        } else {
            // A view tagged auto_height takes its width from the height ratio instead, and one
            // tagged auto_width takes its height from the width ratio.
            if (params.width > 0) {
                //如果宽和高不相等
                params.width = view.getTag(R.id.auto_height) == null ? getDisplayWidthValue(params.width) : getDisplayHeightValue(params.width);
            }
            if (params.height > 0){
                params.height = view.getTag(R.id.auto_width) == null ? getDisplayHeightValue(params.height) : getDisplayWidthValue(params.height);
            }
        }
    }

    /**
     * 字体大小自适应处理
     * Auto text size.
     */
    public static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels, so the scaled value is set back in COMPLEX_UNIT_PX.
            double pixels = tv.getTextSize();
            double px = textPixelsRate * pixels;
            tv.setIncludeFontPadding(false);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) px);
        }
    }

    /**
     * Scales a pixel size the caller gives rather than the view's current size, so repeated calls
     * do not compound.
     */
    public static void autoTextSize(TextView tv, float pixels){
        double px = textPixelsRate * pixels;
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) px);
    }


    public static int getDisplayWidthValue(int value) {
        // Values from -2 to 1 pass through, which keeps WRAP_CONTENT, MATCH_PARENT, 0 and 1px
        // unchanged; for example, 30 with displayWidth 1080 and designWidth 750 gives 32400/750 =
        // 43.2, truncated to 43.
        if (value > -3 && value < 2) return value;
        return (int) ((float) (value * displayWidth) / designWidth);
    }

    public static int getDisplayHeightValue(int value) {
        // Same rule on the vertical axis, using displayHeight and designHeight.
        if (value > -3 && value < 2) return value;
        return (int) ((float) (value * displayHeight) / designHeight);
    }
}
