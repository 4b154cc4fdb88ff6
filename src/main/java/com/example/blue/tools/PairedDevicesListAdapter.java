/*
 * Turns BluetoothService's shared device list into two-line rows for BlueConnActivity. The adapter
 * keeps a reference to the list it is given, not a copy. So a device added there, or a state
 * changed, shows once the ListView redraws. Rows are recycled through convertView.
 */
package com.example.blue.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of BlueConnActivity's device list: the device's name (its address when it has none) and
 * its connection state.
 */
public class PairedDevicesListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PairedDevice> data;

	public PairedDevicesListAdapter(Context context, ArrayList<PairedDevice> data) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PairedDevice getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PairedDevice pairedDevice = data.get(position);
		// When getName returns null, the first line shows the address instead;
		// BlueConnActivityTest expects ROBOT_ADDRESS there.
		String name = pairedDevice.device.getName();
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(name != null ? name : pairedDevice.device.getAddress());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(stateText(pairedDevice.state));
		return convertView;
	}

	/**
	 * Uses BluetoothService's state numbers: 2, 3 and 4 get their own text, and 0 or any other
	 * value reads as not connected.
	 */
	private static String stateText(int state) {
		switch (state) {
			case 2:
				return "connecting";
			case 3:
				return "connected";
			case 4:
				return "connection failed";
			default:
				return "not connected";
		}
	}
}
