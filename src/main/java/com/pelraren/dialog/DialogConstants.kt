/*
 * Holds the shared numbers and tag strings for dialog layouts. DialogCellFactory reads the sizes,
 * margins and paddings, and the tags name the slots in its card trees.
 */
package com.pelraren.dialog

/**
 * 弹窗常量定义
 */
object DialogConstants {
    
    // 图片尺寸相关
    const val IMG_WH = 78
    const val IMG_HEAD_WH = 162
    const val IMG_LOGO_WH = 48
    /**
     * This is the width of the whole image-and-text cell, which holds a 162-square image frame
     * (IMG_HEAD_WH).
     */
    const val IMG_HEAD_ROOT_WIDTH = 234
    
    // 间距相关
    const val MARGIN_LARGE = 72
    const val MARGIN_NORMAL = 48
    const val MARGIN_SMALL = 24
    
    // 内边距相关
    const val PADDING_LARGE = 72
    const val PADDING_NORMAL = 48
    const val PADDING_SMALL = 24
    
    // 分割线相关
    const val DIVIDER_LARGE = 72
    const val DIVIDER_NORMAL = 48
    const val DIVIDER_SMALL = 24
    const val DIVIDER_HORIZONTAL = 32
    
    // 尺寸相关
    const val HEIGHT_BUTTON = 88
    /**
     * Corner radius of the grey fill on the standard and loading cards.
     */
    const val RADIUS = 20f
    const val MAX_LINE = 10
    /**
     * Both the outer frame and the inner layout of the standard card use this width, so changing
     * it resizes both.
     */
    const val ROOT_WIDTH = 840
    
    // Loading相关
    const val ROOT_LOADING_WIDTH = 544
    
    // 标签相关
    const val TAG_LAYOUT_HEAD = "LAYOUT_HEAD"
    const val TAG_TITLE = "TITLE"
    const val TAG_DESC = "DESC"
    const val TAG_LAYOUT_CONTENT = "LAYOUT_CONTENT"
    const val TAG_LAYOUT_H = "LAYOUT_H"
    const val TAG_LAYOUT_V = "LAYOUT_V"
    const val TAG_LOADING_IMG = "LOADING_IMG"
    const val TAG_LOADING_TIP = "LOADING_TIP"
}
