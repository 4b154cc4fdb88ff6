/*
 * Shows a list of entries read from the "chuangxinli.xml" asset, parsed by AudioTypePull under the
 * "STORY" key, and sends one-byte commands over the shared BluetoothService. Each byte is wrapped
 * by CommandUtil.cSetSendUserTimeBuffer with the fixed code 39. On creation it sends 0xD0 unless
 * RobotStartActivity.sendStart is set. Tapping a row sends that row's position, and the back
 * button sends 0x89 before finishing.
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

public class ChuangxinliActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static ArrayList<String> musicList = new ArrayList<String>();
	private ImageButton back = null;
	private ListView listView = null;
	private GoutongliListAdapter adapter = null;
	/**
	 * A single-byte buffer reused by every send; each caller overwrites index 0 just before
	 * sending.
	 */
	byte[] sendByte = new byte[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuangxinli);
		initUI();
		if (!RobotStartActivity.sendStart) {
			// 0xD0 is sent only when RobotStartActivity.sendStart is false.
			sendByte[0] = (byte) 0xD0;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39
					, sendByte));
		}
	}

	private void initUI() {
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.chuangxinli_list);
		musicList = new ArrayList<String>(doSetListView("chuangxinli.xml"));
		adapter = new GoutongliListAdapter(this, musicList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * If the asset cannot be opened or parsed, the exception is printed and the empty list is
	 * returned. The stream is closed either way.
	 */
	private ArrayList<String> doSetListView(String filename) {

		ArrayList<String> fragmentListc = new ArrayList<String>();
		try (InputStream is = getAssets().open(filename)) {
			fragmentListc = new AudioTypePull().parse(is, "STORY");

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return fragmentListc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				sendByte[0] = (byte) 0x89;
				BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39
						, sendByte));
				finish();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The position is cast to a byte, so row 200 would wrap to -56.
		sendByte[0] = (byte) position;
		BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39
				, sendByte));
	}
}
