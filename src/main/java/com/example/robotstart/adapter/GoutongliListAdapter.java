/*
 * Feeds a ListView one string per row, using the platform's single-line row layout; the list
 * passed in is held by reference.
 */
package com.example.robotstart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/*
 * 能力列表界面的ListView的资源适配器：每行一个名称
 */

public class GoutongliListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> data;

	public GoutongliListAdapter(Context context, ArrayList<String> data) {
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the row view itself is cast and its
			// text set without findViewById.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(data.get(position));
		return convertView;
	}
}
