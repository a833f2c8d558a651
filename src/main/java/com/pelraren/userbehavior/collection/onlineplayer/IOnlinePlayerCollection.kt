/*
 * Declares the reporting calls for the online player and theater screens. Each method describes
 * one user action by its arguments, and an implementer such as OnlinePlayerCollection turns that
 * action into a keyed event. Most parameters are nullable, so callers may report with partial
 * data. The last three methods take a whole TheaterEntity instead of loose values.
 */
package com.pelraren.userbehavior.collection.onlineplayer

import com.pelraren.userbehavior.entity.theater.TheaterEntity
import com.pelraren.userbehavior.entity.user.UserEntity

interface IOnlinePlayerCollection {
    fun enterDetailsPage(
        userData: UserEntity?,
        sourceId: String?,
        sourceName: String?,
        sourceType: String?,
        from: String?,
        source: String?
    )
    fun enterPayPage(
        userData: UserEntity?,
        sourceId: String?,
        sourceName: String?,
        sourceType: String?,
        action: Int,
        source: String?
    )

    fun enterVideoPlay(
        userData: UserEntity?,
        sourceId: String?,
        sourceName: String?,
        sourceType: String?,
        action: Int,
        childPosition: Int,
        source: String?
    )

    fun theaterVideoPlay(
        action: String?,
        resourceId: String?,
        resourceName: String?
    )

    fun theaterVideoPurchaseClick(
        resourceId: String?,
        resourceName: String?,
        purchaseType: String?,
        price: Int
    )

    fun theaterVideoPlayDuration(
        resourceId: String?,
        resourceName: String?,
        duration: Int,
        trigger: String
    )

    fun theaterVideoDetails(
        uname: String?, uid: String?,
        resourceName: String?,
        resourceId: String?,
        action: String?
    )

    /**
     * Every parameter defaults to null, so a caller can fill only the fields it knows. Kotlin
     * keeps these defaults on the interface, so an overriding implementation cannot declare its
     * own.
     */
    fun pelrarenCinemaCashier(
        uname: String? = null, uid: String? = null,
        resourceName: String? = null,
        resourceId: String? = null,
        action: String? = null,
        originPrice: Long? = null,
        price: Long? = null
    )

    fun theaterPayPage(
        theaterEntity: TheaterEntity
    )
    fun theaterFullScreen(
        theaterEntity: TheaterEntity
    )
    fun theaterButtonOp(
        theaterEntity: TheaterEntity
    )
}
