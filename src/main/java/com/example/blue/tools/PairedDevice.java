/*
 * Holds an Android BluetoothDevice with an integer state, both public and set by the constructor.
 */
package com.example.blue.tools;

import android.bluetooth.BluetoothDevice;

public class PairedDevice {
	public BluetoothDevice device;
	public int state;
	
	public PairedDevice(BluetoothDevice d, int s) {
		device = d;
		state = s;
	}
}
