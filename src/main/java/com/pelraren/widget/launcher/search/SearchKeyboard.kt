/*
 * Builds the search screen's on-screen keyboard from decoded layouts: a nine-key number pad, a
 * 36-key letter-and-digit pad, and switch, delete and clear keys. All of these share the click,
 * focus and key adapters defined here. getRoot must run first, since it sets the context, the
 * shared keyPop and keyboardKeyAdapter that initInputLayer wires into every key. The stored
 * "keyboard_type" preference picks which pad is paged in and which one skips focus;
 * onSwitchKeyboardClick flips it, and setKeyboardState focuses that pad's default key on first
 * layout or in onPrepared, depending on isHomePage. Typed text lives in historyTxt:
 * KeyboardClickListener appends to it and onDeleteHistoryClick trims it, and each change is
 * reported to iTextChangeListener.
 */
package com.pelraren.widget.launcher.search

import android.content.Context
import com.pelraren.gimiskin.cell.setStyle
import com.pelraren.gimiskin.sdk.SkinEngine
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.CellFactory
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.action.ScaleOvershootAction
import com.pelraren.view.cell.action.ScaleToAction
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.PageLayout
import com.pelraren.view.cell.utils.SimpleFocusAdapter
import com.pelraren.widget.R
import com.pelraren.widget.launcher.Cells
import com.pelraren.widget.launcher.search.listener.ICellView
import com.pelraren.widget.launcher.search.listener.ITextChangeListener
import com.pelraren.widget.launcher.util.PreferencesUtils

class SearchKeyboard : BaseSearchView(), ICellView {
    companion object {
        private const val TAG = "SearchKeyboard"
    }

    private lateinit var ctx: Context
    /**
     * One pop cell reused for every number-key press; createPop refills it, and
     * KeyboardClickListener attaches it to the keyboard and removes it again.
     */
    internal lateinit var keyPop: Cell
    internal lateinit var keyboard: Cell
    /**
     * Default key adapter of every key; KeyboardClickListener restores it after a pop closes.
     */
    internal lateinit var keyboardKeyAdapter: CellSearchKeyBoardAdapter
    private lateinit var switchKeyboard: Cell
    private lateinit var delKeyboard: Cell
    private lateinit var clearKeyboard: Cell
    private lateinit var numberKeyboard: Cell
    private lateinit var fullKeyboard: Cell
    /**
     * Pages the keyboard container; the page index equals the stored keyboard_type, 0 for the
     * number pad and 1 for the full pad.
     */
    private var keyboardSwitcher: PageLayout.Scroller? = null
    /**
     * Current typed text; null until initInputLayer runs.
     */
    internal var historyTxt: TextComponent? = null
    internal var iTextChangeListener: ITextChangeListener? = null
    var isHomePage = true //防止先进入历史记录界面未生成键盘界面

    fun setTextChangeListener(iTextChangeListener: ITextChangeListener) {
        this.iTextChangeListener = iTextChangeListener
    }

    /**
     * Order matters: ctx and keyboardKeyAdapter are set before initInputLayer, which reads ctx for
     * resources and preferences and hands the adapter to every key. getSlider() must already
     * return a slider here, or the !! throws.
     */
    override fun getRoot(ctx: Context): Cell {
        this@SearchKeyboard.ctx = ctx
        keyPop = CellFactory.decodeSilent(R.raw.layout_keyboard_pop)
        keyPop.setEffects(true)
        keyboard = CellFactory.decodeSilent(R.raw.layout_keyboard_mix)
        GlobalConfig.addBehavior(keyboard.id, 1)
        keyboard.setFocusAdapter(SimpleFocusAdapter().intercept(true, false, false, true))
        keyboardKeyAdapter = CellSearchKeyBoardAdapter(getSlider()!!)
        initInputLayer(keyboard)
        return keyboard
    }

