package com.pelraren.userbehavior.entity.appop

import com.pelraren.userbehavior.entity.AppEntity

class AppInstallEntity : AppEntity() {

    /**
     * Recorded for normal installs only and left unset for a forced upgrade.
     */
    var condition: String? = null  //安装条件	string	Not Null	必填 图片下载 active_install:主动安装 passive_install:被动安装 正常安装(手动安装) 需要记录，强制升级时就不用记录
    /**
     * Leave null for a non-forced install; otherwise use osd_only or hint_only.
     */
    var reminderType: String? = null  //确认方式	string	Not Null	必填 可为空:非强制安装时为空 osd_only:系统OSD弹窗 hint_only:覆盖的黄色提示条(包括news app)
    var installFrom: String? = null  //安装来源	string	Not Null	必填 ota:ota安装 store:应用商店 downloader:下载器
    var reminderSessionId: String? = null  //提示行为ID	string	Not Null	必填 下载完成安装提示登录approve_begin接口返回的如果登录时没点同意，记录该字段
    var reaction: String? = null  //接受或拒绝	string	Not Null	必填 accept:接受安装 reject:拒绝安装
}
