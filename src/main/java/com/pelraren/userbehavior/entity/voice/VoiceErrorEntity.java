package com.pelraren.userbehavior.entity.voice;

/**
 * A voice request that failed, reported whole.
 */
public class VoiceErrorEntity extends VoiceBaseEntity {
}
