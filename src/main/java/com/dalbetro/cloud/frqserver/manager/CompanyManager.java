/*
 * Holds one shared, eagerly created list of company names for the whole process. Callers read and
 * fill listcomany directly, with no copying or locking.
 */
package com.dalbetro.cloud.frqserver.manager;

import java.util.ArrayList;

/**
 * The company names (from the assets' companyData.xml, read by SplashActivity) that the staff
 * registration offers.
 */
public class CompanyManager {
    private static final CompanyManager instance = new CompanyManager();

    public ArrayList<String> listcomany = new ArrayList<String>();

    public static CompanyManager getInstance() {
        return instance;
    }
}
