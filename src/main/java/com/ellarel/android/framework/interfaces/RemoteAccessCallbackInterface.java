/*
 * Callback for remote access, receiving results and file outcomes keyed by a flag string, plus the
 * details of a login.
 */
package com.ellarel.android.framework.interfaces;

import com.ellarel.android.framework.domain.RemoteAccessResult;

public interface RemoteAccessCallbackInterface {
	void onRemoteAccessResult(String flag, RemoteAccessResult result);
	void onRemoteAccessFile(String flag, String filename, String desc);
	void loginCallback(String username, String password, String location, String sessionID, String message);
}
