/*
 * Ripple effect applied to each cell. A visible cell is scaled from an enlarged size down to
 * normal around the given pivot. Both the starting scale and the duration grow with the distance
 * of the cell's center from the pivot. EffectsResetListener restores normal scale afterwards.
 */
package com.pelraren.view.cell;

import com.pelraren.view.cell.action.EaseCubicInterpolator2;
import com.pelraren.view.cell.action.ScaleToAction;

final class ScaleEffectAction implements Cell.Action {

	final float pivotX;

	final float pivotY;

	final float radius;

	ScaleEffectAction(float pivotX, float pivotY, float radius) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.radius = radius;
	}

	@Override
	public final void call(final Cell cell) {
		if (!cell.isVisible()) {
			return;
		}
		cell.setEffects(true);
		final float offx = (cell.centerX() - pivotX);
		final float offy = (cell.centerY() - pivotY);
		final float dist = offx * offx + offy * offy;
		// dist is a squared distance. For example, a center 30,40 away from the pivot gives dist
		// 2500; with radius 1000 the start scale is 2.5*4+1.5 = 11.5 and the duration is 250+700 =
		// 950. The pivot is given as a fraction of the cell's size.
		new ScaleToAction().from(dist / radius * 4f + 1.5f).to(1.0f)
		.pivot((pivotX - cell.left) / cell.getWidth(), (pivotY - cell.top) / cell.getHeight())
		.duration((int) (dist / radius * 100) + 700)
		.interpolator(EaseCubicInterpolator2.EASE)
		.setLifeCycleListener(new EffectsResetListener(this, cell)).start(cell);
	}

}
