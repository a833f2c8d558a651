/*
 * Extends the shared voice fields with the recognized query text and its semantic domain and
 * intent, each written through its own setter. VoiceVideoEntity builds on this class.
 */
package com.pelraren.userbehavior.entity.voice;

/**
 * 语音操作指令统计
 */
public class VoiceOpEntity extends VoiceBaseEntity {
    //语音识别结果
    private String query;
    //语音语义领域
    private String semantics_domain;
    //语音语义意图
    private String semantics_intent;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSemantics_domain(String semantics_domain) {
        this.semantics_domain = semantics_domain;
    }

    public void setSemantics_intent(String semantics_intent) {
        this.semantics_intent = semantics_intent;
    }

}
