/*
 * Records a voice-driven video action. It stacks the chosen video's position, id, name, method,
 * source, final data source and final category on top of the query, domain and intent from
 * VoiceOpEntity, so an instance carries VoiceBaseEntity's fields through two levels of
 * inheritance.
 */
package com.pelraren.userbehavior.entity.voice;

/**
 *语音视频数据统计
 */
public class VoiceVideoEntity extends VoiceOpEntity {
    //视频位置
    private int position;
    //视频ID
    private String resource_id;
    //视频名称
    private String resource_name;
    //方法
    private String method;
    //来源
    private String video_from;
    //最终数据来源
    private String source;
    //最终分类来源
    private String resource_category;

    /**
     * A primitive int, so an unset position reads as 0.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getResource_id() {
        return resource_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public String getResource_name() {
        return resource_name;
    }

    public void setResource_name(String resource_name) {
        this.resource_name = resource_name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * This video_from belongs to this class alone. VoiceSearchEntity declares its own field with
     * the same name, and since the two classes are siblings under VoiceBaseEntity, neither sees
     * the other's value.
     */
    public String getVideo_from() {
        return video_from;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResource_category() {
        return resource_category;
    }

    public void setResource_category(String resource_category) {
        this.resource_category = resource_category;
    }
}
