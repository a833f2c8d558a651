/*
 * Kotlin builder functions for trees of Cell nodes. Each node builder creates a cell, sets its
 * layout params and attaches it to the receiver when that receiver is a Cell. It then runs an init
 * lambda with the new cell as receiver, so nested calls build nested nodes. Container builders
 * install a layout, and optionally a SimpleFocusAdapter, before init; each also has a data
 * overload that sends a list through dataBinding into a DataBindingAdapter held by the cell. Layer
 * builders make drawing components and add them to a Cell receiver after their own init, and the
 * remaining extensions wrap Cell listeners in lambdas.
 */
package com.pelraren.view.cell.kt

import android.view.KeyEvent
import com.pelraren.view.cell.CanvasProxy
import com.pelraren.view.cell.Cell
import com.pelraren.view.cell.CellEvent
import com.pelraren.view.cell.Component
import com.pelraren.view.cell.DataBindingAdapter
import com.pelraren.view.cell.GlobalConfig
import com.pelraren.view.cell.Layout
import com.pelraren.view.cell.Supports
import com.pelraren.view.cell.component.ColorComponent
import com.pelraren.view.cell.component.FocusComponent
import com.pelraren.view.cell.component.ImageComponent
import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.view.cell.component.TextComponent
import com.pelraren.view.cell.layout.AbsoluteLayout
import com.pelraren.view.cell.layout.FlowLayout
import com.pelraren.view.cell.layout.FrameLayout
import com.pelraren.view.cell.layout.GridLayout
import com.pelraren.view.cell.layout.LinearLayout
import com.pelraren.view.cell.layout.PageLayout
import com.pelraren.view.cell.utils.SimpleFocusAdapter

/**
 * These are negative, so they cannot collide with a real size. FULL is also reused as a
 * layoutGravity marker in createCell. As -1f it is also the default stroke and size, which the > 0
 * checks then skip.
 */
const val FULL = -1
const val WRAP = -2
const val EXACTLY = -3

//////////////////////////////////////////////////////////////////////////////////
//                           View Factory
//////////////////////////////////////////////////////////////////////////////////

fun <T> T.ColorNode(
    color: Int = 0xFF444444.toInt(),
    corner: Float = 0f,
    stroke: Float = FULL.toFloat(),

    w: Int = 96,
    h: Int = 96,
    margin: Int = 0,
    padding: Int = 0,
    layoutGravity: Int = 0,
    tag: String? = null,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    // Inside apply the receiver is the new cell, so ColorLayer attaches its component to it before
    // init runs. The same tag goes to both the cell and the component.
    return createCell(w, h, margin, padding, layoutGravity, tag).apply {
        ColorLayer(color, corner, stroke, tag)
        init?.invoke(this, this)
    }
}

