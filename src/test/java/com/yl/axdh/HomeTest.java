/*
 * Tests Home's frame: the three bottom tabs, the side menu, and leaving with back pressed twice.
 * Unlike DialPadTest.home, it opens Home directly, with the user both in the database and in
 * Constants.CacheConstants.USER and the backend running. shown reads the fragment in
 * main_fragment, and assertTab checks that fragment along with its tab's icon and text colour.
 * click gives each click 300 ms of looper time before the next check.
 */
package com.yl.axdh;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.fragment.BoHaoPanFragment;
import com.yl.axdh.fragment.MyContactsFragment;
import com.yl.axdh.fragment.SubjectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4: the Home shell: bottom tabs, the side menu from each tab's title button, back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by the test and read by shown, assertTab, icon and back, so it must be opened before any
     * of them runs.
     */
    private HomeFragmentActivity home;

    @Test
    public void tabsSideMenuAndBackTwice() throws Exception {
        Host.fresh();
        Host.phone(true);
        Host.backend();
        UserInfo user = Host.user("13800001111", "0");
        DBService.getInstance(RuntimeEnvironment.getApplication()).insertUserInfo(user);
        // Home is opened without the start screen, so the cached user is set by hand.
        Constants.CacheConstants.USER = user;
        home = Host.open(HomeFragmentActivity.class);
        Host.run(300);

        assertTab(BoHaoPanFragment.class, R.id.iv_bottom_menu_dial, R.drawable.ax_bottom_dial_selected_icon_down,
                R.id.tv_bottom_menu_dial_text);
        View menu = home.findViewById(R.id.menu_frame);
        assertEquals(View.GONE, menu.getVisibility());
        // The title bar's left button toggles the menu: it opens it on the dial tab, and the same
        // button on the contacts tab closes it. The subject tab's hc_iv_back opens it again.
        click(shown().getView().findViewById(R.id.ib_ax_title_bar_left_imagebutton));
        assertEquals(View.VISIBLE, menu.getVisibility());

        click(home.findViewById(R.id.rl_ax_bottom_menu_contact));
        assertTab(MyContactsFragment.class, R.id.iv_bottom_menu_contact, R.drawable.ax_bottom_contact_selected_icon,
                R.id.tv_bottom_menu_contact_text);
        // Leaving a tab puts its icon back to the normal drawable.
        assertEquals(R.drawable.ax_bottom_dial_normal_icon_down, icon(R.id.iv_bottom_menu_dial));
        click(shown().getView().findViewById(R.id.ib_ax_title_bar_left_imagebutton));
        assertEquals(View.GONE, menu.getVisibility());

        click(home.findViewById(R.id.rl_ax_bottom_menu_mihao));
        assertTab(SubjectFragment.class, R.id.iv_bottom_menu_mihao, R.drawable.ax_bottom_mihao_selected_icon,
                R.id.tv_bottom_menu_mihao_text);
        assertEquals(R.drawable.ax_bottom_contact_normal_icon, icon(R.id.iv_bottom_menu_contact));
        click(shown().getView().findViewById(R.id.hc_iv_back));
        assertEquals(View.VISIBLE, menu.getVisibility());

        click(home.findViewById(R.id.rl_ax_bottom_menu_dial));
        assertTab(BoHaoPanFragment.class, R.id.iv_bottom_menu_dial, R.drawable.ax_bottom_dial_selected_icon_down,
                R.id.tv_bottom_menu_dial_text);

        // Drains every intent started so far, so the back checks see only what back itself starts.
        while (Host.started() != null) {
        }
        // The first back only shows a toast and starts nothing; the second starts ACTION_MAIN with
        // CATEGORY_HOME to leave the app.
        back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertNull(Host.started());
        back();
        Intent leave = Host.started();
        assertEquals(Intent.ACTION_MAIN, leave.getAction());
        assertTrue(leave.hasCategory(Intent.CATEGORY_HOME));
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private void assertTab(Class<?> fragment, int iconId, int selectedIcon, int textId) {
        assertEquals(fragment, shown().getClass());
        assertEquals(selectedIcon, icon(iconId));
        // The selected tab's text takes the colour #1bcecd.
        assertEquals(Color.parseColor("#1bcecd"), ((TextView) home.findViewById(textId)).getCurrentTextColor());
    }

    private int icon(int id) {
        return Host.icon(home.findViewById(id));
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        // Runs the looper for 300 ms so the tab change or menu toggle has taken effect before the
        // next check.
        Host.run(300);
    }

    private void back() {
        // Only an ACTION_DOWN is dispatched, and that alone triggers each back step.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
