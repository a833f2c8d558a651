package com.pelraren.userbehavior.entity.search

/** A filter page, reported whole. */
class FilterEntity
