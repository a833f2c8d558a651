/*
 * Contract for reporting boot advertisement data, implemented by AdCollection.
 */
package com.pelraren.userbehavior.collection.advertising

import com.pelraren.userbehavior.entity.ad.AdEntity

interface IAdCollection {

    /**
     * 开机广告
     */
    fun bootAd(entity: AdEntity?)

}
