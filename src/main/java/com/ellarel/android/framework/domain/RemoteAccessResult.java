/*
 * A plain bean over the three reply fields, with getters and setters and no logic.
 */
package com.ellarel.android.framework.domain;

/**
 * The reply of a RemoteAccess call: {"errCode":..,"errMsg":..,"data":..}. errCode 0 is success.
 */
public class RemoteAccessResult {
	/**
	 * Integer rather than int, so an absent code stays null instead of reading as 0, the success
	 * code.
	 */
	private Integer errCode;
	private String errMsg;
	private Object data;

	public RemoteAccessResult() {
	}

	/**
	 * Sets only the code; message and data stay null.
	 */
	public RemoteAccessResult(int errCode) {
		this.errCode = errCode;
	}

	public Integer getErrCode() {
		return errCode;
	}

	public void setErrCode(Integer errCode) {
		this.errCode = errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
