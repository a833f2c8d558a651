/*
 * Limits, for lint at source level, an Int parameter or field to the listed PConstant launch
 * types; SOURCE retention leaves nothing of it in the compiled class.
 */
package com.pelraren.lib.response

import androidx.annotation.IntDef

/**
 * The opType values of PConstant that RManager.toLaunch takes.
 */
@IntDef(
    PConstant.TYPE_OPEN_APP, PConstant.TYPE_RECEIVER, PConstant.TYPE_ACTIVITY, PConstant.TYPE_TOAST,
    PConstant.TYPE_SERVICE, PConstant.TYPE_IQIYIMEDIA, PConstant.TYPE_IQIYI, PConstant.TYPE_4K,
    PConstant.TYPE_IQIYI_PAGE, PConstant.TYPE_CHILDMODE_SETTING, PConstant.TYPE_IQIYI_FULLSCREEN,
    PConstant.TYPE_IQIYIMEDIA_FULLSCREEN, PConstant.TYPE_ACTIVITY_CHECK_APP, PConstant.HOME
)
@Retention(AnnotationRetention.SOURCE)
annotation class Type
