/*
 * A Scene whose onCreate ignores its arguments and returns the Cell given at construction.
 */
package com.pelraren.view.cell;

final class CellScene extends Scene
{
    final CellView view;
    final Cell cell;

    CellScene(CellView view, Cell cell){
        this.view = view;
        this.cell = cell;
    }

    @Override
    public final Cell onCreate(Object... arguments){
        return cell;
    }
}
