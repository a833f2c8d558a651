/*
 * Implements ISceneCollection by building a map of the arguments and reporting it under a
 * SituationEnterAndSwitchCategoryEnum category. Download, install and the deprecated switch do
 * their work inside an RxUtils.io block and omit a strategy. The newer switch reports directly and
 * asks for Batch.
 */
package com.pelraren.userbehavior.collection.scene

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.commondr.util.RxUtils

class SceneCollection(val context: Context) : ISceneCollection {

    override fun sceneDownload(action: String?, status: Int?) {
        // The map is built inside the lambda, so the captured arguments are read only when that
        // block runs.
        RxUtils.io {
            val parameters = mutableMapOf<String, Any?>()
            parameters.apply {
                put("action", action)
                put("status", status)
            }
            DataAllocation.report(
                context,
                ICategory.SituationEnterAndSwitchCategoryEnum.SceneDownload,
                parameters
            )
        }
    }

    override fun sceneInstall(action: String?, status: Int?) {
        RxUtils.io {
            val parameters = mutableMapOf<String, Any?>()
            parameters.apply {
                put("action", action)
                put("status", status)
            }
            DataAllocation.report(
                context,
                ICategory.SituationEnterAndSwitchCategoryEnum.SceneInstall,
                parameters
            )
        }
    }

    /**
     * Reports the same SceneSwitch category as the newer overload but with only the action key, so
     * these events lack from_scene and to_scene.
     */
    override fun sceneSwitch(action: String?) {
        RxUtils.io {
            val parameters = mutableMapOf<String, Any?>()
            parameters.apply {
                put("action", action)
            }
            DataAllocation.report(
                context,
                ICategory.SituationEnterAndSwitchCategoryEnum.SceneSwitch,
                parameters
            )
        }
    }

    /**
     * Unlike the other methods, this one has no RxUtils.io wrapper, so report is called on the
     * caller's thread before the method returns.
     */
    override fun sceneSwitch(action: String?, fromScene: String?, toScene: String?) {
        val parameters = mutableMapOf<String, Any?>()
        parameters.apply {
            put("action", action)
            put("from_scene", fromScene)
            put("to_scene", toScene)
        }
        DataAllocation.report(
            context,
            ICategory.SituationEnterAndSwitchCategoryEnum.SceneSwitch,
            parameters,
            IStrategy.Strategy.Batch
        )
    }
}
