/*
 * Holds one swipe's frame-loss percentage and average FPS for
 * PerformanceCollection.launcherFluency.
 */
package com.pelraren.userbehavior.collection.launcher

data class LauncherFluencyEntity
@JvmOverloads constructor(
    val frame_loss_percentage: Float,
    val average_FPS: Float,

)
