/*
 * Drives the device screen. Bonded devices are listed with their state, and tapping a row connects
 * and stores the robot's address. Searching drops the link and adds each found device. A refused
 * or missing Bluetooth is reported with a toast. Rows are read from the ListView's laid-out
 * children, so the list must be refreshed before reading.
 */
package com.example.robotstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.example.blue.tools.BluetoothService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class BlueConnActivityTest extends RobotTest {

    /**
     * Enables the adapter and makes the robot the only bonded device before the screen starts, so
     * it lists exactly one row.
     */
    BlueConnActivity openWithRobotBonded() {
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(robot));
        shadowOf(robot).setBondState(BluetoothDevice.BOND_BONDED);
        return Robolectric.setupActivity(BlueConnActivity.class);
    }

    static String row(BlueConnActivity activity, int position, int text) {
        ListView list = (ListView) activity.findViewById(R.id.paired_devices);
        // Lets pending work run, so the ListView lays out rows that reflect the latest data before
        // a child is read.
        idle();
        // getChildAt counts visible rows, which matches the list position only while every row
        // fits on screen.
        return ((TextView) list.getChildAt(position).findViewById(text)).getText().toString();
    }

    @Test
    public void bondedDevicesAreListedWithTheirState() {
        BlueConnActivity activity = openWithRobotBonded();
        assertEquals(1, BluetoothService.getPairedDeviceList().size());
        // The row shows the address, which the adapter uses when getName returns null.
        assertEquals(ROBOT_ADDRESS, row(activity, 0, android.R.id.text1));
        assertEquals("not connected", row(activity, 0, android.R.id.text2));
    }

    @Test
    public void tappingARowConnectsSavesTheRobotAndRefreshesTheRow() throws Exception {
        BlueConnActivity activity = openWithRobotBonded();
        ListView list = (ListView) activity.findViewById(R.id.paired_devices);
        shadowOf(list).performItemClick(0);
        awaitState(3);
        // The screen stores the chosen robot's address in this preferences file under this key.
        SharedPreferences saved = activity.getSharedPreferences("BlueTooth Address and Name", Activity.MODE_PRIVATE);
        assertEquals(ROBOT_ADDRESS, saved.getString("Address", null));
        assertEquals("connected", row(activity, 0, android.R.id.text2));

        // a tap on the connected row keeps the link
        shadowOf(list).performItemClick(0);
        assertEquals(3, RobotStartActivity.mChatService.getState());
        // A byte still reaches the robot's side, so the link is still open.
        BluetoothService.sendMessage(new byte[]{1});
        assertEquals(1, sink().read());
    }

    @Test
    public void searchDropsTheLinkResetsStatesAndListsFoundDevices() throws Exception {
        BlueConnActivity activity = openWithRobotBonded();
        shadowOf((ListView) activity.findViewById(R.id.paired_devices)).performItemClick(0);
        awaitState(3);

        activity.findViewById(R.id.search_robot).performClick();
        // Starting a search drops the link as disAllConnect does: the service and the listed
        // device are both back at 0.
        assertEquals(0, RobotStartActivity.mChatService.getState());
        assertEquals(0, BluetoothService.getPairedDeviceList().get(0).state);
        assertTrue(adapter.isDiscovering());
        BluetoothService.sendMessage(new byte[]{1});
        // With no open socket the byte is dropped, so the robot's side has nothing to read.
        assertEquals(0, sink().available());

        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        // Imitates a discovery result; the device is appended after the bonded robot, so it lands
        // at index 1.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        idle();
        assertEquals(found, BluetoothService.getPairedDeviceList().get(1).device);
        assertEquals("66:77:88:99:AA:BB", row(activity, 1, android.R.id.text1));
    }

    @Test
    public void backClosesTheScreen() {
        BlueConnActivity activity = openWithRobotBonded();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withBluetoothOffARefusedRequestIsToldToTheUser() {
        BlueConnActivity activity = Robolectric.setupActivity(BlueConnActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // The same toast text appears when the platform has no Bluetooth at all, as the next test
        // shows.
        assertEquals("蓝牙不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutBluetoothTheSettingsButtonOpensTheDeviceScreen() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        RobotStartActivity main = Robolectric.setupActivity(RobotStartActivity.class);
        assertEquals("蓝牙不支持", ShadowToast.getTextOfLatestToast());
        // With Bluetooth unsupported, the settings button still opens the device screen.
        main.findViewById(R.id.setbn).performClick();
        Intent opened = started(main);
        assertEquals(BlueConnActivity.class.getName(), opened.getComponent().getClassName());
        BlueConnActivity activity = Robolectric.buildActivity(BlueConnActivity.class, opened).setup().get();
        activity.findViewById(R.id.search_robot).performClick();
        // Searching there finds nothing, so the list stays empty.
        assertEquals(0, ((ListView) activity.findViewById(R.id.paired_devices)).getCount());
    }
}
