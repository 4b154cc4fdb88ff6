/*
 * Checks BluetoothService under Robolectric. State numbers map to broadcasts and to the listed
 * device, and disAllConnect resets everything. A device is listed only once per address, and
 * frames reach the robot only while a socket is open. The device list and the socket are static,
 * so every test starts from a cleared list and ends by dropping the link.
 */
package com.example.blue.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.PipedInputStream;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceTest {
    Application app;
    BluetoothService service;
    BluetoothDevice robot;
    BluetoothDevice other;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        service = new BluetoothService(app);
        // The list is static and outlives each test, so entries left by an earlier test would
        // shift the indexes read below.
        BluetoothService.getPairedDeviceList().clear();
        robot = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
    }

    @After
    public void tearDown() {
        // Closes the static socket so a link opened here cannot carry frames into the next test.
        service.disAllConnect();
    }

    String lastBroadcast() {
        // Robolectric records every broadcast the application sends; the last one carries the
        // newest state.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void statesSetTheListedDeviceAndAreBroadcastByNumber() {
        BluetoothService.addPairedDevice(new PairedDevice(robot, 0));
        BluetoothService.addPairedDevice(new PairedDevice(other, 0));
        // Indexed by state number; slot 1 is null because no state 1 is ever set.
        String[] actions = {"ACTION_STATE_NONE", null, "ACTION_STATE_CONNECTING",
                "ACTION_STATE_CONNECTED", "ACTION_STATE_CONNECTFAILED"};
        // Ends on 0, so the run also covers the default branch, which broadcasts
        // ACTION_STATE_NONE.
        for (int state : new int[]{2, 3, 4, 0}) {
            service.setState(robot, state);
            assertEquals(state, service.getState());
            assertEquals(state, BluetoothService.getPairedDeviceList().get(0).state);
            assertEquals(actions[state], lastBroadcast());
        }
        // setState only touches the entry whose device equals the given one, so the second device
        // keeps its 0.
        assertEquals(0, BluetoothService.getPairedDeviceList().get(1).state);
    }

    @Test
    public void disAllConnectResetsEveryListedDevice() {
        BluetoothService.addPairedDevice(new PairedDevice(robot, 3));
        BluetoothService.addPairedDevice(new PairedDevice(other, 4));
        service.setState(robot, 3);
        service.disAllConnect();
        assertEquals(0, service.getState());
        assertEquals(0, BluetoothService.getPairedDeviceList().get(0).state);
        assertEquals(0, BluetoothService.getPairedDeviceList().get(1).state);
        assertEquals("ACTION_STATE_NONE", lastBroadcast());
    }

    @Test
    public void aDeviceIsListedOnce() {
        BluetoothService.addPairedDevice(new PairedDevice(robot, 0));
        // A fresh lookup of the same address. BluetoothDevice equality goes by address, so this
        // second entry is refused and the first keeps state 0.
        BluetoothService.addPairedDevice(new PairedDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), 3));
        assertEquals(1, BluetoothService.getPairedDeviceList().size());
        assertEquals(0, BluetoothService.getPairedDeviceList().get(0).state);
    }

    @Test
    public void framesLeaveOnlyThroughAnOpenLink() throws Exception {
        byte[] frame = CommandUtil.cSetSendUserTimeBuffer(39, new byte[]{1});
        // Sent before any connection, so mSocket is null and the frame is dropped.
        BluetoothService.sendMessage(frame);
        PipedInputStream robotSide = shadowOf(robot.createRfcommSocketToServiceRecord(
                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        service.connectToDevice(robot);
        // connectToDevice connects on a background thread; this waits up to 500 × 10 ms for state
        // 3.
        for (int i = 0; i < 500 && service.getState() != 3; i++) Thread.sleep(10);

        BluetoothService.sendMessage(frame);
        byte[] received = new byte[frame.length];
        // readFully blocks until every byte of the frame has come through the pipe.
        new DataInputStream(robotSide).readFully(received);
        assertArrayEquals(frame, received);

        service.disAllConnect();
        BluetoothService.sendMessage(frame);
        // After disAllConnect the socket is null again, so nothing more reaches the robot's side.
        assertEquals(0, robotSide.available());
    }
}
