/*
 * Draws a text string, or a hint when the text is empty, inside a cell Component, with optional
 * marquee scrolling, ellipsis, a colour-marked substring and one inline drawable. Setters that
 * affect layout store values in the TextPaint or the flag bits and call markComponentChanged.
 * onComponentChanged picks the string to draw, refreshes font metrics and colour and, for
 * single-line text, caches the measured size in design units. onDraw passes the available pixel
 * width to refactorTextParams, which splits lines, ellipsizes and places the marquee and mark
 * ranges, and caches the result until the text is dirtied or the width changes.
 */
package com.pelraren.widget.launcher.component;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Pair;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.ColorToAction;
import com.pelraren.view.cell.component.TextComponent;
import com.pelraren.view.cell.theme.DynamicResource;

import java.util.ArrayList;
import java.util.List;

public class SpannableTextComponent extends Component {
    /**
     * Bits 0 to 12 of the inherited flag field hold state and options, and bits 28 to 31 hold a
     * small pixel offset (see MASK_OFFSET_VERTICAL).
     */
    private static final int FLAG_IN_HINT_TEXT = 1;
    private static final int FLAG_TEXT_DIRTY = 1 << 1;
    private static final int FLAG_IN_MARQUEE = 1 << 2;
    private static final int FLAG_ALIGN_RIGHT = 1 << 8;
    private static final int FLAG_ELLIPSIS = 1 << 9;
    private static final int FLAG_ALPHA_WITH_COLOR = 1 << 10;
    private static final int FLAG_ALREADY_MEASURED = 1 << 11;
    /**
     * Set in onComponentChanged when Supports.hasArabic reports true for the drawn text; marquee
     * direction and overflow alignment then behave as if FLAG_ALIGN_RIGHT were set.
     */
    private static final int FLAG_HAS_AE = 1 << 12;
    /**
     * Top four bits, 0xF0000000, hold an offset from 0 to 15; onDraw reads it back with an
     * unsigned shift so values of 8 or more, which set the sign bit, still come out positive.
     */
    private static final int MASK_OFFSET_VERTICAL = 0xf << 28;
    /**
     * Pixel gap between the two copies of the text while a marquee runs.
     */
    private static final int INTERVAL = Supports.designX2px(36);
    /**
     * Pixels the marquee moves on each onDraw call.
     */
    private static final float VELOCITY = Supports.designX2px(1.0f);
    private static final String ELLIPSIS_STR = "...";
    protected final TextPaint paint = new TextPaint();
    private String text;
    private int textColor = Color.LTGRAY;
    private int textColorResId = -1;
    private String hint;
    private int hintColor = Color.LTGRAY;
    private int hintColorResId = -1;
    /**
     * Line limit; only values above 1 enable the StaticLayout line-splitting paths.
     */
    private short maxLine = 1;
    /**
     * Gravity bits as read by onDraw: 0x10 centres vertically, 8 aligns to the bottom, 2 to the
     * top, 4 to the right and 1 to the left; the default 16 centres vertically.
     */
    private int gravity = 16;
    /**
     * Extra pixels between lines; the default is raw pixels, while setDivider converts from design
     * units.
     */
    private short divider = 10;
    /**
     * Pixel cap on measured width; -1 or any value not above 0 means no cap.
     */
    private short maxWidth = -1;
    private int textSizeResId = -1;
    private int typeFaceResId = -1;
    /**
     * Last measured size in design units, reused while FLAG_ALREADY_MEASURED is set.
     */
    private int wrapWidth = Integer.MIN_VALUE, wrapHeight = Integer.MIN_VALUE;
    /**
     * Character index in the drawn text where the inline drawable is placed; it must lie between 0
     * and the text length, or the substring calls in onDraw throw.
     */
    private int spannableIndex;
    // mark
    private String markText;
    private String markTextPrefix;
    /**
     * Four gradient stops: text colour, mark colour, mark colour, text colour; the text colour is
     * captured when markTextColor is called, so later setColor calls do not change it.
     */
    private int[] markTextColor = null;
    // text
    private String drawText = null;
    private final Paint.FontMetrics metrics = new Paint.FontMetrics();
    /**
     * Pixel x positions of the two marquee copies relative to the left edge, and the measured
     * width of the drawn line.
     */
    private float marqueeX0, marqueeX1, textWidth = 0;
    // mark
    private int markTextBegin = -1;
    private int markTextEnd = -1;
    /**
     * Lines produced by refactorTextParams when maxLine is above 1, never more than maxLine
     * entries.
     */
    private final List<String> multiTextLines = new ArrayList<>();
    // cache
    private String cacheText = null;
    /**
     * Width the cached text was computed for; a different width forces refactorTextParams to run
     * again.
     */
    private int cacheDistWidth = 0;
    /**
     * Drawable paired with a (width, height) size; the size value onDraw reads is the second one.
     */
    private Pair<Drawable, Pair<Integer, Integer>> spannableDrawable;


