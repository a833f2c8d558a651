/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelraren.userbehavior.entity.snapshot;

public class NewChildModeEntity {
}
