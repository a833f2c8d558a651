/*
 * Draws a single- or multi-line text with an optional hint, marquee scrolling, ellipsis and a
 * gradient highlight on one marked substring, all on a canvas supplied by the owning cell. Most
 * boolean state lives in bits of the inherited flag (listed in the comment on the paint field).
 * Setters store values, and those that change layout call markComponentChanged. onComponentChanged
 * chooses the display string (the hint when text is empty), refreshes paint color and font
 * metrics, and caches single-line measurement. onDraw rebuilds a per-width cache when bit 0x2 is
 * set or the width changes, then draws as a marquee, as laid-out lines, or as one
 * gravity-positioned line. onMeasureComponent reports sizes in design units.
 */
package com.pelraren.view.cell.component;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.pelraren.view.cell.CanvasProxy;
import com.pelraren.view.cell.Component;
import com.pelraren.view.cell.Supports;
import com.pelraren.view.cell.action.Animator;
import com.pelraren.view.cell.action.ColorToAction;
import com.pelraren.view.cell.theme.DynamicResource;

import org.json.JSONObject;

import static com.pelraren.view.cell.Supports.convertGravity;
import static com.pelraren.view.cell.Supports.convertResId;
import static com.pelraren.view.cell.Supports.design2px;
import static com.pelraren.view.cell.Supports.designX2px;
import static com.pelraren.view.cell.Supports.designY2px;
import static com.pelraren.view.cell.Supports.isEmpty;
import static com.pelraren.view.cell.Supports.px2design;
import static com.pelraren.view.cell.Supports.px2designX;
import static com.pelraren.view.cell.Supports.px2designY;

public class TextComponent extends Component {

    // 跑马灯两段文本之间的间距
    private static final int marqueeGap = Supports.designX2px(36);
    // 跑马灯每帧移动的距离
    private static final float marqueeStep = Supports.designX2px(1.0F);

    // flag 位: 0x1 显示提示文本, 0x2 需重建文本, 0x4 跑马灯, 0x100 右对齐, 0x200 自动省略,
    // 0x400 不应用透明度, 0x800 已测量, 0x1000 含阿拉伯文
    // gravity 位: 0x1 左, 0x2 上, 0x4 右, 0x8 下, 0x10 居中
    protected final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private int color = Color.LTGRAY;
    /**
     * -1 means no color resource; onResourcesChanged re-resolves only ids above 0.
     */
    private int colorResId = -1;
    private int hintColor = Color.LTGRAY;
    private int hintColorResId = -1;
    /**
     * 1 selects the single-line path, which also uses the 0x800 measurement cache; values above 1
     * wrap through a StaticLayout.
     */
    private short maxLine = 1;
    /**
     * 0x10 centers on both axes; any other bits combined with it override one axis.
     */
    private int gravity = 0x10;
    /**
     * Held in pixels: setDivider converts its design-unit argument, while this initial value is
     * used as is.
     */
    private short divider = 10;
    /**
     * Pixel cap on measured width; zero or less means no cap.
     */
    private short maxWidth = -1;
    private int textSizeResId = -1;
    private int typefaceResId = -1;
    /**
     * Raw value added to both top and bottom in onDraw, so it shifts the text without changing the
     * available height.
     */
    private short verticalOffset = 0;
    private String text;
    private String hint;
    /**
     * Both are design units and are valid only while flag bit 0x800 is set.
     */
    private int measuredWidth = Integer.MIN_VALUE;
    private int measuredHeight = Integer.MIN_VALUE;

