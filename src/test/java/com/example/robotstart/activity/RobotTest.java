package com.example.robotstart.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.example.blue.tools.BluetoothService;
import com.example.blue.tools.CommandUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.util.UUID;

/**
 * The robot is Robolectric's shadow Bluetooth device: what the app writes to its socket is read
 * back from the socket's output sink.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobotTest {
    static final String ROBOT_ADDRESS = "00:11:22:33:44:55";
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    Application app;
    BluetoothAdapter adapter;
    BluetoothDevice robot;
    BluetoothSocket robotSocket;

    @Before
    public void setUpRobot() throws IOException {
        app = RuntimeEnvironment.getApplication();
        RobotStartActivity.currIndex = 0;
        BluetoothService.getPairedDeviceList().clear();
        adapter = BluetoothAdapter.getDefaultAdapter();
        robot = adapter.getRemoteDevice(ROBOT_ADDRESS);
        robotSocket = robot.createRfcommSocketToServiceRecord(SPP_UUID);
    }

    @After
    public void dropLink() {
        if (RobotStartActivity.mChatService != null) RobotStartActivity.mChatService.disAllConnect();
        RobotStartActivity.mChatService = null;
    }

    /** Saves the robot as the device to connect to at start, as BlueConnActivity does. */
    void saveRobot() {
        app.getSharedPreferences("BlueTooth Address and Name", Activity.MODE_PRIVATE).edit()
                .putString("Address", ROBOT_ADDRESS).putString("Name", "robot").commit();
    }

    /** Starts the main screen as the launcher does, with Bluetooth on and the robot saved. */
    RobotStartActivity launchConnected() {
        shadowOf(adapter).setEnabled(true);
        saveRobot();
        RobotStartActivity activity = Robolectric.setupActivity(RobotStartActivity.class);
        awaitState(3);
        awaitPollEnd(activity);
        return activity;
    }

    /** Waits for the start screen's auto-connect poll to see the end of the connection attempt. */
    static void awaitPollEnd(RobotStartActivity activity) {
        for (int i = 0; i < 500 && activity.connect; i++) sleep(10);
        assertFalse(activity.connect);
    }

    /** Connects the shared service to the robot, as the start screen does. */
    void connectRobot() {
        RobotStartActivity.mChatService = new BluetoothService(app);
        RobotStartActivity.mChatService.connectToDevice(robot);
        awaitState(3);
    }

    void awaitState(int state) {
        for (int i = 0; i < 500 && RobotStartActivity.mChatService.getState() != state; i++) sleep(10);
        assertEquals(state, RobotStartActivity.mChatService.getState());
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reads one frame per command from the robot and checks that nothing else arrived. */
    void assertSent(int... commands) throws IOException {
        for (int command : commands) assertEquals((byte) command, readCommand());
        assertEquals(0, sink().available());
    }

    /** Reads the next frame from the robot, which must be a user buffer of one command byte. */
    byte readCommand() throws IOException {
        byte[] expected = CommandUtil.cSetSendUserTimeBuffer(39, new byte[1]);
        for (int i = 0; i < 200 && sink().available() < expected.length; i++) sleep(10);
        assertTrue("no frame reached the robot", sink().available() >= expected.length);
        byte[] frame = new byte[expected.length];
        new DataInputStream(sink()).readFully(frame);
        assertArrayEquals(CommandUtil.cSetSendUserTimeBuffer(39, new byte[]{frame[7]}), frame);
        return frame[7];
    }

    PipedInputStream sink() {
        return shadowOf(robotSocket).getOutputStreamSink();
    }

    /** The screen that the given activity opened last. */
    Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
