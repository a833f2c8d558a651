package com.pelraren.lib.response.receiver

/** Where the query for Tencent Video's privacy agreement stands. */
enum class STATUS { DEFAULT, FINISH, TIMEOUT }

/** The agreement state that TencentAgreementReceiver hands to a waiting launch. */
data class AgreementEntity(var status: STATUS, val agree: Boolean)
