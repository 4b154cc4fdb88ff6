/*
 * Lists entries read from the kangnili.xml asset and sends the tapped entry's position as a
 * one-byte command over Bluetooth. On creation it sends an opening byte unless
 * RobotStartActivity.sendStart is set, then fills the list through doSetListView and
 * GoutongliListAdapter. Back sends 0x89 and finishes; the one-byte sendByte buffer is reused by
 * every send.
 */
package com.example.robotstart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.robotstart.adapter.GoutongliListAdapter;
import com.example.xmlpull.AudioTypePull;

import java.io.InputStream;
import java.util.ArrayList;

public class KangniliActivity extends Activity implements OnClickListener ,OnItemClickListener{

	private static ArrayList<String> musicList = new ArrayList<String>();
	private ImageButton back = null;
	private ListView listView = null;
	private GoutongliListAdapter adapter = null;
	byte[] sendByte = new byte[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kangnili);
		initUI();
		if	(!RobotStartActivity.sendStart){
			sendByte[0] = (byte) 0xCD;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
		}
	}
	
	private void initUI(){
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.kangnili_list);
		// musicList is static but replaced on every initUI call, so it holds the entries of the
		// most recently created instance.
		musicList = new ArrayList<String>(doSetListView("kangnili.xml"));
		adapter = new GoutongliListAdapter(this,musicList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	private ArrayList<String> doSetListView(String filename) {
		ArrayList<String> fragmentListc = new ArrayList<String>();
		// The stream is closed by try-with-resources; a failure to open or parse is printed and
		// the empty list is returned, so the list shows no entries.
		try (InputStream is = getAssets().open(filename)) {
			fragmentListc = new AudioTypePull().parse(is,
					"STORY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragmentListc;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			sendByte[0]=(byte)0x89;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			KangniliActivity.this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The cast keeps only the low eight bits of position; for example, position 3 sends 0x03,
		// and position 259 wraps to 0x03 as well.
		sendByte[0]=(byte) position;
		BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
	}
	
}
