package com.pelraren.userbehavior.entity.common;

/**
 * Base of the entities reported as a group.
 */
public class GroupEntity {
}
