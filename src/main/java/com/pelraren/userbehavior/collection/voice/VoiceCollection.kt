/*
 * Reports voice-feature events. The six entity methods each route their entity, with a fixed
 * category, through the private report helper, which drops null entities and passes the
 * GsonUtil.toJson form of the entity instead of a key map; speechGrant alone builds a map and
 * calls DataAllocation.report itself.
 */
package com.pelraren.userbehavior.collection.voice

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.commondr.strategy.IStrategy
import com.pelraren.base.common.service.util.GsonUtils as GsonUtil
import com.pelraren.userbehavior.entity.voice.VoiceAppOperationEntity
import com.pelraren.userbehavior.entity.voice.VoiceErrorEntity
import com.pelraren.userbehavior.entity.voice.VoiceKeyEntity
import com.pelraren.userbehavior.entity.voice.VoiceMeaningEntity
import com.pelraren.userbehavior.entity.voice.VoiceSearchEntity
import com.pelraren.userbehavior.entity.voice.VoiceVideoEntity

class VoiceCollection(val context: Context) : IVoiceCollection {

    override fun useCategory(entity: VoiceMeaningEntity?) {
        report(entity, ICategory.VoiceEnum.UseCategory)
    }

    override fun appOperation(entity: VoiceAppOperationEntity?) {
        // Application operation events use the AppLauncher category, not one named after the
        // method.
        report(entity, ICategory.VoiceEnum.AppLauncher)
    }

    override fun video(entity: VoiceVideoEntity?) {
        report(entity, ICategory.VoiceEnum.Video)
    }

    override fun error(entity: VoiceErrorEntity?) {
        report(entity, ICategory.VoiceEnum.Error)
    }

    override fun key(entity: VoiceKeyEntity?) {
        report(entity, ICategory.VoiceEnum.Key)
    }

    override fun search(entity: VoiceSearchEntity?) {
        report(entity, ICategory.VoiceEnum.Search)
    }

    override fun speechGrant(auth_id: String, serviceType: String) {
        // speechGrant passes no strategy, while the entity events use report's default Batch.
        val map = mutableMapOf<String, Any?>("auth_id" to auth_id, "service_type" to serviceType)

        DataAllocation.report(context, ICategory.VoiceEnum.SpeechGrant, map)
    }

    private fun report(
        entity: Any?,
        category: ICategory,
        strategy: IStrategy = IStrategy.Strategy.Batch
    ) {
        // Returning on null keeps an absent entity from being serialized and reported, so callers
        // may pass null to skip an event.
        if (entity == null) return

        DataAllocation.report(context, category, GsonUtil.toJson(entity), strategy)
    }

}
