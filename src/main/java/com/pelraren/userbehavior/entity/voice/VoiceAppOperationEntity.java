package com.pelraren.userbehavior.entity.voice;

/**
 * An app operation asked for by voice, reported whole.
 */
public class VoiceAppOperationEntity extends VoiceBaseEntity {
}
