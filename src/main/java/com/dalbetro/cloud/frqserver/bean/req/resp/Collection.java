/*
 * Serializable record of nine String values, each held in a public field with a getter and setter
 * that read and write that same field. It is the element type of the collectInfo list in
 * CollectionRespDate.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class Collection implements Serializable{
	/**
	 * collectId and fid are separate fields with independent accessors; the class does not keep
	 * them in step, so setting one leaves the other as it was.
	 */
	public String collectId;
	public String fauthor;
	public String fcreatetime;
	public String fpic;
	public String frsecond;
	public String fssecond;
	public String ftitle;
	public String furl;
	public String fid;
	
	public String getCollectId() {
		return collectId;
	}
	public void setCollectId(String collectId) {
		this.collectId = collectId;
	}
	public String getFauthor() {
		return fauthor;
	}
	public void setFauthor(String fauthor) {
		this.fauthor = fauthor;
	}
	public String getFcreatetime() {
		return fcreatetime;
	}
	public void setFcreatetime(String fcreatetime) {
		this.fcreatetime = fcreatetime;
	}
	public String getFpic() {
		return fpic;
	}
	public void setFpic(String fpic) {
		this.fpic = fpic;
	}
	public String getFrsecond() {
		return frsecond;
	}
	public void setFrsecond(String frsecond) {
		this.frsecond = frsecond;
	}
	public String getFssecond() {
		return fssecond;
	}
	public void setFssecond(String fssecond) {
		this.fssecond = fssecond;
	}
	public String getFtitle() {
		return ftitle;
	}
	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}
	public String getFurl() {
		return furl;
	}
	public void setFurl(String furl) {
		this.furl = furl;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	
	
}