    /**
     * markPrefix is the display text before the first occurrence of markText, or null when
     * markText does not occur; its measured width gives the highlight start.
     */
    private String markText;
    private String markPrefix;
    /**
     * Four gradient stops: base, mark, mark, base.
     */
    private int[] markColors = null;
    /**
     * Either text or hint, chosen in onComponentChanged.
     */
    private String displayText = null;
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * X positions of the two marquee copies, relative to offset_x, advanced every marquee frame.
     */
    private float marqueeX1, marqueeX2;
    /**
     * Pixel width of the text being drawn; set to the available width after ellipsizing so the
     * overflow branch handles it.
     */
    private float textWidth = 0f;
    /**
     * Pixel range of the highlight; -1 disables it in prepareShader.
     */
    private float markStartX = -1f;
    private float markEndX = -1f;
    /**
     * Built in onDraw only when maxLine > 1; otherwise null, which makes the line count -1.
     */
    private StaticLayout staticLayout = null;

    /**
     * Draw cache: the possibly ellipsized string and the width it was computed for.
     */
    private String cachedText = null;
    private float cachedWidth = 0;


    /**
     * Passed to Supports.getEllipsisPoint; setFixEllipsis rejects values of zero or less.
     */
    private float fixEllipsis = 1;

    public TextComponent() {
        // The cast selects the String constructor over the JSONObject one.
        this((String) null);
    }

    public TextComponent(String featureId) {
        super(featureId);
        init();
        // 24 design units, the same default the JSON constructor uses.
        setTextSize(24);
    }

    /**
     * Reads styling from JSON keys. Color strings starting with "R." are resource references;
     * other strings go to Color.parseColor, which throws on unknown formats.
     */
    public TextComponent(JSONObject json) {
        super(json);
        init();

        String str = json.optString("color");
        if(!isEmpty(str)){
            if(str.startsWith("R."))
                this.setColorRes(convertResId(str));
            else
                this.setColor(Color.parseColor(str));
        }
        str = json.optString("hintColor");
        if(!isEmpty(str)){
            if(str.startsWith("R."))
                this.setHintColorRes(convertResId(str));
            else
                this.setHintColor(Color.parseColor(str));
        }

        this.setTextSize(json.optInt("size",24));
        this.setBold(json.optBoolean("bold",false));

        int alpha = json.optInt("alpha",-1);
        // Zero or a missing alpha is skipped, leaving bit 0x400 from init set so the paint keeps
        // the color's own alpha.
        if(alpha > 0)
            this.setAlpha(alpha);

        // Missing keys fall back to the current field values.
        this.setMaxLine(json.optInt("maxLine",this.maxLine));
        this.setDivider(json.optInt("divider",this.divider));
        this.setAlignRight(json.optBoolean("alignRight",false));
        this.setEllipsis(json.optBoolean("ellipsis",false));

        Object value = json.opt("gravity");
        if(value != null){
            this.setGravity(convertGravity(value));
        }

        // optString yields "" for a missing key, so text becomes "" rather than staying null.
        str = json.optString("text");
        if(str.startsWith("R."))
            this.setText(convertResId(str));
        else
            this.setText(str);

        str = json.optString("hint");
        if(str.startsWith("R."))
            this.setHint(convertResId(str));
        else
            this.setHint(str);
    }


