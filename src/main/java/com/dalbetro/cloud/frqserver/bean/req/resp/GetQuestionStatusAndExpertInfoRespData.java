/*
 * Serializable holder of six private String values, reached only through getter and setter pairs.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class GetQuestionStatusAndExpertInfoRespData implements Serializable{
	/**
	 * fstatus, like the other five fields, is plain text with no set of allowed values defined
	 * here; any interpretation happens in the code that reads it.
	 */
	private String fstatus;
	private String frealName;
	private String fpicUrl;
	private String ftype;
	/**
	 * fquestionId and expertId are independent fields; setting one does not clear or check the
	 * other.
	 */
	private String fquestionId;
	private String expertId;
	
	public String getFstatus() {
		return fstatus;
	}
	public void setFstatus(String fstatus) {
		this.fstatus = fstatus;
	}
	public String getFrealName() {
		return frealName;
	}
	public void setFrealName(String frealName) {
		this.frealName = frealName;
	}
	public String getFpicUrl() {
		return fpicUrl;
	}
	public void setFpicUrl(String fpicUrl) {
		this.fpicUrl = fpicUrl;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	public String getFquestionId() {
		return fquestionId;
	}
	public void setFquestionId(String fquestionId) {
		this.fquestionId = fquestionId;
	}
	public String getExpertId() {
		return expertId;
	}
	public void setExpertId(String expertId) {
		this.expertId = expertId;
	}
}
