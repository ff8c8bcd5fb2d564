/*
 * Wraps one CompanyPersonResp in a field with no access modifier, so code outside this package
 * reaches it only through the getter and setter.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

public class Credentials implements Serializable{
	CompanyPersonResp credentials;

	public CompanyPersonResp getCredentials() {
		return credentials;
	}

	public void setCredentials(CompanyPersonResp credentials) {
		this.credentials = credentials;
	}
	
}
