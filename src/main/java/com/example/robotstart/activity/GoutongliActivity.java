/*
 * Lists entries parsed from the goutongli.xml asset and sends one-byte Bluetooth commands.
 * onCreate sends 0xCC unless RobotStartActivity.sendStart is true. Each row tap sends the row's
 * position, and the back button sends 0x89 before closing.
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
import com.example.robotstart.adapter.GoutongliListAdapter;
import com.example.xmlpull.AudioTypePull;

import java.io.InputStream;
import java.util.ArrayList;

public class GoutongliActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private ImageButton   back                 	= null;
    private ListView      listView                 = null;
    private GoutongliListAdapter       adapter     = null;
    /**
     * Static, so every instance shares it; each initUI replaces it with a new copy of the parsed
     * list before handing it to the adapter.
     */
    private static ArrayList<String> musicList = new ArrayList<String>();
    byte[] sendByte = new byte[1];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goutongli);
        initUI();
        if(!RobotStartActivity.sendStart) {
            // 0xCC is 204, outside the byte range, so the cast stores it as -52.
            sendByte[0] = (byte) 0xCC;
            BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
        }
    }
    private void initUI() {
        back        = (ImageButton)findViewById(R.id.back);
        back.setOnClickListener(this);
        listView=(ListView)findViewById(R.id.goutongli_list);
        musicList = new ArrayList<String>(doSetListView("goutongli.xml"));
        adapter = new GoutongliListAdapter(this, musicList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Any failure to open or parse the asset is printed and an empty list is returned, giving an
     * empty ListView.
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
                // Only this button sends 0x89 on leaving; the system back key closes the screen
                // without sending.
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
        // Unlike the chat screen, the position is sent with no offset: row 0 sends 0 and row 3
        // sends 3. Rows from 128 onward wrap negative in the cast, and no row is marked as
        // selected.
        sendByte[0] = (byte) position;
        BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
    }
}
