/*
 * Carries the fields of one ad event: identifiers and text as Strings, and type, resource type,
 * time, volume and length as boxed Long values. Every field has a plain getter and setter with no
 * checks, and the object can be built empty or in one call through the eleven-argument
 * constructor.
 */
package com.pelraren.userbehavior.entity.ad;

public class AdEntity {
	private String event_type;
	private String ad_app_ver;
	private String ad_trigger_id;
	private String ad_resource_id;
	private String ad_name;
	/**
	 * The Long fields are wrappers that default to null; unboxing one that was never set, as in
	 * long t = getAd_time(), throws NullPointerException.
	 */
	private Long ad_type;
	private Long ad_resource_type;
	private Long ad_time;
	private Long ad_volume;
	private String ad_source;
	private Long ad_length;

	public AdEntity() {
	}

	/**
	 * Arguments follow the field order; neighbouring parameters of the same type, such as ad_type
	 * and ad_resource_type, can be swapped without a compile error.
	 */
	public AdEntity(String event_type, String ad_app_ver, String ad_trigger_id, String ad_resource_id, String ad_name, Long ad_type, Long ad_resource_type, Long ad_time, Long ad_volume, String ad_source, Long ad_length) {
		this.event_type = event_type;
		this.ad_app_ver = ad_app_ver;
		this.ad_trigger_id = ad_trigger_id;
		this.ad_resource_id = ad_resource_id;
		this.ad_name = ad_name;
		this.ad_type = ad_type;
		this.ad_resource_type = ad_resource_type;
		this.ad_time = ad_time;
		this.ad_volume = ad_volume;
		this.ad_source = ad_source;
		this.ad_length = ad_length;
	}

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public String getAd_app_ver() {
		return ad_app_ver;
	}

	public void setAd_app_ver(String ad_app_ver) {
		this.ad_app_ver = ad_app_ver;
	}

	public String getAd_trigger_id() {
		return ad_trigger_id;
	}

	public void setAd_trigger_id(String ad_trigger_id) {
		this.ad_trigger_id = ad_trigger_id;
	}

	public String getAd_resource_id() {
		return ad_resource_id;
	}

	public void setAd_resource_id(String ad_resource_id) {
		this.ad_resource_id = ad_resource_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public Long getAd_type() {
		return ad_type;
	}

	public void setAd_type(Long ad_type) {
		this.ad_type = ad_type;
	}

	public Long getAd_resource_type() {
		return ad_resource_type;
	}

	public void setAd_resource_type(Long ad_resource_type) {
		this.ad_resource_type = ad_resource_type;
	}

	public Long getAd_time() {
		return ad_time;
	}

	public void setAd_time(Long ad_time) {
		this.ad_time = ad_time;
	}

	public Long getAd_volume() {
		return ad_volume;
	}

	public void setAd_volume(Long ad_volume) {
		this.ad_volume = ad_volume;
	}

	public String getAd_source() {
		return ad_source;
	}

	public void setAd_source(String ad_source) {
		this.ad_source = ad_source;
	}

	public Long getAd_length() {
		return ad_length;
	}

	public void setAd_length(Long ad_length) {
		this.ad_length = ad_length;
	}
}
