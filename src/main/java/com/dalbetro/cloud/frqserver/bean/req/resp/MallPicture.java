/*
 * Serializable holder of two public lists, mallPictureList of Picture and hotGoodsList of
 * Goodlist, each also reachable through a getter and setter.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MallPicture implements Serializable{
	
	/**
	 * Both lists are null until set, and the getters return the stored list itself.
	 */
	public ArrayList<Picture> mallPictureList;
	public ArrayList<Goodlist> hotGoodsList;
	public ArrayList<Picture> getMallPictureList() {
		return mallPictureList;
	}
	public void setMallPictureList(ArrayList<Picture> mallPictureList) {
		this.mallPictureList = mallPictureList;
	}
	public ArrayList<Goodlist> getHotGoodsList() {
		return hotGoodsList;
	}
	public void setHotGoodsList(ArrayList<Goodlist> hotGoodsList) {
		this.hotGoodsList = hotGoodsList;
	}
}
