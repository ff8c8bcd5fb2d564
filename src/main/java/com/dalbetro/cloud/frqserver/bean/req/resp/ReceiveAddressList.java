/*
 * Serializable wrapper around one list of Receive entries. The list starts as null, and the setter
 * stores the caller's list itself rather than a copy.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 收货地址返回实体
 * 
 */
public class ReceiveAddressList implements Serializable{
	public ArrayList<Receive> receiveAddressList;

	public ArrayList<Receive> getReceiveAddressList() {
		return receiveAddressList;
	}

	public void setReceiveAddressList(ArrayList<Receive> receiveAddressList) {
		this.receiveAddressList = receiveAddressList;
	}

}
