/*
 * Checks the list screens by the command bytes they send and the text they show. The five ability
 * screens send 0xCC to 0xD0 on opening, list three files, send the tapped row's position, and send
 * 0x89 on back. Funny chat highlights the tapped row. The paradise screen steps through 30
 * questions.
 */
package com.example.robotstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListScreensTest extends RobotTest {

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void abilityListsSendTheirCommandsAndListTheirFiles() throws Exception {
        connectRobot();
        // screens, lists and titles are parallel arrays; entry i also expects opening command 0xCC
        // + i.
        Class<?>[] screens = {GoutongliActivity.class, KangniliActivity.class, XuexiliActivity.class,
                LingdaoliActivity.class, ChuangxinliActivity.class};
        int[] lists = {R.id.goutongli_list, R.id.kangnili_list, R.id.xuexili_list,
                R.id.lingdaoli_list, R.id.chuangxinli_list};
        String[] titles = {"Communication 1", "Resilience 1", "Learning 1", "Leadership 1", "Creativity 1"};
        for (int i = 0; i < 5; i++) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.setupActivity((Class<Activity>) screens[i]);
            assertSent(0xCC + i);
            ListView list = (ListView) activity.findViewById(lists[i]);
            assertEquals(3, list.getAdapter().getCount());
            assertEquals(titles[i], list.getAdapter().getItem(0));

            shadowOf(list).performItemClick(2);
            // Tapping row 2 sends 2, the row's position.
            assertSent(2);
            activity.findViewById(R.id.back).performClick();
            assertSent(0x89);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void funnyChatSendsRowsHighlightsTheTappedRowAndPlaysARow() throws Exception {
        connectRobot();
        FunnyChatActivity activity = Robolectric.setupActivity(FunnyChatActivity.class);
        assertSent(0xC9);
        ListView list = (ListView) activity.findViewById(R.id.funnychat_list);
        ListAdapter rows = list.getAdapter();
        assertEquals("Funny chat 1", rows.getItem(0));

        shadowOf(list).performItemClick(1);
        assertSent(27);
        // Views are built fresh with a null convertView, so the gray on row 1 and the transparent
        // row 0 come from the adapter remembering the tapped row, not from a reused view.
        assertEquals(Color.rgb(204, 204, 204), background(rows.getView(1, null, list)));
        assertEquals(Color.TRANSPARENT, background(rows.getView(0, null, list)));

        rows.getView(2, null, list).findViewById(R.id.footpicid).performClick();
        // The footpicid view in row 2 sends 58, its position plus 56.
        assertSent(2 + 56);

        activity.findViewById(R.id.back).performClick();
        assertSent(0x89);
    }

    static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.listlayoutid).getBackground()).getColor();
    }

    @Test
    public void paradiseShowsQuestionsAndSendsItsButtons() throws Exception {
        connectRobot();
        ParadiseActivity activity = Robolectric.setupActivity(ParadiseActivity.class);
        // Opening sends 0xCB and then 98, the command for the first question.
        assertSent(0xCB, 98);
        assertEquals("Question 1", text(activity, R.id.paradiseid));

        int[] buttons = {R.id.question, R.id.cankao, R.id.xuexi, R.id.guli, R.id.biaoyang};
        // -128 is the byte 0x80.
        int[] commands = {-128, 97, 96, 95, 94};
        for (int i = 0; i < 5; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertSent(commands[i]);
        }
        activity.findViewById(R.id.next).performClick();
        assertSent(99);
        assertEquals("Question 2", text(activity, R.id.paradiseid));
        activity.findViewById(R.id.last).performClick();
        assertSent(98);
        assertEquals("Question 1", text(activity, R.id.paradiseid));

        activity.findViewById(R.id.back).performClick();
        assertSent(0x89);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paradiseQuestionNumberStaysWithinZeroToTwentyNine() throws Exception {
        connectRobot();
        ParadiseActivity activity = Robolectric.setupActivity(ParadiseActivity.class);
        assertSent(0xCB, 98);
        // At the first question, last goes no lower: it resends 98 and the text stays Question 1.
        activity.findViewById(R.id.last).performClick();
        assertSent(98);
        assertEquals("Question 1", text(activity, R.id.paradiseid));
        for (int i = 1; i <= 30; i++) {
            activity.findViewById(R.id.next).performClick();
            // Question index n sends 98 + n. The 30th press finds index 29 already reached, so it
            // resends 127 and the text stops at Question 30.
            assertSent(98 + Math.min(i, 29));
        }
        assertEquals("Question 30", text(activity, R.id.paradiseid));
    }
}
