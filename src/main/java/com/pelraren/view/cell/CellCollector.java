/*
 * Cell.Function behind getCells: it adds each visited child whose runtime class equals the
 * requested type exactly, so subclasses are skipped, and it always returns true so the walk goes
 * on.
 */
package com.pelraren.view.cell;

import java.util.List;

final class CellCollector implements Cell.Function
{
    final CellBase owner;
    final Class type;
    final List result;

    CellCollector(CellBase owner, Class type, List result){
        this.owner = owner;
        this.type = type;
        this.result = result;
    }

    @SuppressWarnings({"unchecked","RedundantSuppression"})
    @Override
    public final boolean call(Cell child, int index){
        if (child.getClass().equals(type)){
            //noinspection unchecked
            result.add(child);
        }
        return true;
    }
}
