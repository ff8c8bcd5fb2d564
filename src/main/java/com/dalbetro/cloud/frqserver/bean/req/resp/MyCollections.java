/*
 * Serializable holder of a pages String and two public lists of Conllection, mallMyCollection and
 * searchList, each exposed directly and through accessors.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCollections implements Serializable{

    public String pages;
	/**
	 * The two lists are independent references; filling one does not affect the other, and either
	 * may be null while the other is set.
	 */
	public ArrayList<Conllection> mallMyCollection;
	public ArrayList<Conllection> searchList;
	public String getPages() {
		return pages;
	}
	public void setPages(String pages) {
		this.pages = pages;
	}
	public ArrayList<Conllection> getMallMyCollection() {
		return mallMyCollection;
	}
	public void setMallMyCollection(ArrayList<Conllection> mallMyCollection) {
		this.mallMyCollection = mallMyCollection;
	}
	public ArrayList<Conllection> getSearchList() {
		return searchList;
	}
	public void setSearchList(ArrayList<Conllection> searchList) {
		this.searchList = searchList;
	}
}
