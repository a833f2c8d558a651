/*
 * Describes a network connection on top of the inherited trace and version fields: network name,
 * address, mask, gateway, signal strength and two flags.
 */
package com.pelraren.userbehavior.entity.iot;

public class IotNetInfoEntity extends BaseTraceIdEntity {

	private String ssid;
	private String ipAddr;
	/**
	 * A primitive int, so an unset value reads as 0 and cannot be told apart from a real 0.
	 */
	private int signalStrength;
	private String subnetMask;
	private String gateway;
	/**
	 * Both boolean fields start false; their accessors use the isX/setX pattern, so isEnabled()
	 * reads this field and setEnabled(...) writes it.
	 */
	private boolean isEnabled;
	private boolean isConnectedToInternet;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isConnectedToInternet() {
		return isConnectedToInternet;
	}

	public void setConnectedToInternet(boolean connectedToInternet) {
		isConnectedToInternet = connectedToInternet;
	}
}
