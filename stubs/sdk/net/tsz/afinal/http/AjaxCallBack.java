// Replaces the afinal library's AjaxCallBack (net.tsz.afinal.http), written from its callers: told
// of a request's progress and outcome, on the main thread. The methods do nothing unless overridden.
package net.tsz.afinal.http;

/**
 * Has no onStart or progress rate, unlike afinal's AjaxCallBack.
 */
public abstract class AjaxCallBack<T> {

    /** count: total bytes (-1 when unknown), current: bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status of a refused request, 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