fun <T, Data> T.Node(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    data: List<Data>,

    onConvertKey: Unit.(data: Data) -> String = { it.hashCode().toString() },
    onCreate: Unit.(data: Data, index: Int) -> Cell,
    onUpdate: (Unit.(item: Cell, data: Data, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): Cell {
    // Delegates to the init overload and binds inside its init, so the cell already has params and
    // is attached before dataBinding runs. Data is never null here, so the adapter is always
    // notified.
    return Node(w, h, margin, padding, gravity, tag) {
        dataBinding(data, onConvertKey, onCreate, onUpdate, onRemoved)
    }
}

fun <T> T.Node(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    // When the receiver is a Cell, createCell has already added the new cell to it, so init works
    // on an attached node and can add children through this or the lambda argument.
    return createCell(w, h, margin, padding, gravity, tag).apply {
        init?.invoke(this, this)
    }
}

/**
 * 流式排列
 */
fun <T, Data> T.FlowNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    orientation: Int = 2,
    divider: Int = 0,
    scrollable: Boolean = true,

    data: List<Data>,

    onConvertKey: Unit.(data: Data) -> String = { it.hashCode().toString() },
    onCreate: Unit.(data: Data, index: Int) -> Cell,
    onUpdate: (Unit.(item: Cell, data: Data, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): Cell {
    return FlowNode(w, h, margin, padding, gravity, tag, serial, orientation, divider, scrollable) {
        dataBinding(data, onConvertKey, onCreate, onUpdate, onRemoved)
    }
}

fun <T> T.FlowNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    orientation: Int = 2,
    divider: Int = 0,
    scrollable: Boolean = true,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    return createCell(w, h, margin, padding, gravity, tag).apply {
        // FlowLayout receives !scrollable, so the default scrollable = true passes false.
        setLayout(FlowLayout(orientation, divider, !scrollable))
        // The four serial flags follow orientation. With the default 2 they are (true, false,
        // true, false), as in VerticalNode; with 1 they are (false, true, false, true), as in
        // HorizontalNode; any other value gives all false.
        if (serial) setFocusAdapter(
            SimpleFocusAdapter().serial(2 == orientation, 1 == orientation, 2 == orientation, 1 == orientation)
        )
        // init runs after setLayout, but a FlowLayout parent is not a LinearLayout, so children
        // built here with gravity 0 get plain Layout.Params.
        init?.invoke(this, this)
    }
}

fun <T, Data> T.PageNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    skip: Boolean = false,
    orientation: Int = 1,
    divider: Int = 0,

    data: List<Data>,

    onConvertKey: Unit.(data: Data) -> String = { it.hashCode().toString() },
    onCreate: Unit.(data: Data, index: Int) -> Cell,
    onUpdate: (Unit.(item: Cell, data: Data, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): Cell {
    return PageNode(w, h, margin, padding, gravity, tag, skip, orientation, divider) {
        dataBinding(data, onConvertKey, onCreate, onUpdate, onRemoved)
    }
}

fun <T> T.PageNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    skip: Boolean = false,
    orientation: Int = 1,
    divider: Int = 0,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    return createCell(w, h, margin, padding, gravity, tag).apply {
        setLayout(PageLayout(orientation, divider))
        // The focus adapter is installed only when skip is true; with false no adapter is set
        // here.
        if (skip) setFocusAdapter(SimpleFocusAdapter().skip(true))
        init?.invoke(this, this)
    }
}

/**
 * 切能离散移动
 */
fun <T> T.FreeNode(
    anim: Boolean = false,
    w: Int = 0,
    h: Int = 0,
    margin: Int = 0,
    padding: Int = 0,
    tag: String? = null,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    // Passing FULL as layoutGravity makes createCell choose AbsoluteLayout.Params. That branch
    // builds its params from w and h alone, and w and h default to 0 here.
    return createCell(w, h, margin, padding, FULL, tag).apply {
        if (anim) setAnimateLocation(true)
        init?.invoke(this, this)
    }
}

/**
 * 横向列表
 */
fun <T, Data> T.HorizontalNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    divider: Int = 0,
    groupSize: Int = 1,
    groupDivider: Int = 0,
    scrollable: Boolean = true,
    align: Int = 0,

    data: List<Data>,

    onConvertKey: Unit.(data: Data) -> String = { it.hashCode().toString() },
    onCreate: Unit.(data: Data, index: Int) -> Cell,
    onUpdate: (Unit.(item: Cell, data: Data, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): Cell {
    return HorizontalNode(
        w, h, margin, padding, gravity, tag, serial, divider, groupSize, groupDivider, scrollable, align,
    ) {
        dataBinding(data, onConvertKey, onCreate, onUpdate, onRemoved)
    }
}

fun <T> T.HorizontalNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    divider: Int = 0,
    groupSize: Int = 1,
    groupDivider: Int = 0,
    scrollable: Boolean = true,
    align: Int = 0,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    return createCell(w, h, margin, padding, gravity, tag).apply {
        // The first LinearLayout argument (1 here, 2 in VerticalNode) is the only difference
        // between the two layouts these builders construct. As in FlowNode, the layout takes
        // !scrollable.
        val layout = LinearLayout(1, groupSize, divider, groupDivider, !scrollable)
        layout.setAlign(align)
        setLayout(layout)

        if (serial) setFocusAdapter(SimpleFocusAdapter().serial(false, true, false, true))
        // Because setLayout ran first, a child created here with layoutGravity 0 gets
        // LinearLayout.Params carrying its margin, while a child with positive gravity still gets
        // FrameLayout.Params.
        init?.invoke(this, this)
    }
}

/**
 * 横竖都可以的Grid列表
 */
fun <T, Data> T.GridNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    row: Int,
    column: Int,
    divider: Int = 0,

    data: List<Data>,

    onConvertKey: Unit.(data: Data) -> String = { it.hashCode().toString() },
    onCreate: Unit.(data: Data, index: Int) -> Cell,
    onUpdate: (Unit.(item: Cell, data: Data, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): Cell {
    return GridNode(
        w, h, margin, padding, gravity, tag, serial, row, column, divider
    ) {
        dataBinding(data, onConvertKey, onCreate, onUpdate, onRemoved)
    }
}

fun <T> T.GridNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    row: Int,
    column: Int,
    divider: Int = 0,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    return createCell(w, h, margin, padding, gravity, tag).apply {
        setLayout(GridLayout(row, column, divider))
        // Uses the same serial pattern as VerticalNode. row and column have no defaults and must
        // be given.
        if (serial) setFocusAdapter(SimpleFocusAdapter().serial(true, false, true, false))
        init?.invoke(this, this)
    }
}

/**
 * 竖排信息列表， 可以Item指定样式
 */
fun <T, Data> T.VerticalNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    divider: Int = 0,
    groupSize: Int = 1,
    groupDivider: Int = 0,
    scrollable: Boolean = true,
    align: Int = 0,

    data: List<Data>,

    onConvertKey: Unit.(data: Data) -> String = { it.hashCode().toString() },
    onCreate: Unit.(data: Data, index: Int) -> Cell,
    onUpdate: (Unit.(item: Cell, data: Data, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): Cell {
    return VerticalNode(
        w, h, margin, padding, gravity, tag, serial, divider, groupSize, groupDivider, scrollable, align
    ) {
        dataBinding(data, onConvertKey, onCreate, onUpdate, onRemoved)
    }
}

fun <T> T.VerticalNode(
    w: Int = FULL,
    h: Int = FULL,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    serial: Boolean = false,
    divider: Int = 0,
    groupSize: Int = 1,
    groupDivider: Int = 0,
    scrollable: Boolean = true,
    align: Int = 0,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    return createCell(w, h, margin, padding, gravity, tag).apply {
        val layout = LinearLayout(2, groupSize, divider, groupDivider, !scrollable)
        layout.setAlign(align)
        setLayout(layout)

        if (serial) setFocusAdapter(SimpleFocusAdapter().serial(true, false, true, false))
        init?.invoke(this, this)
    }
}

fun <T> T.ImageNode(
    res: Any? = null,
    corner: Float = 0f,
    scaleType: Byte = 8,
    keepMemory: Boolean = false,
    alphaShow: Boolean = true,

    w: Int = 96,
    h: Int = 96,
    margin: Int = 0,
    padding: Int = 0,
    gravity: Int = 0,
    tag: String? = null,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    // gravity is the cell's layout gravity, not an image setting. scaleType, keepMemory and
    // alphaShow go only to the image component.
    return createCell(w, h, margin, padding, gravity, tag).apply {
        ImageLayer(res, corner, scaleType, keepMemory, alphaShow, tag)
        init?.invoke(this, this)
    }
}

fun <T> T.TextNode(
    text: Any? = null,
    size: Float = 32f,
    bold: Boolean = false,
    color: Int = 0xFFFFFFFF.toInt(),
    ellipsis: Boolean = false,
    line: Int = 1,
    textGravity: Int = 16,
    alignRight: Boolean = false,

    w: Int = WRAP,
    h: Int = EXACTLY,
    margin: Int = 0,
    padding: Int = 0,
    layoutGravity: Int = 0,

    tag: String? = null,

    init: (Cell.(Cell) -> Unit)? = null,
): Cell {
    // textGravity configures the text component, while layoutGravity picks the cell's layout
    // params. By default the cell is WRAP wide and EXACTLY high.
    return createCell(w, h, margin, padding, layoutGravity, tag).apply {
        TextLayer(text, size, bold, color, ellipsis, line, textGravity, alignRight, tag)
        init?.invoke(this, this)
    }
}

//////////////////////////////////////////////////////////////////////////////////
//                           Layer Builder
//////////////////////////////////////////////////////////////////////////////////

fun <T> T.ColorLayer(
    color: Int = 0xFF444444.toInt(),
    corner: Float = 0f,
    stroke: Float = FULL.toFloat(),

    tag: String? = null,

    init: (ColorComponent.() -> Unit)? = null,
): ColorComponent {
    return ColorComponent(tag).setColor(color).apply {
        // Only positive corner and stroke values are applied, so the defaults 0f and -1f leave
        // both unset. A single corner value is used for all four corners.
        if (corner > 0) setCorner(corner, corner, corner, corner)
        if (stroke > 0) setStrokeWidth(stroke)
        // init runs before the component is added, so its changes are in place when the cell
        // receives it. A receiver that is not a Cell only gets the component back.
        init?.invoke(this)
        (this@ColorLayer as? Cell)?.addComponent(this)
    }
}

fun <T> T.CustomLayer(
    drawAction: Component.(cvs: CanvasProxy, left: Float, top: Float, right: Float, bottom: Float) -> Boolean,
    tag: String? = null,
): Component {
    return object : Component(tag) {
        override fun onDraw(
            frame: Long, canvas: CanvasProxy, left: Float, top: Float, right: Float, bottom: Float
        ): Boolean {
            // The frame value is not passed on. drawAction runs with the anonymous component as
            // receiver, and its Boolean becomes onDraw's result.
            return drawAction.invoke(this, canvas, left, top, right, bottom)
        }
    }.apply {
        (this@CustomLayer as? Cell)?.addComponent(this)
    }
}

fun <T> T.ImageLayer(
    res: Any? = null,
    corner: Float = 0f,
    scaleType: Byte = 8,

    keepMemory: Boolean = false,
    alphaShow: Boolean = true,

    tag: String? = null,

    init: (ImageComponent.() -> Unit)? = null,
): ImageComponent {
    return ImageComponent(tag)
        .setAlphaAnimation(alphaShow)
        .setScaleType(scaleType)
        .setRes(res)
        .apply {
            // keepMemory can only turn the setting on; false leaves the component's own default.
            if (keepMemory) setKeepMemory(true)
            if (corner > 0) setCorner(corner, corner, corner, corner)
            init?.invoke(this)
            (this@ImageLayer as? Cell)?.addComponent(this)
        }
}

fun <T> T.TextLayer(
    text: Any? = null,
    size: Float = 32f,
    bold: Boolean = false,
    color: Int = 0xFFFFFFFF.toInt(),
    ellipsis: Boolean = false,
    line: Int = 1,
    gravity: Int = 16,
    alignRight: Boolean = false,

    tag: String? = null,

    init: (TextComponent.() -> Unit)? = null,
): TextComponent {
    return TextComponent(tag)
        .setTextSize(size)
        .setColor(color)
        .setMaxLine(line)
        .setGravity(gravity)
        .apply {
            if (ellipsis) setEllipsis(true)
            if (bold) setBold(true)
            if (alignRight) setAlignRight(true)
            // Only String and Int reach setText, each through its own overload. Null or any other
            // type leaves the text unset unless init sets it.
            when (text) {
                is String -> setText(text)
                is Int -> setText(text)
            }
            // All chained setters run before init, so init can override any of them.
            init?.invoke(this)
            (this@TextLayer as? Cell)?.addComponent(this)
        }
}

fun <T> T.FocusLayer(
    link: Cell? = null,
    color: Int = 0xFFFFFFFF.toInt(),
    corner: Float = 0f,
    size: Float = FULL.toFloat(),
    margin: Int = FULL,

    tag: String? = null,

    init: (FocusComponent.() -> Unit)? = null,
): FocusComponent {
    return FocusComponent(tag)
        .setColor(color).watch(link)
        .apply {
            if (corner > 0) setCorner(corner, corner, corner, corner)
            // size and margin default to FULL, which fails the > 0 checks, so stroke width and
            // margin are set only for positive values. link is passed to watch even when it is
            // null.
            if (size > 0) setStrokeWidth(size)
            if (margin > 0) setMargin(margin)
            init?.invoke(this)
            (this@FocusLayer as? Cell)?.addComponent(this)
        }
}

fun <T> T.ShdowLayer(
    normalResId: Int,
    focusedResId: Int,
    state: Int = 1024,
    link: Cell? = null,

    tag: String? = null,

    init: (ImageShadowComponent.() -> Unit)? = null,
): ImageShadowComponent {
    return ImageShadowComponent(tag)
        .setRes(normalResId, focusedResId)
        .setState(state)
        .watch(link)
        .apply {
            init?.invoke(this)
            (this@ShdowLayer as? Cell)?.addComponent(this)
        }
}

//////////////////////////////////////////////////////////////////////////////////
//                    Cell Extension function, Binding Adapter
//////////////////////////////////////////////////////////////////////////////////

private fun <T> T.createCell(
    w: Int,
    h: Int,
    margin: Int,
    padding: Int,
    layoutGravity: Int,
    tag: String?,
): Cell {
    // Every node builder above goes through here. The cell gets padding and params and is then
    // attached to the receiver if the receiver is a Cell.
    return Cell(tag).apply {
        setPadding(padding)
        // The cases are tried in order: FULL (-1) first, then any positive gravity, then the
        // receiver's layout. For example, gravity 0 under a LinearLayout parent gives
        // LinearLayout.Params(w, h, 0) with margin; under any other parent, or with no Cell
        // receiver, it gives Layout.Params.
        val lp = when {
            layoutGravity == FULL -> AbsoluteLayout.Params(w, h)
            layoutGravity > 0 -> FrameLayout.Params(w, h, layoutGravity).setMargin(margin)
            this@createCell is Cell -> {
                when (this@createCell.getLayout()) {
                    is LinearLayout -> LinearLayout.Params(w, h, layoutGravity).setMargin(margin)
                    else -> Layout.Params(w, h).setMargin(margin)
                }
            }
            else -> Layout.Params(w, h).setMargin(margin)
        }

        // Params are set before addCell, so the parent receives a cell that already carries them.
        setLayoutParams(lp)
        (this@createCell as? Cell)?.addCell(this@apply)
    }
}

/**
 * 创建新的Adapter或者Cell绑定的Adapter中加入新的数据
 */
fun <T> Cell.dataBinding(
    data: List<T>? = null,

    onConvertKey: (Unit.(data: T) -> String)? = null,
    onCreate: (Unit.(data: T, index: Int) -> Cell)? = null,
    onUpdate: (Unit.(item: Cell, data: T, index: Int) -> Unit)? = null,
    onRemoved: (Unit.(item: Cell, index: Int) -> Unit)? = null,
): DataBindingAdapter<T> {
    // An adapter the cell already holds is reused, and the callbacks given in this call are then
    // not used; only data is applied. Otherwise a new adapter wraps these callbacks.
    val adapter = this.holder as? DataBindingAdapter<T>
        ?: object : DataBindingAdapter<T>(this) {
            override fun getUniqueKey(data: T): String {
                // Without onConvertKey, the superclass key is used and data!! throws for a null
                // item. The node builders default to hashCode, so equal items produce the same
                // key.
                return onConvertKey?.invoke(Unit, data) ?: super.getUniqueKey(data!!)
            }

            override fun onCreate(data: T, index: Int): Cell {
                // Creating an item needs onCreate; if none was given, this throws
                // NullPointerException.
                return onCreate?.invoke(Unit, data, index)
                    ?: throw NullPointerException("can't found DataBinding.onCreate")
            }

            override fun onRemoved(item: Cell, index: Int) {
                onRemoved?.invoke(Unit, item, index)
            }

            override fun onUpdate(item: Cell, data: T, index: Int) {
                onUpdate?.invoke(Unit, item, data, index)
            }
        }

    // With null data, notification is skipped but the adapter is still installed, so a caller can
    // push data later through the returned adapter.
    if (data != null) adapter.notifyDataSetChanged(data)
    setHolder(adapter)
    return adapter
}

/**
 * 设置焦点分发适配器
 * */
fun Cell.focusAdapter(
    intercept: Boolean = false,
    serial: Boolean = false,
    skip: Boolean = false,
    dispatcher: SimpleFocusAdapter.Dispatcher? = null,
): SimpleFocusAdapter {
    // A new SimpleFocusAdapter is built and installed on each call and returned for further setup.
    // serial here takes a single flag, unlike the four-flag form the builders use.
    return SimpleFocusAdapter()
        .intercept(intercept)
        .serial(serial)
        .skip(skip)
        .dispatch(dispatcher)
        .also {
            setFocusAdapter(it)
        }
}

/**
 * 创建PageLayout的滚动器
 */
inline fun Cell.generatePageScroller() = PageLayout.Scroller(this)

/**
 * 行为算法
 */
fun Cell.addBehavior(flag: Int) {
    // Delegates to GlobalConfig with this cell; removeBehavior is the counterpart taking the same
    // flag.
    GlobalConfig.addBehavior(this, flag)
}

/**
 * 行为算法
 */
fun Cell.removeBehavior(flag: Int) {
    GlobalConfig.removeBehavior(this, flag)
}

//////////////////////////////////////////////////////////////////////////////////
//                         Cell Listener Utils
//////////////////////////////////////////////////////////////////////////////////

/**
 * 可见性变化事件
 */
fun Cell.onVisibleChanged(action: Unit.(visible: Boolean) -> Unit) {
    // The listener's cell argument is dropped; action receives only the new visibility.
    setOnVisibleChangeListener { _, visible -> action.invoke(Unit, visible) }
}

/**
 * view 选中事件
 */
fun Cell.onSelected(action: Unit.(selected: Boolean) -> Unit) {
    // The selection state is read from the cell at the moment the listener fires.
    setOnSelectListener { self -> action.invoke(Unit, self.isSelected()) }
}

/**
 * 滚动事件
 */
fun Cell.onScroll(action: Unit.(scrollX: Float, scrollY: Float) -> Unit) {
    setOnScrollListener { _, x, y -> action.invoke(Unit, x, y) }
}

/**
 * 焦点变化事件
 */
fun Cell.onFocusChanged(
    effect: Boolean = true,
    action: Unit.(hasFocus: Boolean, is_Event: Int) -> Unit
) {
    if (effect) setEffects(true)
    // The cell is marked focusable as well as given the listener. Effects are switched on unless
    // effect is false.
    isFocusable = true
    setOnFocusChangeListener { _, hasFocus, is_Event -> action.invoke(Unit, hasFocus, is_Event) }
}

/**
 * 焦点变化监听器
 */
fun Cell.onFocusChanged(effect: Boolean = true, listener: CellEvent.OnFocusChangeListener) {
    if (effect) setEffects(true)
    isFocusable = true
    setOnFocusChangeListener(listener)
}

/**
 * 点击事件
 * @param action 绑定一个点击事件
 */
fun Cell.onClick(effect: Boolean = true, action: Unit.() -> Unit) {
    if (effect) setEffects(true)
    isFocusable = true
    // As in onFocusChanged, the cell is made focusable first. The listener's arguments are dropped
    // and action takes none.
    setOnClickListener { action.invoke(Unit) }
}

/**
 * 点击事件
 */
fun Cell.onClick(effect: Boolean = true, listener: CellEvent.OnClickListener) {
    if (effect) setEffects(true)
    isFocusable = true
    setOnClickListener(listener)
}

/**
 * 生命周期监听
 */
fun Cell.lifeCycle(
    attach: (Unit.() -> Unit)? = null,
    detach: (Unit.() -> Unit)? = null,
) {
    // Both callbacks are optional. Neither the cell nor the detach cause is passed on.
    setLifeCycleListener(object : CellEvent.LifeCycleListener {
        override fun onAttach(self: Cell) {
            attach?.invoke(Unit)
        }

        override fun onDetached(self: Cell, cause: Cell?) {
            detach?.invoke(Unit)
        }
    })
}

/**
 * 长按事件
 * @param keyActions 提高一个 Key，Action 的键值对
 */
fun Cell.onLongPress(vararg keyActions: Pair<Int, Unit.() -> Unit>) {
    setOnLongPressListener(object : CellEvent.OnLongPressListener {
        override fun onLongPress(self: Cell, keyCode: Int): Boolean {
            // Pairs are checked in order, and the first matching key code runs and consumes the
            // press. If two pairs share a key code, only the earlier one runs.
            keyActions.forEach {
                if (keyCode == it.first) {
                    it.second.invoke(Unit)
                    return true
                }
            }
            // With no matching pair, false is returned and the long press is left unconsumed.
            return false
        }
    })
}

/**
 * KeyEvent
 * @param keyActions 提高一个KeyEventKey，Action 的键值对
 */
fun Cell.onKeyUp(vararg keyActions: Pair<Int, Unit.() -> Unit>) {
    setKeyEventAdapter(object : CellEvent.KeyEventAdapter() {
        override fun onKeyUp(self: Cell, event: KeyEvent): Boolean {
            keyActions.forEach {
                if (event.keyCode == it.first) {
                    it.second.invoke(Unit)
                    return true
                }
            }
            // Unmatched keys fall through to the base adapter's onKeyUp.
            return super.onKeyUp(self, event)
        }
    })
}

/**
 * KeyEvent
 * @param flag 最低层消费掉的按键
 * @param keyActions 提高一个KeyEventKey，Action 的键值对
 */
fun Cell.onKeyDown(flag: Int = 0, vararg keyActions: Pair<Int, Unit.() -> Unit>) {
    // flag goes to the adapter constructor. Because flag comes before the vararg, a caller passing
    // pairs without a flag must name the keyActions argument.
    setKeyEventAdapter(object : CellEvent.KeyEventAdapter(flag) {
        override fun onKeyDown(self: Cell, event: KeyEvent): Boolean {
            keyActions.forEach {
                if (event.keyCode == it.first) {
                    it.second.invoke(Unit)
                    return true
                }
            }
            // As in onKeyUp, unmatched keys fall through to the base adapter.
            return super.onKeyDown(self, event)
        }
    })
}
//////////////////////////////////////////////////////////////////////////////////
//                         Useful Tools
//////////////////////////////////////////////////////////////////////////////////

/**
 * 随机颜色生成器
 */
inline fun randomColor() = Supports.randomColor()
