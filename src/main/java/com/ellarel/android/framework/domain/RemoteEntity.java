/*
 * Holds a request's settings as plain fields with getters and setters. None of the values is
 * checked, and all start as null or 0.
 */
package com.ellarel.android.framework.domain;

import com.ellarel.android.framework.interfaces.RemoteAccessCallbackInterface;

import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * One queued RemoteAccess request: where it goes, what it sends, how it is sent (method), how
 * long a cached reply stays good, and who is called back.
 */
public class RemoteEntity {
	private String path;
	/**
	 * The form parameters as name/value pairs, kept in list order.
	 */
	private List<BasicNameValuePair> param;
	private Class tclass;
	private RemoteAccessCallbackInterface callback;
	/**
	 * Stays 0 until setMethod is called.
	 */
	private int method;
	/**
	 * Kept as a String, not a number; this class gives it no format.
	 */
	private String timeLimit;
	private Map<String, Object> map;
	private String fileId;
	private String url;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<BasicNameValuePair> getParam() {
		return param;
	}

	public void setParam(List<BasicNameValuePair> param) {
		this.param = param;
	}

	public Class getTclass() {
		return tclass;
	}

	public void setTclass(Class tclass) {
		this.tclass = tclass;
	}

	public RemoteAccessCallbackInterface getCallback() {
		return callback;
	}

	public void setCallback(RemoteAccessCallbackInterface callback) {
		this.callback = callback;
	}

	public int getMethod() {
		return method;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
