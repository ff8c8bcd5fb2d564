/*
 * Serializable holder of a single String, sensitiveWord, exposed both as a public field and
 * through its getter and setter; it is null until assigned.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class CheckSensitiveWordResp implements Serializable{

	public String sensitiveWord;

	public String getSensitiveWord() {
		return sensitiveWord;
	}

	public void setSensitiveWord(String sensitiveWord) {
		this.sensitiveWord = sensitiveWord;
	}
}
