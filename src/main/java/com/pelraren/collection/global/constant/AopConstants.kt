package com.pelraren.collection.global.constant

object AopConstants {
  //应用状态
  const val STATE = "state"

  //前后台切换来源，如果是摇摇机 就是气泡 如果是新式遥控器代表是Logo
  const val MODE = "mode"

  // 前后台状态中的上下文标识属性，一般存储的是唯一 id
  const val EVENT_SESSION_ID = "eventSId"
  const val VERSION_CODE = "versionCode"

  // 页面停留时长或者 AppEnd 时的总时长
  // 单位为 毫秒，即 AppPageLeave 的 $event_duration 属性单位为毫秒
  const val DURATION = "duration"


  // 扩展字段
  const val UI_PATH = "uiPath"

  /**
   * eventName holds the reported event name, so renaming an enum constant leaves the reported name
   * unchanged.
   */
  enum class EventType(val eventName: String) {
    VIEW_SCREEN("AppViewScreen"),
    PAGE_LEAVE("AppPageLeave"),
    APP_START("AppStart"),
    APP_END("AppEnd"),
    APP_CRASHED("AppCrashed")
  }



}
