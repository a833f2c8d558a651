/*
 * Mutable record of one nullable integer and six nullable flags; each stays null until set, so an
 * unset flag differs from false.
 */
package com.pelraren.userbehavior.entity.switchs

class TutorialStat {
    var tutorial_session_length: Int? = null
    var pelraren_account_signed_in: Boolean? = null
    var device_activated: Boolean? = null
    var network_config_skipped: Boolean? = null
    var skipAppDownload: Boolean? = null
    var tried_focus: Boolean? = null
    var tried_keystone_correction: Boolean? = null
}
