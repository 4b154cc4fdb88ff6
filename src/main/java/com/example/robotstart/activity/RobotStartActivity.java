/*
 * Runs a robot's home screen: a four-page pager, five feature buttons, a chat button whose image
 * follows the selected page, a settings button, and a Bluetooth service kept in static fields so
 * other screens can share it. Every feature click writes one command byte into sendByte, sends it
 * through BluetoothService.sendMessage wrapped by CommandUtil.cSetSendUserTimeBuffer with 39, and
 * then opens the matching screen. onCreate builds the views before refreshUI touches them, then
 * sets up Bluetooth: it asks the system to enable the adapter, or reconnects to the address saved
 * in SharedPreferences, or opens BlueConnActivity when none is saved. A background thread polls
 * the service state until it reads 3 or 4, or until the settings button clears connect.
 */
package com.example.robotstart.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.robotstart.fragment.CustomFragmentAdapter;
import com.example.robotstart.fragment.FunnyChatFragment;
import com.example.robotstart.fragment.InteractionFragment;
import com.example.robotstart.fragment.LifeToFeedFragment;
import com.example.robotstart.fragment.ParadiseFragment;

import java.util.ArrayList;
import java.util.List;

// sendStart使6个二级界面确定哪些界面发送指令，主界面点击则发送指令，二级界面结束则不发送指令---------------------------------------------
public class RobotStartActivity extends FragmentActivity {
    /**
     * Static, so the selected page outlives this activity instance within the process; onCreate
     * reopens the pager on it and the chat button reads it to choose both the command byte and the
     * target screen.
     */
    static public int currIndex = 0;
    private ViewPager mPager;
    // Fragment数组界面
    private List<Fragment> modelFragmentArray;
    /**
     * Read only in initViewPager, so setCachePageLimit changes the pager only if it is called
     * before onCreate builds it; with four pages any limit of 3 or more keeps every page attached.
     */
    private int FragmentCachePageLimit = 4;// ViewPager缓存的帧数----可设置

    // 四个Fragment标签
    private final int FIRST_FRAGMENT = 0;
    /**
     * These indices must match the order in which initViewPager adds the fragments, because
     * refreshUI compares them with the pager position.
     */
    private final int SECOND_FRAGMENT = 1;
    private final int THIRD_FRAGMENT = 2;
    private final int FOURTH_FRAGMENT = 3;

    // 装载的各个子Fragment
    FunnyChatFragment modelFragment1 = new FunnyChatFragment();
    ParadiseFragment modelFragment2 = new ParadiseFragment();
    LifeToFeedFragment modelFragment3 = new LifeToFeedFragment();
    InteractionFragment modelFragment4 = new InteractionFragment();

    // -------------------------------------------------------
    private ImageButton enterButton = null;// 聊天按钮
    private ImageButton setButton = null;// 设置按钮
    /**
     * One indicator dot per page; refreshUI gives the selected page's dot the blue drawable and
     * the rest the yellow one.
     */
    private ImageView bottomBall[] = new ImageView[4];// 中间四个界面
    private ImageButton fiveButton[] = new ImageButton[5];// 5个按钮

    // 蓝牙通信相关
    public static final int REQUEST_BLUE_BUTTON = 3;
    public static final int REQUEST_CONNECT_DEVICE = 1;// 请求连接
    /**
     * onActivityResult reacts only to REQUEST_ENABLE_BT.
     */
    public static final int REQUEST_ENABLE_BT = 2;// 请求使能蓝牙

    /**
     * Static and created only when null, so one service instance is reused by later instances of
     * this activity and read by the other screens through BluetoothService.
     */
    public static BluetoothService mChatService = null;// 建立blue传输管理服务
    public static BluetoothAdapter mBtAdapter = null;// 实例化蓝牙适配器

    /**
     * One-byte payload shared by all commands; each handler overwrites index 0 just before
     * sending, so no earlier value carries over.
     */
    byte sendByte[] = new byte[1];// 发送的指令

    // ----------------------------------------------------------
    public static boolean sendStart = false;// 判断聊天界面按钮是否应该发送指令
    /**
     * Read in a loop by the polling thread and written both by that thread and by the settings
     * click on the UI thread; volatile makes a write from either side visible to the loop.
     */
    volatile boolean connect = true;// 配置蓝牙启动界面是否自动连接蓝牙

