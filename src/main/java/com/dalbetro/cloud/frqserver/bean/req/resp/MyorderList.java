/*
 * Serializable wrapper around a public list of Myorder, reachable directly or through a getter and
 * setter that share the same reference.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MyorderList implements Serializable{
	public ArrayList<Myorder> myOrder;

	public ArrayList<Myorder> getMyOrder() {
		return myOrder;
	}

	public void setMyOrder(ArrayList<Myorder> myOrder) {
		this.myOrder = myOrder;
	}
}
