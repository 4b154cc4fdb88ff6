/*
 * Inflates a screen with one button. Tapping it sends a Bluetooth command with code 39 and the
 * one-byte payload 202, then starts LifeToFeedActivity. Its sibling fragments follow the same
 * pattern with other payloads. Because onVisible and onInvisible are empty, becoming visible or
 * hidden has no effect here.
 */
package com.example.robotstart.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.robotstart.activity.LifeToFeedActivity;
import com.example.robotstart.activity.R;

public class LifeToFeedFragment extends  LazyFragment{
	private View mainView;
	private ImageButton enterbt = null;	

     
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
 
		mainView = inflater.inflate(R.layout.fragment_lifttofeed, container, false);
		// Must follow inflation, because the button is looked up inside mainView.
		initButton(mainView);
        return mainView;  
    }
	
	private void initButton(View view) {

		enterbt = (ImageButton) view.findViewById(R.id.chatshouye);
		enterbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cast stores 202 as -54 in Java's signed byte, with the same bits kept.
				byte[] sendByte = {(byte) 202};                
				// The command always goes out first, and only then does the activity start.
				BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));	
				Intent intentchat = new Intent(getActivity(),
						LifeToFeedActivity.class);
				startActivity(intentchat);
			}
		});
		
	}
	
	
	
	@Override  
    protected void onVisible() {  
  
    }  
  
    @Override  
    protected void onInvisible() {  
  
    }  
}
