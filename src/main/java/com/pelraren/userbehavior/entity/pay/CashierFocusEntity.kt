package com.pelraren.userbehavior.entity.pay

/**
 * 页面聚焦事件数据类
 */
data class CashierFocusEntity(
    /**
     * 开始/结束进入页面埋点;focus_cashier_started; focus_cashier_ended(组合页面)
     * 点击按钮埋点；button_clicked; 大背景；focus_tab_list; focus_cashier_bundled_virtual_product
     */
    var itemType: String? = null,

    var channel: String? = null,

    /**
     * 是否为组合页面(只用于大背景[集中收银台])
     */
    var isInBundledCashier: Boolean,

    /**
     * 当前登录帐号
     */
    var uid : String? = null,

    /**
     * 当前登录帐号; 优先展示名称(昵称)；无名称(昵称)才显示邮箱；若名称(昵称)与邮箱皆无，则此项置为空
     */
    var uname: String? = null,

    /**
     * 当前主页(详情页)中所聚焦Tab页的名称(页面埋点，穿透埋点)
     */
    var tabName: String? = null,

    /**
     * 当前Tab下虚拟商品Tab标识；若为空，置为空
     */
    var virtualProductId: String? = null,

    /**
     * 当前Tab下所聚焦虚拟商品的名称(页面和按钮埋点)
     */
    var virtualProductName: String? = null,

    /**
     * 当前Tab下所聚焦虚拟商品的详情(页面和按钮埋点)
     */
    var virtualProductDesc: String? = null,

    /**
     * 当前Tab下所聚焦虚拟商品的原价
     */
    var virtualProductOriginalPrice: Int? = null,

    /**
     * 当前Tab下所聚焦虚拟商品的现价
     */
    var virtualProductPrice: Long? = null,

    /**
     * 插件消息配置，用于识别该项；页面埋点，穿透埋点，按钮埋点
     */
    var buttonUri: String? = null,

    /**
     * 该聚焦项(聚焦商品包)的名称
     */
    var button: String? = null,
)
