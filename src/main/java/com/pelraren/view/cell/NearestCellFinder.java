/*
 * Cell.Function that keeps the best candidate for a direction in resultHolder[0]; it always
 * returns true, so a deep walk visits every cell.
 */
package com.pelraren.view.cell;

final class NearestCellFinder implements Cell.Function
{
    final Cell[]resultHolder;
    final int direction;
    int bestValue, lastValue;
    final Cell target;

    NearestCellFinder(int direction, Cell target, Cell[]result){
        this.direction = direction;
        this.target = target;
        this.resultHolder = result;
        // For -1 and -2 it starts at MAX_VALUE and keeps the smallest left or top; for 1 and 2 it
        // starts at MIN_VALUE and keeps the largest.
        bestValue = (-2==direction || -1==direction) ? Integer.MAX_VALUE : Integer.MIN_VALUE;
    }

    @Override
    public final boolean call(Cell child, int index){
        if (-2==direction || 2==direction) {
            //上下移动: 需与目标在水平方向上重叠
            if (child.right<target.left || child.left>target.right) {
                return true;
            }
            lastValue = (int)child.top;
            if (-2==direction){
                if (lastValue>bestValue){
                    return true;
                }
            }else{
                if (lastValue<bestValue){
                    return true;
                }
            }
        }else if (-1==direction || 1==direction) {
            if (child.bottom<target.top || child.top>target.bottom) {
                return true;
            }
            lastValue = (int)child.left;
            if (-1==direction){
                if (lastValue>bestValue){
                    return true;
                }
            }else{
                if (lastValue<bestValue){
                    return true;
                }
            }
        }
        // Ties replace the earlier pick; for a direction outside ±1 and ±2 no check runs, so the
        // last cell visited wins.
        resultHolder[0] = child;
        bestValue = lastValue;
        return true;
    }
}
