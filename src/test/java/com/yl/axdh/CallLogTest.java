/*
 * Checks the call log list on Home's dial pad and the action bar each row can open. Home comes
 * from DialPadTest.home with the seeded log. rows renders every row as "name number time; ", so
 * one string comparison covers both order and content. The steps then act on the stranger's row at
 * index 1: send an SMS, call through the confirm dialog, save as a new contact, and delete. The
 * delete is checked both in the call log provider through providerRows and in the redrawn list.
 */
package com.yl.axdh;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;

import com.yl.axdh.activity.HomeFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J11 call log on the dial pad and its row bar (call, SMS J12, save, delete). */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    /**
     * Draws each row fresh through the adapter with a null convertView, so the text follows the
     * adapter's current data; an empty list gives "".
     */
    static String rows(HomeFragmentActivity home) {
        ListView list = home.findViewById(R.id.lv_ax_tonghua_contact_list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(Host.text(row, R.id.tv_ax_calllog_name)).append(' ')
                    .append(Host.text(row, R.id.tv_ax_calllog_number)).append(' ')
                    .append(Host.text(row, R.id.tv_ax_calllog_time)).append("; ");
        }
        return out.toString();
    }

    static int providerRows() {
        // Counts every call log entry in the test application's provider, with no projection,
        // selection or sort; try-with-resources closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void callLogListsAndItsBarActs() throws Exception {
        HomeFragmentActivity home = DialPadTest.home("13800000000");
        // Newest first: 06-03 18:45, then 06-02, then the two 06-01 calls with 11:05 before 09:30.
        // A number with no contact shows as 陌生号码.
        assertEquals("李四 13987654321 2025-06-03 18:45:00; 陌生号码 17755556666 2025-06-02 14:20:00; "
                + "王五 01062345678 2025-06-01 11:05:00; 张三 13812345678 2025-06-01 09:30:00; ", rows(home));
        ListView list = home.findViewById(R.id.lv_ax_tonghua_contact_list);
        assertEquals(R.drawable.ax_calllog_type_out, icon(list.getAdapter().getView(0, null, list)));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.ax_calllog_type_in, icon(row));
        // Opens the row's action bar, then draws the row again so the visibility check reads a
        // view made after the click.
        row.findViewById(R.id.ll_point).performClick();
        row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_calllog_item_bottom).getVisibility());

        row.findViewById(R.id.rl_send_note).performClick();
        Intent sms = Host.started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:17755556666", sms.getDataString());
        // The call button goes through the confirm dialog; tapping its phone button and running
        // the looper for 100 ms lets the tel: call start.
        row.findViewById(R.id.rl_call_phone).performClick();
        Host.tap(R.id.btn_general_phone);
        Host.run(100);
        assertEquals("17755556666", CallTest.called());
        // The save button shows for this number with no contact. It opens the add screen with flag
        // 0 and the number in add_mobile, while ContactsTest's edit path sends flag 1.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_ax_calllog_item_bottom_bianji).getVisibility());
        row.findViewById(R.id.rl_ax_calllog_item_bottom_bianji).performClick();
        Intent save = Host.started();
        assertEquals(0, save.getIntExtra("contact_modify_flag", -1));
        assertEquals("17755556666", save.getStringExtra("add_mobile"));

        row.findViewById(R.id.rl_ax_calllog_item_bottom_delete).performClick();
        // The delete finishes later, so the test waits for the 删除成功 toast before counting. The 4
        // seeded entries become 3, and the list loses only the 陌生号码 row.
        Host.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, providerRows());
        assertEquals("李四 13987654321 2025-06-03 18:45:00; 王五 01062345678 2025-06-01 11:05:00; "
                + "张三 13812345678 2025-06-01 09:30:00; ", rows(home));
    }

    /**
     * The drawable resource id that the row's type icon shows, as Host.icon reads it.
     */
    static int icon(View row) {
        return Host.icon(row.findViewById(R.id.iv_ax_calllog_type));
    }
}
