/*
 * Serializable pairing of a pages String with a public list of PointVo, both exposed directly and
 * through accessors.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class Credits implements Serializable{

	public String pages;
	/**
	 * The getter hands back the same list object, so changes a caller makes to it show up in this
	 * bean.
	 */
	public ArrayList<PointVo> pointVoList;
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public ArrayList<PointVo> getPointVoList() {
		return pointVoList;
	}
	public void setPointVoList(ArrayList<PointVo> pointVoList) {
		this.pointVoList = pointVoList;
	}
}
