/*
 * Pairs a query key with a list of suggested words and a suggestion type; SuggestWords extends it
 * with viewing data.
 */
package com.pelraren.userbehavior.entity.launcher;

import java.util.List;

public class PinyinQueryEntity {
    private String query_key;
    private List<String>  suggest_words_list;
    private String  suggest_type;

    public String getQuery_key() {
        return query_key;
    }

    public void setQuery_key(String query_key) {
        this.query_key = query_key;
    }

    public List<String> getSuggest_words_list() {
        return suggest_words_list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getSuggest_words_list().
     */
    public void setSuggest_words_list(List<String> suggest_words_list) {
        this.suggest_words_list = suggest_words_list;
    }

    public String getSuggest_type() {
        return suggest_type;
    }

    public void setSuggest_type(String suggest_type) {
        this.suggest_type = suggest_type;
    }
}
