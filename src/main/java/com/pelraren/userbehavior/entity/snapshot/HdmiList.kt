/*
 * Snapshot of HDMI entries for a scene session. hdmi_list stays null until it is assigned.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.userbehavior.entity.hardwareio.HDMI
import com.pelraren.utils.util.ProductUtils

class HdmiList {
    /**
     * session_id
     * hdmi_list
     */
    var session_id: String? = ProductUtils.getProp("session_id")
    var hdmi_list: List<HDMI>? = null

}
