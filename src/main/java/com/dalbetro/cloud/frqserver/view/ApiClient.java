/*
 * One static, stateless hook; calling it changes nothing.
 */
package com.dalbetro.cloud.frqserver.view;

/**
 * The app's HTTP client settings. Requests authenticate with fuserid and token, so the client
 * keeps no cookie: cleanCookie has nothing of its own to clear (AppContext clears the stored one).
 */
public class ApiClient {

    public static void cleanCookie() {
    }
}
