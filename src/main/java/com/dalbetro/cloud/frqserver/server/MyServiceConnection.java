/*
 * Holds one lazily created, process-wide ServiceConnection that stores the UDPService it is
 * connected to. Pass getServiceConnection to a bind call first. Once onServiceConnected runs, any
 * caller can reach the same service instance through getInstance().getMsgService(). Until then,
 * getMsgService returns null.
 */
package com.dalbetro.cloud.frqserver.server;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConnection {
    private static MyServiceConnection instance = null;

    private UDPService msgService = null;
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for a binder returned by UDPService.onBind. Any other binder
            // type throws ClassCastException here.
            setMsgService(((UDPService.MyBinder) service).getService());
        }
    };

    public static MyServiceConnection getInstance() {
        if (instance == null) {
            instance = new MyServiceConnection();
        }
        return instance;
    }

    public ServiceConnection getServiceConnection() {
        return conn;
    }

    public UDPService getMsgService() {
        return msgService;
    }

    public void setMsgService(UDPService msgService) {
        this.msgService = msgService;
    }

}
