package com.pelraren.userbehavior.collection.atmosphere

import com.pelraren.userbehavior.entity.atmosphere.StarAlbumEntity

/**
 * Each method maps to one atmosphere event. atmosDownload has two overloads for the same event,
 * and the five-argument one adds trigger. Defaults on atmosphere are declared here because an
 * override cannot declare its own, so they apply to every caller.
 */
interface IAtmosphereCollection {

    /**
     * 氛围功能进入
     * @param current_atmos 选择的氛围标识 名字不叫这个，叫做Atmos
     */
    fun atmosEnter(current_atmos: String?)

    /**
     * 氛围停留时长
     * @param session_id 当前氛围标识,此id 是取进入氛围的 id+" "+当前时间戳
     * @param time 停留时间,ms
     */
    fun atmosSession(session_id: String?, time: Int?)

    /**
     * 氛围切换
     * @param atmos_id 新的氛围标识
     * @param atmos_name 新的氛围名字
     * @param action 切换方式->button Atmos
     */
    fun atmosSwitch(atmos_id: Int?, atmos_name: String, action: String?)

    /**
     * 氛围下载
     * @param atmos_id 当前氛围标识
     * @param atmos_name 当前氛围名字
     * @param action 点击->ClickDownload
     * @param status 状态
     */
    fun atmosDownload(atmos_id: Int?, atmos_name: String?, action: String?, status: String?)

    /**
     * 氛围下载
     * @param atmos_id 当前氛围标识
     * @param atmos_name 当前氛围名字
     * @param action 点击->ClickDownload
     * @param status 状态
     * @param trigger 触发方式
     */
    fun atmosDownload(atmos_id: Int?, atmos_name: String?, action: String?, trigger: String?, status: String?)

    /**
     *
     *  收藏集记录
     * @param entity 收藏集参数对象
     */
    fun starAlbum(entity: StarAlbumEntity?)

    /**
     * 氛围使用点击
     *
     * @param action 操作方式 switch（切换氛围）, on（打开氛围灯）,quit（退出氛围）
     * @param mode 氛围类型，分为背景灯、背景板
     * @param quitMethod 氛围退出方式
     */
    fun atmosphere(action: String, mode: String? = null, quitMethod: String? = null)
}
