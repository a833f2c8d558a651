package com.pelraren.view.cell.utils;

/**
 * Positions compared while diffing lists.
 */
final class DiffUtil {
    private DiffUtil() {
    }

    static final class DiffEntry {
        int x;
        int y;
    }
}
