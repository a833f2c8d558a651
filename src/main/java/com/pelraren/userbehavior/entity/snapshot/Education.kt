/*
 * Snapshot of the education grade, such as primary, junior or senior school, with the session ID.
 */
package com.pelraren.userbehavior.entity.snapshot

import com.pelraren.utils.util.ProductUtils

class Education {
    /**
     * edu_grade : 教育年级（小学、初中、高中）
     * session_id : 场景会话ID
     */
    var edu_grade: String? = null
    var session_id: String? = ProductUtils.getProp("session_id")
}
