/*
 * Serializable holder for one order's display data, all kept as public Strings. It covers names,
 * type codes, a status and its display text, price, count, times, logo and URL. It does not extend
 * BaseReq and is nested inside Orderdetails. Fields can be set directly or through the accessors;
 * neither route converts or checks values, and unset fields remain null.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure. Adding or removing
 * fields changes that value and stops previously serialized instances from being read back.
 */
public class M_s_orderInfo implements Serializable {

    public String fdesc;

    public String furl;

    public String orderType;

    public String fname;

    public String fnum;

    public String ftype;

    public String fproductId;

    public String fcreatetime;

    public String flogo;

    /**
     * fstatus and fstatusName are set separately and nothing here derives one from the other, so
     * callers must keep them consistent.
     */
    public String fstatus;


    public String fstatusName;

    public String hint;

    public String fbuyCount;

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public String getFlogo() {
        return flogo;
    }

    public void setFlogo(String flogo) {
        this.flogo = flogo;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getFshopPrice() {
        return fshopPrice;
    }

    public void setFshopPrice(String fshopPrice) {
        this.fshopPrice = fshopPrice;
    }

    /**
     * The price is a String like the other fields; any numeric formatting or parsing happens
     * outside this class.
     */
    public String fshopPrice;

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFcreatetime() {
        return fcreatetime;
    }

    public void setFcreatetime(String fcreatetime) {
        this.fcreatetime = fcreatetime;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getFdesc() {
        return fdesc;
    }

    public void setFdesc(String fdesc) {
        this.fdesc = fdesc;
    }

    public String getFproductId() {
        return fproductId;
    }

    public void setFproductId(String fproductId) {
        this.fproductId = fproductId;
    }

    public String getFstatusName() {
        return fstatusName;
    }

    public void setFstatusName(String fstatusName) {
        this.fstatusName = fstatusName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getFbuyCount() {
        return fbuyCount;
    }

    public void setFbuyCount(String fbuyCount) {
        this.fbuyCount = fbuyCount;
    }

}
