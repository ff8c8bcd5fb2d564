/*
 * Declares BaseReq, an empty class with no fields or methods.
 */
package com.dalbetro.cloud.frqserver.http;

public class BaseReq {

}
