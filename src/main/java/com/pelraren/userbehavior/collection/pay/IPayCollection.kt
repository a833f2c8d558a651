/*
 * Declares the pay and cashier reporting calls. Three of them take a PayEntity for the third-party
 * jump, order and payment steps. The others take cashier fields or a CashierFocusEntity.
 */
package com.pelraren.userbehavior.collection.pay

import com.pelraren.userbehavior.entity.pay.CashierFocusEntity
import com.pelraren.userbehavior.entity.pay.PayEntity

interface IPayCollection {

    //第三方跳转
    fun jump(entity: PayEntity?)
    //第三方下单
    fun order(entity: PayEntity?)
    //第三方付款
    fun pay(entity: PayEntity?)
    //按渠道进入收银台
    fun cashierEnter(channel: String?)
    //进入收银台
    fun cashierEnter(username: String? = null, uid: String?=null, is_in_bundled_cashier: Boolean, channel: String? = null)
    //商品焦点
    fun cashierCommodityFocus(commodity_id: String?, commodity_name: String?)
    //商品焦点变化
    fun cashierFocus(entity: CashierFocusEntity?)
    //UI点击交互类
    fun cashierUIClick(username: String? = null, uid: String?=null, is_in_bundled_cashier: Boolean, channel: String? = null,buttonUri: String?=null,button: String?=null)
}
