/*
 * An Action that finishes on its first update and never reports playing, so subclasses supply only
 * run().
 */
package com.pelraren.view.cell;

/**
 * 作为一种意图实现方式，复写 update 方法使其立即结束
 */
public abstract class IntentAction extends Action {

    @Override
    protected final boolean update(Cell target, float time) {
        return true;
    }

    @Override
    abstract public void run();

    @Override
    public final boolean isPlaying() {
        return false;
    }
}
