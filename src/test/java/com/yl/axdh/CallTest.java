/*
 * Drives normal and free calls end to end. Normal calls start from the dial pad, a T9 search hit,
 * a call log row and a contact row, and each is checked through called, which reads the last
 * started ACTION_CALL intent. Free calls need their 2 s delay to pass on the wall clock, hence
 * afterTwoSeconds. A free call then changes the user's stored remaining time, which lives both in
 * Constants.CacheConstants.USER and in DBService. The last test walks through the refusals and the
 * server failures, stopping the backend and restarting it in finally.
 */
package com.yl.axdh;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.StartAppActivity;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J6 normal calls and J7 free calls, from the dial pad, a search hit, the call log and the contacts tab. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /** The number of the tel: call the app started last. */
    static String called() {
        // Fails unless the last started intent is ACTION_CALL; the scheme-specific part of
        // tel:15011112222 is 15011112222.
        Intent call = Host.started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    static void clickRow(HomeFragmentActivity home, int listId, int i) {
        ListView list = home.findViewById(listId);
        // Draws row i fresh and passes i as both position and id, so the list's item click
        // listener gets the arguments a tap on that row would give.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /**
     * Lets the free call's 2 s pass: the app checks the delay against the wall clock (System.currentTimeMillis),
     * which the test's looper time does not move.
     */
    static void afterTwoSeconds() throws InterruptedException {
        // Sleeping first lets the wall-clock check pass; Host.run then lets looper work posted
        // with a delay of up to 2 s run.
        Thread.sleep(2000);
        Host.run(2000);
    }

    @Test
    public void normalCallsFromPadSearchCallLogAndContacts() throws Exception {
        HomeFragmentActivity home = DialPadTest.home("13800000000");
        View clear = home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number);
        DialPadTest.type(home, "15011112222");
        home.findViewById(R.id.btn_ax_putongbohao).performClick();
        assertEquals("15011112222", called());
        // A long press on the delete key clears the whole field before the next case.
        clear.performLongClick();

        // On the T9 keys, 9 and 7 match the initials of zhang san, so the first hit is 张三.
        DialPadTest.type(home, "97");
        clickRow(home, R.id.lv_ax_search_contact_list, 0);
        assertEquals("张三 13812345678", Host.dialogText(R.id.tv_nickname));
        assertEquals("通话时长还剩 60 分钟", Host.dialogText(R.id.tv_tonghuashichang));
        Host.tap(R.id.btn_general_phone);
        Host.run(100);
        assertEquals("13812345678", called());
        clear.performLongClick();

        // Row 0 of the call log is the newest entry, 李四 13987654321, so the confirm dialog calls
        // that number.
        clickRow(home, R.id.lv_ax_tonghua_contact_list, 0);
        Host.tap(R.id.btn_general_phone);
        Host.run(100);
        assertEquals("13987654321", called());

        home.findViewById(R.id.rl_ax_bottom_menu_contact).performClick();
        Host.run(300);
        // On the contacts tab, the normal call button in 孙七's row bar calls with no confirm
        // dialog, after 100 ms of looper time.
        ContactsTest.rowOf(home, "孙七").findViewById(R.id.tv_ax_contact_item_bottom_putongbohao_text).performClick();
        Host.run(100);
        assertEquals("18633334444", called());
    }

    @Test
    public void freeCallStoresTheRemainingMinutes() throws Exception {
        HomeFragmentActivity home = Host.login("13800000001");
        DialPadTest.type(home, "13987654321");
        // The free call opens the calling dialog showing the dialled number.
        home.findViewById(R.id.btn_ax_mihaobohao).performClick();
        Dialog calling = ShadowDialog.getLatestDialog();
        assertEquals("13987654321", Host.dialogText(R.id.tv_call_dialog_text_called_phone));
        Host.run(1000);
        // After 1 s the dialog's second line is still hidden; it shows only once the 2 s have
        // passed and the server has answered.
        assertEquals(View.INVISIBLE, calling.findViewById(R.id.tv_call_dialog_text2).getVisibility());
        afterTwoSeconds();
        // Waits on the cached user, then reads the database to show the value was written there
        // too. 3540 is 60 less than the 3600 a user keeps when no free call goes through.
        Host.until(() -> "3540".equals(Constants.CacheConstants.USER.getLongtime()));
        assertEquals("3540", DBService.getInstance(RuntimeEnvironment.getApplication()).selectUserInfo().getLongtime());
        assertTrue(calling.isShowing());
        assertEquals(View.VISIBLE, calling.findViewById(R.id.tv_call_dialog_text2).getVisibility());
    }

    @Test
    public void freeCallForTheUserReadFromTheDatabase() throws Exception {
        Host.login("13800000002");
        Constants.CacheConstants.USER = null; // the dial pad then reads the user from the database
        // Runs the start screen again so the dial pad starts with no cached user, then opens Home
        // from the intent the start screen launches.
        Host.open(StartAppActivity.class);
        HomeFragmentActivity home = Host.open(Host.next());
        DialPadTest.type(home, "13987654321");
        home.findViewById(R.id.btn_ax_mihaobohao).performClick();
        afterTwoSeconds();
        // With the cache cleared, the result is checked in the database, where the dial pad read
        // the user from.
        Host.until(() -> "3540".equals(DBService.getInstance(home).selectUserInfo().getLongtime()));
    }

    @Test
    public void leavingTheDialPadDropsThePendingFreeCall() throws Exception {
        HomeFragmentActivity home = Host.login("13800000003");
        DialPadTest.type(home, "13987654321");
        home.findViewById(R.id.btn_ax_mihaobohao).performClick();
        // Switching to the contacts tab before the 2 s are up drops the pending call, so after the
        // wait the cached time is still 3600.
        home.findViewById(R.id.rl_ax_bottom_menu_contact).performClick();
        afterTwoSeconds();
        Host.run(1000);
        assertEquals("3600", Constants.CacheConstants.USER.getLongtime());
    }

    @Test
    public void freeCallRefusalsAndFailures() throws Exception {
        // Starts the local backend the free call talks to; the same call later returns it so it
        // can be stopped.
        Host.backend();
        HomeFragmentActivity home = DialPadTest.home("13700000000");
        View free = home.findViewById(R.id.btn_ax_mihaobohao);
        View clear = home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number);
        // With an empty field the free call button only shows a toast.
        free.performClick();
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
        // 110 is refused as an emergency number. 55555 opens a dialog whose confirm button falls
        // back to a normal tel: call.
        DialPadTest.type(home, "110");
        free.performClick();
        assertEquals("紧急号码及特殊号码，请使用普通拨号", ShadowToast.getTextOfLatestToast());
        clear.performLongClick();
        DialPadTest.type(home, "55555");
        free.performClick();
        assertEquals("该号码不支持免费通话，请采用普通拨号", Host.dialogText(R.id.alert_dialog_text));
        Host.tap(R.id.alert_dialog_sure);
        assertEquals("55555", called());
        clear.performLongClick();

        // the server does not know this user
        DialPadTest.type(home, "13912345678");
        // This call reaches the server, which rejects the user: the calling dialog closes first,
        // and the alert then asks for a new login.
        free.performClick();
        Dialog calling = ShadowDialog.getLatestDialog();
        afterTwoSeconds();
        Host.until(() -> !calling.isShowing());
        assertEquals("用户不存在，请重新登录", Host.dialogText(R.id.alert_dialog_text));

        // no server
        Host.backend().stop();
        try {
            free.performClick();
            Dialog failing = ShadowDialog.getLatestDialog();
            View panel = failing.findViewById(R.id.bohaoshibaijiemian);
            afterTwoSeconds();
            Host.until(() -> panel.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failing.findViewById(R.id.bohaojiemian).getVisibility());
            Host.tap(R.id.btn_bohaoshibaichongbo);
            assertEquals(View.VISIBLE, failing.findViewById(R.id.bohaojiemian).getVisibility());
            assertEquals(View.GONE, panel.getVisibility());
            afterTwoSeconds();
            Host.until(() -> panel.getVisibility() == View.VISIBLE);
            Host.tap(R.id.btn_bohaoshibaiquxiao);
            assertFalse(failing.isShowing());
        } finally {
            // Runs even when an assertion fails, so the stopped backend does not carry over to
            // other tests.
            Host.restart();
        }
    }
}
