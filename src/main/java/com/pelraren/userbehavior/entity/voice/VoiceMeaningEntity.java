/*
 * Carries one semantic-understanding report: the query text, the intent, slots and domain from the
 * cloud result, the locally matched domain, intent and slots, the priority between the two, where
 * the request came from, and playback context. It adds these to the shared voice fields of
 * VoiceBaseEntity, with a plain getter and setter for each. Every value is a String except the two
 * boolean flags, so an unset String reads as null while an unset flag reads as false.
 */
package com.pelraren.userbehavior.entity.voice;

/**
 * 百度返回语义具体内容上报
 * 数据合并
 */
public class VoiceMeaningEntity extends VoiceBaseEntity {


    private String query;//查询文本
    private String duer_intent;// 语义返回结果
    private String duer_slots;// 语义返回结果槽位
    private String gimi_slots;// 语义返回结果槽位
    private String duer_domain;// 语义返回领域id
    private String gimi_domain;//  本地匹配得到的domainId
    private String gimi_intent;// 本地匹配得到的意图
    /**
     * Kept as free text; no value set is enforced here, so any String is stored as given.
     */
    private String engine_priority; // 本地、云端优先级
    private String progress_by;//1-NLP，2-AI助手，3-输入框
    private String query_from;//来源标识
    private String age;//目前播放物年龄
    /**
     * A primitive boolean, so a report that never sets it says false, and it cannot express
     * "unknown" the way the null Strings do.
     */
    private boolean is_cloud;//是否真实查询云端（有命中不回调）
    private String emotion;//情感信息，默认不返回
    private String intent_detail;//语义详细
    private String from_app;//语音进入的app freeze冻屏，downloader 下载管理
    /**
     * The 0/1 meaning in the comment maps onto false/true here, and the field defaults to false,
     * so "not playing" and "never set" look the same.
     */
    private boolean is_playing; // 是否存在播放内容（0：未播放(不存在)，1：播放中）


    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getDuer_intent() {
        return duer_intent;
    }

    public void setDuer_intent(String duer_intent) {
        this.duer_intent = duer_intent;
    }

    public String getDuer_slots() {
        return duer_slots;
    }

    public void setDuer_slots(String duer_slots) {
        this.duer_slots = duer_slots;
    }

    public String getDuer_domain() {
        return duer_domain;
    }

    public void setDuer_domain(String duer_domain) {
        this.duer_domain = duer_domain;
    }

    public String getGimi_domain() {
        return gimi_domain;
    }

    public void setGimi_domain(String gimi_domain) {
        this.gimi_domain = gimi_domain;
    }

    public String getGimi_intent() {
        return gimi_intent;
    }

    public void setGimi_intent(String gimi_intent) {
        this.gimi_intent = gimi_intent;
    }

    public String getGimi_slots() {
        return gimi_slots;
    }

    public void setGimi_slots(String gimi_slots) {
        this.gimi_slots = gimi_slots;
    }

    public String getEngine_priority() {
        return engine_priority;
    }

    public void setEngine_priority(String engine_priority) {
        this.engine_priority = engine_priority;
    }

    public String getProgress_by() {
        return progress_by;
    }

    public void setProgress_by(String progress_by) {
        this.progress_by = progress_by;
    }

    public String getQuery_from() {
        return query_from;
    }

    public void setQuery_from(String query_from) {
        this.query_from = query_from;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * The getter is named getIs_cloud rather than isIs_cloud or isCloud, matching the underscored
     * field name in the same way as the other accessors.
     */
    public boolean getIs_cloud() {
        return is_cloud;
    }

    public void setIs_cloud(boolean is_cloud) {
        this.is_cloud = is_cloud;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getIntent_detail() {
        return intent_detail;
    }

    public void setIntent_detail(String intent_detail) {
        this.intent_detail = intent_detail;
    }

    public String getFrom_app() {
        return from_app;
    }

    public void setFrom_app(String from_app) {
        this.from_app = from_app;
    }

    public boolean getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(boolean is_playing) {
        this.is_playing = is_playing;
    }


}
