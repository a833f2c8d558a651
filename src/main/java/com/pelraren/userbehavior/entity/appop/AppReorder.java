/*
 * Records a reordering as two string lists, the order before and the order after; each setter
 * keeps the passed list reference, not a copy.
 */
package com.pelraren.userbehavior.entity.appop;

import java.util.List;

public class AppReorder {
    private List<String> prev_order;
    private List<String> curr_order;

    public List<String> getPrev_order() {
        return prev_order;
    }

    public void setPrev_order(List<String> prev_order) {
        this.prev_order = prev_order;
    }

    public List<String> getCurr_order() {
        return curr_order;
    }

    public void setCurr_order(List<String> curr_order) {
        this.curr_order = curr_order;
    }
}
