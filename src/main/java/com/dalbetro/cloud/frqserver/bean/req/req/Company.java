/*
 * Plain holder for a single company name with a getter and setter.
 */
package com.dalbetro.cloud.frqserver.bean.req.req;

/**
 * A company name from the assets' companyData.xml.
 */
public class Company {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
