package com.example.robotstart.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.PairedDevice;
import com.example.blue.tools.PairedDevicesListAdapter;

import java.util.Set;

public class BlueConnActivity extends Activity {
	private Handler mHandler = null;
	private Button mBtnSearchRobot;
	private ListView pairedListView;
	private PairedDevicesListAdapter mPairedDevicesArrayAdapter;
	private AdapterView.OnItemClickListener mDeviceClickListener;
	public static BluetoothAdapter mBtAdapter = null;
	public static BroadcastReceiver mReceiver;
	private static BlueConnActivity activity;


	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;
	public static final int REQUEST_BLUE_BUTTON = 3;

	// 返回
	private Button backButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set before initUi, which passes this static field as the adapter's context.
		activity = this;
		initHandler();
		// The receiver must exist before initblue registers it, and initUi must build the adapter
		// before initblue notifies it.
		initBroadCastReceiver();
		initUi();
		initblue();
		initListener();

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (mBtAdapter == null) {
			Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
		} else if (RobotStartActivity.mChatService == null) {
			// 初始化mChatService
			setupChat();
		}
	}

	/**
	 * 初始化蓝牙数据接收的服务
	 */
	private void setupChat() {
		// The service lives in a static field of RobotStartActivity, so it is created once and
		// shared with that activity.
		RobotStartActivity.mChatService = new BluetoothService(this);
	}

	private void initblue() {

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter();// 注册该类下面的接收的消息
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction("ACTION_STATE_CONNECTING");
		filter.addAction("ACTION_STATE_CONNECTED");
		filter.addAction("ACTION_STATE_CONNECTFAILED");
		filter.addAction("ACTION_STATE_NONE");

		// Registered here and unregistered in onDestroy; the four custom actions only trigger a
		// list refresh.
		this.registerReceiver(mReceiver, filter);
		// Get the local Bluetooth adapter
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter == null) return;

		// Get a set of currently paired devices
		// 获取已经配对的蓝牙设备
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		// If there are paired devices, add each one to the ArrayAdapter
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				// Bonded devices join the shared static list with state 0.
				BluetoothService.addPairedDevice(new PairedDevice(device, 0));
				mPairedDevicesArrayAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initUi() {
		mBtnSearchRobot = (Button) findViewById(R.id.search_robot);
		pairedListView = (ListView) findViewById(R.id.paired_devices);

		// Initialize the array adapter for the conversation thread
		mPairedDevicesArrayAdapter = new PairedDevicesListAdapter(activity,
				BluetoothService.getPairedDeviceList());
		pairedListView.setAdapter(mPairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);

		backButton = (Button) findViewById(R.id.back);

	}

	private void initListener() {
		mBtnSearchRobot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBtAdapter == null) return;
				for (int i = 0; i < BluetoothService.getPairedDeviceList()
						.size(); i++) {
					// Every entry is reset to state 0 before all links are dropped and a new scan
					// starts, so no row keeps an old connection state.
					BluetoothService.getPairedDeviceList().get(i).state = 0;
				}
				refreshPairedDevicesList();
				RobotStartActivity.mChatService.disAllConnect();
				System.out.println("................................doDiscovery");
				doDiscovery();

			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pairedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// A tap on an entry whose state is 3 does nothing; any other state drops all links
				// and connects to that device.
				if (BluetoothService.getPairedDeviceList().get(position).state != 3) {

					RobotStartActivity.mChatService.disAllConnect();// 全部断开
					// Cancel discovery because it's costly and we're about
					// to connect
					// 停止搜索可用的蓝牙设备
					mBtAdapter.cancelDiscovery();
					// 連接遙控器
					RobotStartActivity.mChatService
							.connectToDevice(BluetoothService
									.getPairedDeviceList().get(position).device);

					// Remember the chosen device's address and name
					SharedPreferences setting = activity
							.getSharedPreferences("BlueTooth Address and Name",
									Activity.MODE_PRIVATE);
					SharedPreferences.Editor edit = setting.edit();
					String blueaddress = BluetoothService
							.getPairedDeviceList().get(position).device
							.getAddress();
					edit.putString("Address", blueaddress);
					String blueName = BluetoothService.getPairedDeviceList()
							.get(position).device.getName();
					edit.putString("Name", blueName);
					// commit writes synchronously, so the saved address and name are on disk
					// before the handler returns.
					edit.commit();
				}
			}
		});
	}

	private synchronized void refreshPairedDevicesList() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The handler is built on the main thread in onCreate, so this notify always runs
				// on the UI thread whatever thread calls refresh.
				mPairedDevicesArrayAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Start device discover with the BluetoothAdapter
	 */
	private void doDiscovery() {
		// If we're already discovering, stop it
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}

		// Request discover from BluetoothAdapter
		// 打开本机的蓝牙设备搜索
		mBtAdapter.startDiscovery();
	}

	/**
	 * Android handler
	 */
	private void initHandler() {
		mHandler = new Handler();
	}

	/**
	 * Receives found devices and connection state broadcasts
	 */
	private void initBroadCastReceiver() {
		mReceiver = new BroadcastReceiver() {// 接收到发现了设备，发现状态改变，连接状态改变的消息
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// When discovery finds a device
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// Get the BluetoothDevice object from the Intent
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// If it's already paired, skip it, because it's been listed
					// already
					if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
						String name = device.getName();
						Log.v("tongbu", "blue search name :" + name);
						BluetoothService.addPairedDevice(new PairedDevice(
								device, 0));
					}
					// Refreshes even when the found device was bonded and nothing was added.
					refreshPairedDevicesList();
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
						.equals(action)) {
					// nothing to do when discovery finishes
				} else if (action
						.equals("ACTION_STATE_CONNECTING")) {
					refreshPairedDevicesList();
				} else if (action
						.equals("ACTION_STATE_CONNECTED")) {
					refreshPairedDevicesList();
				} else if (action
						.equals("ACTION_STATE_CONNECTFAILED")) {
					refreshPairedDevicesList();
				} else if (action.equals("ACTION_STATE_NONE")) {
					refreshPairedDevicesList();
				}
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		// If BT is not on, request that it be enabled.
		if (mBtAdapter != null && !mBtAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				Log.i("", "=====当返回的值是蓝牙已经打开了，打开chat会话=====");
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so set up a chat session
					if (RobotStartActivity.mChatService == null) {
						setupChat();
					}
				} else {
					// User did not enable Bluetooth or an error occurred
					Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in initblue.
		unregisterReceiver(mReceiver);
	}




}
