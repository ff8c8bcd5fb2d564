package com.dalbetro.cloud.frqserver.bean.req.resp;

/**
 * Reply of insertCollectInfo; the caller reads nothing from it.
 */
public class InsertCollectInforRespData {
}
