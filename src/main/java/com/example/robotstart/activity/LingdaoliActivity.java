/*
 * Lists entries parsed from the lingdaoli.xml asset and sends the position of the tapped entry as
 * a one-byte payload on command 39 over BluetoothService. onCreate builds the list through initUI
 * and, when RobotStartActivity.sendStart is false, also sends 0xCF. Back sends 0x89 and finishes.
 */
package com.example.robotstart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.robotstart.adapter.GoutongliListAdapter;
import com.example.xmlpull.AudioTypePull;

import java.io.InputStream;
import java.util.ArrayList;

public class LingdaoliActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton back = null;

	private ListView listView = null;
	private GoutongliListAdapter adapter = null;
	/**
	 * Static, so the list is shared by every instance of this activity; initUI replaces it with a
	 * new copy each time one is created.
	 */
	private static ArrayList<String> musicList = new ArrayList<String>();

	byte[] sendByte = new byte[1];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lingdaoli);
		initUI();
		if (RobotStartActivity.sendStart == false) {	
			sendByte[0] = (byte) 0xCF;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
		}
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		back = (ImageButton) findViewById (R.id.back);
		back.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.lingdaoli_list);
		musicList = new ArrayList<String>(doSetListView("lingdaoli.xml"));
		adapter = new GoutongliListAdapter(this, musicList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	/**
	 * 解析音范xml文件
	 */
	private ArrayList<String> doSetListView(String fileString) {
		ArrayList<String> fragmentListc = new ArrayList<String>();
		AudioTypePull audioTypePull = new AudioTypePull();
		// try-with-resources closes the asset stream whether parsing succeeds or throws. On any
		// exception the stack trace is printed and the empty list created above is returned.
		try (InputStream is = this.getAssets().open(fileString)) {
			fragmentListc = audioTypePull.parse(is, "STORY");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragmentListc;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			sendByte[0] = (byte) 0x89;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The position is narrowed to its low 8 bits: position 3 sends 0x03 and position 200 sends
		// 0xC8.
		sendByte[0] = (byte) position;
		BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
	}
}
