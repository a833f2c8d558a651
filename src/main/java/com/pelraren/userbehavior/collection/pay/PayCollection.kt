/*
 * Implements IPayCollection by turning each call into a DataAllocation.report with a PayEnum
 * category and a strategy. The three third-party steps serialize the whole PayEntity to JSON and
 * report with the RealTime strategy. The cashier events build key maps and report with the Batch
 * strategy. A null entity is dropped without any report, while null fields in the other calls are
 * kept as null map values.
 */
package com.pelraren.userbehavior.collection.pay

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.userbehavior.entity.pay.CashierFocusEntity
import com.pelraren.userbehavior.entity.pay.PayEntity

class PayCollection(val context: Context):IPayCollection {

    override fun jump(entity: PayEntity?) =report(entity,ICategory.PayEnum.Jump)

    override fun order(entity: PayEntity?) =report(entity,ICategory.PayEnum.Order)

    override fun pay(entity: PayEntity?) =report(entity,ICategory.PayEnum.Pay)

    /**
     * Shared by jump, order and pay. It returns early on a null entity, so nothing is sent;
     * otherwise the Gson JSON string of the entity is the payload.
     */
    private fun report(entity: PayEntity?,category: ICategory){
        if (entity == null) return
        DataAllocation.report(context, category, GsonUtil.toJson(entity), IStrategy.Strategy.RealTime)
    }

    /**
     * Both cashierEnter overloads report under the same CashierEnter category, but this one sends
     * only channel, so such events lack the username, uid and bundled-cashier keys.
     */
    override fun cashierEnter(channel: String?) {
        val map = mutableMapOf<String,Any?>(
            "channel" to channel,
            )
        DataAllocation.report(context,ICategory.PayEnum.CashierEnter,map,IStrategy.Strategy.Batch)
    }

    override fun cashierEnter(username: String?, uid: String?, is_in_bundled_cashier: Boolean, channel: String?) {
        val map = mutableMapOf<String,Any?>(
            "username" to username,
            "uid" to uid,
            "is_in_bundled_cashier" to is_in_bundled_cashier,
            "channel" to channel,
        )
        DataAllocation.report(context,ICategory.PayEnum.CashierEnter,map,IStrategy.Strategy.Batch)
    }

    override fun cashierCommodityFocus(commodity_id: String?, commodity_name: String?) {
        val map = mutableMapOf<String,Any?>(
            "commodity_id" to commodity_id,
            "commodity_name" to commodity_name,
        )
        DataAllocation.report(context,ICategory.PayEnum.CashierCommodityFocus,map,IStrategy.Strategy.Batch)
    }

    /**
     * Returns without reporting when the entity is null. Otherwise thirteen fields are copied
     * under snake_case keys; note that the name goes out as "uname" here, while cashierEnter and
     * cashierUIClick send "username".
     */
    override fun cashierFocus(entity: CashierFocusEntity?) {
        if (entity==null) return
        val map = mutableMapOf<String,Any?>(
            "item_type" to entity.itemType,
            "channel" to entity.channel,
            "is_in_bundled_cashier" to entity.isInBundledCashier,
            "uid" to entity.uid,
            "uname" to entity.uname,
            "tab_name" to entity.tabName,
            "virtual_product_id" to entity.virtualProductId,
            "virtual_product_name" to entity.virtualProductName,
            "virtual_product_desc" to entity.virtualProductDesc,
            "virtual_product_original_price" to entity.virtualProductOriginalPrice,
            "virtual_product_price" to entity.virtualProductPrice,
            "button_uri" to entity.buttonUri,
            "button" to entity.button,
        )
        DataAllocation.report(context,ICategory.PayEnum.CashierFocus,map,IStrategy.Strategy.Batch)
    }

    override fun cashierUIClick(
        username: String?,
        uid: String?,
        is_in_bundled_cashier: Boolean,
        channel: String?,
        buttonUri: String?,
        button: String?,
    ) {
        // Because the interface declares defaults, callers may omit username, uid, channel,
        // buttonUri and button; each omitted value is still reported, as a null entry under its
        // key.
        val map = mutableMapOf<String,Any?>(
            "username" to username,
            "uid" to uid,
            "is_in_bundled_cashier" to is_in_bundled_cashier,
            "channel" to channel,
            "button" to button,
            "button_uri" to buttonUri,
        )
        DataAllocation.report(context,ICategory.PayEnum.CashierUIClick,map,IStrategy.Strategy.Batch)
    }


}
