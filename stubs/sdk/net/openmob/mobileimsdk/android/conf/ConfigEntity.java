// Stand-in for MobileIMSDK's ConfigEntity: the address of the IM server that LocalUDPDataSender
// sends to.
package net.openmob.mobileimsdk.android.conf;

public class ConfigEntity {

    public static String serverIP;
    public static int serverUDPPort;
}
