package com.pelraren.userbehavior.entity.situation

/**
 * Same id and name fields as AtmosDownload, but there is no status field.
 */
class AtmosSwitch {
    /**
     * atmos_id : 氛围ID
     * atmos_name : 自然之歌
     * action : 切换
     */

    var atmos_id: String? = null
    var atmos_name: String? = null
    var action: String? = null

}
