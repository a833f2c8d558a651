package com.pelraren.dialog

import android.content.DialogInterface
import com.pelraren.dialog.component.XGMSkinButtonBuilder
import com.pelraren.view.cell.Cell
import com.pelraren.widget.R

/**
 * [XGMDialog] 和 [XGMVerticalDialog] 的 CDM 形式的对外接口
 */
interface XDialog {


    /**
     * 设置标题内容
     */
    fun setTitle(text:String?=null): XDialog

    /**
     * 设置标题内容
     */
    fun setTitleRes(resId: Int): XDialog

    /**
     * 设置描述信息内容
     */
    fun setDesc(text:String?=null): XDialog

    /**
     * 设置描述信息内容
     */
    fun setDescRes(resId: Int): XDialog

    /**
     * 设置描述信息2内容
     */
    fun setDataDesc(text:String?=null): XDialog

    /**
     * 添加自定义标题栏的内容
     */
    fun setHeadLayout(cell: Cell): XDialog

    /**
     * 添加自定义的内容区内容
     */
    fun setContentLayout(cell: Cell): XDialog

    /**
     * 添加翻页类型的按钮
     * @param text          按钮文本
     * @param btnType       按钮风格，同 [XGMSkinButtonBuilder]
     * @param defaultFocus  是否设置为默认聚焦按钮，默认 false
     * @param onItemClick   点击回调
     * @param focusFunc     焦点监听
     */
    fun addButton(text: String,
                  btnType :Int = XGMSkinButtonBuilder.TYPE_NORMAL,
                  defaultFocus :Boolean =false,
                  onItemClick:((Int, XDialog)->Unit)?=null,
                  focusFunc:((Cell)->Unit)?=null): XDialog

    /**
     * 添加普通类型的按钮
     * @param text          按钮文本
     * @param onItemClick   点击回调
     */
    fun addButton(text :String,onItemClick:((Int,XDialog)->Unit)?=null): XDialog


    /**
     * 添加竖翻页类型的按钮，仅适用于 [XGMVerticalDialog]
     * @param text          按钮文本
     * @param btnType       按钮风格，同 [XGMSkinButtonBuilder]
     * @param defaultFocus  是否设置为默认聚焦按钮，默认 false
     * @param onItemClick   点击回调
     * @param focusFunc     焦点监听
     */
    fun addVButton(text: String,
                  btnType :Int = XGMSkinButtonBuilder.TYPE_NORMAL,
                  defaultFocus :Boolean =false,
                  onItemClick:((Int, XDialog)->Unit)?=null,
                  focusFunc:((Cell)->Unit)?=null): XDialog

    /**
     * 添加竖排普通类型的按钮，仅适用于 [XGMVerticalDialog]
     * @param text          按钮文本
     * @param onItemClick   点击回调
     */
    fun addVButton(text :String,onItemClick:((Int, XDialog)->Unit)?=null): XDialog


    /**
     * 通过下标获取普通按钮
     */
    fun getButton(index:Int) : Cell

    /**
     * 通过下标获取竖排按钮，仅适用于 [XGMVerticalDialog]
     */
    fun getVButton(index:Int) : Cell

    /**
     * 重置按钮，主要用于只需要修改按钮内容、不需要修改按钮风格时调用
     * @param index     要修改的按钮下标
     * @param text      新的文本
     * @param onItemClick   点击回调
     * @param focusFunc     焦点监听
     */
    fun resetButton(index:Int,text: String,onItemClick:((Int, XDialog)->Unit)?=null,focusFunc:((Cell)->Unit)?=null): XDialog

    /**
     * 重置按钮，主要用于只需要修改按钮内容、不需要修改按钮风格时调用，用于 [XGMVerticalDialog]
     * @param index     要修改的按钮下标
     * @param text      新的文本
     * @param onItemClick   点击回调
     * @param focusFunc     焦点监听
     */
    fun resetVButton(index:Int,text: String,onItemClick:((Int, XDialog)->Unit)?=null,focusFunc:((Cell)->Unit)?=null): XDialog

    /**
     * 设置本Dialog的按键拦截情况，true为拦截，false需要分发
     * @param backKey 返回事件是否拦截
     * @param homeKey 主页事件是否拦截
     */
    fun dispatchKeyEvent(backKey:Boolean,homeKey:Boolean): XDialog


    /**
     * 将整个模板的根蓝图对象暴露，用于自定义的修改
     */
    fun getRoot(): Cell

    /**
     * 显示本 Dialog
     */
    fun show()

    /**
     * 显示本 Dialog，并在固定时长之后自动关闭
     *
     * @param timer 关闭时长，毫秒
     */
    fun show(timer: Long = -1L)

    /**
     * 展开 loading 状态
     */
    fun showLoading(text: String?=null)

    /**
     * 展开 loading 状态
     * @param img       图片。可以是 [Bitmap]或本地资源id([androidx.annotation.DrawableRes]、或图片资源url(String)
     * @param text      loading 状态的文本提示
     * @param showAnim  是否显示 loading 动画
     * @param timer     自动消失时间
     * @param func      loading 消失回调
     */
    fun showLoading(img: Any? = R.drawable.ic_icon_loading , text: String?=null, showAnim:Boolean =true, timer: Long =-1L,func: ((XDialog)->Unit)?=null)

    /**
     * 动态设置 loading 状态
     * @param img       图片。可以是 [Bitmap]或本地资源id([androidx.annotation.DrawableRes]、或图片资源url(String)
     * @param text      loading 状态的文本提示
     * @param showAnim  是否显示 loading 动画
     * @param timer     自动消失时间
     */
    fun setLoading(img: Any? = R.drawable.ic_icon_loading ,text: String?=null, showAnim:Boolean =true, timer: Long =-1L)

    /**
     * 关闭 loading 状态
     */
    fun dismiss()

    /**
     * 附加对焦参数，再下一次显示时对焦
     */
    fun requestFocus() : XDialog

    /**
     * 取消按钮
     * @description 功能跟消失按钮一致，并要把回调消失按钮
     */
    fun cancel()


    /**
     * 是否显示
     */
    fun isShowing(): Boolean

    /**
     * 创建完成，获取创建好的dialog
     */
    fun build(): XGMDialog

    /**
     * 监听dialog消失
     * @param listener 消失监听
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?)

    /**
     * 监听dialog取消
     * @param listener 取消监听
     */
    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?)

    /**
     * 监听dialog显示
     * @param listener 显示监听
     */
    fun setOnShowListener(listener: DialogInterface.OnShowListener?)

    /**
     * 监听dialog按键
     * @param listener 按键监听
     */
    fun setOnKeyListener(listener: DialogInterface.OnKeyListener?)

    /**
     * 移除所有普通按钮
     */
    fun removeButtons():XDialog

    /**
     * 移除所有竖排按钮
     */
    fun removeVButtons():XDialog
}
