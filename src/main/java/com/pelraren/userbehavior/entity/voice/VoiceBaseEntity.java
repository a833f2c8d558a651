/*
 * Holds the voice fields that every voice statistics record shares: voice version name, source
 * client id, recognition language code, user id, children-mode and voiceprint flags, and the
 * voiceprint result. It extends GroupEntity, so each subclass carries both this set and whatever
 * GroupEntity holds. Every numeric field is a boxed Long, so a value that was never set reads back
 * as null rather than 0. Each field is reached through a plain getter and setter pair with no
 * checks or conversion.
 */
package com.pelraren.userbehavior.entity.voice;

import com.pelraren.userbehavior.entity.common.GroupEntity;

/**
 * 语音统计基类
 */
public class VoiceBaseEntity extends GroupEntity {
    //语音版本名称
    private String voice_ver_name;
    //来源包名
    private String duer_client_id;
    //ASR语言 0-普通话，1-英语，2-粤语，3-日语，4-四川话，5-韩语
    private Long asr_pid;
    //用户标识
    private String cuid;
    //儿童模式（1是，0否）
    private Long children_mode;
    //是否声纹增强（1是，0否）
    private Long vp_personal;
    //声纹返回模式（0停止识别，1注册，2登录，3高配模式，4低配模式）
    private Long vp_mode;
    //声纹较验结果（大于2000表示可信度较高）
    private Long vp_confidence;
    //声纹识别结果
    private String vp_id;

    public String getVoice_ver_name() {
        return voice_ver_name;
    }

    public void setVoice_ver_name(String voice_ver_name) {
        this.voice_ver_name = voice_ver_name;
    }

    public String getDuer_client_id() {
        return duer_client_id;
    }

    public void setDuer_client_id(String duer_client_id) {
        this.duer_client_id = duer_client_id;
    }

    /**
     * The language is kept as its numeric code, and nothing here maps it to a name or checks its
     * range, so any Long, including null, is accepted.
     */
    public Long getAsr_pid() {
        return asr_pid;
    }

    public void setAsr_pid(Long asr_pid) {
        this.asr_pid = asr_pid;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public Long getChildren_mode() {
        return children_mode;
    }

    public void setChildren_mode(Long children_mode) {
        this.children_mode = children_mode;
    }

    public Long getVp_personal() {
        return vp_personal;
    }

    public void setVp_personal(Long vp_personal) {
        this.vp_personal = vp_personal;
    }

    public Long getVp_mode() {
        return vp_mode;
    }

    public void setVp_mode(Long vp_mode) {
        this.vp_mode = vp_mode;
    }

    /**
     * Only the raw score is stored. The 2000 threshold from the field's comment is not applied
     * here, so callers must compare against it themselves.
     */
    public Long getVp_confidence() {
        return vp_confidence;
    }

    public void setVp_confidence(Long vp_confidence) {
        this.vp_confidence = vp_confidence;
    }

    public String getVp_id() {
        return vp_id;
    }

    public void setVp_id(String vp_id) {
        this.vp_id = vp_id;
    }
}
