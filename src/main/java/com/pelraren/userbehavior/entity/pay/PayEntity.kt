package com.pelraren.userbehavior.entity.pay

/** A pay step (jump, order, pay), reported whole. */
class PayEntity
