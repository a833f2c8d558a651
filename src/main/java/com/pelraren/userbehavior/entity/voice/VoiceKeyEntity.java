/*
 * Adds the executed action type and a wake-word duration to the shared voice fields. Duration is a
 * boxed Long, so it stays null until setDuration is called.
 */
package com.pelraren.userbehavior.entity.voice;

/**
 * 语音关键数据统计
 */
public class VoiceKeyEntity extends VoiceBaseEntity {
    //执行动作
    private String action_type;
    //唤醒词持续时长
    private Long duration;


    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
