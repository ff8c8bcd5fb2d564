/*
 * Serializable aggregate for a single order that groups several parts into one object. These are
 * the order info, order flow, receive address, bank account, price info, pay-way list,
 * service-order records and an upload status. Every field is public, starts null and is assigned
 * only by callers. Setters store the given reference as is, so a list returned by a getter is the
 * same object and changes to it are shared.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

import com.dalbetro.cloud.frqserver.bean.req.resp.M_s_orderFlow;
import com.dalbetro.cloud.frqserver.bean.req.resp.M_s_receiveAddress;
import com.dalbetro.cloud.frqserver.bean.req.resp.BankAccount;
import com.dalbetro.cloud.frqserver.bean.req.resp.OrderPriceInfo;
import com.dalbetro.cloud.frqserver.bean.req.resp.PayWayInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes every non-null object it references, so each of those
 * types must itself be Serializable or writing fails with NotSerializableException.
 */
public class Orderdetails implements Serializable {


    public M_s_orderInfo m_s_orderInfo;

    public M_s_orderFlow m_s_orderFlow;

    public ArrayList<PayWayInfo> payWayInfo;

    public M_s_receiveAddress m_s_receiveAddress;


    public ArrayList<ServiceOrderRecords> getServiceOrderRecords() {
        return serviceOrderRecords;
    }

    public void setServiceOrderRecords(ArrayList<ServiceOrderRecords> serviceOrderRecords) {
        this.serviceOrderRecords = serviceOrderRecords;
    }

    /**
     * Stays null until set, so callers must check it before iterating.
     */
    public ArrayList<ServiceOrderRecords> serviceOrderRecords;

    public M_s_orderInfo getM_s_orderInfo() {
        return m_s_orderInfo;
    }

    public void setM_s_orderInfo(M_s_orderInfo m_s_orderInfo) {
        this.m_s_orderInfo = m_s_orderInfo;
    }

    public M_s_orderFlow getM_s_orderFlow() {
        return m_s_orderFlow;
    }

    public void setM_s_orderFlow(M_s_orderFlow m_s_orderFlow) {
        this.m_s_orderFlow = m_s_orderFlow;
    }

    public ArrayList<PayWayInfo> getPayWayInfo() {
        return payWayInfo;
    }

    public void setPayWayInfo(ArrayList<PayWayInfo> payWayInfo) {
        this.payWayInfo = payWayInfo;
    }

    public M_s_receiveAddress getM_s_receiveAddress() {
        return m_s_receiveAddress;
    }

    public void setM_s_receiveAddress(M_s_receiveAddress m_s_receiveAddress) {
        this.m_s_receiveAddress = m_s_receiveAddress;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * The upload status is a free-form String; no fixed set of values is defined here.
     */
    public String uploadStatus;


    public BankAccount getM_s_userBankAccount() {
        return m_s_userBankAccount;
    }

    public void setM_s_userBankAccount(BankAccount m_s_userBankAccount) {
        this.m_s_userBankAccount = m_s_userBankAccount;
    }

    public BankAccount m_s_userBankAccount;


    public OrderPriceInfo getOrderPriceInfo() {
        return orderPriceInfo;
    }

    public void setOrderPriceInfo(OrderPriceInfo orderPriceInfo) {
        this.orderPriceInfo = orderPriceInfo;
    }

    public OrderPriceInfo orderPriceInfo;

}
