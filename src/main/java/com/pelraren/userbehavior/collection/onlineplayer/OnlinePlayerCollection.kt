/*
 * Turns each player or theater action into a mutable map with snake_case keys, then hands it to
 * DataAllocation.report with a fixed category and send strategy. Methods keep no state between
 * calls, and the only shared value is the Context passed to every report. Eight methods report
 * under ICategory.Theater and three under ICategory.OnlinePlayerEnum. The three that read a
 * TheaterEntity pass Strategy.RealTime, and the other eight pass Strategy.Batch. Null arguments
 * are not filtered, so the key is still put with a null value.
 */
package com.pelraren.userbehavior.collection.onlineplayer

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.userbehavior.entity.theater.TheaterEntity
import com.pelraren.userbehavior.entity.user.UserEntity

/**
 * The held Context is the only field. Each method builds a fresh map per call and keeps nothing
 * afterwards.
 */
class OnlinePlayerCollection(private val context: Context) : IOnlinePlayerCollection {
    override fun theaterVideoPlay(action: String?, resourceId: String?, resourceName: String?) {
        // mutableMapOf gives a LinkedHashMap, so the keys keep this insertion order when iterated.
        val builder = mutableMapOf<String, Any?>()
        builder["action"] = action
        builder["resource_id"] = resourceId
        builder["resource_name"] = resourceName
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterVideoPlay,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    override fun theaterVideoPurchaseClick(
        resourceId: String?,
        resourceName: String?,
        purchaseType: String?,
        price: Int
    ) {
        val builder = mutableMapOf<String, Any?>()
        builder["resource_id"] = resourceId
        builder["resource_name"] = resourceName
        builder["purchase_type"] = purchaseType
        // price arrives as a plain Int and is stored boxed, with no conversion. By contrast,
        // pelrarenCinemaCashier takes its prices as Long.
        builder["price"] = price
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterVideoPurchaseClick,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    override fun theaterVideoPlayDuration(
        resourceId: String?,
        resourceName: String?,
        duration: Int,
        trigger: String
    ) {
        val builder = mutableMapOf<String, Any?>()
        builder["resource_id"] = resourceId
        builder["resource_name"] = resourceName
        builder["duration"] = duration
        // trigger is the only non-nullable String parameter in this class, so this key never holds
        // null.
        builder["trigger"] = trigger
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterVideoPlayDuration,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    /**
     * The parameters list resourceName before resourceId, while the map puts resource_id first.
     * Callers passing positional arguments must follow the parameter order, not the key order.
     */
    override fun theaterVideoDetails(
        uname: String?,
        uid: String?,
        resourceName: String?,
        resourceId: String?,
        action: String?
    ) {
        // uname and uid arrive here as loose strings, not read from a UserEntity as in the
        // page-entry methods.
        val builder = mutableMapOf<String, Any?>()
        builder["uname"] = uname
        builder["uid"] = uid
        builder["resource_id"] = resourceId
        builder["resource_name"] = resourceName
        builder["action"] = action
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterVideoDetails,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    override fun pelrarenCinemaCashier(
        uname: String?,
        uid: String?,
        resourceName: String?,
        resourceId: String?,
        action: String?,
        originPrice: Long?,
        price: Long?
    ) {
        val builder = mutableMapOf<String, Any?>()
        builder["uname"] = uname
        builder["uid"] = uid
        builder["resource_id"] = resourceId
        builder["resource_name"] = resourceName
        builder["action"] = action
        // The parameter originPrice is written under original_price, the same key the
        // TheaterEntity methods use for originalPrice.
        builder["original_price"] = originPrice
        builder["price"] = price
        DataAllocation.report(
            context,
            ICategory.Theater.PelrarenCinemaCashier,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    /**
     * Copies seven TheaterEntity fields straight into the map. theaterButtonOp sends the same
     * seven keys under a different category, and theaterFullScreen adds quit_method and duration.
     */
    override fun theaterPayPage(theaterEntity: TheaterEntity) {
        val builder = mutableMapOf<String, Any?>()
        builder["has_logged_in"] = theaterEntity.hasLoggedIn
        builder["button_state"] = theaterEntity.buttonState
        builder["action"] = theaterEntity.action
        builder["resource_id"] = theaterEntity.resourceId
        builder["resource_name"] = theaterEntity.resourceName
        builder["original_price"] = theaterEntity.originalPrice
        builder["promotion_price"] = theaterEntity.promotionPrice
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterPayPage,
            builder,
            IStrategy.Strategy.RealTime
        )
    }

    override fun theaterFullScreen(theaterEntity: TheaterEntity) {
        val builder = mutableMapOf<String, Any?>()
        builder["has_logged_in"] = theaterEntity.hasLoggedIn
        builder["button_state"] = theaterEntity.buttonState
        builder["action"] = theaterEntity.action
        builder["quit_method"] = theaterEntity.quitMethod
        // duration is read from the entity as is. theaterVideoPlayDuration sends the same duration
        // key from an Int argument instead.
        builder["duration"] = theaterEntity.duration
        builder["resource_id"] = theaterEntity.resourceId
        builder["resource_name"] = theaterEntity.resourceName
        builder["original_price"] = theaterEntity.originalPrice
        builder["promotion_price"] = theaterEntity.promotionPrice
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterFullScreen,
            builder,
            IStrategy.Strategy.RealTime
        )
    }

    override fun theaterButtonOp(theaterEntity: TheaterEntity) {
        val builder = mutableMapOf<String, Any?>()
        builder["has_logged_in"] = theaterEntity.hasLoggedIn
        builder["button_state"] = theaterEntity.buttonState
        builder["action"] = theaterEntity.action
        builder["resource_id"] = theaterEntity.resourceId
        builder["resource_name"] = theaterEntity.resourceName
        builder["original_price"] = theaterEntity.originalPrice
        builder["promotion_price"] = theaterEntity.promotionPrice
        DataAllocation.report(
            context,
            ICategory.Theater.TheaterButtonOp,
            builder,
            IStrategy.Strategy.RealTime
        )
    }

    /**
     * Page-entry events put the user's uid and username before the content fields. enterPayPage
     * and enterVideoPlay follow the same layout.
     */
    override fun enterDetailsPage(
        userData: UserEntity?,
        sourceId: String?,
        sourceName: String?,
        sourceType: String?,
        from: String?,
        source: String?
    ) {
        val builder = mutableMapOf<String, Any?>()
        // A null userData is not rejected: the safe calls leave uid and uname null and the event
        // is still reported.
        builder["uid"] = userData?.uid
        builder["uname"] = userData?.username
        builder["source_id"] = sourceId
        builder["source_name"] = sourceName
        builder["source_type"] = sourceType
        builder["from"] = from
        builder["source"] = source
        DataAllocation.report(
            context,
            ICategory.OnlinePlayerEnum.EnterDetailsPage,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    override fun enterPayPage(
        userData: UserEntity?,
        sourceId: String?,
        sourceName: String?,
        sourceType: String?,
        action: Int,
        source: String?
    ) {
        val builder = mutableMapOf<String, Any?>()
        builder["uid"] = userData?.uid
        builder["uname"] = userData?.username
        builder["source_id"] = sourceId
        builder["source_name"] = sourceName
        builder["source_type"] = sourceType
        // action is an Int in the page-entry methods but a String in the theater methods, so the
        // same key carries different value types across categories.
        builder["action"] = action
        builder["source"] = source
        DataAllocation.report(
            context,
            ICategory.OnlinePlayerEnum.EnterPayPage,
            builder,
            IStrategy.Strategy.Batch
        )
    }

    override fun enterVideoPlay(
        userData: UserEntity?,
        sourceId: String?,
        sourceName: String?,
        sourceType: String?,
        action: Int,
        childPosition: Int,
        source: String?
    ) {
        val builder = mutableMapOf<String, Any?>()
        builder["uid"] = userData?.uid
        builder["uname"] = userData?.username
        builder["source_id"] = sourceId
        builder["source_name"] = sourceName
        builder["source_type"] = sourceType
        // child_position is the only key enterVideoPlay adds over enterPayPage. Its value is the
        // Int passed in, with no range check.
        builder["child_position"] = childPosition
        builder["action"] = action
        builder["source"] = source
        DataAllocation.report(
            context,
            ICategory.OnlinePlayerEnum.EnterVideoPlay,
            builder,
            IStrategy.Strategy.Batch
        )
    }
}
