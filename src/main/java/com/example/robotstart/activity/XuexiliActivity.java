/*
 * Lists the names parsed from the asset xuexili.xml and sends one-byte Bluetooth commands through
 * the same BluetoothService and CommandUtil path as the home screen. On create it sends 0xCE
 * unless RobotStartActivity.sendStart is true; tapping a row sends that row's position as the
 * byte, and the back button sends 0x89 before finishing.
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

public class XuexiliActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Static, yet each initUI replaces it with a new copy of the parsed list, so rows from an
     * earlier instance do not remain.
     */
    private static ArrayList<String> musicList = new ArrayList<String>();//显示在listview上面的信息
    private ImageButton back = null;//返回按钮
    private ListView listView = null;//音频列表
    private GoutongliListAdapter adapter = null;
    byte sendByte[] = new byte[1];//发送指令
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuexili);

        initUI();
        if (!RobotStartActivity.sendStart) {
            sendByte[0] = (byte) 0xCE;
            BluetoothService.sendMessage(CommandUtil
                    .cSetSendUserTimeBuffer(39, sendByte));// 发送指令
        }
    }

    private void initUI() {
        // 处理返回按钮
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        // 初始化ListView
        listView = (ListView) findViewById(R.id.xuexili_list);
        musicList = new ArrayList<String>(doSetListView("xuexili.xml"));
        adapter = new GoutongliListAdapter(this, musicList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Reads entries under the "STORY" tag; any failure to open or parse is printed and yields the
     * empty list, so the screen shows no rows instead of crashing. try-with-resources closes the
     * stream on both paths.
     */
    private ArrayList<String> doSetListView(String filename) {
        ArrayList<String> fragmentListc = new ArrayList<String>();
        try (InputStream is = getAssets().open(filename)) {
            fragmentListc = new AudioTypePull().parse(is, "STORY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentListc;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                sendByte[0] = (byte) 0x89;
                BluetoothService
                        .sendMessage(CommandUtil.cSetSendUserTimeBuffer(39,
                                sendByte));// 发送指令
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast keeps only the low eight bits: positions 0 to 127 go out unchanged, position
        // 128 becomes -128 (0x80), and position 256 wraps to 0, the same byte as row 0.
        sendByte[0] = (byte) position;
        BluetoothService.sendMessage(CommandUtil
                .cSetSendUserTimeBuffer(39, sendByte));
    }
}
