package com.dalbetro.cloud.frqserver.util;

/**
 * The same cache manager as DataCleanManagerUtile, under the name the web pages' JS bridges use.
 */
public class DataCleanManager extends DataCleanManagerUtile {
}
