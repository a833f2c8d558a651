/*
 * Records one voice search: the search condition, membership info, total count and source, added
 * to the shared voice fields of VoiceBaseEntity. Each value has a plain getter and setter.
 */
package com.pelraren.userbehavior.entity.voice;

/**
 *语音搜索数据统计
 */
public class VoiceSearchEntity extends VoiceBaseEntity {
    private String video_search_condition;//搜索条件
    private String vip_info;//会员信息
    /**
     * A primitive int, so a record whose total was never set reports 0, not null, and a real zero
     * cannot be told apart from a missing one.
     */
    private int num ;//总量
    private String video_from;//来源

    public String getVideo_search_condition() {
        return video_search_condition;
    }

    public void setVideo_search_condition(String video_search_condition) {
        this.video_search_condition = video_search_condition;
    }

    public String getVip_info() {
        return vip_info;
    }

    public void setVip_info(String vip_info) {
        this.vip_info = vip_info;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getVideo_from() {
        return video_from;
    }

    public void setVideo_from(String video_from) {
        this.video_from = video_from;
    }
}
