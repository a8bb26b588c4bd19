/*
 * Tests the dial pad on Home. home builds the fixture the other dial pad tests reuse: a fresh
 * phone with seeded contacts and calls, and a logged-in user in the database. The app's onCreate
 * then runs again to load that user, and the start screen opens Home. type presses keys by their
 * tag, row draws a list row fresh, and highlighted reads the first coloured span. Together they
 * let the test check what the T9 and number search marked in each hit.
 */
package com.yl.axdh;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.axdh.activity.ContactModifyActivity;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.StartAppActivity;
import com.yl.axdh.adapter.ContactSearchAdapter;
import com.yl.axdh.db.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** J5 dial pad: keys, delete, T9 search with highlights, carrier/area hint, the help panel (新建, 发送信息 J12). */
@RunWith(RobolectricTestRunner.class)
public class DialPadTest {

    /**
     * The phone with its seeded contacts and call log, a user stored as logged in (status "0") with the given
     * phone (loaded as at the app's start), and Home as the loading screen opens it, with its call log loaded.
     */
    static HomeFragmentActivity home(String userPhone) throws Exception {
        // Order matters: the user must be in the database before onCreate runs again, and Home is
        // opened only from the intent the start screen launches.
        Host.fresh();
        Host.phone(true);
        DBService.getInstance(RuntimeEnvironment.getApplication()).insertUserInfo(Host.user(userPhone, "0"));
        RuntimeEnvironment.getApplication().onCreate();
        Host.open(StartAppActivity.class);
        HomeFragmentActivity home = Host.open(Host.next());
        ListView calls = home.findViewById(R.id.lv_ax_tonghua_contact_list);
        // The call log fills in later, so callers always get a non-empty list.
        Host.until(() -> calls.getAdapter().getCount() > 0);
        return home;
    }

    /** Presses the dial pad's keys for the text. */
    static void type(Activity home, String keys) {
        View pad = home.findViewById(R.id.ll_ax_number_area);
        for (char key : keys.toCharArray()) {
            // Each key view is found by its tag, which is the character itself. A character with
            // no key gives null, and performClick then throws a NullPointerException.
            pad.findViewWithTag(String.valueOf(key)).performClick();
        }
    }

    /** Row i of a list, as its adapter draws it. */
    static View row(Activity activity, int listId, int i) {
        // convertView is null, so the adapter inflates a new row from its current data.
        ListView list = activity.findViewById(listId);
        return list.getAdapter().getView(i, null, list);
    }

    /** The highlighted part of a TextView's text, or "". */
    static String highlighted(View view, int id) {
        CharSequence text = ((TextView) view.findViewById(id)).getText();
        if (!(text instanceof Spanned)) {
            return "";
        }
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // Only the first ForegroundColorSpan is read; plain text, or text with no such span, gives
        // "".
        return spans.length == 0 ? "" : text.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void dialPadTypesSearchesAndOffersHelp() throws Exception {
        HomeFragmentActivity home = home("13800000000");
        TextView field = home.findViewById(R.id.phone);
        TextView info = home.findViewById(R.id.tv_phone_info);
        ListView hits = home.findViewById(R.id.lv_ax_search_contact_list);

        // On the T9 keys, 97 matches the initials of 张三, the only hit, and both characters are
        // highlighted. 9426 spells zhang and highlights only 张.
        type(home, "97");
        assertEquals("97", field.getText().toString());
        assertEquals(View.VISIBLE, hits.getVisibility());
        View hit = row(home, R.id.lv_ax_search_contact_list, 0);
        assertEquals(1, hits.getAdapter().getCount());
        assertEquals("张三", highlighted(hit, R.id.contact));
        assertEquals("13812345678", Host.text(hit, R.id.contact_phonenum));
        home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number).performLongClick();
        type(home, "9426");
        assertEquals("张", highlighted(row(home, R.id.lv_ax_search_contact_list, 0), R.id.contact));
        // the number filter narrows the hits of "9"; each row keeps its own match
        home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number).performLongClick();
        type(home, "9");
        ((ContactSearchAdapter) hits.getAdapter()).getFilter().filter("150");
        // The number filter finishes on a later looper turn, so the test waits for the one hit: 赵六
        // with 15011112222, which keeps 赵 highlighted from the key 9.
        Host.until(() -> hits.getAdapter().getCount() == 1);
        assertEquals("赵", highlighted(row(home, R.id.lv_ax_search_contact_list, 0), R.id.contact));

        home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number).performLongClick();
        assertEquals("", field.getText().toString());
        type(home, "1381");
        // The prefix 1381 gives the carrier hint and highlights the matched digits in 张三's number.
        assertEquals("中国移动", info.getText().toString());
        hit = row(home, R.id.lv_ax_search_contact_list, 0);
        assertEquals(1, hits.getAdapter().getCount());
        assertEquals("张三", Host.text(hit, R.id.contact));
        assertEquals("1381", highlighted(hit, R.id.contact_phonenum));
        // A single click deletes only the last digit, so 1381 becomes 138; a long click clears the
        // field.
        home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number).performClick();
        assertEquals("138", field.getText().toString());
        home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number).performLongClick();
        type(home, "0106");
        // The area code 0106 gives the city hint.
        assertEquals("北京", info.getText().toString());
        // The field keeps at most 24 characters: 4 typed plus 25 more is 29, cut to 24.
        type(home, "1234567890123456789012345");
        assertEquals(24, field.getText().length());

        home.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number).performLongClick();
        type(home, "55555");
        // 55555 matches no contact, so the help panel offers to send a message to it or create a
        // contact with it.
        assertEquals(0, hits.getAdapter().getCount());
        View help = home.findViewById(R.id.helplayout);
        home.findViewById(R.id.rl_ax_title_bar_right_relativelayout).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        // Sending hides the panel, so it must be opened again before 新建, which opens the add
        // screen with the number in add_mobile.
        home.findViewById(R.id.btn_wu_fasongxinxi).performClick();
        Intent sms = Host.started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:55555", sms.getDataString());
        assertEquals(View.GONE, help.getVisibility());
        home.findViewById(R.id.rl_ax_title_bar_right_relativelayout).performClick();
        home.findViewById(R.id.btn_wu_xinjian).performClick();
        Intent add = Host.started();
        assertEquals(ContactModifyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("55555", add.getStringExtra("add_mobile"));
    }
}
