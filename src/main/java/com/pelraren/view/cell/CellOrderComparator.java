package com.pelraren.view.cell;

import java.util.Comparator;

// 按 DataBindingAdapter 中记录的序号对 Cell 排序
final class CellOrderComparator implements Comparator {
    final DataBindingAdapter<?> adapter;
    CellOrderComparator(DataBindingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Cell c1 = (Cell) o1;
        Cell c2 = (Cell) o2;
        // Each compared cell's label must have an entry in entries.
        int i1 = adapter.entries.get(c1.label).index;
        int i2 = adapter.entries.get(c2.label).index;
        // Indices are compared directly instead of subtracted, so extreme values cannot overflow
        // the sign.
        return i1 < i2 ? -1 : (i1 == i2 ? 0 : 1);
    }
}
