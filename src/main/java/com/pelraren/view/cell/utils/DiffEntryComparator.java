/*
 * Raw Comparator that sorts DiffUtil.DiffEntry objects by x and then by y, ascending; objects of
 * any other type throw ClassCastException.
 */
package com.pelraren.view.cell.utils;

import java.util.Comparator;

final class DiffEntryComparator implements Comparator {
    DiffEntryComparator() {
    }

    // Orders entries by x, then by y.
    @Override
    public final int compare(Object first, Object second) {
        DiffUtil.DiffEntry left = (DiffUtil.DiffEntry) first;
        DiffUtil.DiffEntry right = (DiffUtil.DiffEntry) second;
        int result = left.x - right.x;
        // E.g. (3,5) against (3,2): x ties at 0, so 5-2=3 puts the second first.
        if (result == 0) {
            return left.y - right.y;
        }
        return result;
    }
}
