/*
 * Request body holding many public String fields, added on top of whatever BaseReq supplies. The
 * fields cover paging, user and token, product, order, address, star and detail, bank, payment and
 * point values. Each field is public and also has a getter and setter, and both routes read and
 * write the same field. Nothing is parsed or validated: counts, prices, page numbers and stars
 * stay as text, and any field never set stays null.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.http.BaseReq;

public class Hotsaleinfo extends BaseReq {
    public String getFrecId() {
        return frecId;
    }

    public void setFrecId(String frecId) {
        this.frecId = frecId;
    }

    /**
     * page stays a String; converting it to a number, and handling null or non-numeric input, is
     * left to the caller.
     */
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public  String frecId;
    public  String page;

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }

    public String fuserid;

    public String getFmodel() {
        return fmodel;
    }

    public void setFmodel(String fmodel) {
        this.fmodel = fmodel;
    }

    public String fmodel;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String token;

    /**
     * Reads fproductid (lower-case i), a different field from fproductId further down; the two are
     * never kept in sync.
     */
    public String getFproductid() {
        return fproductid;
    }

    public void setFproductid(String fproductid) {
        this.fproductid = fproductid;
    }

    /**
     * fbuycount is text here; nothing checks that it holds a positive number.
     */
    public String getFbuycount() {
        return fbuycount;
    }

    public void setFbuycount(String fbuycount) {
        this.fbuycount = fbuycount;
    }

    public String getForderid() {
        return forderid;
    }

    public void setForderid(String forderid) {
        this.forderid = forderid;
    }



    public String getFstatus() {
        return fstatus;
    }

    public void setFstatus(String fstatus) {
        this.fstatus = fstatus;
    }

    public String getFstar() {
        return fstar;
    }

    public void setFstar(String fstar) {
        this.fstar = fstar;
    }

    public String getFdetails() {
        return fdetails;
    }

    public void setFdetails(String fdetails) {
        this.fdetails = fdetails;
    }
    //评价星级数

    public String fstar;

    //评价详情

    public String fdetails;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFphone() {
        return fphone;
    }

    public void setFphone(String fphone) {
        this.fphone = fphone;
    }

    public String getFaddress() {
        return faddress;
    }

    public void setFaddress(String faddress) {
        this.faddress = faddress;
    }

    /**
     * fisdefault is a plain String; this class defines no fixed set of accepted values.
     */
    public String getFisdefault() {
        return fisdefault;
    }

    public void setFisdefault(String fisdefault) {
        this.fisdefault = fisdefault;
    }

    public String fname;  //姓名

    public String fphone; //手机号

    public String faddress; //完整地址

    public String fisdefault;//是否默认地址

    public String getFpayId() {
        return fpayId;
    }

    public void setFpayId(String fpayId) {
        this.fpayId = fpayId;
    }



    public String fnum;

    public String fdesc; //备注

    public String fileFileName;

    public String fid;

    public String fcontent; //反馈内容

    public String faccount; //账户

    public String forderid;//子订单编号

    public String fbankname; //银行名称

    public String fbuycount;

    public String fpayId;

    /**
     * Backing field for getFproductid and setFproductid. It is independent of fproductId below, so
     * a value set under one name is not visible under the other.
     */
    public String fproductid;

    public String fpointid;
    public String fstatus;
    public String fprice; //单价

    public String getFprice() {
        return fprice;
    }

    public void setFprice(String fprice) {
        this.fprice = fprice;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    /**
     * pointNum and fpointid are separate fields with no link between them.
     */
    public String pointNum;


    /**
     * Returns fproductId (upper-case I), not fproductid; check which spelling the caller fills
     * before relying on either.
     */
    public String getFproductId() {
        return fproductId;
    }

    public void setFproductId(String fproductId) {
        this.fproductId = fproductId;
    }



    public String fproductId;//商品ID

    public String getFpointid() {
        return fpointid;
    }

    public void setFpointid(String fpointid) {
        this.fpointid = fpointid;
    }



    public String getFbankname() {
        return fbankname;
    }

    public void setFbankname(String fbankname) {
        this.fbankname = fbankname;
    }


    public String getFileFileName() {
        return fileFileName;
    }

    public void setFileFileName(String fileFileName) {
        this.fileFileName = fileFileName;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public String getFaccount() {
        return faccount;
    }

    public void setFaccount(String faccount) {
        this.faccount = faccount;
    }

    public String getFdesc() {
        return fdesc;
    }

    public void setFdesc(String fdesc) {
        this.fdesc = fdesc;
    }

    public String getFnum() {
        return fnum;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }
}
