/*
 * Implements IScreenCast by copying each method's arguments into a new map under fixed snake_case
 * keys. The map is passed, with the matching ScreenCast category, to DataAllocation.report. Most
 * methods request the Batch strategy, the service monitor asks for RealTime, and the one-click
 * repair passes no strategy. The class holds only the Context, so calls share no state and need no
 * order.
 */
package com.pelraren.userbehavior.collection.sceencast

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy

class ScreenCast(private val context: Context): IScreenCast {
    override fun screenCastingPageStay(
        pageName: String?,
        subPage: String?,
        action: String?,
        videoAction: String?
    ) {
        // Null arguments are still put, so the reported map always carries all four keys, some of
        // which may hold null values.
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("page_name",pageName)
            put("sub_page",subPage)
            put("action",action)
            put("video_action",videoAction)
        }
        DataAllocation.report(context, ICategory.ScreenCast.ScreenCastingPageStay, parameters, IStrategy.Strategy.Batch)
    }

    /**
     * duration has no default here because an override inherits the interface's default of null.
     */
    override fun wiredMirroring(
        action: String?,
        deviceType: String?,
        duration: Long?
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("action",action)
            put("device_type",deviceType)
            put("duration",duration)
        }
        DataAllocation.report(context, ICategory.ScreenCast.WiredMirroring, parameters, IStrategy.Strategy.Batch)
    }
    override fun wirelessCast(
        protocol: String?,
        action: String?
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("protocol",protocol)
            put("action",action)
        }
        DataAllocation.report(context, ICategory.ScreenCast.WirelessCast, parameters, IStrategy.Strategy.Batch)
    }


    /**
     * Builds the largest map in the class: seven keys in parameter order, from session_id to
     * mirror_param, each stored as given, including null.
     */
    override fun leboWirelessProject(
        sessionId: String?,
        action: String?,
        scenes: String?,
        networkConnectMethod: String?,
        sendingEndType: String?,
        networkSituation: String?,
        mirrorParam: String?
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("session_id",sessionId)
            put("action",action)
            put("scenes",scenes)
            put("network_connect_method",networkConnectMethod)
            put("sending_end_type",sendingEndType)
            put("network_situation",networkSituation)
            put("mirror_param",mirrorParam)
        }
        DataAllocation.report(context, ICategory.ScreenCast.LeboWirelessProject, parameters, IStrategy.Strategy.Batch)
    }

    /**
     * Reuses the session_id, action, network_connect_method and network_situation keys from
     * leboWirelessProject, so the same key names appear under different categories.
     */
    override fun huaweiCast(
        sessionId: String?,
        action: String?,
        networkConnectMethod: String?,
        networkSituation: String?
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("session_id",sessionId)
            put("action",action)
            put("network_connect_method",networkConnectMethod)
            put("network_situation",networkSituation)
        }
        DataAllocation.report(context, ICategory.ScreenCast.HuaweiCast, parameters, IStrategy.Strategy.Batch)
    }

    /**
     * Uses only three of those shared keys: session_id, action and network_situation.
     */
    override fun miracast(
        sessionId: String?,
        action: String?,
        networkSituation: String?
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("session_id",sessionId)
            put("action",action)
            put("network_situation",networkSituation)
        }
        DataAllocation.report(context, ICategory.ScreenCast.Miracast, parameters, IStrategy.Strategy.Batch)
    }

    /**
     * All parameters are non-null, so every value in this map is a String.
     */
    override fun wirelessScreenServiceMonitor(
        action: String,
        sessionBoot: String,
        sessionProcess: String,
        sessionDLNA: String,
        appVersion: String
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("action",action)
            put("session_boot",sessionBoot)
            put("session_process",sessionProcess)
            // sessionDLNA is stored under session_service_dlna, the only key here that does not
            // follow its parameter name directly.
            put("session_service_dlna",sessionDLNA)
            put("app_version",appVersion)
        }
        // This is the only call in the class that passes RealTime instead of Batch.
        DataAllocation.report(context, ICategory.ScreenCast.WirelessScreenServiceMonitor, parameters, IStrategy.Strategy.RealTime)
    }

    override fun wirelessScreenOneClickRepair(
        buttonName: String
    ) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("button_name",buttonName)

        }
        // No strategy argument is given, so the strategy comes from DataAllocation.report's
        // three-argument form rather than Batch.
        DataAllocation.report(context, ICategory.ScreenCast.WirelessScreenOneClickRepair, parameters)
    }


}
