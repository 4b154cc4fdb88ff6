/*
 * Tests for the start screen, run through Robolectric with the helpers inherited from RobotTest.
 * They check that the launcher opens RobotStartActivity with four pager pages. The chat button
 * background and the dot row must follow the current page. Each enter, chat or ability button must
 * write exactly one command frame to the robot's socket and then start its own activity. The
 * settings button is checked both while a connection attempt is held open and once the link is up.
 */
package com.example.robotstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.robotstart.fragment.FunnyChatFragment;
import com.example.robotstart.fragment.InteractionFragment;
import com.example.robotstart.fragment.LifeToFeedFragment;
import com.example.robotstart.fragment.ParadiseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends RobotTest {

    /**
     * PAGES, PAGE_SCREENS, PAGE_COMMANDS and PAGE_BUTTONS are parallel arrays indexed by pager
     * position: for example, position 2 expects LifeToFeedFragment, LifeToFeedActivity, command
     * 0xCA and the lifetofeedbn background.
     */
    static final Class<?>[] PAGES = {FunnyChatFragment.class, ParadiseFragment.class,
            LifeToFeedFragment.class, InteractionFragment.class};
    static final Class<?>[] PAGE_SCREENS = {FunnyChatActivity.class, ParadiseActivity.class,
            LifeToFeedActivity.class, InteractionActivity.class};
    static final int[] PAGE_COMMANDS = {0xC9, 0xCB, 0xCA, 0xC8};
    static final int[] PAGE_BUTTONS = {R.drawable.chatbn, R.drawable.paradisebn,
            R.drawable.lifetofeedbn, R.drawable.interactionbn};
    /**
     * One indicator view per page; assertDots expects the view at the current page to be blue and
     * the other three to be yellow.
     */
    static final int[] DOTS = {R.id.yellow0, R.id.yellow1, R.id.yellow2, R.id.yellow3};

    @Test
    public void launcherStartsTheMainScreenWithItsPagesAndButtons() {
        // Resolving the real launch intent checks that the manifest makes RobotStartActivity the
        // entry point, and the activity is then built from that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(RobotStartActivity.class.getName(), launch.getComponent().getClassName());
        RobotStartActivity activity =
                Robolectric.buildActivity(RobotStartActivity.class, launch).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_vp_viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(4, pages.getCount());
        for (int i = 0; i < 4; i++) {
            Fragment page = pages.getItem(i);
            assertEquals(PAGES[i], page.getClass());
            // getView is non-null here because setup() has run the activity and its fragments
            // through their lifecycle; every page must have its own chatshouye enter button.
            assertNotNull(page.getView().findViewById(R.id.chatshouye));
        }
        for (int id : new int[]{R.id.chatbn, R.id.setbn, R.id.goutongli, R.id.kangnili,
                R.id.xuexili, R.id.lingdaoli, R.id.chuangxinli}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // A fresh start shows page 0, since RobotTest resets the static currIndex before each
        // test.
        assertDots(activity, 0);
    }

    @Test
    public void swipingFollowsThePageWithTheChatButtonAndTheBlueDot() {
        RobotStartActivity activity = Robolectric.setupActivity(RobotStartActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_vp_viewpager);
        // The order 2, 3, 1, 0 covers a jump of more than one page, a step back and a return to
        // the first page.
        for (int page : new int[]{2, 3, 1, 0}) {
            pager.setCurrentItem(page);
            assertEquals(page, RobotStartActivity.currIndex);
            assertEquals(PAGE_BUTTONS[page], resId(activity.findViewById(R.id.chatbn)));
            assertDots(activity, page);
        }
    }

    @Test
    public void chatButtonSendsThePageCommandAndOpensItsScreen() throws Exception {
        RobotStartActivity activity = launchConnected();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_vp_viewpager);
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page);
            // Each pass consumes one frame and one started intent, because assertSent fails on
            // leftover bytes and started takes the next queued intent, so an extra or missing send
            // shows up on the page that caused it.
            activity.findViewById(R.id.chatbn).performClick();
            assertSent(PAGE_COMMANDS[page]);
            assertEquals(PAGE_SCREENS[page].getName(), started(activity).getComponent().getClassName());
        }
    }

    @Test
    public void eachPageEnterButtonSendsItsCommandAndOpensItsScreen() throws Exception {
        RobotStartActivity activity = launchConnected();
        FragmentPagerAdapter pages = (FragmentPagerAdapter)
                ((ViewPager) activity.findViewById(R.id.id_vp_viewpager)).getAdapter();
        for (int page = 0; page < 4; page++) {
            // The pager is never moved in this test, so the expected command follows the fragment
            // whose button is clicked rather than the current page.
            pages.getItem(page).getView().findViewById(R.id.chatshouye).performClick();
            assertSent(PAGE_COMMANDS[page]);
            assertEquals(PAGE_SCREENS[page].getName(), started(activity).getComponent().getClassName());
        }
    }

    @Test
    public void abilityButtonsSendTheirCommandsAndOpenTheirLists() throws Exception {
        RobotStartActivity activity = launchConnected();
        int[] buttons = {R.id.goutongli, R.id.kangnili, R.id.xuexili, R.id.lingdaoli, R.id.chuangxinli};
        Class<?>[] screens = {GoutongliActivity.class, KangniliActivity.class, XuexiliActivity.class,
                LingdaoliActivity.class, ChuangxinliActivity.class};
        for (int i = 0; i < 5; i++) {
            activity.findViewById(buttons[i]).performClick();
            // The five ability commands are consecutive from 0xCC; for example, the third button,
            // xuexili, is expected to send 0xCE.
            assertSent(0xCC + i);
            assertEquals(screens[i].getName(), started(activity).getComponent().getClassName());
        }
    }

    @Test
    public void settingsButtonStopsThePollDropsTheLinkAndOpensTheDeviceScreen() {
        // With connect blocked, the attempt cannot finish, so the click lands while the service
        // reports state 2.
        shadowOf(robotSocket).blockConnect();
        shadowOf(adapter).setEnabled(true);
        saveRobot();
        RobotStartActivity activity = Robolectric.setupActivity(RobotStartActivity.class);
        assertEquals(2, RobotStartActivity.mChatService.getState());

        activity.findViewById(R.id.setbn).performClick();
        // The click must clear the connect flag and bring the service state back to 0.
        assertFalse(activity.connect);
        assertEquals(0, RobotStartActivity.mChatService.getState());
        assertEquals(BlueConnActivity.class.getName(), started(activity).getComponent().getClassName());
        shadowOf(robotSocket).unblockConnect();
        // After the block is released the service is still expected to reach state 3, and
        // RobotTest's @After then calls disAllConnect.
        awaitState(3);
    }

    @Test
    public void settingsButtonKeepsAnEstablishedLink() throws Exception {
        RobotStartActivity activity = launchConnected();
        activity.findViewById(R.id.setbn).performClick();
        // An established link is left at state 3, and the following ability click proves that
        // commands still reach the robot.
        assertEquals(3, RobotStartActivity.mChatService.getState());
        activity.findViewById(R.id.goutongli).performClick();
        assertSent(0xCC);
    }

    static int resId(View view) {
        // Returns the drawable resource id that the view's background was created from, so it can
        // be compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void assertDots(RobotStartActivity activity, int page) {
        for (int i = 0; i < 4; i++) {
            assertEquals(i == page ? R.drawable.blue : R.drawable.yellow,
                    resId(activity.findViewById(DOTS[i])));
        }
    }
}
