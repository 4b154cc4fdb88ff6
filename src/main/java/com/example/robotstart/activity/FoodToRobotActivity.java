/*
 * Shows a draggable picture of the item named by the "FOOD" intent extra and, when it is dragged
 * far enough vertically, removes it and sends one command byte for that item over Bluetooth.
 * onCreate records the screen size and maps the extra to a drawable id with initButtonBackbg. It
 * keeps that id in drawableId so initButton can display it and sendData can later turn it into a
 * byte. onTouch moves the root layout with the finger by rewriting its margins, and on release
 * compares the vertical travel with 300 pixels to decide whether to send. The back button stops
 * root's animation and closes the screen without sending anything.
 */
package com.example.robotstart.activity;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;
import com.example.robotstart.R;

/**
 * Serves as the touch listener for the root layout and the click listener for the back button, so
 * both handlers share the drag fields below.
 */
public class FoodToRobotActivity extends Activity implements View.OnTouchListener,View.OnClickListener{

    private LinearLayout	root = null;
    private ImageButton back = null;
    private ImageView   food = null;
    /**
     * downy and upy hold the raw screen Y of the last ACTION_DOWN and ACTION_UP; both are reset to
     * 0 after a drag that triggers a send.
     */
    int downy=0;
    int downx=0;
    int upy=0;
    private RelativeLayout	mMainLayout;
    private LayoutTransition	mTransition;
    /**
     * Offsets between the finger's raw position and root's margins, taken at ACTION_DOWN;
     * ACTION_MOVE subtracts them so root keeps the same grip point instead of jumping its top-left
     * corner to the finger.
     */
    private int					_xDelta;
    private int					_yDelta;
    Animation					mShowAction, mHiddenAction;
    /**
     * Drawable id chosen from the intent extra, or 0 when no name matched, in which case sendData
     * sends nothing.
     */
    int drawableId=0;