    /**
     * The default text size of 24 design units goes through setTextSize, so it is converted to
     * pixels.
     */
    public SpannableTextComponent(String ident) {
        super(ident);
        init();
        setTextSize(24);
    }

    public SpannableTextComponent() {
        this(null);
    }

    /**
     * Colour alpha is used by default; setAlpha with a value of 0 or more switches to the
     * component alpha.
     */
    protected void init() {
        supportRToL = true;
        // alpha with color
        flag |= FLAG_ALPHA_WITH_COLOR;
        paint.setAntiAlias(true);
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();
        // Each setter below resets its own resource id to -1, so the id is saved first and written
        // back after, which keeps the component following the resource on the next change.
        int hintColorResId = this.hintColorResId;
        if (hintColorResId > 0) {
            setHintColor(DynamicResource.getColor(hintColorResId));
            this.hintColorResId = hintColorResId;
        }
        int textColorResId = this.textColorResId;
        if (textColorResId > 0) {
            setColor(DynamicResource.getColor(textColorResId));
            this.textColorResId = textColorResId;
        }
        int textSizeResId = this.textSizeResId;
        if (textSizeResId > 0) {
            setTextSize(DynamicResource.getDimension(textSizeResId));
            this.textSizeResId = textSizeResId;
        }
        int typeFaceResId = this.typeFaceResId;
        if (typeFaceResId > 0) {
            setTypeface(Typeface.createFromFile(DynamicResource.getString(typeFaceResId)));
            this.typeFaceResId = typeFaceResId;
        }
    }

