/*
 * Holds a snapshot of device, network and screen details as plain values. The data enters through
 * one of two constructors or through the setters. The full constructor fills every field except
 * phone_model and geo. The short constructor fills only the network, platform, OS, battery, screen
 * and emulator fields. The getters return exactly what was stored, with no defaults or checks.
 */
package com.veldavan.sdk.entity;

public class MobileInfoEntity {
	 private String mac_address;
     private String hardware_device_id;
     private String hardware_device_rid;
     /**
      * Kept as a string, so no numeric range is enforced.
      */
     private String battery_level;
     private String device_model;
     private String phone_model;
     private String manufacturer;
     private String device_id;
     private String network_connection_type;
     private String ip;
     private String os;
     
     private String platform_device_id;
     private String platform;
     
     private String phone_no;
     private String os_version;
     /**
      * Not set by either constructor; it stays null until setGeo is called.
      */
     private GPSDataEntity geo;
     /**
      * Both screen dimensions are plain ints with no unit or range check.
      */
     private int screenWidth;
     private int screenHeight;
	/**
	 * Read through isEmulator() and written through setEmulator(), following the boolean getter
	 * style.
	 */
	private boolean isEmulator;
     
	/**
	 * Counters held as long values; the short constructor leaves both at zero.
	 */
	private long txTraffic;
	private long rxTraffic;
	
	/**
	 * Height comes before width in the parameter list. For example, passing 1920 then 1080 stores
	 * screenHeight 1920 and screenWidth 1080, so swapping the arguments silently swaps the stored
	 * dimensions. Likewise txTraffic is passed before rxTraffic, although the body assigns rx
	 * first.
	 */
	public MobileInfoEntity(
			String macAddress,String hardwareDeviceId,
			String hardwareDeviceRid,String deviceModel,String manufacturer,
			String deviceId,String networkConnectionType, String ip,
			String platformDeviceId,String phoneNo,String platform,
			String osVersion,String os,String batteryLevel, int screenHeight,int screenWidth,boolean isEmulator,long txTraffic,long rxTraffic){
		this.mac_address = macAddress;
		this.hardware_device_id = hardwareDeviceId;
		this.hardware_device_rid = hardwareDeviceRid;
		this.device_model = deviceModel;
		this.manufacturer = manufacturer;
		this.device_id=deviceId;
		this.network_connection_type = networkConnectionType;
		this.ip = ip;
		this.platform_device_id = platformDeviceId;
		this.phone_no = phoneNo;
		this.platform = platform;
		this.os_version = osVersion;
		this.os = os;
		this.battery_level = batteryLevel;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.isEmulator = isEmulator;
		this.rxTraffic=rxTraffic;
		this.txTraffic=txTraffic;
	}
   
	/**
	 * Leaves mac_address, both hardware ids, device_model, manufacturer and phone_no null. It also
	 * leaves both traffic counters at 0, so code using this form must not treat those as measured
	 * values.
	 */
	public MobileInfoEntity(
			String deviceId,String networkConnectionType, String ip,
			String platformDeviceId, String platform,String osVersion,String os,
			String batteryLevel, int screenHeight,int screenWidth,boolean isEmulator){
		this.device_id=deviceId;
		this.network_connection_type = networkConnectionType;
		this.ip = ip;
		this.platform_device_id = platformDeviceId;
		this.platform = platform;
		this.os_version = osVersion;
		this.os = os;
		this.battery_level = batteryLevel;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.isEmulator = isEmulator;
	}
	
	
	public GPSDataEntity getGeo() {
		return geo;
	}

	public void setGeo(GPSDataEntity geo) {
		this.geo = geo;
	}

	public String getMac_address() {
		return mac_address;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public String getHardware_device_id() {
		return hardware_device_id;
	}

	public void setHardware_device_id(String hardware_device_id) {
		this.hardware_device_id = hardware_device_id;
	}

	public String getHardware_device_rid() {
		return hardware_device_rid;
	}

	public void setHardware_device_rid(String hardware_device_rid) {
		this.hardware_device_rid = hardware_device_rid;
	}

	public String getBattery_level() {
		return battery_level;
	}

	public void setBattery_level(String battery_level) {
		this.battery_level = battery_level;
	}

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public String getNetwork_connection_type() {
		return network_connection_type;
	}

	public void setNetwork_connection_type(String network_connection_type) {
		this.network_connection_type = network_connection_type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPlatform_device_id() {
		return platform_device_id;
	}

	public void setPlatform_device_id(String platform_device_id) {
		this.platform_device_id = platform_device_id;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOs_version() {
		return os_version;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	/**
	 * phone_model has no constructor parameter, so this setter is the only way to fill it.
	 */
	public String getPhone_model() {
		return phone_model;
	}

	public void setPhone_model(String phone_model) {
		this.phone_model = phone_model;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public boolean isEmulator() {
		return isEmulator;
	}

	public void setEmulator(boolean isEmulator) {
		this.isEmulator = isEmulator;
	}

	public long getTxTraffic() {
		return txTraffic;
	}

	public void setTxTraffic(long txTraffic) {
		this.txTraffic = txTraffic;
	}

	public long getRxTraffic() {
		return rxTraffic;
	}

	public void setRxTraffic(long rxTraffic) {
		this.rxTraffic = rxTraffic;
	}
	
	
     
}