    /**
     * Public and static, and overwritten on each onCreate with the default display's pixel size;
     * initButton uses them for root's starting margins.
     */
    public static int 					mScreenWidth, mScreenHeight;
    /**
     * One-byte payload reused for every message; sendData overwrites its single element before
     * each send.
     */
    byte[] sendByte = new byte[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodtorobot);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // The id has to be known before initButton, which sets it as the food image's background.
        drawableId = initButtonBackbg();
        initButton(drawableId);
        initAnimations();
    }

    /**
     * Wires the back button, turns on layout-change animation for the top layout, shows the item
     * drawable, starts root's frame animation and positions root by margins so that onTouch can
     * drag it.
     */
    private void initButton(int id) {
        back=(ImageButton)findViewById(R.id.back);
        back.setOnClickListener(this);
        mMainLayout = (RelativeLayout) findViewById(R.id.top);
        mTransition  = new LayoutTransition();
        // With a LayoutTransition set, mMainLayout animates changes to its children, such as the
        // removeView in onTouch after a long enough drag.
        mMainLayout.setLayoutTransition(mTransition);
        food=(ImageView)findViewById(R.id.food);
        food.setBackgroundResource(id);

        root = (LinearLayout) findViewById(R.id.root);
        root.setBackgroundResource(R.anim.back_anim);
        // The cast holds only while R.anim.back_anim is an animation-list drawable; any other
        // drawable type throws ClassCastException here.
        final AnimationDrawable animationDrawable = (AnimationDrawable) root.getBackground();
        // Starting the frame animation is posted to the message queue instead of called directly,
        // because AnimationDrawable.start has no visible effect while the drawable is not yet
        // attached to a window during onCreate.
        root.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
            }
        });

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Integer division truncates. On a 1080x1920 screen with root 200 wide and 300 tall,
        // leftMargin is (540 - 200) / 2 = 170 and topMargin is (960 - 300) / 2 = 330.
        layoutParams.leftMargin = ((mScreenWidth / 2 - root.getWidth()) / 2);
        layoutParams.topMargin = ((mScreenHeight / 2 - root.getHeight()) / 2);
        // The negative bottom and right margins leave 250 pixels of slack past the parent's edges,
        // so larger left and top margins during a drag do not shrink the wrap_content view.
        layoutParams.bottomMargin = -250;
        layoutParams.rightMargin = -250;
        root.setLayoutParams(layoutParams);
        root.setOnTouchListener(this);
    }

    /**
     * Both translations are measured in fractions of the parent's size. mShowAction slides from
     * one parent height above into place; mHiddenAction slides from place to one parent height up.
     * Each lasts 500 ms.
     */
    private void initAnimations(){
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 0);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1);
        mHiddenAction.setDuration(500);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        // Masking strips the pointer-index bits, so a second finger's down or up matches the
        // ACTION_POINTER_* cases, which do nothing.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) root
                        .getLayoutParams();
                // Example: a finger at raw (400, 900) with leftMargin 170 and topMargin 330 gives
                // deltas of 230 and 570.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                downy=Y;
                break;
            case MotionEvent.ACTION_UP:
                upy=Y;
                // Only vertical travel counts, in either direction. Down at Y 900 and up at Y 500
                // gives 400, which is at least 300, so it sends. Up at Y 1150 gives 250, and root
                // stays where it was dropped.
                if(Math.abs(upy-downy)>=300){
                    downy=0;
                    upy=0;
                    // Root is hidden, animated and removed before sendData runs, so the item
                    // disappears even when drawableId has no case in sendData.
                    root.setVisibility(View.GONE);
                    root.startAnimation(mHiddenAction);
                    mMainLayout.removeView(root);
                    sendData(drawableId);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root
                        .getLayoutParams();
                // Continuing the example, a finger at (450, 1000) gives margins 220 and 430,
                // keeping the grip point found at ACTION_DOWN.
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                // The negative right and bottom margins are written again on every move, so the
                // edge slack set in initButton stays in place.
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                root.setLayoutParams(layoutParams);
                break;
        }
        mMainLayout.invalidate();
        // Returning true consumes every event, including ignored pointer events, so root keeps
        // receiving the MOVE and UP events of the gesture.
        return true;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                root.clearAnimation();
                finish();
                break;

            default:
                break;
        }
    }
    /**
     * Maps the "FOOD" extra to a drawable by exact, case-sensitive equals. The first six names are
     * uppercase and the rest are lowercase, so "milk" matches nothing. An unmatched name returns
     * 0, which gives food no background resource and sends sendData to its default case.
     */
    private int initButtonBackbg() {
        int id = 0;
        // The extra is read as a Serializable and cast, so it must have been stored as a String,
        // and it must be present because equals is called on it directly.
        String str = (String) getIntent().getSerializableExtra("FOOD");
        if (str.equals("MILK")) {
            id = R.drawable.milks;
        } else if (str.equals("WATER")) {
            id = R.drawable.waters;
        } else if (str.equals("YINLIAO")) {
            id = R.drawable.yinliaos;
        } else if (str.equals("RICE")) {
            id = R.drawable.rices;
        } else if (str.equals("VEGETABLE")) {
            id = R.drawable.vegetables;
        } else if (str.equals("CHOCOLATE")) {
            id = R.drawable.chocolates;
        } else if (str.equals("hambuger")) {
            id = R.drawable.hambugers;
        } else if (str.equals("medicine")) {
            id = R.drawable.medcines;
        } else if (str.equals("gaoguai")) {
            id = R.drawable.gaoguais;
        } else if (str.equals("playgame")) {
            id = R.drawable.playgames;
        } else if (str.equals("mingzhu")) {
            id = R.drawable.mingzhus;
        } else if (str.equals("congmingyao")) {
            id = R.drawable.congmingyaos;
        } else if (str.equals("sanzijing")) {
            id = R.drawable.sanzijings;
        } else if (str.equals("baijiaxin")) {
            id = R.drawable.baijiaxins;
        } else if (str.equals("baike")) {
            id = R.drawable.baikes;
        } else if (str.equals("dizigui")) {
            id = R.drawable.diziguis;
        } else if (str.equals("english")) {
            id = R.drawable.englishs;
        } else if (str.equals("pinyin")) {
            id = R.drawable.pinyins;
        } else if (str.equals("shizi")) {
            id = R.drawable.shizis;
        } else if (str.equals("number")) {
            id = R.drawable.numbers;
        } else if (str.equals("song")) {
            id = R.drawable.songs;
        } else if (str.equals("story")) {
            id = R.drawable.storys;
        } else if (str.equals("sleepstory")) {
            id = R.drawable.sleepstorys;
        } else if (str.equals("yuyanstory")) {
            id = R.drawable.yuyanstorys;
        } else if (str.equals("xinggexiguan")) {
            id = R.drawable.xinggexiguans;
        } else if (str.equals("tangshi")) {
            id = R.drawable.tangshis;
        } else if (str.equals("shenghuozili")) {
            id = R.drawable.shenghuozilis;
        } else if (str.equals("sleep")) {
            id = R.drawable.sleeps;
        } else if (str.equals("baby1")) {
            id = R.drawable.baby1s;
        } else if (str.equals("baby2")) {
            id = R.drawable.baby2s;
        } else if (str.equals("mum1")) {
            id = R.drawable.mum1s;
        } else if (str.equals("mum2")) {
            id = R.drawable.mum2s;
        } else if (str.equals("iq")) {
            id = R.drawable.iqs;
        } else if (str.equals("eq")) {
            id = R.drawable.eqs;
        } else if (str.equals("renzhi")) {
            id = R.drawable.renzhis;
        } else if (str.equals("set")) {
            id = R.drawable.sets;
        }
        return id;
    }
    /**
     * Turns each drawable id from initButtonBackbg into one command byte and sends it with
     * BluetoothService.sendMessage. The byte is framed by CommandUtil.cSetSendUserTimeBuffer with
     * first argument 39, the same framing the list screens use.
     */
    private void sendData(int data) {
        // Switching on R.drawable ids only compiles while those ids are constant expressions.
        switch (data) {
            case R.drawable.milks:
                // The byte values do not follow the order of the names. A new item needs both a
                // name branch in initButtonBackbg and its own case here; otherwise dragging it
                // sends nothing.
                sendByte[0] = 0x4C;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.waters:
                sendByte[0] = 0x4D;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.yinliaos:
                sendByte[0] = 0x4B;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.rices:
                sendByte[0] = 0x5D;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.vegetables:
                sendByte[0] = 0x5C;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.chocolates:
                sendByte[0] = 0x5B;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.hambugers:
                sendByte[0] = 0x5A;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.medcines:
                sendByte[0] = 0x4A;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.gaoguais:
                sendByte[0] = 0x4F;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.playgames:
                sendByte[0] = 0x51;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.mingzhus:
                sendByte[0] = 0x46;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.congmingyaos:
                sendByte[0] = 0x59;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.sanzijings:
                sendByte[0] = 0x48;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.baijiaxins:
                sendByte[0] = 0x49;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.baikes:
                sendByte[0] = 0x43;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.diziguis:
                sendByte[0] = 0x47;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.englishs:
                sendByte[0] = 0x42;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.pinyins:
                sendByte[0] = 0x40;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.shizis:
                sendByte[0] = 0x3F;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.numbers:
                sendByte[0] = 0x41;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.songs:
                sendByte[0] = 0x4E;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.storys:
                sendByte[0] = 0x3B;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.sleepstorys:
                sendByte[0] = 0x3C;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.yuyanstorys:
                sendByte[0] = 0x3D;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.xinggexiguans:
                sendByte[0] = 0x3A;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.tangshis:
                sendByte[0] = 0x44;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.shenghuozilis:
                sendByte[0] = 0x38;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.sleeps:
                sendByte[0] = 0x58;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.baby1s:
                sendByte[0] = 0x54;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.baby2s:
                sendByte[0] = 0x55;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.mum1s:
                sendByte[0] = 0x52;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.mum2s:
                sendByte[0] = 0x53;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.iqs:
                sendByte[0] = 0x56;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.eqs:
                sendByte[0] = 0x57;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.renzhis:
                sendByte[0] = 0x3E;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            case R.drawable.sets:
                sendByte[0] = 0x50;
                BluetoothService.sendMessage(CommandUtil.cSetSendUserTimeBuffer(39, sendByte));
                break;
            // Reached for drawableId 0 and for any id not listed above; nothing is sent.
            default:
                break;
        }
    }
}
