/*
 * Extends the query key, suggestion list and suggestion type with the words that were viewed and a
 * goto_result_from string; the list setter keeps the passed reference.
 */
package com.pelraren.userbehavior.entity.launcher;

import java.util.List;

public class SuggestWords extends PinyinQueryEntity {
    private List<String> viewed_words;
    private String goto_result_from;

    public List<String> getViewed_words() {
        return viewed_words;
    }

    public void setViewed_words(List<String> viewed_words) {
        this.viewed_words = viewed_words;
    }

    public String getGoto_result_from() {
        return goto_result_from;
    }

    public void setGoto_result_from(String goto_result_from) {
        this.goto_result_from = goto_result_from;
    }
}
