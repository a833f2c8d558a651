/*
 * An image shadow component in which every constructor sets the same pair of shadow drawables and
 * turns off padding. The setRes override lets the global UI_POSTER_SHADOW switch replace the
 * normal-state drawable with -1. The focused drawable is always kept.
 */
package com.pelraren.widget.launcher.component

import com.pelraren.view.cell.component.ImageShadowComponent
import com.pelraren.widget.R
import com.pelraren.widget.launcher.config.DeviceBehaviorConfigs
import org.json.JSONObject

class XImageShadowComponent : ImageShadowComponent {
    constructor() : super() {
        setRes(R.drawable.container_shadow_1, R.drawable.container_shadow_4)
        withPadding = false
    }

    constructor(tag: String) : super(tag) {
        setRes(R.drawable.container_shadow_1, R.drawable.container_shadow_4)
        withPadding = false
    }

    constructor(json: JSONObject) : super(json) {
        setRes(R.drawable.container_shadow_1, R.drawable.container_shadow_4)
        withPadding = false
    }

    /**
     * Constructor calls also pass through this override. The flag is read at call time, so
     * changing it later does not alter components that are already built.
     */
    override fun setRes(normalResId: Int, focusedResId: Int): ImageShadowComponent {
        return super.setRes(
            if (DeviceBehaviorConfigs.UI_POSTER_SHADOW) normalResId else -1,
            focusedResId
        )
    }
}
