/*
 * Binds a list of strings to chat rows in a ListView. One chosen row gets a grey background and
 * scrolling marquee text, and every other row gets a clear background with its text cut off at the
 * end. Rows are recycled through a holder kept in each view's tag. Tapping a row's foot image
 * sends a one-byte Bluetooth command whose value comes from the row's position. A change made by
 * setSelectedPosition shows only when the list next calls getView.
 */
package com.example.robotstart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.robotstart.activity.R;

import java.util.ArrayList;

/*
 * 聊天界面的ListView的资源适配器
 */

public class FunnyChatListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater; 
	/**
	 * The caller's list is kept by reference, so changes the caller makes to it appear on the next
	 * getCount or getView call.
	 */
	private ArrayList<String> data; 
	/**
	 * Shared across getView calls, so it only holds the holder of the row bound last; click
	 * listeners do not read it.
	 */
	private ViewHolder holder;
	/**
	 * Every row's click reuses this one buffer and overwrites its single byte before sending.
	 */
	private byte[] sendByte = new byte[1]; 
    
    /**
     * -1 matches no row, because positions start at 0, so nothing is highlighted at first.
     */
    private int selectedPosition = -1;
    private final class ViewHolder {
    	private ImageView footpic;
    	private ImageView headpic;
        private TextView info;
       private RelativeLayout layout;
    }
    
    public FunnyChatListAdapter(Context context, ArrayList<String> data) {  
        this.mContext = context;
        this.data = data;
        this.mInflater = LayoutInflater.from(context);
    } 
    
	@Override
	public int getCount() {
		return data == null ? 0 : data.size();  
	}

	@Override
	public String getItem(int position) {
		// Returns null when data is null or the position is past the end; a negative position is
		// not checked.
		return (data != null && position < data.size()) ? data
				.get(position) : null;  
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {   
			convertView = mInflater.inflate(
					R.layout.funnychatlist_adapter, parent,false);
            holder = new ViewHolder(); 
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.listlayoutid);
            holder.headpic = (ImageView) convertView.findViewById(R.id.headpicid);
            holder.info = (TextView) convertView.findViewById(R.id.conntentid);
            holder.footpic = (ImageView) convertView.findViewById(R.id.footpicid);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }
		// Both branches set every property, because a recycled view may still carry the previous
		// row's highlight.
		if (selectedPosition == position) {
			// 选中
			holder.info.setSelected(true);
			holder.info.setPressed(true);
			holder.info.setFocusableInTouchMode(true);
			holder.layout.setBackgroundColor(Color.rgb(204 ,204, 204));
			holder.info.setMarqueeRepeatLimit(-1);
			holder.info.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.info.setText(data.get(position));  
		} else {
			// 不选中
			holder.info.setSelected(false);
			holder.info.setPressed(false);
			holder.info.setFocusableInTouchMode(false);
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
			holder.info.setMarqueeRepeatLimit(-1);
			holder.info.setEllipsize(TextUtils.TruncateAt.END);
			holder.info.setText(data.get(position));  
		}
		
		
		// A new listener replaces the old one on each bind, so the captured position always
		// matches the row now shown.
		holder.footpic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
							Log.v("blue", "play index.." + position);
							// Position 0 sends 56 and position 3 sends 59. From position 72 on,
							// the sum passes 127 and the cast keeps only the low 8 bits, so
							// position 100 (sum 156) is stored as -100.
							sendByte[0] = (byte) (position + 56); 
							BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
							
			}
		});
		
		return convertView;
	}

}
