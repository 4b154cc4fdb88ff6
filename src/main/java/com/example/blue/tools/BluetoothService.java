package com.example.blue.tools;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The Bluetooth link to the robot: one RFCOMM socket (serial port profile) that carries every
 * command frame. States: 0 none, 2 connecting, 3 connected, 4 connection failed. Each state change
 * is broadcast for BlueConnActivity.
 */
public class BluetoothService {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Devices shown by BlueConnActivity, shared by every screen.
     */
    private static final ArrayList<PairedDevice> pairedDeviceList = new ArrayList<PairedDevice>();

    /**
     * The connected socket, or null without a link. Static because sendMessage is.
     */
    private static BluetoothSocket mSocket = null;

    private final Context mContext;
    private int mState = 0;

    public BluetoothService(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Sets the service's state and the listed device's state, then broadcasts it.
     */
    public synchronized void setState(BluetoothDevice device, int state) {
        mState = state;
        for (int i = 0; i < pairedDeviceList.size(); i++) {
            if (pairedDeviceList.get(i).device.equals(device)) {
                pairedDeviceList.get(i).state = state;
            }
        }
        broadcastState();
    }

    private void broadcastState() {
        String action;
        switch (mState) {
            case 2:
                action = "ACTION_STATE_CONNECTING";
                break;
            case 3:
                action = "ACTION_STATE_CONNECTED";
                break;
            case 4:
                action = "ACTION_STATE_CONNECTFAILED";
                break;
            default:
                action = "ACTION_STATE_NONE";
                break;
        }
        mContext.sendBroadcast(new Intent(action));
    }

    /**
     * Connects on a background thread: state 2 now, then 3 on success or 4 on failure.
     */
    public void connectToDevice(final BluetoothDevice device) {
        setState(device, 2);
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                } catch (IOException e) {
                    Log.e("blue", "connect failed", e);
                    close(socket);
                    setState(device, 4);
                    return;
                }
                synchronized (BluetoothService.class) {
                    mSocket = socket;
                }
                setState(device, 3);
            }
        }.start();
    }

    /**
     * Closes the link and sets every listed device and the service to state 0.
     */
    public synchronized void disAllConnect() {
        synchronized (BluetoothService.class) {
            close(mSocket);
            mSocket = null;
        }
        for (int i = 0; i < pairedDeviceList.size(); i++) {
            pairedDeviceList.get(i).state = 0;
        }
        mState = 0;
        broadcastState();
    }

    private static void close(BluetoothSocket socket) {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            Log.e("blue", "close failed", e);
        }
    }

    /**
     * Writes one frame to the robot; without a link nothing is sent.
     */
    public static synchronized void sendMessage(byte[] message) {
        if (mSocket == null) return;
        try {
            mSocket.getOutputStream().write(message);
        } catch (IOException e) {
            Log.e("blue", "send failed", e);
        }
    }

    /**
     * Adds a device unless one with the same address is listed already.
     */
    public static void addPairedDevice(PairedDevice pairedDevice) {
        for (int i = 0; i < pairedDeviceList.size(); i++) {
            if (pairedDeviceList.get(i).device.equals(pairedDevice.device)) return;
        }
        pairedDeviceList.add(pairedDevice);
    }

    public static ArrayList<PairedDevice> getPairedDeviceList() {
        return pairedDeviceList;
    }
}