    private fun initInputLayer(inputLayer: Cell) {
        // 切换键盘
        switchKeyboard = inputLayer.findCellByTag("tab_switch_keyboard")

        // 删除
        delKeyboard = inputLayer.findCellByTag("tab_del")
        // 清除
        clearKeyboard = inputLayer.findCellByTag("tab_clear")
        // 搜索框
        inputLayer.findCellByTag("search_box")
                .findComponent(ColorComponent::class.java)
                ?.setColorRes(R.color.color_grey_alpha_6)
                ?.setCorner(SkinEngine.getDimension(R.dimen.attr_radius_1))
        // 搜索框历史输入记录
        historyTxt = inputLayer.findCellByTag("inputHistory")
                .findComponent(TextComponent::class.java)
                .setHintColorRes(R.color.font_crosshead_medium_1)
                .setStyle(R.style.font_crosshead_bold_4)

        // 搜索中的搜索icon
        inputLayer.findCellByTag("icon_keyboard_search")
                .findComponent(ImageComponent::class.java)
                .setRes(R.drawable.keyboard_search)
                .setTintColorRes(R.color.color_grey_alpha_4)

        // setup keyboard
        val keyboardCont = inputLayer.findCellByTag("keyboard")
        // The scroller covers the container holding both pads; it is moved to the stored page only
        // after the first layout, below.
        keyboardSwitcher = PageLayout.Scroller(keyboardCont)
        keyboardCont.setFocusAdapter(object : CellEvent.FocusAdapter() {
            override fun skip(self: Cell, from: Cell?, suggest: Cell?, dir: Int): Boolean {
                // skip when the suggested target lies inside this container
                return suggest?.isChildOf(self) ?: false
            }

            override fun intercept(self: Cell, from: Cell?, suggest: Cell?, dir: Int): Boolean {
                // intercept direction -1 when there is no suggested target
                return -1 == dir && suggest == null
            }
        })
        //numberKeyboard
        numberKeyboard = inputLayer.findCellByTag("numberKeyboard")
        // Labels the nine number keys 1 to 9 (i + 1), with the i-th number_tag entry as a second
        // line; createPop later reads that first label back as the index into the same array.
        for (i in 0 until 9) {
            val curCell = numberKeyboard.getCell(i)
            curCell.tag = "num_item"

            val key = "" + (i + 1)
            curCell.getCell(0)
                    .findComponent(TextComponent::class.java)
                    .setText(key)
                    .setStyle(R.style.font_crosshead_medium_2) // num-item default style: crosshead_medium_2

            curCell.getCell(1)
                    .findComponent(TextComponent::class.java)
                    .setText(ctx.resources.getStringArray(R.array.number_tag)[i])
                    .setStyle(R.style.font_crosshead_bold_4)

            // All nine number keys share onKeyboardClick, whose non-full-key branch opens the pop
            // for them.
            curCell.setOnClickListener(onKeyboardClick)
            curCell.setOnFocusChangeListener(suggestKeyFocused)
            curCell.setKeyEventAdapter(keyboardKeyAdapter)
        }

        //fullKeyboard
        fullKeyboard = inputLayer.findCellByTag("fullKeyboard")
        var j = 0
        // Keys 0 to 25 get letters from char codes 65 + i, so key 0 is A and key 25 is Z; keys 26
        // to 35 get digits 0 to 9 from the separate counter j.
        for (i in 0 until 36) {
            val key: String
            val subCell = fullKeyboard.getCell(i)
            if (i < 26) {
                key = (i + 65).toChar().toString()
                subCell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setText(key).setStyle(R.style.font_crosshead_bold_4)
            } else {
                key = j++.toString()
                subCell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setText(key).setStyle(R.style.font_crosshead_bold_4)
            }

            // This tag makes KeyboardClickListener type the key directly instead of opening the
            // pop, and it selects the full-key focus styling.
            subCell.tag = "keyboard_full"
            subCell.setOnClickListener(onKeyboardClick)
            subCell.setOnFocusChangeListener(suggestKeyFocused)
            subCell.setKeyEventAdapter(keyboardKeyAdapter)
        }

        // Stored type 0 (number pad shown) gives the keyboard_switch_full label, and any other
        // value gives keyboard_switch_nine; the default when nothing is stored is 1.
        // onSwitchKeyboardClick keeps the same pairing.
        val brief = if (PreferencesUtils.getInt(ctx, "keyboard_type", 1) == 0) {
            ctx.getString(R.string.keyboard_switch_full)
        } else {
            ctx.getString(R.string.keyboard_switch_nine)
        }
        switchKeyboard.getCell(0)
                .findComponent(TextComponent::class.java)
                .setText(brief)
                .setStyle(R.style.font_caption_regular_2)
        switchKeyboard.tag = "switchKeyboard"
        switchKeyboard.getCell(1)
                .findComponent(ImageComponent::class.java)
                .setRes(R.drawable.ic_icon_keyboard)
                .setTintColorRes(R.color.color_grey_alpha_2)
        switchKeyboard.setOnClickListener(switchKeyboardLinstener)
        switchKeyboard.setOnFocusChangeListener(suggestKeyFocused)
        switchKeyboard.setKeyEventAdapter(keyboardKeyAdapter)

        // Delete and clear share one listener; the tags set here decide whether it trims one
        // character or empties the text.
        delKeyboard.tag = "delete"
        delKeyboard.getCell(0)
                .findComponent(TextComponent::class.java)
                .setText("退格")
                .setStyle(R.style.font_caption_regular_2)
        delKeyboard.getCell(1)
                .findComponent(ImageComponent::class.java)
                .setRes(R.drawable.ic_icon_retreat)
                .setTintColorRes(R.color.color_grey_alpha_2)
        delKeyboard.setOnClickListener(deleteHistory)
        delKeyboard.setOnFocusChangeListener(suggestKeyFocused)
        delKeyboard.setKeyEventAdapter(keyboardKeyAdapter)

        clearKeyboard.tag = "clear"
        clearKeyboard.getCell(0)
                .findComponent(TextComponent::class.java)
                .setText("清除")
                .setStyle(R.style.font_caption_regular_2)
        clearKeyboard.getCell(1)
                .findComponent(ImageComponent::class.java)
                .setRes(R.drawable.ic_icon_clear)
                .setTintColorRes(R.color.color_grey_alpha_2)
        clearKeyboard.setOnClickListener(deleteHistory)
        clearKeyboard.setOnFocusChangeListener(suggestKeyFocused)
        clearKeyboard.setKeyEventAdapter(keyboardKeyAdapter)

        inputLayer.setOnLayoutListener {
            // Unregistering first makes this body run only on the first layout, when the scroller
            // can move to the stored page.
            inputLayer.setOnLayoutListener(null)
            keyboardSwitcher?.to(PreferencesUtils.getInt(ctx, "keyboard_type", 1), -1)
            // On the home page, onPrepared sets the keyboard state instead.
            if (!isHomePage) {
                setKeyboardState()
            }
        }
    }

