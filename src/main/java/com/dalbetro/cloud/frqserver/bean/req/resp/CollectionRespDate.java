/*
 * Serializable wrapper around a public ArrayList of Collection records; it has no accessors, so
 * code reads and assigns the field directly.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionRespDate implements Serializable{
	public ArrayList<Collection> collectInfo;

}
