/*
 * Declares scene event reports: switching, in an older one-argument form and a newer
 * three-argument form, plus download and install with an Int status.
 */
package com.pelraren.userbehavior.collection.scene

interface ISceneCollection {
    /* *
    * 切换
    * */
    @Deprecated(message = "使用新的sceneSwitch")
    fun sceneSwitch(action: String?)

    /* *
     * 切换
     * */
    fun sceneSwitch(action: String?, fromScene: String?, toScene: String?)

    /* *
    * 下载
    * */
    fun sceneDownload(action: String?, status: Int?)

    /* *
    * 安装
    * */
    fun sceneInstall(action: String?, status: Int?)
}
