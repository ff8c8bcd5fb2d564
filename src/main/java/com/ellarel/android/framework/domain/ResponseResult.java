/*
 * Integer status codes: 0 success, 1 failure, -1 timeout, -3 not logged in.
 */
package com.ellarel.android.framework.domain;

public class ResponseResult {
	public static final int ERROR_SUCCESS = 0;
	public static final int ERROR_FAIL = 1;
	public static final int ERROR_TIME_OUT = -1;
	public static final int NO_LOGIN = -3;
}
