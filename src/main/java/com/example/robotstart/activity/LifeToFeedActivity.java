/*
 * Shows a screen of 36 image buttons plus a back button, and turns each tap into a Bluetooth
 * command. For the 36 buttons, a tap also launches FoodToRobotActivity with a string naming the
 * tapped button. onCreate loads the buttons into a fixed array with initUI and then wires them
 * with initListener. The array order is the index shared by initUI, initback and addRow. When
 * RobotStartActivity.sendStart is false, one byte is also sent on command 39 at start. Every click
 * sends 0x89 first; back then clears the button backgrounds and finishes, while the other buttons
 * put their string under the key "FOOD" in a reused Intent.
 */
package com.example.robotstart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;

public class LifeToFeedActivity extends Activity implements View.OnClickListener {
	/**
	 * Values passed under the FOOD key for the first six buttons. The remaining buttons pass
	 * lowercase literals written inline in onClick, so the launched activity gets "MILK" for
	 * R.id.milk but "hambuger" for R.id.hambuger.
	 */
	public static final String milk  = "MILK";
	public static final String water = "WATER";
	public static final String yinliao = "YINLIAO";
	public static final String rice = "RICE";
	public static final String vegetable = "VEGETABLE";
	public static final String chocolate = "CHOCOLATE";
	
	private TableLayout tableLayout;
	private TableRow tableRow;
	/**
	 * Holds the 36 buttons in a fixed order: slot i in initUI, initback and addRow must refer to
	 * the same button. Inserting a button means shifting every later index in all three methods
	 * and raising the 36 used in the loops.
	 */
	private ImageButton[] feedtoolbt = new ImageButton[36];

	private ImageButton back = null;
	
	/**
	 * One-byte payload reused for every command this screen sends; each send overwrites slot 0
	 * just before calling cSetSendUserTimeBuffer, so no send depends on an earlier value.
	 */
	private byte[] sendByte = new byte[1];

