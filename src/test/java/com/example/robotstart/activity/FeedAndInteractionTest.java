/*
 * Checks the feeding and interaction screens by the command bytes they send. The feeding list
 * sends 0xCA on opening, and each item sends 0x89 and starts FoodToRobotActivity. On that screen a
 * drag of 300 pixels sends a letter, and anything shorter sends nothing. The interaction screen
 * sends 0xC8 on opening, sends one command per click, and keeps repeating a command while a held
 * button stays pressed.
 */
package com.example.robotstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedAndInteractionTest extends RobotTest {

    @Test
    public void everyLifeToFeedItemOpensTheFeedingScreenWithAnItemItKnows() throws Exception {
        connectRobot();
        LifeToFeedActivity activity = Robolectric.setupActivity(LifeToFeedActivity.class);
        assertSent(0xCA);
        TableLayout table = (TableLayout) activity.findViewById(R.id.tableLayout);
        int items = 0;
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            // items counts every cell across all rows; the table is expected to hold 36.
            for (int c = 0; c < row.getChildCount(); c++, items++) {
                row.getChildAt(c).performClick();
                assertSent(0x89);
                Intent feed = started(activity);
                assertEquals(FoodToRobotActivity.class.getName(), feed.getComponent().getClassName());
                // A copy of the intent the list started, so the feeding screen gets the same
                // extras.
                FoodToRobotActivity feeding = Robolectric.buildActivity(FoodToRobotActivity.class,
                        new Intent(feed)).setup().get();
                // A background on the food view means the screen recognised the item named in the
                // intent.
                assertNotNull(feeding.findViewById(R.id.food).getBackground());
                feeding.finish();
            }
        }
        assertEquals(36, items);
        activity.findViewById(R.id.back).performClick();
        assertSent(0x89, 0x89);
        assertTrue(activity.isFinishing());
    }

    static FoodToRobotActivity feed(String food) {
        return Robolectric.buildActivity(FoodToRobotActivity.class,
                new Intent().putExtra("FOOD", food)).setup().get();
    }

    /**
     * Sends one down, one move and one up at a fixed x of 100, all stamped with the same time, so
     * the whole distance is covered in a single move.
     */
    static void drag(View view, int fromY, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void feedingDragOfThreeHundredPixelsGivesTheItemToTheRobot() throws Exception {
        connectRobot();
        FoodToRobotActivity activity = feed("MILK");
        assertEquals(R.drawable.milks, shadowOf(activity.findViewById(R.id.food).getBackground()).getCreatedFromResId());
        View item = activity.findViewById(R.id.root);
        // From 500 to 200 is a 300-pixel drag upward; the item leaves its parent and 'L' is sent.
        drag(item, 500, 200);
        assertNull(item.getParent());
        assertSent('L');
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedingShorterDragSendsNothing() throws Exception {
        connectRobot();
        FoodToRobotActivity activity = feed("set");
        View item = activity.findViewById(R.id.root);
        // 200 to 499 is 299 pixels, one short, so the item stays under top and nothing is sent;
        // 200 to 500 reaches 300 and sends 'P'.
        drag(item, 200, 499);
        assertEquals(activity.findViewById(R.id.top), item.getParent());
        assertSent();
        drag(item, 200, 500);
        assertSent('P');
    }

    /**
     * Paired by index with CLICK_COMMANDS: 23 buttons that each send once per click. bt18, bt20,
     * bt22 and bt24 repeat while held and are tested separately.
     */
    static final int[] CLICK_BUTTONS = {R.id.bt01, R.id.bt02, R.id.bt03, R.id.bt04, R.id.bt05,
            R.id.bt06, R.id.bt07, R.id.bt08, R.id.bt09, R.id.bt10, R.id.bt11, R.id.bt12, R.id.bt13,
            R.id.bt14, R.id.bt15, R.id.bt16, R.id.bt17, R.id.bt19, R.id.bt21, R.id.bt23, R.id.bt25,
            R.id.setbn, R.id.menubn};
    static final int[] CLICK_COMMANDS = {0x04, 0x01, 0x02, 0x03, 0x06, 0x1A, 0x05, 0x07, 0x08,
            0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x18, 0x14, 0x88, 0x16, 0x15, 0x10, 0x17};

    @Test
    public void interactionButtonsSendTheirCommands() throws Exception {
        connectRobot();
        InteractionActivity activity = Robolectric.setupActivity(InteractionActivity.class);
        assertSent(0xC8);
        for (int i = 0; i < CLICK_BUTTONS.length; i++) {
            activity.findViewById(CLICK_BUTTONS[i]).performClick();
            assertSent(CLICK_COMMANDS[i]);
        }
        activity.findViewById(R.id.back).performClick();
        assertSent(0x89);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heldInteractionButtonsRepeatUntilReleasedOrCancelled() throws Exception {
        connectRobot();
        InteractionActivity activity = Robolectric.setupActivity(InteractionActivity.class);
        assertSent(0xC8);
        int[] buttons = {R.id.bt18, R.id.bt20, R.id.bt22, R.id.bt24};
        int[] commands = {0x84, 0x86, 0x87, 0x85};
        for (int i = 0; i < 4; i++) {
            View button = activity.findViewById(buttons[i]);
            long now = SystemClock.uptimeMillis();
            // Pressing starts the repeats; three reads show the command arriving again and again.
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            for (int repeat = 0; repeat < 3; repeat++) assertEquals((byte) commands[i], readCommand());
            // A gesture taken from the button ends with CANCEL instead of UP.
            int release = i % 2 == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL;
            button.dispatchTouchEvent(MotionEvent.obtain(now, now, release, 1, 1, 0));
            // Repeats already on their way may still arrive within the first 150 ms and are
            // drained. After 250 ms more the robot's side must stay empty, which shows that
            // repeating has stopped.
            sleep(150);
            while (sink().available() > 0) assertEquals((byte) commands[i], readCommand());
            sleep(250);
            assertEquals(0, sink().available());
        }
    }
}
