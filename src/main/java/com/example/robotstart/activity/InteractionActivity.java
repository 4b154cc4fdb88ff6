/*
 * Shows a grid of robot-control buttons and sends one command byte over Bluetooth for each press.
 * Each byte is wrapped by CommandUtil.cSetSendUserTimeBuffer with 39 and handed to
 * BluetoothService.sendMessage. On creation it sends an opening byte unless
 * RobotStartActivity.sendStart is set. Most buttons send once through onClick, while bt18, bt20,
 * bt22 and bt24 go through onTouch, which starts a repeating Timer on press and cancels it on
 * release. The timer field is the state shared by onTouch, sendRobot and onDestroy, and at most
 * one timer runs because each start cancels the previous one.
 */
package com.example.robotstart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InteractionActivity extends Activity implements OnClickListener , OnTouchListener{
	Timer timer;
	private ImageButton[] bt = new ImageButton[25];
	/**
	 * One-byte buffer shared by the sends on the UI thread; byte 0 is overwritten just before each
	 * send. The timer thread sends from a buffer of its own.
	 */
	byte[] sendByte = new byte[1];
	
	private ImageButton back = null;
	private ImageButton setbt = null;
	private ImageButton menubt = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction);
		initButton();
		// The opening byte is skipped when RobotStartActivity.sendStart is true; byte 0 is written
		// right before the send because the same buffer is reused by onClick.
		if	(!RobotStartActivity.sendStart){
			sendByte[0] = (byte) 0xC8;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
		}
		
	}
	
	private void initButton(){
		bt[0] = (ImageButton) findViewById(R.id.bt01);
		bt[1] = (ImageButton) findViewById(R.id.bt02);
		bt[2] = (ImageButton) findViewById(R.id.bt03);
		bt[3] = (ImageButton) findViewById(R.id.bt04);
		bt[4] = (ImageButton) findViewById(R.id.bt05);
		bt[5] = (ImageButton) findViewById(R.id.bt06);
		bt[6] = (ImageButton) findViewById(R.id.bt07);
		bt[7] = (ImageButton) findViewById(R.id.bt08);
		bt[8] = (ImageButton) findViewById(R.id.bt09);
		bt[9] = (ImageButton) findViewById(R.id.bt10);
		bt[10] = (ImageButton) findViewById(R.id.bt11);
		bt[11] = (ImageButton) findViewById(R.id.bt12);
		bt[12] = (ImageButton) findViewById(R.id.bt13);
		bt[13] = (ImageButton) findViewById(R.id.bt14);
		bt[14] = (ImageButton) findViewById(R.id.bt15);
		bt[15] = (ImageButton) findViewById(R.id.bt16);
		bt[16] = (ImageButton) findViewById(R.id.bt17);
		bt[17] = (ImageButton) findViewById(R.id.bt18);
		bt[18] = (ImageButton) findViewById(R.id.bt19);
		bt[19] = (ImageButton) findViewById(R.id.bt20);
		bt[20] = (ImageButton) findViewById(R.id.bt21);
		bt[21] = (ImageButton) findViewById(R.id.bt22);
		bt[22] = (ImageButton) findViewById(R.id.bt23);
		bt[23] = (ImageButton) findViewById(R.id.bt24);
		bt[24] = (ImageButton) findViewById(R.id.bt25);
		
		// Array indexes are zero-based while the ids start at 01, so bt[i] holds R.id.bt(i+1);
		// indexes 0 to 16 (bt01 to bt17) send once per click.
		for(int i = 0 ; i < 17 ; i++)
			bt[i].setOnClickListener(this);
		
		// Indexes 17, 19, 21 and 23 (bt18, bt20, bt22, bt24) get only a touch listener, so onTouch
		// handles them and onClick has no case for them.
		bt[17].setOnTouchListener(this);
		bt[19].setOnTouchListener(this);
		bt[21].setOnTouchListener(this);
		bt[23].setOnTouchListener(this);
		
		// Indexes 18, 20, 22 and 24 (bt19, bt21, bt23, bt25) are click buttons again, and onClick
		// has a case for each.
		bt[18].setOnClickListener(this);
		bt[20].setOnClickListener(this);
		bt[22].setOnClickListener(this);
		bt[24].setOnClickListener(this);
		
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		setbt = (ImageButton) findViewById(R.id.setbn);
		setbt.setOnClickListener(this);
		
		menubt = (ImageButton) findViewById(R.id.menubn);
		menubt.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Each case overwrites byte 0 and sends at once, so the byte sent is the one set in that
		// same case; ids with no case, such as the touch-only buttons, fall to default and send
		// nothing.
		switch(v.getId()){
		case R.id.back:
			sendByte[0]=(byte)0x89;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			// The back byte is sent first, then setBackgroundResource(0) removes any background
			// from all 25 buttons before the activity finishes.
			for(int i=0;i<25;i++){
				bt[i].setBackgroundResource(0);
			}
			InteractionActivity.this.finish();
			break;
		case R.id.setbn:
			 sendByte[0]=(byte) 0x10;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			 break;
		case R.id.menubn:
			sendByte [0]= (byte)0x17;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			 break;
		case R.id.bt01:
			sendByte[0] = (byte)0x04;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt02:
			sendByte[0] = (byte)0x01;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));	
			break;
		case R.id.bt03:
			sendByte[0] = (byte)0x02;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));	
			break;
		case R.id.bt04:
			sendByte[0] = (byte)0x03;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));	
			break;
		case R.id.bt05:
			sendByte[0] = (byte)0x06;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));	
			break;
		case R.id.bt06:
			sendByte[0] = (byte)0x1A;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));	
			break;
		case R.id.bt07:
			sendByte[0] = (byte)0x05;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));	
			break;
		case R.id.bt08:
			sendByte[0] = (byte)0x07;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt09:
			sendByte[0] = (byte)0x08;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt10:
			sendByte[0] = (byte)0x09;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt11:
			sendByte[0] = (byte)0x0A;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt12:
			sendByte[0] = (byte)0x0B;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt13:
			sendByte[0] = (byte)0x0C;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt14:
			sendByte[0] = (byte)0x0D;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt15:
			sendByte[0] = (byte)0x0E;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt16:
			sendByte[0] = (byte)0x0F;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt17:
			sendByte[0] = (byte)0x18;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt19:
			sendByte[0] = (byte)0x14;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt21:
			sendByte[0] = (byte)0x88;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt23:
			sendByte[0] = (byte)0x16;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		case R.id.bt25:
			sendByte[0] = (byte)0x15;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,sendByte));
			break;
		default:
			break;
		}
		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only DOWN starts sending and only UP or CANCEL stops it; other actions are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each touch button starts its own repeating byte; for example, pressing bt18 sends
			// 0x84 at once and then again every 100 ms until release.
			switch(v.getId()){
				case R.id.bt18:
					sendRobot(0x84);
					break;
				case R.id.bt20:
					sendRobot(0x86);
					break;
				case R.id.bt22:
					sendRobot(0x87);
					break;
				case R.id.bt24:
					sendRobot(0x85);
					break;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Release or cancel stops whichever repeat is running; the null check covers a release
			// that came with no earlier press.
			if (timer != null)
				timer.cancel();
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
	
	// Repeats the command every 100 ms while the button is held down
	private void sendRobot(final int data) {
		// Any running repeat is cancelled first so two held commands never interleave; a cancelled
		// Timer cannot be scheduled again, so a new one is made each time.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				// The int is cast to a byte, so only its low eight bits are sent; 0x84 goes out as
				// the single byte 0x84.
				BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,new byte[]{(byte)data}));
			}
		}, 0, 100);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the repeat if the activity is destroyed while a button is held and
		// no UP or CANCEL arrives.
		if(timer!=null) timer.cancel();
	}

}
