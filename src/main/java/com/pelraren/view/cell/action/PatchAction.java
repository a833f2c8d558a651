/*
 * Moves a cell's offset along an Android Path. Path.approximate flattens the path into triples of
 * (fraction of length, x, y). Each update uses a binary search to find the two triples around the
 * current progress and interpolates between them.
 */
package com.pelraren.view.cell.action;

import android.graphics.Path;

import com.pelraren.view.cell.Cell;
import com.pelraren.view.cell.Supports;

/** You must make sure offset normal. */
public class PatchAction extends Animator {
    private final float[] points;

    public PatchAction(Path path) {
        points = path.approximate(0.5F);
    }

    @Override protected void onStart(Cell cell) {}
    @Override protected void onStop(Cell cell) {}
    @Override public void onUpdate(Cell cell, float frame) {
        float process = getProgress();

        // 超出边界
        int lastIdx = (points.length / 3) - 1;
        // Progress outside 0 to 1 is extrapolated along the first or last segment.
        if(process < 0) {
            interpolatePoints(cell, process, 0, 1);
            return;
        }
        if(process > 1) {
            interpolatePoints(cell, process, lastIdx-1, lastIdx);
            return;
        }

        // 相等 or 找到点
        if(Supports.fEquals(0, process)) {
            moveToPoint(cell, 0);
            return;
        }
        if(Supports.fEquals(1, process)) {
            moveToPoint(cell, lastIdx);
            return;
        }
        int low = 0, high = lastIdx;
        // The binary search runs over the fraction stored at every third entry. On a miss the loop
        // ends with high just below low, which are the two neighbours around the progress.
        while (low <= high) {
            int middle = (low + high) / 2;
            float percent = points[middle * 3];
            if (process < percent) {
                high = middle - 1;
            } else if (process > percent) {
                low = middle + 1;
            } else {// equal
                moveToPoint(cell, middle);
                return;
            }
        }

        // 找到这个点之间的一段
        interpolatePoints(cell, process, high, low);
    }

    private void moveToPoint(Cell cell, int index) {
        int destIndex = index * 3;
        cell.offsetTo(points[destIndex + 1], points[destIndex + 2]);
    }

    private void interpolatePoints(Cell cell, float process, int lowerIdx, int higherIdx) {
        int low = lowerIdx * 3, high = higherIdx * 3;
        // With fractions 0.2 and 0.4 and progress 0.25, rate is 0.25, so the point lies a quarter
        // of the way between them.
        float rate = (process - points[low]) / (points[high] - points[low]);
        float ox = points[low + 1] + (points[high + 1] - points[low + 1]) * rate;
        float oy = points[low + 2] + (points[high + 2] - points[low + 2]) * rate;
        cell.offsetTo(ox, oy);
    }
}
