/*
 * String constants for auto-open testing: a log tag, configuration keys sharing the "AutoOpen."
 * prefix, check-failure messages, and "Params = " and "Result = " labels.
 */
package com.pelraren.lib.response

object TestAutoOpenCons {
    const val TAG = "AutoOpen"

    const val Config_Start = "AutoOpen.Start"
    /**
     * The key spells "ReStart" with a capital S, unlike the constant's name.
     */
    const val Config_Restart = "AutoOpen.ReStart"
    const val Config_DelayTime = "AutoOpen.DelayTime"
    const val Config_ExcOpen = "AutoOpen.ExcOpen"

    const val Check_App_Installed_Error = "\u5e94\u7528\u672a\u5b89\u88c5"
    const val Check_Intent_Error = "Intent\u9519\u8bef"

    const val Test_Params_ExcIntent = "Params = ExcIntent"
    const val Test_Params_ItemData = "Params = ItemData"

    const val Test_Result_DataBaseError = "Result = DataBaseError"
    const val Test_Result_Error = "Result = Error"
    const val Test_Result_IntentError = "Result = IntentError"
    const val Test_Result_NetRequestError = "Result = NetRequestError"
    const val Test_Result_ParamsError = "Result = ParamsError"
}
