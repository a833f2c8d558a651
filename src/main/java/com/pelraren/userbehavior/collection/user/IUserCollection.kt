package com.pelraren.userbehavior.collection.user

import com.pelraren.userbehavior.entity.user.VipInfoEntity

/**
 * Account events. The NewUI variants default every argument to null, so callers can name only the
 * values they have. login and logout take both values positionally.
 */
interface IUserCollection {

    /**
     * 用户登录-新UI
     * @param uid 用户id
     * @param username 用户名
     * @param triger 触发来源
     */
    fun loginNewUI(
          uid: String? = null,
          username: String? = null,
          acct_type: String? = null,
          triger: String? = null,
          from: String? = null)

    /**
     * 用户登出-新UI
     * @param uid 用户id
     * @param username 用户名
     */
    fun logoutNewUI(
        uid: String? = null,
        username: String? = null,
        acct_type: String? = null,
        from: String? = null)

    /**
     * 用户登录
     * @param uid 用户id
     * @param username 用户名
     */
    fun login(uid: String?, username: String?)

    /**
     * 用户登出
     * @param uid 用户id
     * @param username 用户名
     */
    fun logout(uid: String?, username: String?)

    /**
     * UserCollection sends nothing for a null or empty list.
     */
    fun vipInfo(list: List<VipInfoEntity>?)

    /**
     * Every argument is optional and fills one key of the account-center click event. An argument
     * that is not given is sent as null.
     */
    fun accountCenterUiClick(
        bannerName: String? = null,
        purchasedVdType: String? = null,
        purchasedVdName: String? = null,
        resAggId: String? = null,
        resAggIdType: Int? = null,
        source: String? = null,
    )
}
