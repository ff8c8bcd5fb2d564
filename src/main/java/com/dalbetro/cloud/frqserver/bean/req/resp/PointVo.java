/*
 * Serializable record of one points entry. Every field is a string, including the point amount and
 * the creation time, and the accessors store and return values unchanged.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * 服务积分实体类
 *
 */
public class PointVo implements Serializable{

	/**
	 * The setter accepts any string; nothing here limits the value to the listed codes.
	 */
	public String fnum;	//类型 1：充值  2:	提现  3：积分支出 4:积分收入

	public String fpointId;	//申请编号 类型为3跟4时有积分申请编号 
	public String ftype;
	public String frealname;	//真实姓名  与本人真实姓名一致
	public String fcreatetime;	//创建时间 甲方创建订单的时间
	/**
	 * Kept as text, so totals or comparisons of points need parsing by the caller.
	 */
	public String fpoint;	//积分 所有类型都会有积分
	public String getFnum() {
		return fnum;
	}
	public void setFnum(String fnum) {
		this.fnum = fnum;
	}
	public String getFpointId() {
		return fpointId;
	}
	public void setFpointId(String fpointId) {
		this.fpointId = fpointId;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	public String getFrealname() {
		return frealname;
	}
	public void setFrealname(String frealname) {
		this.frealname = frealname;
	}
	public String getFcreatetime() {
		return fcreatetime;
	}
	public void setFcreatetime(String fcreatetime) {
		this.fcreatetime = fcreatetime;
	}
	public String getFpoint() {
		return fpoint;
	}
	public void setFpoint(String fpoint) {
		this.fpoint = fpoint;
	}
	
}