	/**
	 * A single Intent reused for every launch. putExtras merges into its existing extras, and
	 * every button writes the same FOOD key, so each tap replaces the previous value rather than
	 * adding another one.
	 */
	Intent sendIntent = new Intent();
	/**
	 * Extra key under which the selected string is stored; the same key is used for all 36
	 * buttons.
	 */
	String FOOD = "FOOD";	// 接收食物名称
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		// The lifetofeed layout has to define every id that initUI looks up, back included.
		setContentView(R.layout.lifetofeed);
		initUI();
		initListener();
		// The start-up byte 0xCA on command 39 is sent only while RobotStartActivity.sendStart is
		// false; when it is true the screen opens without sending anything over BluetoothService.
		if (RobotStartActivity.sendStart == false) {
			sendByte[0] = (byte) 0xCA;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
		}
	}
	/**
	 * Arranges the buttons two per TableRow, giving 18 rows for 36 buttons, then applies their
	 * backgrounds through initback.
	 */
	private void addRow(){
		tableLayout = (TableLayout)findViewById(R.id.tableLayout);
		for (int i = 0; i < 36; i++) {
			// An even index opens a new row with that button; the following odd index completes
			// the row and only then attaches it to the table. For example, i = 0 creates the first
			// row and i = 1 fills it and adds it. An unpaired last button would leave its row
			// unattached.
			if(i%2 == 0){
				tableRow = new TableRow(this);
				tableRow.addView(feedtoolbt[i]);
			}else {
				tableRow.addView(feedtoolbt[i]);
				tableLayout.addView(tableRow);
			}
		}
		initback();
	}
	/**
	 * Assigns each slot its drawable in the same index order that initUI used, so slot 0
	 * (R.id.milk) gets milk_bt_selector and slot 35 (R.id.set) gets set_bt_selector.
	 */
	private void  initback(){
		feedtoolbt[0].setBackgroundResource(R.drawable.milk_bt_selector);
		feedtoolbt[1].setBackgroundResource(R.drawable.water_bt_selector);
		feedtoolbt[2].setBackgroundResource(R.drawable.yinliao_en);
		feedtoolbt[3].setBackgroundResource(R.drawable.rice_bt_selector);
	
		feedtoolbt[4].setBackgroundResource(R.drawable.vegetable_bt_selector);
		feedtoolbt[5].setBackgroundResource(R.drawable.chocolate_bt_selector);

		feedtoolbt[6].setBackgroundResource(R.drawable.hambuger_bt_selector);
		feedtoolbt[7].setBackgroundResource(R.drawable.medcine_bt_selector);
		feedtoolbt[8].setBackgroundResource(R.drawable.gaoguai_bt_selector);
		feedtoolbt[9].setBackgroundResource(R.drawable.play_bt_selector);
		
		feedtoolbt[10].setBackgroundResource(R.drawable.mingzhu_bt_selector);
		
		feedtoolbt[11].setBackgroundResource(R.drawable.congmingyao_bt_selector);
		feedtoolbt[12].setBackgroundResource(R.drawable.sanzijing_bt_selector);
		feedtoolbt[13].setBackgroundResource(R.drawable.baijiaxin_bt_selector);
		feedtoolbt[14].setBackgroundResource(R.drawable.baike_bt_selector);
		feedtoolbt[15].setBackgroundResource(R.drawable.dizigui_bt_selector);
		feedtoolbt[16].setBackgroundResource(R.drawable.english_bt_selector);
		feedtoolbt[17].setBackgroundResource(R.drawable.pinyin_bt_selector);
		feedtoolbt[18].setBackgroundResource(R.drawable.shizi_bt_selector);
		feedtoolbt[19].setBackgroundResource(R.drawable.number_bt_selector);
		feedtoolbt[20].setBackgroundResource(R.drawable.song_bt_selector);
		feedtoolbt[21].setBackgroundResource(R.drawable.story_bt_selector);
		feedtoolbt[22].setBackgroundResource(R.drawable.sleep_bt_selector);
		feedtoolbt[23].setBackgroundResource(R.drawable.yuyanstory_bt_selector);
		feedtoolbt[24].setBackgroundResource(R.drawable.xinggexiguan_bt_selector);
		feedtoolbt[25].setBackgroundResource(R.drawable.tangshi_bt_selector);
		feedtoolbt[26].setBackgroundResource(R.drawable.shenghuozili_bt_selector);
		feedtoolbt[27].setBackgroundResource(R.drawable.sleep_bt_selector);
		feedtoolbt[28].setBackgroundResource(R.drawable.baby1_bt_selector);
		feedtoolbt[29].setBackgroundResource(R.drawable.baby2_bt_selector);
		feedtoolbt[30].setBackgroundResource(R.drawable.mum1_bt_selector);
		feedtoolbt[31].setBackgroundResource(R.drawable.mum2_bt_selector);
		feedtoolbt[32].setBackgroundResource(R.drawable.iq_bt_selector);
		feedtoolbt[33].setBackgroundResource(R.drawable.eq_bt_selector);
		feedtoolbt[34].setBackgroundResource(R.drawable.renzhi_bt_selector);
		feedtoolbt[35].setBackgroundResource(R.drawable.set_bt_selector);
	}
	
	/**
	 * Fills slots 0 to 35 from the layout by id. findViewById returns null for an id missing from
	 * lifetofeed, and initListener would then fail with a NullPointerException on that slot.
	 */
	private void initUI() {
		feedtoolbt[0] = (ImageButton) findViewById(R.id.milk);
		feedtoolbt[1] = (ImageButton) findViewById(R.id.water);
		feedtoolbt[2] = (ImageButton) findViewById(R.id.yinliao);
		feedtoolbt[3] = (ImageButton) findViewById(R.id.rice);
		feedtoolbt[4] = (ImageButton) findViewById(R.id.vegetable);
		feedtoolbt[5] = (ImageButton) findViewById(R.id.chocolate);
		feedtoolbt[6] = (ImageButton) findViewById(R.id.hambuger);
		feedtoolbt[7] = (ImageButton) findViewById(R.id.medicine);
		feedtoolbt[8] = (ImageButton) findViewById(R.id.gaoguai);
		feedtoolbt[9] = (ImageButton) findViewById(R.id.playgame);
		feedtoolbt[10] = (ImageButton) findViewById(R.id.mingzhu);
		feedtoolbt[11] = (ImageButton) findViewById(R.id.congmingyao);
		feedtoolbt[12] = (ImageButton) findViewById(R.id.sanzijing);
		feedtoolbt[13] = (ImageButton) findViewById(R.id.baijiaxin);
		feedtoolbt[14] = (ImageButton) findViewById(R.id.baike);
		feedtoolbt[15] = (ImageButton) findViewById(R.id.dizigui);
		feedtoolbt[16] = (ImageButton) findViewById(R.id.english);
		feedtoolbt[17] = (ImageButton) findViewById(R.id.pinyin);
		feedtoolbt[18] = (ImageButton) findViewById(R.id.shizi);
		feedtoolbt[19] = (ImageButton) findViewById(R.id.number);
		feedtoolbt[20] = (ImageButton) findViewById(R.id.song);
		feedtoolbt[21] = (ImageButton) findViewById(R.id.story);
		feedtoolbt[22] = (ImageButton) findViewById(R.id.sleepstory);
		feedtoolbt[23] = (ImageButton) findViewById(R.id.yuyanstory);
		feedtoolbt[24] = (ImageButton) findViewById(R.id.xinggexiguan);
		feedtoolbt[25] = (ImageButton) findViewById(R.id.tangshi);
	
		feedtoolbt[26] = (ImageButton) findViewById(R.id.shenghuozili);
		feedtoolbt[27] = (ImageButton) findViewById(R.id.sleep);
		feedtoolbt[28] = (ImageButton) findViewById(R.id.baby1);
		feedtoolbt[29] = (ImageButton) findViewById(R.id.baby2);
		feedtoolbt[30] = (ImageButton) findViewById(R.id.mum1);
		feedtoolbt[31] = (ImageButton) findViewById(R.id.mum2);
		feedtoolbt[32] = (ImageButton) findViewById(R.id.iq);
		feedtoolbt[33] = (ImageButton) findViewById(R.id.eq);
		feedtoolbt[34] = (ImageButton) findViewById(R.id.renzhi);
		feedtoolbt[35] = (ImageButton) findViewById(R.id.set);

		// The back button is kept outside the array, so loops over the 36 slots never touch it and
		// it gets its listener separately.
		back = (ImageButton) findViewById (R.id.back);
	}
	/**
	 * Must run after initUI, since it dereferences every slot and back. This activity handles
	 * every click itself through onClick.
	 */
	private void initListener() {

		for(int i = 0; i<36; i++){
			feedtoolbt[i].setOnClickListener(this);
		}
		back.setOnClickListener(this);
	}
	
	@Override	
	public void onClick(View v) {
		
		// Runs before the switch, so every tap, back included, first sends 0x89 on command 39.
		sendByte[0] = (byte) 0x89;
		BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
		
		// Dispatch is by view id, so a clicked view whose id is not listed below still sends 0x89
		// but does nothing else.
		switch (v.getId()) {
		
		// Back therefore sends 0x89 twice in a row: once above the switch and once here.
		case R.id.back:
			sendByte[0] = (byte) 0x89;
			BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
			// Resource id 0 removes each button's background drawable before the activity
			// finishes.
			for(int i = 0; i<36; i++){
				feedtoolbt[i].setBackgroundResource(0);		
			}
			finish();
			break;
		// Each remaining case follows the same four steps: point the shared Intent at
		// FoodToRobotActivity, put the button's string into a fresh Bundle under FOOD, merge that
		// Bundle into the Intent, and start the activity. Only the string differs between cases.
		case R.id.milk:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(FOOD, milk);
			sendIntent.putExtras(bundle);
			startActivity(sendIntent);
			break;
		case R.id.water:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable(FOOD, water);
			sendIntent.putExtras(bundle1);
			startActivity(sendIntent);
			break;
		case R.id.yinliao:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable(FOOD, yinliao);
			sendIntent.putExtras(bundle2);
			startActivity(sendIntent);
			break;
		case R.id.rice:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable(FOOD, rice);
			sendIntent.putExtras(bundle3);
			startActivity(sendIntent);			
			break;
		case R.id.vegetable:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putSerializable(FOOD, vegetable);
			sendIntent.putExtras(bundle4);
			startActivity(sendIntent);
			break;
		case R.id.chocolate:
			// Logs the tap at verbose level under the tag "blue" before launching; only this case
			// and hambuger log anything.
			Log.v("blue", "chocolate");
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putSerializable(FOOD, chocolate);
			sendIntent.putExtras(bundle5);
			startActivity(sendIntent);	
			break; 
		case R.id.hambuger:
			Log.v("blue", "hambuger");
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle6 = new Bundle();
			// From here on the strings are inline literals rather than class constants, so
			// anything comparing against them must use these exact lowercase spellings, such as
			// "hambuger" and "medicine".
			bundle6.putSerializable(FOOD, "hambuger");
			sendIntent.putExtras(bundle6);
			startActivity(sendIntent);			
			break;
		case R.id.medicine:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle7 = new Bundle();
			bundle7.putSerializable(FOOD, "medicine");
			sendIntent.putExtras(bundle7);
			startActivity(sendIntent);	
			break;
		case R.id.gaoguai:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle8 = new Bundle();
			bundle8.putSerializable(FOOD, "gaoguai");
			sendIntent.putExtras(bundle8);
			startActivity(sendIntent);	
			break;
		case R.id.playgame:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle9 = new Bundle();
			bundle9.putSerializable(FOOD, "playgame");
			sendIntent.putExtras(bundle9);
			startActivity(sendIntent);
			break;
		case R.id.mingzhu:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle10 = new Bundle();
			bundle10.putSerializable(FOOD, "mingzhu");
			sendIntent.putExtras(bundle10);
			startActivity(sendIntent);
			break;
		case R.id.congmingyao:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle11 = new Bundle();
			bundle11.putSerializable(FOOD, "congmingyao");
			sendIntent.putExtras(bundle11);
			startActivity(sendIntent);
			break;
		case R.id.sanzijing:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle12 = new Bundle();
			bundle12.putSerializable(FOOD, "sanzijing");
			sendIntent.putExtras(bundle12);
			startActivity(sendIntent);
			break;
		case R.id.baijiaxin:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle13 = new Bundle();
			bundle13.putSerializable(FOOD, "baijiaxin");
			sendIntent.putExtras(bundle13);
			startActivity(sendIntent);
			break;
		case R.id.baike:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle14 = new Bundle();
			bundle14.putSerializable(FOOD, "baike");
			sendIntent.putExtras(bundle14);
			startActivity(sendIntent);
			break;
		case R.id.dizigui:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle15 = new Bundle();
			bundle15.putSerializable(FOOD, "dizigui");
			sendIntent.putExtras(bundle15);
			startActivity(sendIntent);
			break;
		case R.id.english:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle16 = new Bundle();
			bundle16.putSerializable(FOOD, "english");
			sendIntent.putExtras(bundle16);
			startActivity(sendIntent);
			break;
		case R.id.pinyin:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle17 = new Bundle();
			bundle17.putSerializable(FOOD, "pinyin");
			sendIntent.putExtras(bundle17);
			startActivity(sendIntent);
			break;
		case R.id.shizi:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle18 = new Bundle();
			bundle18.putSerializable(FOOD, "shizi");
			sendIntent.putExtras(bundle18);
			startActivity(sendIntent);
			break;

		case R.id.number:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle20 = new Bundle();
			bundle20.putSerializable(FOOD, "number");
			sendIntent.putExtras(bundle20);
			startActivity(sendIntent);
			break;
		case R.id.song:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle21 = new Bundle();
			bundle21.putSerializable(FOOD, "song");
			sendIntent.putExtras(bundle21);
			startActivity(sendIntent);
			break;
		case R.id.story:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle22 = new Bundle();
			bundle22.putSerializable(FOOD, "story");
			sendIntent.putExtras(bundle22);
			startActivity(sendIntent);
			break;
		case R.id.sleepstory:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle23 = new Bundle();
			bundle23.putSerializable(FOOD, "sleepstory");
			sendIntent.putExtras(bundle23);
			startActivity(sendIntent);
			break;
		case R.id.yuyanstory:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle24 = new Bundle();
			bundle24.putSerializable(FOOD, "yuyanstory");
			sendIntent.putExtras(bundle24);
			startActivity(sendIntent);
			break;
		case R.id.xinggexiguan:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle25 = new Bundle();
			bundle25.putSerializable(FOOD, "xinggexiguan");
			sendIntent.putExtras(bundle25);
			startActivity(sendIntent);
			break;
		case R.id.tangshi:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle26 = new Bundle();
			bundle26.putSerializable(FOOD, "tangshi");
			sendIntent.putExtras(bundle26);
			startActivity(sendIntent);
			break;
		case R.id.shenghuozili:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle27 = new Bundle();
			bundle27.putSerializable(FOOD, "shenghuozili");
			sendIntent.putExtras(bundle27);
			startActivity(sendIntent);
			break;
		case R.id.sleep:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle28 = new Bundle();
			bundle28.putSerializable(FOOD, "sleep");
			sendIntent.putExtras(bundle28);
			startActivity(sendIntent);
			break;
		case R.id.baby1:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle29 = new Bundle();
			bundle29.putSerializable(FOOD, "baby1");
			sendIntent.putExtras(bundle29);
			startActivity(sendIntent);
			break;
		case R.id.baby2:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle30= new Bundle();
			bundle30.putSerializable(FOOD, "baby2");
			sendIntent.putExtras(bundle30);
			startActivity(sendIntent);
			break;
		case R.id.mum1:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle31 = new Bundle();
			bundle31.putSerializable(FOOD, "mum1");
			sendIntent.putExtras(bundle31);
			startActivity(sendIntent);
			break;
		case R.id.mum2:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle32 = new Bundle();
			bundle32.putSerializable(FOOD, "mum2");
			sendIntent.putExtras(bundle32);
			startActivity(sendIntent);
			break;
		case R.id.iq:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle33 = new Bundle();
			bundle33.putSerializable(FOOD, "iq");
			sendIntent.putExtras(bundle33);
			startActivity(sendIntent);
			break;
		case R.id.eq:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle34 = new Bundle();
			bundle34.putSerializable(FOOD, "eq");
			sendIntent.putExtras(bundle34);
			startActivity(sendIntent);
			break;
		case R.id.renzhi:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle35 = new Bundle();
			bundle35.putSerializable(FOOD, "renzhi");
			sendIntent.putExtras(bundle35);
			startActivity(sendIntent);
			break;
		// Slot 35 sends "set" and launches the same activity as every other button in the array.
		case R.id.set:
			sendIntent.setClass(LifeToFeedActivity.this, FoodToRobotActivity.class);
			Bundle bundle36 = new Bundle();
			bundle36.putSerializable(FOOD, "set");
			sendIntent.putExtras(bundle36);
			startActivity(sendIntent);
			break;
		}

	}
}