    /**
     * Builds a layout over the whole string at the given wrap width, without extra font padding.
     */
    private static StaticLayout buildStaticLayout(String text, TextPaint paint, int width) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setIncludePad(false)
                .build();
    }


    /**
     * Runs only while real text is shown (bit 0x1 clear) and a mark is set, because the hint is
     * never highlighted.
     */
    private void updateMarkPrefix() {
        if (0 == (flag & 0x1) && this.markText != null) {
            int index = this.displayText.indexOf(this.markText);
            this.markPrefix = index >= 0 ? this.displayText.substring(0, index) : null;
        }
    }


    /**
     * Paint.setColor also replaces alpha, so the component alpha must be applied after it. Bit 0x1
     * selects hint color; bit 0x400 skips applying alpha.
     */
    private void updatePaintColor() {
        paint.setColor((flag & 0x1) != 0 ? this.hintColor : this.color);
        if (0 == (flag & 0x400)) {
            paint.setAlpha(this.alpha);
        }
    }


    public int getColor() {
        // Returns the paint's current color, which may be the hint color and include applied
        // alpha.
        return this.paint.getColor();
    }


    public String getText() {
        return this.text;
    }


    public float getTextSize() {
        // The paint holds pixels; this converts back to design units.
        return px2design(this.paint.getTextSize());
    }


    protected void init() {
        this.relativeMode = true;
        this.supportRToL  = true;
        // Alpha stays unapplied until setAlpha receives a non-negative value.
        this.flag |= 0x400;
        this.paint.density = Supports.getResources().getDisplayMetrics().density;
    }


    /**
     * Compares the full text width in pixels with the owner's width minus horizontal padding;
     * false for empty text or non-positive width. Needs an owner.
     */
    public final boolean isOverFlow() {
        if (isEmpty(this.text)) {
            return false;
        }

        int width = designX2px(this.owner.getWidth() - (this.owner.paddingLeft + this.owner.paddingRight));
        return width > 0 && this.paint.measureText(this.text) > width;
    }


    public TextComponent markTextColor(String text, int color) {
        this.markText = text;
        // Captures the current base color, so a later setColor does not change the outer gradient
        // stops. A null text clears the colors.
        this.markColors = (text == null ? null : new int[]{this.color, color, color, this.color});
        this.updateMarkPrefix();
        // Forces the next draw to re-measure the highlight range.
        this.flag |= 0x2;
        return this;
    }


    public TextComponent markTextColor(final String text, final String color) {
        return this.markTextColor(text, Color.parseColor(color));
    }


    /**
     * Returns the height the display text needs in design units. Multi-line text is wrapped at the
     * owner width and capped at maxLine. With a 25 px line height, a 10 px divider and 3 lines,
     * the result is 3*25 + 2*10 = 95 px before conversion.
     */
    public float measureTextHeight() {
        if (null == owner) {
            return 0;
        }

        final float measureHeight;
        if (maxLine > 1) {
            int width = owner.getWidth();
            // An owner without width cannot be wrapped, so height is reported as zero.
            if (0 == width) {
                return 0f;
            }

            paint.getFontMetrics(fontMetrics);
            width = designX2px(width);

            StaticLayout staticLayout = new StaticLayout(displayText, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            int line = Math.min(staticLayout.getLineCount(), this.maxLine);
            measureHeight = ((fontMetrics.descent - fontMetrics.ascent) * line) + (this.divider * (line - 1));
        } else {
            paint.getFontMetrics(fontMetrics);
            measureHeight = fontMetrics.descent - fontMetrics.ascent;
        }
        return px2designY(measureHeight);
    }


    @Override
    protected void onComponentChanged() {
        // Invalidates the draw cache (0x2) and the single-line measurement (0x800).
        flag |= 0x2;
        flag &= ~0x800;

        // Empty text shows the hint and sets bit 0x1, which switches color and disables the
        // highlight.
        if (isEmpty(text)) {
            displayText = hint != null ? hint : "";
            flag |= 0x1;
        } else {
            displayText = text != null ? text : "";
            flag &= ~0x1;
        }

        // Refreshes metrics after any size or typeface change; onDraw and onMeasureComponent read
        // them.
        paint.getFontMetrics(fontMetrics);

        // Must follow the 0x1 choice because the color depends on it.
        updatePaintColor();

        updateMarkPrefix();


        if(displayText != null){
            // Bit 0x1000 joins right alignment (mask 0x1100) to anchor overflowing and marquee
            // text at the right edge.
            if (Supports.hasArabic(this.displayText)) {
                flag |= 0x1000;
            } else {
                flag &= ~0x1000;
            }
            buildStaticLayout(displayText, paint, 0);
        }

        // Single-line text is measured eagerly with no result array, filling
        // measuredWidth/measuredHeight and setting 0x800.
        if (1 == this.maxLine) {
            this.onMeasureComponent(null, -1, -1);
        }
    }


    @Override
    public boolean onDraw(final long drawingTime, final CanvasProxy canvas, final float offset_x, final float offset_y, final float right, float height) {
        // 没有可绘制的文本则直接返回
        if (displayText == null || "".equals(displayText)) {
            return false;
        }

        final float width = right - offset_x;
        if(width < 1f) {
            return false;
        }

        final float top = verticalOffset == 0 ? offset_y : offset_y + verticalOffset;
        final float bottom = verticalOffset == 0 ? height : height + verticalOffset;

        // 缓存无效时重置属性
        String drawText;
        // Marquee start, highlight range, layout and ellipsis depend on the width, so they are
        // recomputed only here.
        if ((flag & 0x2) != 0 || !Supports.fEquals(this.cachedWidth, width)) {
            flag &= ~0x2;
            drawText = displayText;

            // Cleared so the single-line path sees a line count of -1.
            staticLayout = null;

            textWidth = paint.measureText(drawText);

            final boolean marquee = 0 != (flag & 0x4);
            if (marquee) {
                // Right-aligned or Arabic text starts flush right and scrolls rightwards. With
                // width 300, textWidth 500 and gap 36: x1 = -200 and x2 = -736. Otherwise x1 = 0
                // and x2 = 536.
                if ((flag & 0x1100) != 0) {
                    marqueeX1 = width - textWidth;
                    marqueeX2 = marqueeX1 - textWidth - marqueeGap;
                } else {
                    marqueeX1 = 0f;
                    marqueeX2 = textWidth + marqueeGap;
                }
            }

            // 更新多行文本布局
            if (this.maxLine > 1) {
                // Wraps at the available width in pixels; multi-line text gets no highlight.
                staticLayout = buildStaticLayout(drawText, paint, (int)width);
                markEndX = markStartX = -1f;
            } else {
                // 更新标记开始位置
                if (0 == (flag & 0x1) && markText != null) {
                    if (markPrefix != null) {
                        // An empty prefix means the mark starts at 0, which skips a measurement.
                        markStartX = "".equals(markPrefix) ? 0 : paint.measureText(markPrefix);
                        markEndX = markStartX + paint.measureText(markText);
                    } else {
                        markEndX = markStartX = -1f;
                    }
                } else {
                    markEndX = markStartX = -1f;
                }

                // 非跑马灯模式且定长文本
                if (!marquee && (flag & 0x200) != 0 && textWidth > width) {
                    drawText = Supports.getEllipsisPoint((flag & 0x100) != 0, paint, drawText, width, fixEllipsis);
                    textWidth = width;
                }
            }

            this.cachedWidth = width;
            // Holds the ellipsized string, so later frames at the same width skip measuring.
            this.cachedText = drawText;
        } else {
            drawText = cachedText;
        }

        if ((flag & 0x4) != 0) {
            // The baseline starts at -ascent (top). Centered: 0.5*(h - (descent - ascent)) -
            // ascent. With h = 60, ascent -20 and descent 5: 0.5*35 + 20 = 37.5.
            float ay = -fontMetrics.ascent;
            if (0 != (gravity & 0x10)) {
                ay = (0.5f * (bottom - top - fontMetrics.descent + fontMetrics.ascent)) - fontMetrics.ascent;
            }

            // Gravity exactly 0x10 keeps the centered value; otherwise bottom or top bits override
            // it.
            if (0x10 != gravity) {
                if (0 != (gravity & 0x8)) {
                    ay = bottom - top - fontMetrics.descent;    // apply gravity
                } else if (0 != (gravity & 0x2)) {
                    ay = -fontMetrics.ascent;
                }
            }

            // Each copy gets its own shader so the highlight moves with it.
            prepareShader(offset_x + marqueeX1);
            canvas.drawText(drawText, offset_x + marqueeX1, top + ay, paint);

            // The second copy is skipped when it starts past the right edge.
            if (offset_x + marqueeX2 < right) {
                prepareShader(offset_x + marqueeX2);
                canvas.drawText(drawText, offset_x + marqueeX2, top + ay, paint);
            }

            if ((flag & 0x1100) != 0) {
                // Copies move right; once the first passes the width, the second takes its place
                // and a new second is placed one text width plus gap to its left.
                marqueeX1 += marqueeStep;
                marqueeX2 += marqueeStep;
                if (marqueeX1 > width) {
                    marqueeX1 = marqueeX2;
                    marqueeX2 = marqueeX2 - textWidth - marqueeGap;
                }
            } else {
                // Leftward case with textWidth 500 and gap 36: when x1 drops below -500, x1 takes
                // x2 and x2 becomes x1 + 536.
                marqueeX1 -= marqueeStep;
                marqueeX2 -= marqueeStep;
                if (marqueeX1 < -textWidth) {
                    marqueeX1 = marqueeX2;
                    marqueeX2 = marqueeX2 + textWidth + marqueeGap;
                }
            }

            // 下一帧继续
            return true;
        }

        final int lines = null == staticLayout ? -1 : staticLayout.getLineCount();
        // 多行展示
        if (maxLine > 1 && lines > 1) {
            final int line = Math.min(this.maxLine, lines);
            final float oneLineHeight = fontMetrics.descent - fontMetrics.ascent;
            final boolean isVCenter = 0 != (gravity & 0x10);
            final boolean isLeft = 0 != (gravity & 0x1);
            final boolean isRight = 0 != (gravity & 0x4);

            float draw_x = 0f, draw_y = -fontMetrics.ascent;

            // The block height is line*lineHeight + (line-1)*divider. Bottom places the block end
            // at the bottom; center leaves equal space. With h = 100, line height 25, divider 10
            // and 2 lines (block 60), the centered first baseline is 20 + 20 = 40.
            if (0 != (gravity & 0x2)) {
                draw_y = -fontMetrics.ascent;
            } else if (0 != (gravity & 0x8)) {
                draw_y = bottom - top - (oneLineHeight + divider) * line + divider - fontMetrics.ascent;
            } else if (isVCenter) {
                draw_y = (0.5f * (bottom - top - (oneLineHeight + divider) * line - divider)) - fontMetrics.ascent + divider;
            }

            for (int i = 0, s, e; i < line; i++) {
                s = staticLayout.getLineStart(i);
                e = staticLayout.getLineEnd(i);

                // Gravity 0x10 also centers each line horizontally; with no horizontal bits,
                // draw_x stays 0.
                if (isLeft) {
                    draw_x = 0f;
                } else if (isRight) {
                    draw_x = width - paint.measureText(drawText, s, e);
                } else if (isVCenter) {
                    draw_x = 0.5f * (width - paint.measureText(drawText, s, e));
                }

                float y = top + draw_y + i * (divider + oneLineHeight);
                // With bit 0x200 on, text left beyond this line is ellipsized when this is the
                // last allowed line or the next line would pass the bottom. The line's final
                // character is replaced by "...", and drawing stops.
                if ((line - 1 == i || y > bottom - oneLineHeight - divider)
                    && e < drawText.length() && (flag & 0x200) != 0) {
                    canvas.drawText(drawText.substring(s, e - 1) + "...", offset_x + draw_x, y, paint);
                    break;
                }

                canvas.drawText(drawText, s, e, offset_x + draw_x, y, paint);
            }

            return false;
        }

        float draw_x = 0f, draw_y = -fontMetrics.ascent;


        // 文本宽度小于可用宽度
        if (this.textWidth < width) {
            // 居中
            if (0 != (this.gravity & 0x10)) {
                draw_x = 0.5f * (width - textWidth);
                draw_y = (0.5f * (bottom - top - fontMetrics.descent + fontMetrics.ascent)) - fontMetrics.ascent;
            }

            // apply gravity
            if (0x10 != gravity) {
                if (0 != (gravity & 0x4)) {
                    draw_x = width - this.textWidth;
                } else if (0 != (gravity & 0x1)) {
                    draw_x = 0f;
                }

                if (0 != (gravity & 0x8)) {
                    draw_y = bottom - top - fontMetrics.descent;
                } else if (0 != (gravity & 0x2)) {
                    draw_y = -fontMetrics.ascent;
                }
            }
        } else {
            // 垂直居中
            if (0 != (this.gravity & 0x10)) {
                draw_y = (0.5f * (bottom - top - fontMetrics.descent + fontMetrics.ascent)) - fontMetrics.ascent;
            }

            // apply gravity
            if (0x10 != gravity) {
                if (0 != (gravity & 0x8)) {
                    draw_y = bottom - top - fontMetrics.descent;
                } else if (0 != (gravity & 0x2)) {
                    draw_y = -fontMetrics.ascent;
                }
            }

            // Overflowing right-aligned or Arabic text puts its end at the right edge; other
            // overflowing text starts at 0.
            if ((flag & 0x1100) != 0) {
                draw_x = width - paint.measureText(drawText);
            }
        }

        prepareShader(offset_x + draw_x);
        canvas.drawText(drawText, offset_x + draw_x, top + draw_y, paint);
        return false;
    }


    @Override
    protected void onMeasureComponent(int[] result, int measureWidth, int measureHeight) {
        final String text = this.displayText;

        if (isEmpty(text)) {
            if (null != result) {
                // Empty text reports 0 without setting 0x800, so it is measured again next time.
                result[0] = result[1] = 0;
            }
            return;
        }

        // Bit 0x800 keeps the last single-line measurement until onComponentChanged clears it, so
        // repeated layout passes don't measure single-line text again.
        if ((flag & 0x800) != 0 && maxLine == 1) {
            if (null != result) {
                result[0] = measuredWidth;
                result[1] = measuredHeight;
            }
            return;
        }

        final float textWidth;
        final float textHeight;
        if (maxLine > 1) {
            textWidth = (-2 == measureWidth ? (this.maxWidth > 0 ? Math.min((int) paint.measureText(text), this.maxWidth) : (int) paint.measureText(text)) : designX2px(measureWidth));

            int line = Math.min(new StaticLayout(text, paint, (int)textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount(), this.maxLine);

            // Lines stacked with dividers between them: 3 lines of 25 px with a 10 px divider give
            // (25+10)*3 - 10 = 95 px.
            textHeight = (fontMetrics.descent - fontMetrics.ascent + this.divider) * line - this.divider;
        } else {
            final StaticLayout staticLayout = new StaticLayout(text, paint, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

            // The single-line width is the full text width, capped by maxWidth when it is
            // positive.
            textWidth = this.maxWidth > 0 ? Math.min((int) paint.measureText(text), this.maxWidth) : (int) paint.measureText(text);
            textHeight = fontMetrics.descent - fontMetrics.ascent;
        }

        // Adding 0.5 before truncating rounds non-negative sizes to the nearest design unit.
        measuredWidth = (int) (px2designX(textWidth) + 0.5f);
        measuredHeight = (int) (px2designY(textHeight) + 0.5f);

        // Set for every line count, but read only when maxLine is 1.
        flag |= 0x800;
        if (null != result) {
            result[0] = measuredWidth;
            result[1] = measuredHeight;
        }
    }

    @Override
    public void onResourcesChanged() {
        super.onResourcesChanged();

        int resId = this.hintColorResId;
        if (resId > 0) {
            this.setHintColor(DynamicResource.getColor(resId));
            this.hintColorResId = resId;
        }

        resId = this.colorResId;
        if (resId > 0) {
            this.setColor(DynamicResource.getColor(resId));
            this.colorResId = resId;
        }

        resId = this.textSizeResId;
        if (resId > 0) {
            this.setTextSize(DynamicResource.getDimension(resId));
            this.textSizeResId = resId;
        }

        resId = this.typefaceResId;
        if (resId > 0) {
            this.setTypeface(Typeface.createFromFile(DynamicResource.getString(resId)));
            this.typefaceResId = resId;
        }
    }


    /**
     * The gradient runs from offset_x + markStartX to offset_x + markEndX; CLAMP keeps the base
     * color outside it. With offset 10 and a range of 40..100, the highlight covers 50..110.
     */
    protected void prepareShader(float offset_x) {
        if (markStartX >= 0f && markEndX >= markStartX) {
            paint.setShader(new LinearGradient(offset_x + markStartX, 0f, offset_x + markEndX, 0f, this.markColors, new float[]{0f, 0.01f, 0.99f, 1.0f}, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
    }


    /**
     * Does not invalidate the cache: marquee start and ellipsis side follow it only on the next
     * rebuild. The single-line overflow branch reads it every frame.
     */
    public TextComponent setAlignRight(boolean enable) {
        if (enable) {
            flag |= 0x100;
        } else {
            flag &= ~0x100;
        }
        return this;
    }

    @Override
    public TextComponent setAlpha(int alpha) {
        // A negative alpha sets 0x400 so the color's own alpha is kept. The paint is updated after
        // super stores the value.
        this.flag = alpha < 0 ? (this.flag | 0x400) : (this.flag & ~0x400);
        super.setAlpha(alpha);
        this.updatePaintColor();
        return this;
    }


    public TextComponent setBold(boolean enable) {
        // Replaces any custom typeface without calling markComponentChanged or clearing
        // typefaceResId.
        this.paint.setTypeface(enable ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }


    /**
     * Returns Animator.EMPTY when the paint already has this color, or when detached (then the
     * color is set at once). Otherwise it animates from the current paint color through
     * TextColorAction, started on the owner.
     */
    public Animator setColor(int color, final int duration) {
        if (getColor() == color) {
            return Animator.EMPTY;
        }

        if (isAttached()) {
            return (Animator) new ColorToAction(getColor(), color, new TextColorAction(this)).duration(duration).start(owner);
        } else {
            setColor(color);
            return Animator.EMPTY;
        }
    }

    public Animator setColor(final String color, final int duration) {
        return setColor(Color.parseColor(color), duration);
    }


    public TextComponent setColor(int color) {
        // Clearing the id stops onResourcesChanged from overriding an explicit color.
        this.colorResId = -1;
        this.color = color;
        this.updatePaintColor();
        return this;
    }


    public TextComponent setColor(final String color) {
        return this.setColor(Color.parseColor(color));
    }

    public TextComponent setColorRes(final int resId) {
        // Ids of zero or less are stored as is and only disable refreshing; setColor clears the
        // id, so it is assigned again.
        this.colorResId = resId;
        if (resId > 0) {
            this.setColor(DynamicResource.getColor(resId));
            this.colorResId = resId;
        }
        return this;
    }


    public TextComponent setDivider(int divider) {
        // Design Y units converted to pixels.
        this.divider = (short) designY2px(divider);
        return this;
    }


    public TextComponent setEllipsis(boolean enable) {
        if (enable) {
            flag |= 0x200;
        } else {
            flag &= ~0x200;
        }

        return this;
    }


    /**
     * Zero or negative offsets throw IllegalArgumentException.
     */
    public final TextComponent setFixEllipsis(final float offset) {
        if (offset <= 0) {
            throw new IllegalArgumentException();
        }
        this.fixEllipsis = offset;
        return this;
    }


    /**
     * Not cached; onDraw reads it every frame.
     */
    public TextComponent setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }


    public TextComponent setHint(final int resId) {
        return this.setHint(DynamicResource.getString(resId));
    }


    /**
     * Marks the component changed only when the value differs; null to null is a no-op.
     */
    public TextComponent setHint(String text) {
        if (this.hint == null && text == null) {
            return this;
        }
        if (this.hint == null || !this.hint.equals(text)) {
            this.hint = text;
            markComponentChanged();
        }
        return this;
    }


    public TextComponent setHintColor(int color) {
        this.hintColorResId = -1;
        this.hintColor = color;
        this.updatePaintColor();
        return this;
    }

    public TextComponent setHintColor(final String color) {
        return this.setHintColor(Color.parseColor(color));
    }


    public TextComponent setHintColorRes(int resId) {
        this.hintColorResId = resId;
        if (resId > 0) {
            this.setHintColor(DynamicResource.getColor(resId));
            this.hintColorResId = resId;
        }
        return this;
    }


    /**
     * Enabling works only when the text (not the hint) is non-empty, the owner's inner width is
     * positive and the text is wider than it. Otherwise the call returns silently unchanged. Needs
     * an owner.
     */
    public final TextComponent setMarquee(boolean enable) {
        final boolean marquee = 0 != (flag & 0x4);

        if (enable != marquee) {
            if (enable) {
                final String text = this.text;
                if (isEmpty(text)) {
                    return this;
                }

                final int width = designX2px(this.owner.getWidth() - (owner.paddingLeft + owner.paddingRight));
                if (width <= 0) {
                    return this;
                }

                float text_width = this.paint.measureText(text);
                if (text_width <= 0 || text_width <= width) {
                    return this;
                }

                flag |= 0x4;
            } else {
                flag &= ~0x4;
            }

            markComponentChanged();
        }
        return this;
    }


    /**
     * Does not call markComponentChanged; values above 1 select the wrapping paths.
     */
    public TextComponent setMaxLine(int line) {
        this.maxLine = (short) line;
        return this;
    }


    public TextComponent setMaxWidth(int maxWidth) {
        // Design X units converted to pixels.
        this.maxWidth = (short) designX2px(maxWidth);
        return this;
    }


    public TextComponent setShadowLayer(float radius, float dx, float dy, int color) {
        this.paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }


    public TextComponent setText(final int resId) {
        return this.setText(DynamicResource.getString(resId));
    }


    public TextComponent setText(String text) {
        if (this.text == null && text == null) {
            return this;
        }

        if (this.text == null || !this.text.equals(text)) {
            // Marquee is turned off before the change and requested again after, so the width
            // check runs on the new text; text that fits leaves it off.
            final boolean marquee = 0 != (flag & 0x4);
            if (marquee) {
                this.setMarquee(false);
            }

            this.text = text;
            this.markComponentChanged();

            if (marquee) {
                this.setMarquee(true);
            }
        }
        return this;
    }


    public TextComponent setTextSize(float textSize) {
        this.textSizeResId = -1;
        // Converted to pixels; a change is marked only when the pixel size differs.
        textSize = design2px(textSize);
        if (this.paint.getTextSize() != textSize) {
            this.paint.setTextSize(textSize);
            this.markComponentChanged();
        }
        return this;
    }

    public TextComponent setTextSizeRes(final int resId) {
        this.textSizeResId = resId;
        // Only ids above 0 are resolved.
        int tmp = resId;
        if (tmp > 0) {
            this.setTextSize(DynamicResource.getDimension(resId));
            this.textSizeResId = resId;
        }
        return this;
    }


    public TextComponent setTypeface(final Typeface typeface) {
        this.typefaceResId = -1;

        final Typeface old_one = this.paint.getTypeface();
        // Skips unchanged values: null over null, or an equal typeface.
        if (typeface == null) {
            if (null == old_one) {
                return this;
            }
        } else if (typeface.equals(old_one)) {
            return this;
        }

        this.paint.setTypeface(typeface);
        this.markComponentChanged();
        return this;
    }


    public TextComponent setTypefaceRes(int resId) {
        this.typefaceResId = resId;
        if (resId > 0) {
            Typeface typeface = null;
            try{
                // A load failure is swallowed and passes null to setTypeface, which clears the
                // paint's typeface.
                typeface = Typeface.createFromFile(DynamicResource.getString(resId));
            }catch (Throwable e){
            }
            this.setTypeface(typeface);
            this.typefaceResId = resId;
        }
        return this;
    }

    public TextComponent setVerticalOffset(int verticalOffset) {
        // Stored without unit conversion and added directly to drawing coordinates.
        this.verticalOffset = (short) verticalOffset;
        return this;
    }
}
