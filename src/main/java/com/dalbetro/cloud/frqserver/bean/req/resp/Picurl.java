/*
 * Serializable wrapper for one picture URL string held in fpicUrl.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * 售后实体详情返回图片数据
 *
 */
public class Picurl implements Serializable{
	public String fpicUrl;

	/**
	 * The accessor names drop the leading f, so bean-style mapping sees a property named picUrl
	 * rather than fpicUrl.
	 */
	public String getPicUrl() {
		return fpicUrl;
	}

	public void setPicUrl(String picUrl) {
		this.fpicUrl = picUrl;
	}


}