    /**
     * Points focus at the shown pad's default key: number key 1 (labelled 2) for type 0, otherwise
     * full key 14 (labelled O, since 65 + 14 is O).
     */
    private fun setKeyboardState() {
        val keyboardType = PreferencesUtils.getInt(ctx, "keyboard_type", 1)
        val focusManager = keyboard.render?.focusManager
        val containner = keyboard.findCellByTag(if (keyboardType == 0) "numberKeyboard" else "fullKeyboard")
        focusManager?.setFocusPath(containner, containner.getCell(if (keyboardType == 0) 1 else 14))

        if (!isHomePage) {
            //拦截键盘界面的焦点移动
            keyboard.setFocusAdapter(SimpleFocusAdapter().intercept(true, true, false, true))
            //聚焦当前键盘的默认按键
            focusManager?.setFocus(containner.getCell(if (keyboardType == 0) 1 else 14))
        }
        // Type 1 means the full pad is shown, so the number pad skips focus and the full pad takes
        // it; type 0 does the opposite.
        val isShowNum = (1 == keyboardType)
        numberKeyboard.setSkipFocus(isShowNum)
        fullKeyboard.setSkipFocus(!isShowNum)
    }

    override fun onPrepared() {
        if (isHomePage) {
            setKeyboardState()
        }
    }

