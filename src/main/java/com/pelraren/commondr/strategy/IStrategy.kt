package com.pelraren.commondr.strategy

/**
 * How the reporter app sends an event on; its number travels with each event.
 */
interface IStrategy {
    val strategy: Int

    /**
     * When an event leaves the reporter app: one at a time, in batches (the default), at once,
     * with the recommendation data, or at launch.
     */
    enum class Strategy(override val strategy: Int) : IStrategy {
        SingleUpload(0),
        Batch(1),
        RealTime(2),
        Recommend(3),
        Launch(4)
    }

    /**
     * The payload's form: one JSON object, or a JSON array of them.
     */
    enum class SendDataEnum(override val strategy: Int) : IStrategy {
        Default(0),
        List(1)
    }
}
