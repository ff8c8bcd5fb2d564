/*
 * Serializable holder of eight private String values, reached only through getter and setter
 * pairs. Three of the fields, numCode, fcreatetime and description, are declared after the methods
 * that use them; Java resolves field names across the whole class body, so where they are placed
 * does not change behaviour.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class CheckVersionRespData implements Serializable{
   /**
    * Each setter stores its argument as given, null included, and each getter returns it
    * unchanged; nothing here compares fversion with minVersion.
    */
   private String fversion;
   private String minVersion;
   private String appName;
   private String ftype;
   private String furl;
public String getFurl() {
	return furl;
}
public void setFurl(String furl) {
	this.furl = furl;
}
public String getFversion() {
	return fversion;
}
public void setFversion(String fversion) {
	this.fversion = fversion;
}
public String getNumCode() {
	return numCode;
}
public void setNumCode(String numCode) {
	this.numCode = numCode;
}
public String getMinVersion() {
	return minVersion;
}
public void setMinVersion(String minVersion) {
	this.minVersion = minVersion;
}
public String getAppName() {
	return appName;
}
public void setAppName(String appName) {
	this.appName = appName;
}
public String getFtype() {
	return ftype;
}
public void setFtype(String ftype) {
	this.ftype = ftype;
}
public String getFcreatetime() {
	return fcreatetime;
}
public void setFcreatetime(String fcreatetime) {
	this.fcreatetime = fcreatetime;
}
public String getDescription() {
	return description;
}
public void setDescription(String description) {
	this.description = description;
}
private String numCode;
   private String fcreatetime;
   private String description;
}
