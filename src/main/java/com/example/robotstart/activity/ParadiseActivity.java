/*
 * Shows a sequence of text entries loaded from the asset paradise.xml and sends one-byte commands
 * over Bluetooth as the user taps buttons. onCreate builds the views, attaches listeners, loads
 * the entries through AudioTypePull, shows entry 0 and sends its byte. Every send passes code 39
 * and the shared sendByte buffer to CommandUtil.cSetSendUserTimeBuffer. Last and next move the
 * index within 0 to 29 and send a byte derived from it, while back sends a fixed byte and closes
 * the screen.
 */
package com.example.robotstart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.xmlpull.AudioTypePull;

import java.io.InputStream;
import java.util.ArrayList;

public class ParadiseActivity extends Activity implements View.OnClickListener {

	/**
	 * Five action buttons, filled by initUi in the order the listener loop expects.
	 */
	private ImageButton[] paradisebt = new ImageButton[5];
	private ImageButton[] paradiseBottombt = new ImageButton[3];
	private TextView paradiseContent = null;
	private int questionNo = 0;
	private ArrayList<String> musicList = new ArrayList<String>();
	/**
	 * One-byte payload shared by every send, so each send writes it first.
	 */
	byte sendByte[] = new byte[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paradise);

		// initUi must run first, or initListener would call setOnClickListener on null entries.
		initUi();
		initListener();
		// The start byte 0xCB is sent only while RobotStartActivity.sendStart is false.
		if (!RobotStartActivity.sendStart) {
			sendByte[0] = (byte) 0xCB;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
		}
		// The list has to be loaded before refreshQuestionText reads index 0.
		musicList = doSetListView("paradise.xml");
		Log.v("blue", "listsize:" + musicList.size());
		questionNo = 0;
		refreshQuestionText(questionNo);
		// question commands start at 98 and follow the question index
		sendByte[0] = (byte) (questionNo + 98);
		BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
				sendByte));

	}

	private void initUi() {

		paradisebt[0] = (ImageButton) findViewById(R.id.question);
		paradisebt[1] = (ImageButton) findViewById(R.id.cankao);
		paradisebt[2] = (ImageButton) findViewById(R.id.xuexi);
		paradisebt[3] = (ImageButton) findViewById(R.id.guli);
		paradisebt[4] = (ImageButton) findViewById(R.id.biaoyang);

		paradiseBottombt[0] = (ImageButton) findViewById(R.id.last);
		paradiseBottombt[1] = (ImageButton) findViewById(R.id.back);
		paradiseBottombt[2] = (ImageButton) findViewById(R.id.next);

		paradiseContent = (TextView) findViewById(R.id.paradiseid);
	}

	private void initListener() {
		// One loop covers both arrays: i runs 0 to 4 for the five action buttons, and i < 3 also
		// covers the three bottom ones.
		for (int i = 0; i < 5; i++) {
			paradisebt[i].setOnClickListener(this);
			if (i < 3)
				paradiseBottombt[i].setOnClickListener(this);
		}
	}

	private void refreshQuestionText(int no) {
		// There is no bounds check, so callers keep no within the list; get throws if the list is
		// shorter.
		String str = musicList.get(no);
		paradiseContent.setText(str);
	}

	private ArrayList<String> doSetListView(String filePath) {

		ArrayList<String> fragmentListc = new ArrayList<String>();

		// try-with-resources closes the asset stream, and on any exception the empty list is
		// returned.
		try (InputStream xml = getAssets().open(filePath)) {
			AudioTypePull musicPull = new AudioTypePull();
			fragmentListc = musicPull.parse(xml, "STORY");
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
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			finish();
			break;
		case R.id.question:
			// -128 is the byte 0x80.
			sendByte[0] = -128;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;
		case R.id.cankao:
			sendByte[0] = 97;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;
		case R.id.xuexi:
			sendByte[0] = 96;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;
		case R.id.biaoyang:
			sendByte[0] = 94;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;
		case R.id.guli:
			sendByte[0] = 95;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;

		case R.id.last:

			// At index 0 the index stays 0, and byte 98 is sent again.
			if (questionNo > 0)
				questionNo--;
			Log.v("blue", "questionNo:" + questionNo);
			refreshQuestionText(questionNo);
			sendByte[0] = (byte) (questionNo + 98);
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;
		case R.id.next:
			// The cap of 29 keeps the byte at most 29 + 98 = 127, the largest signed byte; at 29
			// the byte 127 is sent again.
			if (questionNo < 29)
				questionNo++;
			Log.v("blue", "questionNo:" + questionNo);
			refreshQuestionText(questionNo);
			sendByte[0] = (byte) (questionNo + 98);
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
					sendByte));
			break;
		default:
			break;
		}
	}
}
