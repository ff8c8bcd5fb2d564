/*
 * Serializable holder of three private String values, fphonenum, fservertime and ftitle, each with
 * a getter and setter that store and return it unchanged.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class GetServiceInfoRespData implements Serializable{
    /**
     * No format is enforced on fphonenum or fservertime.
     */
    private String fphonenum;
    private String fservertime;
    private String ftitle;
	public String getFtitle() {
		return ftitle;
	}
	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}
	public String getFphonenum() {
		return fphonenum;
	}
	public void setFphonenum(String fphonenum) {
		this.fphonenum = fphonenum;
	}
	public String getFservertime() {
		return fservertime;
	}
	public void setFservertime(String fservertime) {
		this.fservertime = fservertime;
	}
}
