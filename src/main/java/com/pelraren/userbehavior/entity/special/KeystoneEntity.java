/*
 * Holds four strings, mode, manual_mode, auto_mode and value, built empty or all at once, with no
 * checks on any value.
 */
package com.pelraren.userbehavior.entity.special;

public class KeystoneEntity {
	private String mode;
	private String manual_mode;
	private String auto_mode;
	private String value;

	public KeystoneEntity() {
	}

	/**
	 * All four parameters are Strings in field order, so a swapped pair such as manual_mode and
	 * auto_mode still compiles.
	 */
	public KeystoneEntity(String mode, String manual_mode, String auto_mode, String value) {
		this.mode = mode;
		this.manual_mode = manual_mode;
		this.auto_mode = auto_mode;
		this.value = value;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getManual_mode() {
		return manual_mode;
	}

	public void setManual_mode(String manual_mode) {
		this.manual_mode = manual_mode;
	}

	public String getAuto_mode() {
		return auto_mode;
	}

	public void setAuto_mode(String auto_mode) {
		this.auto_mode = auto_mode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
