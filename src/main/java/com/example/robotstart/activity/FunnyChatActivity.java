/*
 * Lists entries parsed from the funnychat.xml asset and sends one-byte Bluetooth commands.
 * onCreate sends 0xC9 unless RobotStartActivity.sendStart is true. Each row tap sends its position
 * plus 26 and highlights that row through the adapter, and the back button sends 0x89 before
 * closing.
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
import com.example.robotstart.R;
import com.example.robotstart.adapter.FunnyChatListAdapter;
import com.example.xmlpull.AudioTypePull;

import java.io.InputStream;
import java.util.ArrayList;

public class FunnyChatActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageButton   back                 	   = null;
    private ListView      listView                 = null;
    private FunnyChatListAdapter       adapter     = null;
    private ArrayList<String> musicList = new ArrayList<String>();
    /**
     * One-byte payload, overwritten before each send.
     */
    byte[] sendByte = new byte[1];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funnychat);
        initUI();
        if(!RobotStartActivity.sendStart) {
            // The cast is needed because 0xC9 (201) is above the byte range; it is stored as -55.
            sendByte[0] = (byte) 0xC9;
            BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
        }
    }
    private void initUI() {
        back        = (ImageButton)findViewById(R.id.back);
        back.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.funnychat_list);
        adapter = new FunnyChatListAdapter(this, doSetListView("funnychat.xml"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Parses the asset with the "STORY" argument to AudioTypePull.parse. Any exception is printed
     * and an empty list is returned, so the screen shows an empty list instead of failing.
     * Try-with-resources closes the stream either way.
     */
    private ArrayList<String> doSetListView(String filename) {
        ArrayList<String> fragmentListc=  new ArrayList<String>();
        try (InputStream is = getAssets().open(filename)) {
            fragmentListc =  new AudioTypePull().parse(is,"STORY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragmentListc;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                // Only this button sends 0x89 on leaving; other exits, such as the system back
                // key, close the screen without sending.
                sendByte[0] = (byte) 0x89;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * ListView事件监听器
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Row 0 sends 26 (0x1A) and row 5 sends 31. The byte cast wraps from row 102 onward: 102 +
        // 26 = 128 becomes -128.
        sendByte[0] = (byte) (position+26);
        BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
        adapter.setSelectedPosition(position);
        // Invalidating the data set makes the ListView redraw its rows, so the adapter's new
        // selected position is shown.
        adapter.notifyDataSetInvalidated();
    }
}
