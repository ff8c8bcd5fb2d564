/*
 * A plain boolean, so a reply without the collect key reads as false, meaning not a favourite.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

/**
 * Reply of isCollect: whether the article is in the user's favourites.
 */
public class IsCollectRespData {
    private boolean collect;

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
