/*
 * Serializable holder of eight String values, each kept in a public field and also reachable
 * through a matching getter and setter. Both routes read and write the same field, so a value
 * assigned directly is what the getter returns. No setter checks, trims or converts its argument.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class BankAccount implements Serializable{
	/**
	 * Every field starts as null and stays null until it is set, because the class declares no
	 * constructor or default values.
	 */
	public String fid;
	public String fname;
	public String faccount;
	public String fbankname;
	public String fcompanyid;
	public String fcreatetime;
	public String frule;
	public String ftotal;
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFaccount() {
		return faccount;
	}
	public void setFaccount(String faccount) {
		this.faccount = faccount;
	}
	public String getFbankname() {
		return fbankname;
	}
	public void setFbankname(String fbankname) {
		this.fbankname = fbankname;
	}
	public String getFcompanyid() {
		return fcompanyid;
	}
	public void setFcompanyid(String fcompanyid) {
		this.fcompanyid = fcompanyid;
	}
	public String getFcreatetime() {
		return fcreatetime;
	}
	public void setFcreatetime(String fcreatetime) {
		this.fcreatetime = fcreatetime;
	}
	public String getFrule() {
		return frule;
	}
	public void setFrule(String frule) {
		this.frule = frule;
	}
	public String getFtotal() {
		return ftotal;
	}
	public void setFtotal(String ftotal) {
		this.ftotal = ftotal;
	}
	
}