    /**
     * Reports size in design units via wrap[0] and wrap[1]. Empty text returns without writing
     * wrap, and a cached result is reused until onComponentChanged clears FLAG_ALREADY_MEASURED.
     */
    @Override
    protected void onMeasureComponent(int[] wrap, int widthSpec, int heightSpec) {
        String t0 = drawText;
        if (Supports.isEmpty(t0)) {
            return;
        }
        if ((flag & FLAG_ALREADY_MEASURED) != 0) {
            if (wrap != null) {
                wrap[0] = wrapWidth;
                wrap[1] = wrapHeight;
            }
            return;
        }
        float wrapWidth;
        float wrapHeight;
        if (maxLine > 1) {
            int w;
            // A width spec of -2 measures the whole string on one line, capped by maxWidth; any
            // other value is a fixed width in design units.
            if (-2 == widthSpec) {
                w = (int) paint.measureText(t0);
                if (this.maxWidth > 0) {
                    w = Math.min(w, this.maxWidth);
                }
            } else {
                w = Supports.designX2px(widthSpec);
            }
            wrapWidth = w;
            wrapHeight = new StaticLayout(t0, paint, (int) wrapWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getLineCount();
            wrapHeight = Math.min(maxLine, wrapHeight);
            // Lines are spaced by font height plus divider with no divider after the last; e.g.
            // ascent -20, descent 5, divider 10 and 3 lines give (25+10)*3-10 = 95 px.
            wrapHeight = (metrics.descent - metrics.ascent + divider) * wrapHeight - divider;
        } else {
            new StaticLayout(t0, paint, 0, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            // The single-line width is the full string width, capped by maxWidth; the height is
            // one line of font metrics.
            wrapWidth = (int) paint.measureText(t0);
            if (this.maxWidth > 0) {
                wrapWidth = Math.min(wrapWidth, this.maxWidth);
            }
            wrapHeight = metrics.descent - metrics.ascent;
        }
        // Rounded to the nearest design unit by adding 0.5 before truncation.
        this.wrapWidth = (int) (Supports.px2designX(wrapWidth) + 0.5f);
        this.wrapHeight = (int) (Supports.px2designY(wrapHeight) + 0.5f);
        flag |= FLAG_ALREADY_MEASURED;
        if (wrap != null) {
            wrap[0] = this.wrapWidth;
            wrap[1] = this.wrapHeight;
        }
    }

    /**
     * Returns the text height in design units for the owner's current width, or 0 without an owner
     * or with a zero-width owner; it neither reads nor sets the measure cache.
     */
    public int measureTextHeight() {
        if (owner == null) {
            return 0;
        }

        float wrapHeight;
        if (maxLine > 1) {
            int owWidth = owner.getWidth();
            if (owWidth == 0) {
                return 0;
            }
            paint.getFontMetrics(metrics);
            // The owner width is in design units and StaticLayout needs pixels.
            owWidth = Supports.designX2px(owWidth);
            wrapHeight = new StaticLayout(drawText, paint, owWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false).getLineCount();
            wrapHeight = Math.min(maxLine, wrapHeight);

            // Same result as onMeasureComponent's formula: n lines of font height plus n-1
            // dividers.
            wrapHeight = (metrics.descent - metrics.ascent) * wrapHeight + divider * (wrapHeight - 1);
        } else {
            paint.getFontMetrics(metrics);
            wrapHeight = metrics.descent - metrics.ascent;
        }
        return (int) (Supports.px2designY(wrapHeight) + 0.5f);
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return paint.getColor();
    }

    /**
     * A negative alpha lets the colour's own alpha apply, and 0 or more makes refactorTextColor
     * override the paint alpha with the component alpha.
     */
    @Override
    public SpannableTextComponent setAlpha(int alpha) {
        if (alpha < 0) {
            flag |= FLAG_ALPHA_WITH_COLOR;
        } else {
            flag &= ~FLAG_ALPHA_WITH_COLOR;
        }
        return (SpannableTextComponent) super.setAlpha(alpha);
    }

    public int getTextSize() {
        // px
        return (int) paint.getTextSize();
    }

    public SpannableTextComponent setHint(int resId) {
        return setHint(DynamicResource.getString(resId));
    }

    /**
     * Changing to or from null, or to a different string, marks the component changed; an equal
     * string does nothing.
     */
    public SpannableTextComponent setHint(String hint) {
        String hint0 = this.hint;
        if (hint0 == null && hint == null) {
            return this;
        }
        if (hint0 == null || !hint0.equals(hint)) {
            this.hint = hint;
            markComponentChanged();
        }
        return this;
    }

    /**
     * setHintColor clears hintColorResId, so the id is stored again afterwards; an id of 0 or less
     * is stored but applies no colour.
     */
    public SpannableTextComponent setHintColorRes(int resId) {
        hintColorResId = resId;
        if (hintColorResId > 0) {
            setHintColor(DynamicResource.getColor(hintColorResId));
            hintColorResId = resId;
        }
        return this;
    }

    public SpannableTextComponent setHintColor(int color) {
        hintColorResId = -1;
        hintColor = color;
        refactorTextColor();
        return this;
    }

    public SpannableTextComponent setText(int resId) {
        return setText(DynamicResource.getString(resId));
    }

    /**
     * A running marquee is stopped and restarted around the change so setMarquee re-checks
     * overflow against the new text; if the new text fits, the marquee stays off.
     */
    public SpannableTextComponent setText(String text) {
        String text0 = this.text;
        if (text0 == null && text == null) {
            return this;
        }
        if (text0 == null || !text0.equals(text)) {
            boolean inMarquee = (flag & FLAG_IN_MARQUEE) != 0;
            if (inMarquee) setMarquee(false);
            this.text = text;
            markComponentChanged();
            if (inMarquee) setMarquee(true);
        }
        return this;
    }

    /**
     * An unparsable colour string is logged and the colour is left unchanged.
     */
    public SpannableTextComponent setColor(String color) {
        try {
            return setColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SpannableTextComponent setColor(int color) {
        textColorResId = -1;
        textColor = color;
        refactorTextColor();
        return this;
    }

    public SpannableTextComponent setColorRes(int resId) {
        textColorResId = resId;
        if (textColorResId > 0) {
            setColor(DynamicResource.getColor(textColorResId));
            textColorResId = resId;
        }
        return this;
    }

    /**
     * Returns null, not Animator.EMPTY, when the colour string cannot be parsed.
     */
    public Animator setColor(String color, int duration) {
        try {
            return setColor(Color.parseColor(color), duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Compares with the paint colour, which is the hint colour while the hint is shown. When
     * attached it animates through setColor(int) on each step; otherwise it applies the colour at
     * once and returns Animator.EMPTY.
     */
    public Animator setColor(int color, int duration) {
        if (getColor() == color) {
            return Animator.EMPTY;
        }
        if (isAttached()) {
            return (Animator) new ColorToAction(getColor(), color, new ColorToAction.Action() {
                @Override
                public void call(Cell cell, int color) {
                    SpannableTextComponent.this.setColor(color);
                }
            }).duration(duration).start(owner);
        } else {
            setColor(color);
        }
        return Animator.EMPTY;
    }

    public SpannableTextComponent setTextSizeRes(int resId) {
        textSizeResId = resId;
        if (textSizeResId > 0) {
            setTextSize(DynamicResource.getDimension(textSizeResId));
            textSizeResId = resId;
        }
        return this;
    }

    /**
     * The argument is in design units; the resource id is cleared even when the size is unchanged
     * and the method returns early.
     */
    public SpannableTextComponent setTextSize(float dp) {
        // px
        textSizeResId = -1;
        float textSize = Supports.design2px(dp);
        if (paint.getTextSize() == textSize) {
            return this;
        }
        paint.setTextSize(textSize);
        markComponentChanged();
        return this;
    }

    /**
     * Always marks the component changed, even when the typeface is already the requested one.
     */
    public SpannableTextComponent setBold(boolean bold) {
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        markComponentChanged();
        return this;
    }

    /**
     * Returns early when the paint already has the same typeface, so nothing is re-measured.
     */
    public SpannableTextComponent setTypeface(Typeface typeface) {
        typeFaceResId = -1;
        if (typeface == null) {   // 默认字体
            if (paint.getTypeface() == null) {
                return this;
            }
        } else if (typeface.equals(paint.getTypeface())) {
            return this;
        }
        paint.setTypeface(typeface);
        markComponentChanged();
        return this;
    }

    /**
     * The string resource is used as a font file path for Typeface.createFromFile.
     */
    public SpannableTextComponent setTypefaceRes(int resId) {
        typeFaceResId = resId;
        if (typeFaceResId > 0) {
            setTypeface(Typeface.createFromFile(DynamicResource.getString(typeFaceResId)));
            typeFaceResId = resId;
        }
        return this;
    }

    /**
     * This setter, setMaxWidth, setMaxLine and setDivider only store the value; measurement and
     * line splitting that use it are redone after the next markComponentChanged or width change.
     */
    public SpannableTextComponent setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Stored as pixels in a short.
     */
    public SpannableTextComponent setMaxWidth(int maxWidth) {
        this.maxWidth = (short) Supports.designX2px(maxWidth);
        return this;
    }

    public SpannableTextComponent setMaxLine(int lines) {
        maxLine = (short) lines;
        return this;
    }

    /**
     * Converted from design units to pixels and stored in a short.
     */
    public SpannableTextComponent setDivider(int divider) {
        this.divider = (short) Supports.designY2px(divider);
        return this;
    }

    public SpannableTextComponent setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    public SpannableTextComponent setAlignRight(boolean right) {
        if (right) {
            flag |= FLAG_ALIGN_RIGHT;
        } else {
            flag &= ~FLAG_ALIGN_RIGHT;
        }
        return this;
    }

    public SpannableTextComponent setEllipsis(boolean ellipsis) {
        if (ellipsis) {
            flag |= FLAG_ELLIPSIS;
        } else {
            flag &= ~FLAG_ELLIPSIS;
        }
        return this;
    }

    /**
     * The value is kept in the top four flag bits and onDraw adds it to top and bottom, moving the
     * text down by that many pixels; 0 or less clears it, and only the low four bits are kept, so
     * 17 becomes 1.
     */
    public SpannableTextComponent setHorizontalOffset(int offset) {
        flag &= ~MASK_OFFSET_VERTICAL;
        if (offset > 0) {
            flag |= ((offset & 0xf) << 28);
        }
        return this;
    }

    public SpannableTextComponent markTextColor(String markText, String markTextColor) {
        try {
            return markTextColor(markText, Color.parseColor(markTextColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * A null markText clears the colour stops. The mark covers only the first occurrence in the
     * current drawn text, found by refactorMarkText.
     */
    public SpannableTextComponent markTextColor(String markText, int markTextColor) {
        this.markText = markText;
        this.markTextColor = null == markText ? null : new int[]{textColor, markTextColor, markTextColor, textColor};
        refactorMarkText();
        markComponentChanged();
        return this;
    }

    /**
     * Turning the marquee on needs an owner and is refused, leaving the flag clear, when the text
     * is empty, the owner's inner width is 0 or less, or the text fits in that width.
     */
    public final SpannableTextComponent setMarquee(boolean active) {
        boolean inMarquee = (flag & FLAG_IN_MARQUEE) != 0;
        if (active == inMarquee) {
            return this;
        }
        if (active) {
            String t0 = text;
            if (Supports.isEmpty(t0)) {
                return this;
            }
            // Owner width minus horizontal padding, converted from design units to pixels for
            // comparison with measureText.
            int w = Supports.designX2px(owner.getWidth() - owner.paddingLeft - owner.paddingRight);
            if (w <= 0) {
                return this;
            }
            float tw = this.paint.measureText(t0);
            if (tw <= 0 || tw <= w) {
                return this;
            }
            flag |= FLAG_IN_MARQUEE;
        } else {
            flag &= ~FLAG_IN_MARQUEE;
        }
        markComponentChanged();
        return this;
    }

    /**
     * True when the non-empty text is wider in pixels than the owner's inner width; the same test
     * setMarquee uses.
     */
    public final boolean isOverFlow() {
        if (Supports.isEmpty(text)) {
            return false;
        }
        int w = Supports.designX2px(owner.getWidth() - owner.paddingLeft - owner.paddingRight);
        return w > 0 && this.paint.measureText(text) > w;
    }

    /**
     * Saves the text before the first occurrence of markText, or null when it is absent;
     * refactorTextParams measures this prefix to place the mark. It is skipped while the hint is
     * shown.
     */
    private void refactorMarkText() {
        if ((flag & FLAG_IN_HINT_TEXT) == 0 && null != markText) {
            int indexOf = drawText.indexOf(markText);
            markTextPrefix = indexOf >= 0 ? drawText.substring(0, indexOf) : null;
        }
    }

    /**
     * Picks the hint or text colour and, unless FLAG_ALPHA_WITH_COLOR is set, replaces its alpha
     * with the component alpha.
     */
    private void refactorTextColor() {
        paint.setColor((flag & FLAG_IN_HINT_TEXT) != 0 ? hintColor : textColor);
        if ((flag & FLAG_ALPHA_WITH_COLOR) == 0) {
            paint.setAlpha(alpha);
        }
    }


    /**
     * Marks the text dirty and the measurement stale, then chooses the text or, when it is empty,
     * the hint, falling back to "".
     */
    @Override
    protected void onComponentChanged() {
        flag |= FLAG_TEXT_DIRTY;
        flag &= ~FLAG_ALREADY_MEASURED;
        if (Supports.isEmpty(text)) {
            drawText = null != hint ? hint : "";
            flag |= FLAG_IN_HINT_TEXT;
        } else {
            drawText = null != text ? text : "";
            flag &= ~FLAG_IN_HINT_TEXT;
        }
        // Metrics are refreshed here because the measure and draw code read ascent and descent
        // from this cached object.
        paint.getFontMetrics(metrics);
        refactorTextColor();
        refactorMarkText();
        if (null != drawText) {
            if (Supports.hasArabic(drawText)) {
                flag |= FLAG_HAS_AE;
            } else {
                flag &= ~FLAG_HAS_AE;
            }
            createStaticLayout(drawText, paint, 0);
        }

        // Single-line sizes are measured right away with no output array, so the wrap cache is
        // filled before it is asked for.
        if (1 == maxLine) {
            onMeasureComponent(null, -1, -1);
        }
    }

    /**
     * Lays out the whole string at the given pixel width without extra font padding.
     */
    private static StaticLayout createStaticLayout(String text, TextPaint paint, int width) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setIncludePad(false)
                .build();
    }

    /**
     * Returns true only from the marquee branch, the one path that moves positions on every call;
     * every other path draws once and returns false.
     */
    @Override
    public boolean onDraw(long time, CanvasProxy canvas, float left, float top, float right, float bottom) {
        String drawText = this.drawText;
        if (null == drawText || "".equals(drawText)) {
            return false;
        }

        float oX = 0, oY = 0;
        int width = (int) (right - left);
        if (width <= 0) {
            return false;
        }

        // Applies the offset stored by setHorizontalOffset as a downward shift.
        if ((flag & MASK_OFFSET_VERTICAL) != 0) {
            oY = ((flag & MASK_OFFSET_VERTICAL) >>> 28);
            top += oY;
            bottom += oY;
        }

        // May return a shortened copy with an ellipsis; the field this.drawText keeps the full
        // string.
        drawText = refactorTextParams(drawText, width);
        if ((flag & FLAG_IN_MARQUEE) != 0) {
            oY = -metrics.ascent;
            // The baseline defaults to the top. Bit 0x10 centres the line, and unless gravity is
            // exactly 16, bit 8 or bit 2 then moves it to the bottom or the top.
            if ((0x10 & gravity) != 0) {
                oY = (bottom - top - metrics.descent + metrics.ascent) * 0.5f - metrics.ascent;
            }
            if (16 != gravity) {
                if ((8 & gravity) != 0) {
                    oY = bottom - top - metrics.descent;
                } else if ((2 & gravity) != 0) {
                    oY = -metrics.ascent;
                }
            }
            // The mark gradient is rebuilt for each copy because its x range depends on where that
            // copy starts.
            prepareShader(left + marqueeX0);
            canvas.drawText(drawText, left + marqueeX0, top + oY, paint);
            // The second copy is drawn only when it starts before the right edge.
            if (left + marqueeX1 < right) {
                prepareShader(left + marqueeX1);
                canvas.drawText(drawText, left + marqueeX1, top + oY, paint);
            }
            // For right-aligned or Arabic text both copies move right; once the lead copy passes
            // the right edge, the trailing copy becomes the lead and a new one is placed a text
            // width plus INTERVAL to its left.
            if ((flag & (FLAG_ALIGN_RIGHT | FLAG_HAS_AE)) != 0) {
                marqueeX1 += VELOCITY;
                if ((marqueeX0 += VELOCITY) > width) {
                    marqueeX0 = marqueeX1;
                    marqueeX1 = marqueeX0 - textWidth - INTERVAL;
                }
            } else {
                // Leftward scroll; e.g. textWidth 300 and a 36 px gap start at x0=0 and x1=336,
                // and when x0 drops below -300 (at about -301, with x1 about 35) they become x0=35
                // and x1=371.
                marqueeX1 -= VELOCITY;
                if ((marqueeX0 -= VELOCITY) < -textWidth) {
                    marqueeX0 = marqueeX1;
                    marqueeX1 = marqueeX0 + textWidth + INTERVAL;
                }
            }
            return true;
        }

        // The multi-line path runs only when maxLine is above 1 and the text actually wrapped into
        // at least two lines; otherwise a single line is drawn below.
        final int lineSize = multiTextLines.size();
        if (maxLine > 1 && lineSize > 1) {
            boolean CENTER_VERTICAL = (gravity & 0x10) != 0,
                    CENTER_HORIZONTAL = (gravity & 1) != 0,
                    RIGHT = (gravity & 4) != 0;
            // Line pitch includes the divider, so the block height is lineHeight*size - divider,
            // which the bottom and centre cases use.
            float lineHeight = metrics.descent - metrics.ascent + divider;
            int size = Math.min(maxLine, lineSize);
            oY = -metrics.ascent;
            if ((2 & gravity) != 0) {
                oY = -metrics.ascent;
            } else if ((8 & gravity) != 0) {
                oY = (bottom - top - lineHeight * size + divider) - metrics.ascent;
            } else if (CENTER_VERTICAL) {
                oY = ((bottom - top - lineHeight * size + divider) * 0.5f) - metrics.ascent;
            }
            float offsetX = 0;
            // oY is the baseline of each line and advances by one pitch per line.
            for (int i = 0; i < size; i++, oY += lineHeight) {
                String line = multiTextLines.get(i);
                // Bit 1 keeps each line at the left edge, bit 4 right-aligns it, and bit 0x10
                // centres it by its own measured width.
                if (CENTER_HORIZONTAL) {
                    offsetX = 0.0f;
                } else if (RIGHT) {
                    offsetX = width - paint.measureText(line);
                } else if (CENTER_VERTICAL) {
                    offsetX = (width - paint.measureText(line)) * 0.5f;
                }
                canvas.drawText(line, left + offsetX, top + oY, paint);
            }
            return false;
        }

        // Single-line placement; the baseline starts at the top edge.
        oX = 0;
        oY = -metrics.ascent;

        // When the text fits, bit 0x10 centres it on both axes, e.g. width 200 and textWidth 120
        // give oX 40; unless gravity is exactly 16, bit 4 then moves it right (oX 80), bit 1 to
        // the left, and bits 8 and 2 to the bottom or top.
        if (textWidth < width) {
            if ((0x10 & gravity) != 0) {
                oX = 0.5f * (width - textWidth);
                oY = 0.5f * (bottom - top - metrics.descent + metrics.ascent) - metrics.ascent;
            }

            if (16 != gravity) {
                if ((4 & gravity) != 0) {
                    oX = width - textWidth;
                } else if ((1 & gravity) != 0) {
                    oX = 0;
                }

                if ((8 & gravity) != 0) {
                    oY = bottom - top - metrics.descent;
                } else if ((2 & gravity) != 0) {
                    oY = -metrics.ascent;
                }
            }
        } else {
            // Text at least as wide as the view starts at the left edge; only its vertical
            // position follows gravity.
            if ((0x10 & gravity) != 0) {
                oY = 0.5f * (bottom - top - metrics.descent + metrics.ascent) - metrics.ascent;
            }

            if (16 != gravity) {
                if ((8 & gravity) != 0) {
                    oY = bottom - top - metrics.descent;
                } else if ((2 & gravity) != 0) {
                    oY = -metrics.ascent;
                }
            }
            // Right-aligned or Arabic text is pinned to the right edge using the width of the
            // possibly shortened string.
            if ((flag & (FLAG_ALIGN_RIGHT | FLAG_HAS_AE)) != 0) {
                oX = width - paint.measureText(drawText);
            }
        }
        prepareShader(left + oX);

        // Without an inline drawable the line is drawn in one call.
        if (spannableDrawable == null) {
            canvas.drawText(drawText, left + oX, top + oY, paint);
            return false;
        }

        Drawable drawable = spannableDrawable.first;
        // The second number of the pair, the height given to setSpannableDrawable, sets both sides
        // of a square, converted with design2px.
        int imgWidth = (Supports.design2px(spannableDrawable.second.second));

        // the drawable is placed at spannableIndex of the full text
        String textBefore = this.drawText.substring(0, spannableIndex);
        // The split uses the full field text, not the ellipsized copy, so spannableIndex counts
        // characters of the unshortened string.
        String textAfter = this.drawText.substring(spannableIndex);

        prepareShader(left + oX);
        canvas.drawText(textBefore, left + oX, top + oY, paint);

        // The bounds top is the baseline minus (size - lineHeight)/2 - textSize; e.g. size 30,
        // lineHeight 28 and textSize 24 put it 25 px above the baseline and the bottom 5 px below
        // it.
        float lineHeight = metrics.descent - metrics.ascent;
        float imgOffsetY = (imgWidth - lineHeight) / 2 + paint.getTextSize();
        // The prefix width is taken as its character count times the text size, e.g. 3 characters
        // at 24 px start the drawable 72 px after the text start.
        int imgLeft = (int) ((left + oX) + textBefore.length() * paint.getTextSize());
        drawable.setBounds(imgLeft, (int) (top + oY - imgOffsetY), (int) (left + oX + imgWidth + textBefore.length() * paint.getTextSize()), (int) (top + oY + imgWidth - imgOffsetY));
        canvas.drawDrawable(drawable);

        // The rest of the text continues from the drawable's right edge.
        canvas.drawText(textAfter, drawable.getBounds().right, top + oY, paint);
        return false;
    }

    /**
     * Only stores the index, which onDraw reads only when a drawable is set.
     */
    public SpannableTextComponent setSpannableIndex(int spannableIndex) {
        this.spannableIndex = spannableIndex;
        return this;
    }

    /**
     * Uses the drawable's intrinsic size; onDraw reads its intrinsic height as the square side.
     */
    public SpannableTextComponent setSpannableDrawable(Drawable drawable) {
        spannableDrawable = new Pair<>(drawable, new Pair<>(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        return this;
    }

    public SpannableTextComponent setSpannableDrawable(Drawable drawable, int width, int height) {
        spannableDrawable = new Pair<>(drawable, new Pair<>(width, height));
        return this;
    }

    public Drawable getSpannableDrawable() {
        if (spannableDrawable != null) {
            return spannableDrawable.first;
        } else {
            return null;
        }
    }

    /**
     * Gradient stops at 1% and 99% of the mark span switch sharply from text colour to mark colour
     * and back, and CLAMP keeps the text colour outside the span; offsetX moves the span to where
     * the text copy starts.
     */
    private void prepareShader(float offsetX) {
        if (markTextBegin < 0 || markTextEnd < markTextBegin) {
            paint.setShader(null);
        } else {
            final float[] pos = new float[]{0f, 0.01f, 0.99f, 1f};
            paint.setShader(new LinearGradient(offsetX + markTextBegin, 0, offsetX + markTextEnd, 0, markTextColor, pos, Shader.TileMode.CLAMP));
        }
    }

    /**
     * Returns the string to draw at this pixel width and updates multiTextLines, textWidth, the
     * mark span and the marquee start positions as a side effect.
     */
    private String refactorTextParams(String drawText, int width) {
        // Reused only when the text is not dirty and the width matches the last call.
        if ((flag & FLAG_TEXT_DIRTY) == 0 && cacheDistWidth == width) {
            return cacheText;
        }

        flag &= ~FLAG_TEXT_DIRTY;
        // Splits into at most maxLine lines. If more lines exist and ellipsis is on, the last kept
        // line loses one character and gains "...", so "abcdef" becomes "abcde...".
        if (maxLine > 1) {
            StaticLayout layout = createStaticLayout(drawText, paint, width);
            int totalLine = layout.getLineCount();
            multiTextLines.clear();
            for (int i = 0, size = Math.min(totalLine, maxLine); i < size; i++) {
                String line = drawText.substring(layout.getLineStart(i), layout.getLineEnd(i));
                if (i == size - 1 && (flag & FLAG_ELLIPSIS) != 0 && totalLine > maxLine && !line.isEmpty()) {
                    line = line.substring(0, line.length() - 1) + ELLIPSIS_STR;
                }
                multiTextLines.add(line);
            }
            // textWidth is refreshed here only for single-line results; the mark span is cleared
            // because the multi-line path draws without it.
            if (totalLine < 2) {
                textWidth = paint.measureText(drawText);
            }
            markTextBegin = -1;
            markTextEnd = -1;
        } else {
            // The mark is placed only for real text whose first occurrence was found; an empty
            // prefix means the mark starts at 0.
            if ((flag & FLAG_IN_HINT_TEXT) == 0 && null != markText) {
                if (null != markTextPrefix) {
                    markTextBegin = "".equals(markTextPrefix) ? 0 : (int) paint.measureText(markTextPrefix);
                    markTextEnd = markTextBegin + (int) paint.measureText(markText);
                } else {
                    markTextBegin = -1;
                    markTextEnd = -1;
                }
            } else {
                markTextBegin = -1;
                markTextEnd = -1;
            }
            // Marquee start positions are reset here whenever the text is recomputed:
            // right-aligned text starts flush right with its copy to its left, and other text
            // starts at 0 with its copy to its right.
            textWidth = paint.measureText(drawText);
            if ((flag & FLAG_IN_MARQUEE) != 0) {
                if ((flag & (FLAG_ALIGN_RIGHT | FLAG_HAS_AE)) != 0) {
                    marqueeX1 = (marqueeX0 = width - textWidth) - textWidth - INTERVAL;
                } else {
                    marqueeX1 = (marqueeX0 = 0) + textWidth + INTERVAL;
                }
            } else if ((flag & FLAG_ELLIPSIS) != 0 && textWidth > width) {
                // When ellipsis is on and the line overflows, the shortened string is treated as
                // exactly width pixels wide.
                drawText = Supports.getEllipsisPoint((flag & FLAG_ALIGN_RIGHT) != 0, paint, drawText, width, 1f);
                textWidth = width;
            }
        }

        // The result is cached even when shortened, so later calls at the same width skip
        // measuring.
        cacheDistWidth = width;
        cacheText = drawText;
        return drawText;
    }

}
