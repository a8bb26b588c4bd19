/*
 * Tests of the guide pages and the loading screen, run under Robolectric. Every test starts from
 * Host.fresh(). A test opens an activity through Host, runs the main looper, then checks which
 * activity was started next, by class name. The loading tests check that the contact cache is
 * filled and sorted, that the hotline rows go into the phone book only once, and that the stored
 * user's status picks the login or the home screen. The last test reuses one ContactsAsyncHandler
 * for two queries.
 */
package com.yl.axdh;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.LoginActivity;
import com.yl.axdh.activity.SplashActivity;
import com.yl.axdh.activity.StartAppActivity;
import com.yl.axdh.async.ContactsAsyncHandler;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 guide pages, J2 loading screen: contacts into the cache, the hotline contacts, routing by the stored user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void fresh() {
        // The second half of the first test shows that seeing the guide once changes what
        // SplashActivity does, so this reset must run before each test or that state would carry
        // over.
        Host.fresh();
    }

    @Test
    public void firstRunShowsFourGuidePagesAndLaterRunsSkipThem() {
        SplashActivity splash = Host.open(SplashActivity.class);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Nothing is started while the pages are shown. The start button is used only on the last
        // page, index 3 of the 4, and false switches to that page at once, without scrolling.
        assertNull(Host.started());
        pager.setCurrentItem(3, false);
        splash.findViewById(R.id.iv_start).performClick();
        assertEquals(StartAppActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second SplashActivity in the same test skips the pages: it starts StartAppActivity and
        // finishes right away.
        SplashActivity again = Host.open(SplashActivity.class);
        assertEquals(StartAppActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void loadingFillsTheCacheAddsTheHotlineAndOpensLogin() throws Exception {
        Host.phone(true);
        Intent next = load();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        List<String> names = new ArrayList<String>();
        String numbers = "";
        for (Contact c : ContactCache.getInstance().getContactCache()) {
            names.add(c.getName());
            numbers += c.getPhoneNum() + " ";
        }
        // sorted by pinyin: 客服热线 (sort key "A") first, then li, sun, wang, zhang, zhao
        assertEquals("[客服热线, 客服热线, 李四, 孙七, 王五, 张三, 赵六]", names.toString());
        // The cache holds both hotline forms, the plain number and the one with a leading 0, and
        // hotlineRows counts them in the phone book itself.
        assertTrue(numbers.contains("4001234567 ") && numbers.contains("04001234567 "));
        assertEquals(2, hotlineRows());

        // on the next start the numbers are there, so nothing is added again
        ContactCache.contactCache = null;
        // Clearing the static cache makes this load query again. The row and cache counts stay at
        // 2 and 7, so a repeated load adds no duplicates.
        load();
        assertEquals(2, hotlineRows());
        assertEquals(7, ContactCache.getInstance().getContactCache().size());
    }

    @Test
    public void routesByTheStoredUsersLoginStatus() throws Exception {
        Host.phone(false);
        // There are no contacts and no stored user here, so loading leads to login.
        assertEquals(LoginActivity.class.getName(), load().getComponent().getClassName());
        // with no contacts only the 0-prefixed hotline is added
        assertEquals(1, hotlineRows());

        DBService db = DBService.getInstance(RuntimeEnvironment.getApplication());
        // A stored user with status "0" goes to the home screen and one with status "1" goes to
        // login. Each row is deleted before the next insert, so only one user is stored at a time.
        db.insertUserInfo(Host.user("13800001111", "0"));
        assertEquals(HomeFragmentActivity.class.getName(), load().getComponent().getClassName());
        db.deleteUserInfo();
        db.insertUserInfo(Host.user("13800001111", "1"));
        assertEquals(LoginActivity.class.getName(), load().getComponent().getClassName());
        db.deleteUserInfo();
        // With the database row deleted, setting the in-memory user alone is enough to reach the
        // home screen.
        Constants.CacheConstants.USER = Host.user("13800001111", "0");
        assertEquals(HomeFragmentActivity.class.getName(), load().getComponent().getClassName());
        // status "2": once the contacts are loaded and the 2 s have passed, nothing is started
        Constants.CacheConstants.USER = Host.user("13800001111", "2");
        ContactCache.contactCache = null;
        StartAppActivity stays = Host.open(StartAppActivity.class);
        Host.until(() -> ContactCache.contactCache != null);
        // 2500 ms passes the 2 s delay by 500 ms, so any start the screen would make has had its
        // chance.
        Host.run(2500);
        assertNull(Host.started());
        assertFalse(stays.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loadingAgainOnTheSameHandlerGivesEachContactOnceAndClosesTheCursors() throws Exception {
        Host.phone(true);
        Context app = RuntimeEnvironment.getApplication();
        List<List<Contact>> got = new ArrayList<>();
        // Collects the list each message carries in msg.obj, on the main looper, so got.size()
        // counts the finished queries.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add((List<Contact>) msg.obj);
            }
        };
        List<Cursor> read = new ArrayList<>();
        // Records each cursor before the normal handling, so the test can check afterwards that
        // both were closed.
        ContactsAsyncHandler contacts = new ContactsAsyncHandler(app.getContentResolver(), app, handler) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                read.add(cursor);
                super.onQueryComplete(token, cookie, cursor);
            }
        };
        contacts.startQueryContacts(app, handler);
        Host.until(() -> got.size() == 1);
        // A second query on the same instance. The cache still ends with 5 contacts, not 10.
        contacts.startQueryContacts(app, handler);
        Host.until(() -> got.size() == 2);
        assertEquals(5, got.get(0).size());
        assertEquals(5, ContactCache.getInstance().getContactCache().size());
        assertTrue(read.get(0).isClosed() && read.get(1).isClosed());
    }

    /** Opens the loading screen and waits for the screen it goes on to. */
    private static Intent load() throws InterruptedException {
        StartAppActivity start = Host.open(StartAppActivity.class);
        // The intent the loading screen started. The loading screen must also have finished
        // itself.
        Intent next = Host.next();
        assertTrue(start.isFinishing());
        return next;
    }

    private static long hotlineRows() {
        // Counts the phone book rows that start with the hotline name and a space, so a contact
        // whose name merely begins with those characters is not counted.
        return Host.phoneBook().stream().filter(row -> row.startsWith("客服热线 ")).count();
    }
}
