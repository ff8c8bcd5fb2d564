/*
 * Wraps the list of bank names. The getter returns the field itself, so changes made through it
 * alter this object.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of getBankInfo: the names of the banks.
 */
public class Bank implements Serializable {
    public ArrayList<String> bankName;

    public ArrayList<String> getBankName() {
        return bankName;
    }
}
