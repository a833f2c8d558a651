package com.pelraren.userbehavior.entity.user

/** One VIP membership, reported whole. */
class VipInfoEntity
