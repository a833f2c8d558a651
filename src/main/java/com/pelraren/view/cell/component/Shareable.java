/*
 * Declares an empty interface that adds no methods to any type implementing it.
 */
package com.pelraren.view.cell.component;

public interface Shareable {
}
