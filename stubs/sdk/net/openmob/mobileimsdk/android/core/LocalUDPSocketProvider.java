// Stand-in for MobileIMSDK's LocalUDPSocketProvider: the one local UDP socket the IM datagrams go
// out on, opened on first use.
package net.openmob.mobileimsdk.android.core;

import java.net.DatagramSocket;
import java.net.SocketException;

public class LocalUDPSocketProvider {

    private static final LocalUDPSocketProvider instance = new LocalUDPSocketProvider();

    private DatagramSocket socket;

    public static LocalUDPSocketProvider getInstance() {
        return instance;
    }

    public synchronized DatagramSocket getLocalUDPSocket() throws SocketException {
        if (socket == null) {
            socket = new DatagramSocket();
        }
        return socket;
    }

    public synchronized void closeLocalUDPSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
