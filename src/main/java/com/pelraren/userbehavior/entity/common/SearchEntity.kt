package com.pelraren.userbehavior.entity.common

/** A search, reported whole. */
class SearchEntity
