/*
 * Checks what the start screen does about Bluetooth at launch. With a saved robot it connects and
 * opens nothing else. On a failed connection, or with no saved robot, it opens BlueConnActivity.
 * With Bluetooth off it first asks to enable it and connects once that is granted.
 */
package com.example.robotstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

public class AutoConnectTest extends RobotTest {

    @Test
    public void savedRobotIsConnectedAtStartAndReceivesCommands() throws Exception {
        RobotStartActivity activity = launchConnected();
        assertNull(started(activity));
        // 0xCE is 0xCC + 2, the command ListScreensTest expects when XuexiliActivity opens.
        activity.findViewById(R.id.xuexili).performClick();
        assertSent(0xCE);
    }

    @Test
    public void failedConnectionOpensTheDeviceScreen() throws IOException {
        // Makes the socket's connect throw, so BluetoothService ends in state 4.
        shadowOf(robotSocket).setConnectException(new IOException("robot is off"));
        robotSocket.close();
        shadowOf(adapter).setEnabled(true);
        saveRobot();
        RobotStartActivity activity = Robolectric.setupActivity(RobotStartActivity.class);
        awaitState(4);
        Intent opened = null;
        // The device screen opens only after the failure arrives from the background connect, so
        // this polls for up to 100 × 10 ms.
        for (int i = 0; i < 100 && opened == null; i++, sleep(10)) opened = started(activity);
        assertEquals(BlueConnActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withNoSavedRobotTheDeviceScreenOpens() {
        shadowOf(adapter).setEnabled(true);
        RobotStartActivity activity = Robolectric.setupActivity(RobotStartActivity.class);
        assertEquals(BlueConnActivity.class.getName(), started(activity).getComponent().getClassName());
        // State 0 shows that no connection was tried.
        assertEquals(0, RobotStartActivity.mChatService.getState());
    }

    @Test
    public void withBluetoothOffItAsksToEnableThenConnects() {
        saveRobot();
        RobotStartActivity activity = Robolectric.setupActivity(RobotStartActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // Nothing is tried until the enable request returns.
        assertEquals(0, RobotStartActivity.mChatService.getState());

        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        awaitState(3);
        awaitPollEnd(activity);
    }
}
