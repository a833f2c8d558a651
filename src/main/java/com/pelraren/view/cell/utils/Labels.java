/*
 * Builds a label for a cell from its path down from the root and caches it by cell id until delete
 * removes that id; each level adds "/", the cell's desc when set, "#" and its index in its parent,
 * or -1 at the root.
 */
package com.pelraren.view.cell.utils;

import android.util.SparseArray;

import com.pelraren.view.cell.Cell;

public enum Labels {
    H;

    private final SparseArray<String> cache = new SparseArray<>();

    // Builds a path like "/desc#index/desc#index" from the root down to the given cell.
    private void appendPath(Cell cell, StringBuilder builder) {
        if (cell == null)
            return;
        Cell parent = cell.getParent();
        // Ancestors are written first, so a root with no desc and its child at index 1 with desc
        // "a" give "/#-1/a#1".
        this.appendPath(parent, builder);
        builder.append("/");
        if (cell.desc != null)
            builder.append(cell.desc);
        builder.append("#");
        builder.append(parent == null ? -1 : parent.indexOf(cell));
    }

    public final void delete(Cell cell) {
        this.cache.delete(cell.id);
    }

    public final String query(Cell cell) {
        return this.query(cell, true);
    }

    public final String query(Cell cell, boolean useCache) {
        if (cell == null)
            return null;
        String label;
        // With useCache false the label is still rebuilt and stored, replacing any cached entry.
        if (useCache) {
            label = this.cache.get(cell.id);
            if (label != null)
                return label;
        }
        StringBuilder builder = new StringBuilder();
        this.appendPath(cell, builder);
        label = builder.toString();
        if (!label.isEmpty()) {
            this.cache.put(cell.id, label);
            return label;
        }
        return null;
    }
}
