/*
 * Reports account events: login and logout, their new-UI variants, VIP info and account-center
 * clicks. Login and logout calls go through the private report helper, which seeds a map with uid
 * and uname and lets an optional lambda add event-specific keys before the map reaches
 * DataAllocation.report; the other two events build their own maps.
 */
package com.pelraren.userbehavior.collection.user

import android.content.Context
import com.pelraren.commondr.allocation.DataAllocation
import com.pelraren.commondr.category.ICategory
import com.pelraren.userbehavior.entity.user.VipInfoEntity

class UserCollection(private val context: Context) : IUserCollection {
    override fun loginNewUI(
        uid: String?,
        username: String?,
        acct_type: String?,
        triger: String?,
        from: String?
    ) {
        // The lambda runs after uid and uname are set, so a key added here with either name would
        // replace that value.
        report(uid, username, ICategory.UserEnum.LoginNewUI) {
            it["triger"] = triger
            it["acct_type"] = acct_type
            it["from"] = from
        }
    }

    override fun logoutNewUI(
        uid: String?,
        username: String?,
        acct_type: String?,
        from: String?
    ) {
        report(uid, username, ICategory.UserEnum.LogoutNewUI) {
            it["acct_type"] = acct_type
            it["from"] = from
        }
    }

    override fun login(uid: String?, username: String?) {
        report(uid, username, ICategory.UserEnum.Login)
    }

    override fun logout(uid: String?, username: String?) {
        report(uid, username, ICategory.UserEnum.Logout)
    }

    override fun vipInfo(list: List<VipInfoEntity>?) {
        // A null or empty list sends nothing; a list of two entries is sent whole under the single
        // key vipInfo.
        if (list == null || list.isEmpty()) {
            return
        }

        val map = mutableMapOf<String, Any?>("vipInfo" to list)
        DataAllocation.report(context, ICategory.UserEnum.VipInfo, map)
    }

    override fun accountCenterUiClick(
        bannerName: String?,
        purchasedVdType: String?,
        purchasedVdName: String?,
        resAggId: String?,
        resAggIdType: Int?,
        source: String?,
    ) {
        val map = mutableMapOf<String, Any?>(
            "banner_name" to bannerName,
            "purchased_vd_type" to purchasedVdType,
            "purchased_vd_name" to purchasedVdName,
            "resource_agg_id" to resAggId,
            "resource_agg_id_type" to resAggIdType,
            "source" to source,
        )

        DataAllocation.report(context, ICategory.UserEnum.AccountCenterUiClick, map)
    }

    private fun report(
        uid: String?,
        username: String?,
        category: ICategory,
        exc: ((MutableMap<String, Any?>) -> Unit)? = null
    ) {
        // For example, login("42", null) reports the map uid=42, uname=null with the Login
        // category and no extra keys.
        val map = mutableMapOf<String, Any?>("uid" to uid, "uname" to username)

        exc?.invoke(map)

        DataAllocation.report(context, category, map)
    }

}
