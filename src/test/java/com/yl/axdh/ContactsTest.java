/*
 * Tests the contacts tab: its sectioned list, the side index bar, search by character, pinyin,
 * initials or number, the row action bar, adding, editing and deleting a contact, and the detail
 * screen. Each test starts from contactsTab, which builds Home as DialPadTest.home does and then
 * switches tabs. Lists are read as text through shown and rows are found through rowOf, both
 * drawing rows fresh from the adapter, so the assertions follow the adapter's data after each
 * change. Changes to the phone book are also checked in Host.phoneBook.
 */
package com.yl.axdh;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.axdh.activity.ContactDetailActivity;
import com.yl.axdh.activity.ContactModifyActivity;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.adapter.ContactSearchAdapter;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8 contacts tab, J9 add/edit/delete, J10 detail. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Builds Home with the seeded data and opens the contacts tab, giving the fragment 300 ms of
     * looper time to load its list.
     */
    static HomeFragmentActivity contactsTab() throws Exception {
        HomeFragmentActivity home = DialPadTest.home("13800000000");
        home.findViewById(R.id.rl_ax_bottom_menu_contact).performClick();
        Host.run(300);
        return home;
    }

    /** The names the list shows, with "[letter]" before each header. */
    static String shown(Activity home, int listId) {
        ListView list = home.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView letter = row.findViewById(R.id.tv_letter);
            // Rows with no tv_letter view, or with it hidden, add no header. In the seeded list
            // only the first row of each letter shows one, so 赵六 follows 张三 under the same [Z].
            if (letter != null && letter.getVisibility() == View.VISIBLE) {
                out.append('[').append(letter.getText()).append(']');
            }
            // The contacts list calls its name view tv_name; the search list uses contact.
            TextView name = row.findViewById(listId == R.id.contacts_list ? R.id.tv_name : R.id.contact);
            out.append(name.getText()).append(' ');
        }
        // trim drops the last separator; an empty list gives "".
        return out.toString().trim();
    }

    /** The row of the contacts list that shows the name. */
    static View rowOf(Activity home, String name) {
        ListView list = home.findViewById(R.id.contacts_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Returns the first row whose name matches exactly; with no match, the error lists
            // what the list shows.
            if (Host.text(row, R.id.tv_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not in " + shown(home, R.id.contacts_list));
    }

    /**
     * Setting the text runs the search at once: the asserts that follow read the search list with
     * no looper run.
     */
    static void search(Activity home, String text) {
        ((EditText) home.findViewById(R.id.et_search)).setText(text);
    }

    @Test
    public void listIndexSearchAndRowBar() throws Exception {
        HomeFragmentActivity home = contactsTab();
        // Both 客服热线 entries sort under [A], and 赵六 shares [Z] with 张三.
        assertEquals("[A]客服热线 客服热线 [L]李四 [S]孙七 [W]王五 [Z]张三 赵六", shown(home, R.id.contacts_list));
        SideBar bar = home.findViewById(R.id.indexbar);
        ListView list = home.findViewById(R.id.contacts_list);
        // A touch at 25.5/27 of the bar's height falls in the middle of the 26th of 27 equal
        // bands. The list selects position 5, 张三, the first row under [Z].
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
        assertEquals(5, list.getSelectedItemPosition());

        // The character, the full pinyin, the initials and a number prefix each give only 张三, and
        // the index bar hides while a search is on.
        for (String query : new String[] {"张", "zhang", "zs", "1381"}) {
            search(home, query);
            assertEquals(query, "张三", shown(home, R.id.lv_ax_search_contact_list));
            assertEquals(View.INVISIBLE, bar.getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_contact_view).getVisibility());
        // No match leaves the search list empty and shows the no-contact view.
        search(home, "xyz");
        assertEquals("", shown(home, R.id.lv_ax_search_contact_list));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_contact_view).getVisibility());
        // blanks only: no search, all contacts and the index bar again
        search(home, "  ");
        assertEquals("客服热线 客服热线 李四 孙七 王五 张三 赵六", shown(home, R.id.lv_ax_search_contact_list));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Clearing the field ends the search before the row bar steps.
        search(home, "");

        View row = rowOf(home, "张三");
        // Opens 张三's action bar. The check draws the row again to see the expanded state, while
        // the click below uses the earlier view.
        row.findViewById(R.id.ll_point).performClick();
        assertEquals(View.VISIBLE, rowOf(home, "张三").findViewById(R.id.ll_contact_item_bottom).getVisibility());
        // The free call button opens the calling dialog for the contact's number, and its cancel
        // button closes it.
        row.findViewById(R.id.btn_free_phone).performClick();
        Host.run(100);
        assertEquals("13812345678", Host.dialogText(R.id.tv_call_dialog_text_called_phone));
        Host.tap(R.id.btn_bohaoshibaiquxiao);
    }

    @Test
    public void searchAdapterFiltersNamesAndNumbersOfTheWholeSet() throws Exception {
        HomeFragmentActivity home = contactsTab();
        ContactSearchAdapter adapter = (ContactSearchAdapter)
                ((ListView) home.findViewById(R.id.lv_ax_search_contact_list)).getAdapter();
        // setContacts gives the filters the whole seeded set plus one blank contact, 7 + 1 = 8,
        // while notifyChange shows only the first two rows, the two 客服热线 entries.
        List<Contact> all = new ArrayList<>(ContactCache.getInstance().getContactCache());
        all.add(new Contact()); // a contact with neither name nor number
        adapter.setContacts(all);
        adapter.notifyChange(new ArrayList<>(all.subList(0, 2)));
        assertEquals(8, all.size());
        // 李四 is not among the two shown rows, so the name filter must search the whole set.
        // Filtering finishes on a later looper turn, hence until. The number filter then finds 张三
        // by 1381.
        adapter.getFilterName().filter("李");
        Host.until(() -> shown(home, R.id.lv_ax_search_contact_list).equals("李四"));
        adapter.getFilter().filter("1381");
        Host.until(() -> shown(home, R.id.lv_ax_search_contact_list).equals("张三"));
    }

    @Test
    public void addEditDeleteContact() throws Exception {
        HomeFragmentActivity home = contactsTab();
        // The title bar's right button opens the add screen.
        home.findViewById(R.id.rl_ax_title_bar_right_relativelayout).performClick();
        ContactModifyActivity add = Host.open(Host.started());
        ((EditText) add.findViewById(R.id.et_ax_modify_contact_name)).setText("周八");
        ((EditText) add.findViewById(R.id.et_ax_modify_contact_phone_number)).setText("13611112222");
        add.findViewById(R.id.btn_ax_modify_contact_ok).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Saving writes to the phone book and opens the detail screen. The list reloads when the
        // tab is clicked again, and 周八 sorts after 赵六 under [Z].
        assertTrue(Host.phoneBook().contains("周八 13611112222"));
        assertEquals(ContactDetailActivity.class.getName(), Host.started().getComponent().getClassName());
        home.findViewById(R.id.rl_ax_bottom_menu_contact).performClick();
        Host.run(300);
        assertEquals("[A]客服热线 客服热线 [L]李四 [S]孙七 [W]王五 [Z]张三 赵六 周八", shown(home, R.id.contacts_list));

        // Editing through the row bar replaces the phone book entry rather than adding one: the
        // old name and number are gone.
        rowOf(home, "李四").findViewById(R.id.rl_ax_contact_item_bottom_bianji).performClick();
        Host.run(100);
        ContactModifyActivity edit = Host.open(Host.started());
        ((EditText) edit.findViewById(R.id.et_ax_modify_contact_name)).setText("李四四");
        ((EditText) edit.findViewById(R.id.et_ax_modify_contact_phone_number)).setText("13987654300");
        edit.findViewById(R.id.btn_ax_modify_contact_ok).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.phoneBook().contains("李四四 13987654300"));
        assertFalse(Host.phoneBook().contains("李四 13987654321"));
        assertEquals(ContactDetailActivity.class.getName(), Host.started().getComponent().getClassName());
        home.findViewById(R.id.rl_ax_bottom_menu_contact).performClick();
        Host.run(300);
        assertEquals("[A]客服热线 客服热线 [L]李四四 [S]孙七 [W]王五 [Z]张三 赵六 周八", shown(home, R.id.contacts_list));

        // Deleting asks for confirmation. The list updates later, so the test waits until 王五 is
        // gone, and the [W] header goes with it.
        rowOf(home, "王五").findViewById(R.id.rl_ax_contact_item_bottom_delete).performClick();
        Host.run(100);
        assertEquals("确定要删除联系人吗？", Host.dialogText(R.id.alert_dialog_text));
        Host.tap(R.id.alert_dialog_sure);
        Host.until(() -> !shown(home, R.id.contacts_list).contains("王五"));
        assertFalse(Host.phoneBook().contains("王五 01062345678"));
        assertEquals("[A]客服热线 客服热线 [L]李四四 [S]孙七 [Z]张三 赵六 周八", shown(home, R.id.contacts_list));
    }

    @Test
    public void detailShowsTheContactAndOpensEdit() throws Exception {
        HomeFragmentActivity home = contactsTab();
        rowOf(home, "赵六").findViewById(R.id.detail_layout1).performClick();
        Host.run(100);
        ContactDetailActivity detail = Host.open(Host.started());
        assertEquals("赵六", Host.text(detail, R.id.tv_ax_contact_detail_name));
        assertEquals("15011112222", Host.text(detail, R.id.tv_ax_contact_detail_phone_number));
        detail.findViewById(R.id.iv_update).performClick();
        Intent edit = Host.started();
        assertEquals(1, edit.getIntExtra("contact_modify_flag", -1));
        ContactModifyActivity screen = Host.open(edit);
        assertEquals("赵六", Host.text(screen, R.id.et_ax_modify_contact_name));
        assertEquals("15011112222", Host.text(screen, R.id.et_ax_modify_contact_phone_number));
    }
}