    private val switchKeyboardLinstener = CellEvent.OnClickListener { cell ->
        onSwitchKeyboardClick(cell)
    }

    private fun onSwitchKeyboardClick(cell: Cell) {
        // Clicks reaching an unfocused switch key are ignored.
        if (!cell.isFocused) {
            return
        }
        // Page 1 is the full pad, so true here means switching to the number pad. In that case the
        // label gets the number-pad string, focus skipping flips, the scroller moves back a page
        // and type 0 is stored. Otherwise the scroller moves forward and 1 is stored.
        val isShowNum = keyboardSwitcher?.currentIndex == 1
        val brief = if (isShowNum) {
            ctx.getString(R.string.keyboard_switch_full)
        } else {
            ctx.getString(R.string.keyboard_switch_nine)
        }
        cell.getCell(0)
                .findComponent(TextComponent::class.java)
                .setText(brief)
        numberKeyboard.setSkipFocus(!isShowNum)
        fullKeyboard.setSkipFocus(isShowNum)
        if (isShowNum) {
            keyboardSwitcher?.previous(200)
            PreferencesUtils.putInt(ctx, "keyboard_type", 0)
        } else {
            keyboardSwitcher?.next(200)
            PreferencesUtils.putInt(ctx, "keyboard_type", 1)
        }
    }

    /**
     * Plays a scale action on target; when the action ends, the scale is reset to 1 before onEnd
     * runs. With a null target nothing happens, and onEnd is not called either.
     */
    internal fun clickAnimator(target: Cell?, onEnd: () -> Unit) {
        if (target == null) return
        target.setEffects(true)
                .startAction(ScaleOvershootAction(-0.2f)
                        .setLifeCycleListener {
                            target.effects.scaleX = 1f
                            target.effects.scaleY = 1f
                            onEnd()
                        })
    }

    /**
     * Goes through the clear key so listeners get the same empty-text notification as a clear
     * click; it needs getRoot to have set clearKeyboard.
     */
    fun clearHistory() {
        deleteHistory.onClick(clearKeyboard)
    }

    private val onKeyboardClick = KeyboardClickListener(this)

    private val deleteHistory = CellEvent.OnClickListener { cell ->
        onDeleteHistoryClick(cell)
    }

    /**
     * Only the delete tag trims one character, e.g. AB2 becomes AB; empty text is left alone and
     * no listener is called. Any other cell, such as the clear key, empties the text and reports
     * an empty string.
     */
    private fun onDeleteHistoryClick(cell: Cell) {
        if ("delete" == cell.tag) {
            val his = historyTxt?.text!!
            var length = his.length
            if (length > 0) {
                // This local shadows the field, hence this.historyTxt on the next line.
                val historyTxt = his.substring(0, --length)
                this.historyTxt?.setText(historyTxt)
                cell.reSync()
                iTextChangeListener?.onTextChange(historyTxt)
            }
        } else {
            this.historyTxt?.setText("")
            cell.reSync()
            iTextChangeListener?.onTextChange("")

        }
    }

    private val suggestKeyFocused = CellEvent.OnFocusChangeListener { cell: Cell, isFocused: Boolean, type: Int ->
        onSuggestKeyFocusChanged(cell, isFocused, type)
        Unit
    }

