package com.pelraren.userbehavior.entity.situation

/**
 * Action and status are free strings rather than enums or booleans; null means unset.
 */
class AtmosDownload {

    /**
     * atmos_id : 氛围ID
     * atmos_name : 自然之歌
     * action :  下载
     * status : 成功
     */

    var atmos_id: String? = null
    var atmos_name: String? = null
    var action: String? = null
    var status: String? = null


}
