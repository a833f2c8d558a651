package com.pelraren

import com.pelraren.view.cell.Cell

/**
 * 数据上报
 */
interface IDataReporter {

    /**
     * 获取焦点上报
     * @param desc 元素名称
     * @param cell cell的数据信息
     */
    fun onForeground(desc:String,cell: Cell)

    /**
     * 失去焦点上报
     * @param desc 元素名称
     * @param cell cell的数据信息
     */
    fun onBackground(desc:String,cell: Cell)

    /**
     * 更新元素点击响应时间
     * @param cell 绑定的cell的数据信息
     */
    fun updateButton(cell:Cell?)
}
