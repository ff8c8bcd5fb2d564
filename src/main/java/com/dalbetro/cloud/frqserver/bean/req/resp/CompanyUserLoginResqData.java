/*
 * Serializable holder of five private String values, among them a token, reachable only through
 * getter and setter pairs.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class CompanyUserLoginResqData implements Serializable{
    /**
     * No setter validates its input, so a null or empty token is stored as given, and every getter
     * returns null until its setter runs.
     */
    private String fusername;
    private String fuserid;
    private String token;
    private String fpicUrl;
    private String fuserType;
	public String getFusername() {
		return fusername;
	}
	public void setFusername(String fusername) {
		this.fusername = fusername;
	}
	public String getFuserid() {
		return fuserid;
	}
	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getFpicUrl() {
		return fpicUrl;
	}
	public void setFpicUrl(String fpicUrl) {
		this.fpicUrl = fpicUrl;
	}
	public String getFuserType() {
		return fuserType;
	}
	public void setFuserType(String fuserType) {
		this.fuserType = fuserType;
	}
}
