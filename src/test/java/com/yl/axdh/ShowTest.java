/*
 * Covers the call card screen after a login with an uploaded avatar, and the same screen with no
 * user, along with the Volley threads it starts and stops. It also covers the FloatWindow overlay
 * across shows that follow one another, and MyErroUtil's crash handler. requestThreads counts live
 * CacheDispatcher and NetworkDispatcher threads across the whole JVM. That lets a test compare
 * against a baseline taken before the screen opened.
 */
package com.yl.axdh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.ShowActivity;
import com.yl.axdh.myerror.MyErroUtil;
import com.yl.axdh.utils.FloatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** 来电秀 (J15), the floating call window (J16) and the crash handler (J25). */
@RunWith(RobolectricTestRunner.class)
public class ShowTest {

    @Test
    public void laidianxiuShowsTheBuiltInCallCardOfTheUser() throws Exception {
        HomeFragmentActivity home = Host.login("13812345678");
        // The avatar is uploaded first, so the card has a head image to load.
        MenuTest.avatarByCamera(home);
        MenuTest.openMenu(home).findViewById(R.id.tv_left_menu_laidianxiu).performClick();
        Intent intent = Host.started();
        // The menu passes isshow "1" to the card screen it starts.
        assertEquals("1", intent.getStringExtra("isshow"));
        Activity show = Host.open(intent);
        View card = show.getWindow().getDecorView();
        // The card shows the built-in sample name and place, not the logged-in number's.
        assertEquals("张三", Host.text(card, R.id.fv_phoneNum));
        assertEquals("江苏 苏州 中国移动", Host.text(card, R.id.fv_adress));
        String time = Host.text(card, R.id.fv_addTime);
        card.dispatchWindowVisibilityChanged(View.VISIBLE); // 窗口显示出来（宿主里窗口的可见性不会自行通知）
        Host.run(2000);
        // After 2 s of looper time the time text has changed, so the clock only starts ticking
        // once the window is visible.
        assertNotEquals(time, Host.text(card, R.id.fv_addTime));
        ImageView avatar = show.findViewById(R.id.simple_signImage);
        Host.until(() -> avatar.getVisibility() == View.VISIBLE);
        // Width 40 matches the picture Host.picture wrote for the avatar upload.
        assertEquals(40, avatar.getDrawable().getIntrinsicWidth());

        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(show.isFinishing());
    }

    @Test
    public void laidianxiuWithoutAUserOpensAndItsClosingStopsItsRequestThreads() throws Exception {
        // Without a stored or cached user, the screen must still open.
        Host.fresh();
        long before = requestThreads();
        ActivityController<ShowActivity> show = Robolectric.buildActivity(ShowActivity.class,
                new Intent().putExtra("isshow", "1")).setup();
        // Opening the screen starts one request queue, which is five dispatcher threads.
        assertEquals(before + 5, requestThreads());
        show.destroy();
        // Dispatcher threads end on their own after destroy, so the test waits until the count is
        // back to the baseline.
        Host.until(() -> requestThreads() == before);
    }

    /** Volley's dispatcher threads alive (a request queue runs one cache and four network dispatchers). */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof CacheDispatcher || t instanceof NetworkDispatcher).count();
    }

    @Test
    public void floatWindowShowsTheNumbersNameAndPlaceUntilDestroyed() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow of the window manager records the views added to it, so the overlay can be
        // found and counted.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        FloatWindow window = FloatWindow.getInstance(app);
        window.show("张三", "", "", "", "13812345678", "");
        assertEquals(1, windows.getViews().size());
        View overlay = windows.getViews().get(0);
        assertEquals(2007, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        assertEquals("张三", Host.text(overlay, R.id.fv_phoneNum));
        // For this number the lookup gives only the province.
        assertEquals("江苏", Host.text(overlay, R.id.fv_adress));
        window.destroy();
        // destroy removes the overlay from the window manager.
        assertEquals(0, windows.getViews().size());

        // 号码为空（接着上一个号码显示时）：姓名和归属地都显示"未知"
        window.show("张三", "", "", "", "13812345678", "");
        // The second show reuses the same overlay instead of adding another. With an empty number,
        // both name and place read 未知.
        window.show("李四", "", "", "", "", "");
        assertEquals(1, windows.getViews().size());
        assertEquals("未知", Host.text(overlay, R.id.fv_phoneNum));
        assertEquals("未知", Host.text(overlay, R.id.fv_adress));
        window.destroy();
        assertEquals(0, windows.getViews().size());

        // 未知来电（号码为null）之后的来电照样更新
        window.show("未知", "", "", "", null, "");
        // A show that follows one with a null number still updates the name.
        window.show("张三", "", "", "", "13812345678", "");
        assertEquals("张三", Host.text(overlay, R.id.fv_phoneNum));
        window.destroy();
    }

    @Test
    public void crashHandlerRecordsTheCrashAndHandsItOn() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            MyErroUtil.setMyError(RuntimeEnvironment.getApplication());
            // Installing the handler twice still hands a crash on exactly once, as the
            // single-element list shows.
            MyErroUtil.setMyError(RuntimeEnvironment.getApplication());
            RuntimeException crash = new RuntimeException("崩溃");
            // The handler is called directly with a crash of its own, so no thread has to die for
            // the test.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), handedOn);
            // The crash is logged under the tag MyErroUtil along with its throwable.
            assertEquals(crash, ShadowLog.getLogsForTag("MyErroUtil").get(0).throwable);
        } finally {
            // Restores the JVM-wide default handler, so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