    // 设置fragment里面容纳的默认最大帧数
    public void setCachePageLimit(int num) {
        FragmentCachePageLimit = num;
    }

    // 获得fragment里面容纳的默认最大帧数
    public int getCachePageLimit() {
        return this.FragmentCachePageLimit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_robotstart);

        // Order matters: refreshUI sets images on enterButton and bottomBall, so the button and
        // dot initialisers must run before it.
        initViewPager();
        // 初始化5个图准按钮
        initImageButton();
        // 初始化4个滚轮
        initImageView();
        // The pager may reopen on a later page, before its listener was set.
        refreshUI(currIndex);
        // 初始化蓝牙
        initBlueset();
    }

    /**
     * Has three outcomes: with no adapter it shows a toast and creates no service; with the
     * adapter off it creates the service and asks the system to enable Bluetooth, continuing in
     * onActivityResult; with the adapter on it reconnects unless the service already reports state
     * 3.
     */
    private void initBlueset() {
        // Get local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is null, then Bluetooth is not supported
        if (mBtAdapter == null) {
            Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
        } else {
            // Must come before the getState call below, which would otherwise be made on a null
            // service on a first launch.
            if (mChatService == null)
                setupChat();
            if (!mBtAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);// 请求开启蓝牙
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {// 已经打开蓝牙
                // A reused static service already in state 3 is left as it is, so a recreated
                // activity does not start a second connection.
                if (mChatService.getState() != 3) {
                    // 自动连接
                    autoBluetoothConn();
                }
            }
        }
    }

    /**
     * Replaces the shared static service; callers check for null first so an existing one is kept.
     */
    private void setupChat() {
        // Initialize the BluetoothChatService to perform bluetooth
        // connections
        mChatService = new BluetoothService(this);
    }

    // 初始化5个按钮的显示以及监听
    private void initImageButton() {
        enterButton = (ImageButton) findViewById(R.id.chatbn);
        enterButton.setOnClickListener(new MyOnClickListener());
        setButton = (ImageButton) findViewById(R.id.setbn);
        setButton.setOnClickListener(new MyOnClickListener());

        fiveButton[0] = (ImageButton) findViewById(R.id.goutongli);
        fiveButton[0].setOnClickListener(new MyOnClickListener());
        fiveButton[1] = (ImageButton) findViewById(R.id.kangnili);
        fiveButton[1].setOnClickListener(new MyOnClickListener());
        fiveButton[2] = (ImageButton) findViewById(R.id.xuexili);
        fiveButton[2].setOnClickListener(new MyOnClickListener());
        fiveButton[3] = (ImageButton) findViewById(R.id.lingdaoli);
        fiveButton[3].setOnClickListener(new MyOnClickListener());
        fiveButton[4] = (ImageButton) findViewById(R.id.chuangxinli);
        fiveButton[4].setOnClickListener(new MyOnClickListener());
    }

    // 初始化底部滚轮
    private void initImageView() {
        bottomBall[0] = (ImageView) findViewById(R.id.yellow0);
        bottomBall[1] = (ImageView) findViewById(R.id.yellow1);
        bottomBall[2] = (ImageView) findViewById(R.id.yellow2);
        bottomBall[3] = (ImageView) findViewById(R.id.yellow3);
    }

    /**
     * The list order fixes page positions: page 0 is modelFragment1 through page 3 being
     * modelFragment4, matching the constants refreshUI switches on.
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.id_vp_viewpager);
        // 实例化Fragment数组
        modelFragmentArray = new ArrayList<Fragment>();
        modelFragmentArray.add(modelFragment1);
        modelFragmentArray.add(modelFragment2);
        modelFragmentArray.add(modelFragment3);
        modelFragmentArray.add(modelFragment4);
        // 创建适配器，适配pager与fragment AND主界面
        CustomFragmentAdapter mAdapter = new CustomFragmentAdapter(
                getSupportFragmentManager(), modelFragmentArray);
        // 设置适配器
        mPager.setOffscreenPageLimit(FragmentCachePageLimit);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(currIndex);// 设置当前界面
        // 设置滚动监听
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 当Fragment滑动时刷新UI
     **/
    private void refreshUI(int index) {
        // Any index other than 0 to 3 leaves all images unchanged. For example index 2 sets the
        // lifetofeedbn image on the chat button and turns bottomBall[2] blue and the other three
        // dots yellow.
        switch (index) {
            case FIRST_FRAGMENT:
                enterButton.setBackgroundResource(R.drawable.chatbn);
                bottomBall[0].setBackgroundResource(R.drawable.blue);
                bottomBall[1].setBackgroundResource(R.drawable.yellow);
                bottomBall[2].setBackgroundResource(R.drawable.yellow);
                bottomBall[3].setBackgroundResource(R.drawable.yellow);
                break;
            case SECOND_FRAGMENT:
                enterButton.setBackgroundResource(R.drawable.paradisebn);
                bottomBall[0].setBackgroundResource(R.drawable.yellow);
                bottomBall[1].setBackgroundResource(R.drawable.blue);
                bottomBall[2].setBackgroundResource(R.drawable.yellow);
                bottomBall[3].setBackgroundResource(R.drawable.yellow);
                break;
            case THIRD_FRAGMENT:
                enterButton.setBackgroundResource(R.drawable.lifetofeedbn);
                bottomBall[0].setBackgroundResource(R.drawable.yellow);
                bottomBall[1].setBackgroundResource(R.drawable.yellow);
                bottomBall[2].setBackgroundResource(R.drawable.blue);
                bottomBall[3].setBackgroundResource(R.drawable.yellow);
                break;
            case FOURTH_FRAGMENT:
                enterButton.setBackgroundResource(R.drawable.interactionbn);
                bottomBall[0].setBackgroundResource(R.drawable.yellow);
                bottomBall[1].setBackgroundResource(R.drawable.yellow);
                bottomBall[2].setBackgroundResource(R.drawable.yellow);
                bottomBall[3].setBackgroundResource(R.drawable.blue);
                break;
            default:
                break;
        }
    }

    // 接收开启蓝牙请求的回应
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result of RESULT_OK creates the service if needed and starts the automatic reconnect;
        // any other result only shows a toast and nothing retries the request.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                Log.i("", "=====当返回的值是蓝牙已经打开了，打开chat会话=====");
                // When the request to enable Bluetooth returns
                if (resultCode == RESULT_OK) {
                    if (mChatService == null) {
                        setupChat();
                    }
                    autoBluetoothConn();// 自动连接
                } else {
                    Toast.makeText(this, "蓝牙不支持", Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    /**
     * The literal "default" marks an empty preference: with no saved address the user is sent to
     * BlueConnActivity to choose a device. The saved name is only printed. With an address, the
     * service is set to state 0 for that device, a connection is started, and a thread waits for
     * the outcome.
     */
    private void autoBluetoothConn() {
        SharedPreferences setting = getSharedPreferences(
                "BlueTooth Address and Name", MODE_PRIVATE);
        String name = setting.getString("Name", "default");
        System.out.println(name);
        String address = setting.getString("Address", "default");
        System.out.println(address);
        if (!address.equals("default")) {
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
            // Bluetooth hardware address, so the stored "Address" value must be one.
            BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
            mChatService.setState(device, 0);// 配置状态为0
            mChatService.connectToDevice(device);// 连接设备
            // Polls without sleeping and calls getState twice per pass; state 4 opens
            // BlueConnActivity so the user can pick a device by hand, while state 3 simply ends
            // the loop.
            new Thread() {
                @Override
                public void run() {
                    // Any state other than 3 or 4 keeps the loop running until the settings click
                    // clears connect.
                    while (connect) {
                        if (mChatService.getState() == 4) {
                            connect = false;
                            System.out.println("auto faild..............");
                            Intent intentcon = new Intent(
                                    RobotStartActivity.this,
                                    BlueConnActivity.class);
                            startActivity(intentcon);
                        } else if (mChatService.getState() == 3) {
                            connect = false;
                            System.out.println("auto success..............");
                        }
                    }
                }
            }.start();
        } else {
            Intent intent = new Intent(this, BlueConnActivity.class);
            startActivity(intent);
        }
    }

    // 5个按钮的监听器
    public class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Cleared on every click; XuexiliActivity sends its own opening command in onCreate
            // only while this stays false.
            sendStart = false;// 初始化指令发送命令
            // Each case sends its command before starting the next activity, so the byte goes out
            // while this screen is still in front.
            switch (v.getId()) {
                case R.id.chatbn:
                    Intent intentchat = null;
                    // The target follows the selected page: 0 sends 0xC9 and opens
                    // FunnyChatActivity, 1 sends 0xCB for ParadiseActivity, 2 sends 0xCA for
                    // LifeToFeedActivity and 3 sends 0xC8 for InteractionActivity.
                    if (currIndex == 0) {
                        sendByte[0] = (byte) 0xC9;
                        BluetoothService
                                .sendMessage(CommandUtil
                                        .cSetSendUserTimeBuffer(
                                                39,
                                                sendByte));// 发送指令

                        intentchat = new Intent(RobotStartActivity.this,
                                FunnyChatActivity.class);
                    } else if (currIndex == 1) {
                        sendByte[0] = (byte) 0xCB;
                        BluetoothService
                                .sendMessage(CommandUtil
                                        .cSetSendUserTimeBuffer(
                                                39,
                                                sendByte));// 发送指令

                        intentchat = new Intent(RobotStartActivity.this,
                                ParadiseActivity.class);
                    } else if (currIndex == 2) {
                        sendByte[0] = (byte) 0xCA;
                        BluetoothService
                                .sendMessage(CommandUtil
                                        .cSetSendUserTimeBuffer(
                                                39,
                                                sendByte));// 发送指令

                        intentchat = new Intent(RobotStartActivity.this,
                                LifeToFeedActivity.class);
                    } else if (currIndex == 3) {
                        sendByte[0] = (byte) 0xC8;
                        BluetoothService
                                .sendMessage(CommandUtil
                                        .cSetSendUserTimeBuffer(
                                                39,
                                                sendByte));// 发送指令

                        intentchat = new Intent(RobotStartActivity.this,
                                InteractionActivity.class);
                    }
                    startActivity(intentchat);
                    break;
                case R.id.goutongli:
                    sendByte[0] = (byte) 0xCC;
                    BluetoothService.sendMessage(CommandUtil
                            .cSetSendUserTimeBuffer(39,
                                    sendByte));// 发送指令

                    Intent intentgoutong = new Intent(RobotStartActivity.this,
                            GoutongliActivity.class);
                    startActivity(intentgoutong);
                    break;
                case R.id.kangnili:
                    sendByte[0] = (byte) 0xCD;
                    BluetoothService.sendMessage(CommandUtil
                            .cSetSendUserTimeBuffer(39,
                                    sendByte));// 发送指令

                    Intent intentkangnili = new Intent(RobotStartActivity.this,
                            KangniliActivity.class);
                    startActivity(intentkangnili);
                    break;
                case R.id.xuexili:
                    sendByte[0] = (byte) 0xCE;
                    BluetoothService.sendMessage(CommandUtil
                            .cSetSendUserTimeBuffer(39,
                                    sendByte));// 发送指令

                    Intent intentxuexili = new Intent(RobotStartActivity.this,
                            XuexiliActivity.class);
                    startActivity(intentxuexili);
                    break;
                case R.id.lingdaoli:
                    sendByte[0] = (byte) 0xCF;
                    BluetoothService.sendMessage(CommandUtil
                            .cSetSendUserTimeBuffer(39,
                                    sendByte));// 发送指令

                    Intent intentlingdaoli = new Intent(
                            RobotStartActivity.this, LingdaoliActivity.class);
                    startActivity(intentlingdaoli);
                    break;
                case R.id.chuangxinli:
                    sendByte[0] = (byte) 0xD0;
                    BluetoothService.sendMessage(CommandUtil
                            .cSetSendUserTimeBuffer(39,
                                    sendByte));// 发送指令

                    Intent intentchuangxinli = new Intent(
                            RobotStartActivity.this, ChuangxinliActivity.class);
                    startActivity(intentchuangxinli);
                    break;
                case R.id.setbn:// 更改蓝牙地址后需重新连接服务器
                    // Stops any polling thread first, so a later state 4 cannot open a second
                    // BlueConnActivity above the one started here.
                    connect = false;
                    // disAllConnect is called only while not in state 3. An established link is
                    // left open. Without Bluetooth there is no service.
                    if (mChatService != null && mChatService.getState() != 3)
                        mChatService.disAllConnect();
                    Intent intentset = new Intent(RobotStartActivity.this,
                            BlueConnActivity.class);
                    startActivity(intentset);
                    break;
            }
        }

    }

    /**
     * 为ViewPager组件的监听器
     **/
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            Log.v("fragment0", "position:" + pos);
            // Stored before refreshUI so the chat button, read on the next click, matches the page
            // the user now sees.
            currIndex = pos;// 确定当前处于哪个界面
            refreshUI(currIndex);

        }
    }
}
