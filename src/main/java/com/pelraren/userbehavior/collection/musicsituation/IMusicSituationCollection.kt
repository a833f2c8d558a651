package com.pelraren.userbehavior.collection.musicsituation

import com.pelraren.userbehavior.entity.music.MusicEnterEntity

/**
 * 音乐-场景管理
 */
interface IMusicSituationCollection {
    /**
     * Default values live only in this interface. Kotlin overrides cannot redeclare them, so the
     * implementation inherits the null defaults for contentId, singer, album, currPlaying,
     * musicAccount and accountStatus. In playMusic, musicType follows the defaulted parameters. In
     * musicPlayControl, atLauncherImmersed follows them. Skipping a default in either method
     * therefore requires naming the later arguments. In searchResultClick and musicStartCheckStand
     * the defaulted parameter is last, so it can simply be left off. searchQuery takes comeFrom
     * before resultsList, not in the order its doc lists them. topicSelect and musicOperation are
     * deprecated at ERROR level, so any call to them fails to compile, yet implementations must
     * still override them.
     */
    fun musicEnter(entity: MusicEnterEntity?)

    /**
     * 音乐会话
     *
     * @param session_id  会话id
     * @param time        持续时长
     */
    fun musicSession(session_id: String?, time: Int?)

    /**
     * 音乐播放
     *
     * @param sessionId          会话id
     * @param title              标题
     * @param source             来源
     * @param contentId          音乐id  和app的唯一id
     * @param singer             歌手
     * @param album              专辑
     * @param musicType          音乐来源   全屋音乐,本地音乐,手机音乐
     * @param action             暂停/播放 播放来源   播放的时候  / 暂停的时候
     * @param atLauncherImmersed 是否处于大窗口
     * @param playList           播放列表
     * @param lineNum            播放列表list下标
     * @param duration           音乐时长
     */
    fun playMusic(
        sessionId: String?, title: String?, source: String?,
        contentId: String? = null,
        singer: String? = null,
        album: String? = null,
        musicType: String,
        action: String,
        atLauncherImmersed: Boolean,
        playList: String,
        lineNum: Long, duration: Long
    )

    /**
     * 音乐界面主题选择
     *
     * @param prevTheme 上一个主题
     * @param currTheme 当前主题
     */
    fun changeTheme(prevTheme: String?, currTheme: String?)

    /**
     * @param topicName   音乐topic名字
     * @param sessionId   会话id  停留时长必须
     * @param action      音乐topic操作 点击...
     */
    @Deprecated(message = "2021年12月14日移除", level = DeprecationLevel.ERROR)
    fun topicSelect(topicName: String?, sessionId: String?, action: String?)

    /***
     * 音乐风格/标签
     * @param topicName topic名字   曲风/主页     音乐风格/音乐标签
     * @param sessionId   会话id  停留时长必须
     * @param action        音乐topic操作 点击歌
     * @param title         音乐名字
     */
    fun topicOperation(topicName: String?, sessionId: String?, action: String?, title: String?)

    /**
     * 音乐操作
     *
     * @param sessionId  会话id  停留时长必须
     * @param title        音乐topic名字
     * @param action        音乐topic操作
     */
    @Deprecated(message = "2021年12月14日 移除", level = DeprecationLevel.ERROR)
    fun musicOperation(sessionId: String?, title: String?, action: String?)

    /**
     *
     * @param   queryKey   输入字符
     * @param   resultsList 返回集合
     * @param   comeFrom 来源
     */
    fun searchQuery(queryKey: String?, comeFrom: String, resultsList: List<String>?)

    /**
     *
     * @param   fromQueryKey   音乐来源
     * @param   resultType   结果类型  专辑/艺人/单曲/歌词
     * @param   title   标题
     * @param   artist   艺术家
     * @param   album   专辑
     * @param   resultLength   title长度
     * @param   rank   title索引
     */
    fun searchResultClick(
        fromQueryKey: String?, resultType: String?, title: String?,
        artist: String?, resultLength: Int, rank: Int,
        album: String? = null
    )

    /**
     * @param sessionId   会话id
     * @param comeFrom   来源
     * @param action   行为  点击音乐中心/点击二维码/扫码成功
     * @param atLauncherImmersed   是否处于大窗口
     */
    fun musicLogin(
        sessionId: String, comeFrom: String,
        action: String, atLauncherImmersed: Boolean
    )

    /**
     * @param sessionId   会话id
     * @param comeFrom   来源 当前页面/音乐播放界面
     * @param currPlaying   当前音乐,前缀music_为内容标识
     */
    fun musicStartCheckStand(sessionId: String, comeFrom: String, currPlaying: String? = null)

    /**
     * 音乐界面 曝光
     * @param sessionId   会话id
     * @param pageTitle   界面标题 课间音乐/居家舒缓/精典动画/舞厅DJ/封面
     */
    fun musicPageView(sessionId: String, pageTitle: String)

    /**
     * 音乐界面 元素点击
     * @param sessionId   会话id
     * @param pageTitle   名字 课间音乐/居家舒缓/精典动画/舞厅DJ/封面
     * @param elementType   元素类型  封面/topic
     * @param elementContent    元素内容 全屋/点歌 /扫码/聚合搜索/登录性别/艺人/专辑/topic
     * @param atLauncherImmersed    是否处于大窗口1
     */
    fun musicElementClick(
        sessionId: String, pageTitle: String, elementType: String,
        elementContent: String, atLauncherImmersed: Boolean
    )

    /**
     * 播放控制
     * @param sessionId   会话id
     * @param contentId   music_前缀的musicid
     * @param action   播放控制内容    上一首/下一首
     * @param atLauncherImmersed    是否处于大窗口1

     */
    fun musicPlayControl(
        sessionId: String, contentId: String,
        action: String, isLoggedIn: Boolean,
        musicAccount: String? = null, accountStatus: String? = null,
        atLauncherImmersed: Boolean
    )
}
