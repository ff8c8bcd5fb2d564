/*
 * Holds one mutable, app-wide DEBUG flag that starts as true.
 */
package com.dalbetro.cloud.frqserver.util;

public class GlobalSettings {

	public static boolean DEBUG = true;

}
