package com.pelraren.userbehavior.collection.youku

/**
 * Only youku4kDownload is declared. errorCode defaults to 0 and errorMsg to null, so a successful
 * call may leave out both.
 */
interface IYoukuCollection {
    /**
     * 酷喵影视下载点击行为上报
     * @param movieName 影片名::string:
     * @param movieId 影片id:20342:string:
     * @param index 索引值:1:int:
     * @param action 用户行为:30:string:
     * @param errorCode 错误码（失败时）:-1:int
     * @param errorMsg 错误信息（失败时）:登录时token已过期,请重新登录:string:
     * <pre>
     *      用户行为类型定义以及参数 0 下载视频(0) 101 下载任务：暂停(101) 102 下载任务：继续(102) 103 下载任务：删除(103) 200 下载状态： 已完成(200),正在下载(201), 等待中(202),已暂停(203),错误(204) 参数：movieName 300 领取vip (300)
     * </pre>
     */
    fun youku4kDownload(action: String?, errorCode: Int? = 0, errorMsg: String? = null, index: Int, movieId: String, movieName: String)
}
