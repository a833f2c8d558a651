/*
 * Reports settings-screen events through DataAllocation.report using the Context given at
 * construction. Each click method passes a click_button value, which defaults to a fixed string,
 * and its own SettingEnum category to the private clickButton helper. That helper wraps the value
 * in a one-key map and reports it. The sound synchronization method builds its own two-key map
 * instead. No strategy argument is passed anywhere in this class, and no state is kept besides the
 * Context.
 */
package com.pelraren.userbehavior.collection.overseas

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.category.IOverSeasCategory

class OverSeasSettingCollection(private val context: Context) {

    /** 1 设置-其他-帮助与反馈页
     * clickBtnUri{"click_button":"help_and_feedback"}
     */
    fun atvHelpAndFeedback(clickButton:String = "help_and_feedback"){
        clickButton(clickButton,IOverSeasCategory.SettingEnum.ATVHelpAndFeedback)
    }

    /** 2.设置-其他-恢复出厂设置页
     * clickBtnUri{"click_button":"restore_factory_setting"}
     */
    fun atvFactorySettings(clickButton:String = "restore_factory_setting"){
        clickButton(clickButton,IOverSeasCategory.SettingEnum.ATVFactorySettings)
    }

    /** 3.设置-其他-受限个人数据页
     * clickBtnUri{"click_button":"restricted_personal_data"}
     */
    fun atvRestrictedPersonalData(clickButton:String = "restricted_personal_data"){
        clickButton(clickButton,IOverSeasCategory.SettingEnum.ATVRestrictedPersonalData)
    }

    /** 4.设置 同步语音数值
     * 上报 voice_device_info 与 adjustment_value
     */
    fun atvSoundSynchronization(adjustmentValue: Int,voiceDeviceInfo:String? = null){
        // voiceDeviceInfo defaults to null but is still put in the map, so the voice_device_info
        // key is always present and may carry a null value; this is why the map is typed Any?.
        val map = mutableMapOf<String,Any?>(
            "voice_device_info" to voiceDeviceInfo,
            "adjustment_value" to adjustmentValue
        )
        DataAllocation.report(context, IOverSeasCategory.SettingEnum.ATVSoundSynchronization, map)
    }

    /**
     * clickBtnUri{"click_button":"remote_update"}
     */
    fun atvRemoteUpdateClick(clickButton:String = "remote_update"){
        clickButton(clickButton,IOverSeasCategory.SettingEnum.ATVRemoteUpdateClick)
    }

    /**
     * The category, not the button text, decides which event is reported, so a caller passing a
     * custom clickButton is still filed under that method's enum. For example,
     * atvRemoteUpdateClick() reports {"click_button":"remote_update"} under ATVRemoteUpdateClick.
     */
    private fun clickButton(clickButton:String,category: ICategory){
        val map = mutableMapOf<String,Any?>(
            "click_button" to clickButton,
        )
        DataAllocation.report(context, category, map)
    }
}