    /**
     * For full and number keys the unfocused styles are the ones initInputLayer set, so losing
     * focus restores a key's starting look.
     */
    private fun onSuggestKeyFocusChanged(cell: Cell, isFocused: Boolean, type: Int) {
        when (cell.tag) {
            "keyboard_full" -> {
                cell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setStyle(if (isFocused) R.style.font_crosshead_bold_white1 else R.style.font_crosshead_bold_4)
            }
            "num_item" -> {
                cell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setStyle(if (isFocused) R.style.font_crosshead_bold_white1 else R.style.font_crosshead_medium_2)
                cell.getCell(1)
                        .findComponent(TextComponent::class.java)
                        .setStyle(if (isFocused) R.style.font_crosshead_bold_white1 else R.style.font_crosshead_bold_4)
            }
            "delete" -> {
                cell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setColorRes(if (isFocused) R.color.font_caption_regular_white1 else R.color.font_caption_regular_2)
                cell.getCell(1)
                        .findComponent(ImageComponent::class.java)
                        .setTintColorRes(if (isFocused) R.color.color_grey_alpha_30 else R.color.color_grey_alpha_2)
            }
            "switchKeyboard" -> {
                cell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setColorRes(if (isFocused) R.color.font_caption_regular_white1 else R.color.font_caption_regular_2)
                cell.getCell(1)
                        .findComponent(ImageComponent::class.java)
                        .setTintColorRes(if (isFocused) R.color.color_grey_alpha_30 else R.color.color_grey_alpha_2)
            }
            "clear" -> {
                cell.getCell(0)
                        .findComponent(TextComponent::class.java)
                        .setColorRes(if (isFocused) R.color.font_caption_regular_white1 else R.color.font_caption_regular_2)
                cell.getCell(1)
                        .findComponent(ImageComponent::class.java)
                        .setTintColorRes(if (isFocused) R.color.color_grey_alpha_30 else R.color.color_grey_alpha_2)
            }
        }

        // Only a focused cell moves the slider; the flag passed is true when the skin resolves
        // both text colours to the same value.
        if (!cell.isFocused) return
        moveSliderTo(cell,
                SkinEngine.getColor(R.color.font_crosshead_bold_white1) == SkinEngine.getColor(R.color.font_crosshead_bold_4))
        // A cell tagged suggest_list_item reports its own text as soon as it gains focus, without
        // a click.
        if ("suggest_list_item" == cell.tag) {
            val key = cell.findComponent(TextComponent::class.java).text
            iTextChangeListener?.onTextChange(key)
        }
    }

    /**
     * Starts keyPop at scale 0 and grows it to 1 with duration 250.
     */
    internal fun playPopAnim() {
        val effects = keyPop.effects
        effects.scaleY = 0f
        effects.scaleX = 0f
        keyPop.startAction(ScaleToAction()
                .to(1f)
                .duration(250)
                .interpolator(SearchAnimUtils.getBtnUnfoldInterpolator()))
    }

    /**
     * Fills the five pop cells for the number key density. Cells 0 to 3 take the characters of
     * number_tag[digit - 1] in order, and cell 4 takes the digit itself. For a key labelled 2
     * whose entry has three characters, cells 0 to 2 are filled, cell 3 is set to visibility 4,
     * and cell 4 shows 2.
     */
    internal fun createPop(pop: Cell, density: Cell) {
        val key = density.getCell(0).findComponent(TextComponent::class.java)?.text

        val keys = ctx.resources.getStringArray(R.array.number_tag)[key?.toInt()!! - 1]

        for (j in 0..4) {
            val c = pop.getCell(j)
            val textComponent = c.findComponent(TextComponent::class.java)?.setColorRes(R.color.color_grey_alpha_30)
            c.findComponent(ColorComponent::class.java)
                    ?.setCorner(Cells.Theme.CORNER)
                    ?.setColorRes(R.color.color_brand_1)
            // Each cell is reset to visibility 0 first, so a cell hidden by an earlier pop shows
            // again; KeyboardClickListener treats only visibility 0 cells as selectable.
            c.setVisibility(0)
            if (j == 4) {
                textComponent?.setText(key)
                break
            }

            if (keys.length > j) {
                textComponent?.setText(keys[j].toString())
            } else {
                c.setVisibility(4)
            }
        }
    }
}
