/*
 * Loads the device's phone contacts into a shared list in the background and filters that list
 * against T9 input, by name or by number. startLoadContacts runs the query on an AsyncTask, merges
 * the rows into the base list on the UI thread and posts the list to the caller's Handler.
 * parseT9InputSearchContacts reads that base list and refills a single reused result list, so
 * searches see only contacts merged by a finished load.
 */
package com.yl.axdh.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.tellenor.model.PinyinUnit;
import com.tellenor.util.PinyinUtil;
import com.tellenor.util.T9MatchPinyinUnits;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.cache.ContactCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsHelper {

    @SuppressWarnings("unused")
    private static final String TAG = "ContactsHelper";

    private static Context mContext = null;
    private static ContactsHelper mInstance = null;

    public interface OnContactsChanged {
        void onContactsChanged();
    }

    public interface OnContactsLoad {
        void onContactsLoadSuccess();

        void onContactsLoadFailed();
    }

    /**
     * mBaseContacts is the list object obtained from ContactCache at construction, so additions
     * here also land in that object. mSearchContacts is one list that every search reuses and
     * returns.
     */
    private List<Contact> mBaseContacts = null;
    private List<Contact> mSearchContacts = null;

    /**
     * Holds the first input that produced no results, or is empty. Later inputs that contain it
     * are answered from the empty result without scanning.
     */
    private StringBuffer mFirstNoSearchResultInput = null;
    private AsyncTask<Object, Object, List<Contact>> mLoadTask = null;

    // 是否改变
    private boolean mContactsChanged = true;
    private ContactsHelper() {
        initContactsHelper();
    }

    Handler handler = null;

    public static ContactsHelper getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new ContactsHelper();
        }
        return mInstance;
    }

    /**
     * Only drops the singleton reference. The next getInstance builds a new helper that re-reads
     * ContactCache and can load again, while old references keep working.
     */
    public void destroy() {
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public List<Contact> getBaseContacts() {
        return mBaseContacts;
    }

    public List<Contact> getSearchContacts() {
        return mSearchContacts;
    }

    private boolean isContactsChanged() {
        return mContactsChanged;
    }

    private void setContactsChanged(boolean contactsChanged) {
        mContactsChanged = contactsChanged;
    }

    /**
     * Stores the handler that parseContacts posts to, then starts a load only when none is running
     * and the changed flag is set. The flag is cleared after any finished load, even an empty one,
     * and nothing shown sets it again, so later calls return false.
     */
    public boolean startLoadContacts(Handler handler) {
        this.handler = handler;
        boolean canRunLoad = false;
        if (!isSearching() && isContactsChanged()) {
            mLoadTask = new AsyncTask<Object, Object, List<Contact>>() {

                @Override
                protected List<Contact> doInBackground(Object... params) {
                    return loadContacts(mContext);
                }

                @Override
                protected void onPostExecute(List<Contact> result) {

                    parseContacts(result);

                    super.onPostExecute(result);

                    setContactsChanged(false);
                    mLoadTask = null;
                }

            }.execute();

            canRunLoad = true;
        }

        return canRunLoad;
    }

    /**
     * 搜索 过滤联系人
     *
     * @param input
     * @return
     */
    public List<Contact> parseT9InputSearchContacts(String input) {
        List<Contact> searchByNameContacts = new ArrayList<Contact>();
        List<Contact> searchByPhoneNumberContacts = new ArrayList<Contact>();

        // Null input means no filter, so the whole base list is returned rather than the search
        // list.
        if (null == input) {
            return mBaseContacts;
        }

        if (mFirstNoSearchResultInput.length() > 0) {
            // Example: after "92" matched nothing, "923" contains "92" and returns the still-empty
            // list at once. "83" does not contain it, so the remembered input is cleared and a
            // full scan runs.
            if (input.contains(mFirstNoSearchResultInput.toString())) {
                return mSearchContacts;
            } else {
                mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
            }
        }

        // The same list object is cleared and refilled, so a list returned by an earlier call
        // changes too.
        if (mSearchContacts != null) {
            mSearchContacts.clear();
        } else {
            mSearchContacts = new ArrayList<Contact>();
        }

        int contactsCount = mBaseContacts.size();
        for (int index = 0; index < contactsCount; index++) {
            List<PinyinUnit> pinyinUnits = mBaseContacts.get(index).getNamePinyinUnits();
            StringBuffer chineseKeyWord = new StringBuffer();
            // 过滤联系人
            String name = mBaseContacts.get(index).getName();
            // Name matching is tried first. A contact matched by name is never tested against its
            // number, so it appears at most once in the result.
            if (T9MatchPinyinUnits.matchPinyinUnits(pinyinUnits, name, input, chineseKeyWord)) {
                Contact cs = mBaseContacts.get(index);


                while (cs != null) {
                    cs.setMatchKeywords(chineseKeyWord.toString());
                    // 设置位置
                    int startIndex = cs.getName().indexOf(cs.getMatchKeywords().toString());
                    cs.setMatchStartIndex(startIndex);
                    cs.setMatchLength(cs.getMatchKeywords().length());
                    searchByNameContacts.add(cs);
                    cs = null;
                }

                chineseKeyWord.delete(0, chineseKeyWord.length());
            } else {
                Contact cs = mBaseContacts.get(index);


                while (cs != null) {
                    // A plain substring match on the stored number. For example, input "138" in
                    // "13812345678" gives start 0 and length 3.
                    if (cs.getPhoneNum().contains(input)) {
                        cs.setMatchKeywords(input);

                        // 开始位置 和匹配字数
                        int matchIndex = cs.getPhoneNum().indexOf(input);
                        cs.setMatchStartIndex(matchIndex);
                        cs.setMatchLength(input.length());
                        searchByPhoneNumberContacts.add(cs);
                    }
                    cs = null;
                }
            }
        }

        if (searchByNameContacts.size() > 0) {
            Collections.sort(searchByNameContacts, Contact.mSearchComparator);
        }

        if (searchByPhoneNumberContacts.size() > 0) {
            Collections.sort(searchByPhoneNumberContacts, Contact.mSearchComparator);
        }

        // Each group is sorted on its own with Contact.mSearchComparator, and name matches are
        // placed before number matches.
        mSearchContacts.clear();
        mSearchContacts.addAll(searchByNameContacts);
        mSearchContacts.addAll(searchByPhoneNumberContacts);

        // Stores the input only when none is held, so the first no-result input is kept until an
        // input no longer contains it.
        if (mSearchContacts.size() <= 0 && mFirstNoSearchResultInput.length() <= 0) {
            mFirstNoSearchResultInput.append(input);
        }


        return mSearchContacts;
    }

    private void initContactsHelper() {
        setContactsChanged(true);
        if (mBaseContacts == null) {
            mBaseContacts = ContactCache.getInstance().getContactCache();
        } else {
            mBaseContacts.clear();
            mBaseContacts = ContactCache.getInstance().getContactCache();
        }
        if (mSearchContacts == null) {
            mSearchContacts = new ArrayList<Contact>();
        } else {
            mSearchContacts.clear();
        }

        if (mFirstNoSearchResultInput == null) {
            mFirstNoSearchResultInput = new StringBuffer();
        } else {
            mFirstNoSearchResultInput.delete(0, mFirstNoSearchResultInput.length());
        }
    }

    private boolean isSearching() {
        // True only while the load task is running. It refers to loading, not to searching.
        return (mLoadTask != null) && (mLoadTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    /**
     * 加载系统联系人电话
     *
     * @param context
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<Contact> loadContacts(Context context) {
        List<Contact> contacts = new ArrayList<Contact>();
        Cursor cursor = null;
        String sortKey;
        // Each row of the phone data table is one number, so a contact with two numbers yields two
        // Contact entries. Rows are ordered by the provider's sort_key column.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,};

        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    null, null, "sort_key");

            // If query returned null, this throws inside the try and an empty list is returned,
            // which parseContacts then reports as a failed load.
            int idColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int dispalyNameColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

            while (cursor.moveToNext()) {
                Contact cs = new Contact();
                String id = cursor.getString(idColumnIndex);
                String displayName = cursor.getString(dispalyNameColumnIndex);
                String phoneNumber = cursor.getString(numberColumnIndex);

                cs.setId(id);
                cs.setName(displayName);
                cs.setPhoneNum(phoneNumber);

                PinyinUtil.chineseStringToPinyinUnit(cs.getName(), cs.getNamePinyinUnits());

                sortKey = PinyinUtil.getSortKey(cs.getNamePinyinUnits()).toUpperCase();
                cs.setSecondSortKey(praseSortKey(sortKey));

                contacts.add(cs);
            }
        } catch (Exception e) {
            // 出错时返回已加载的联系人
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }

    /**
     * 联系人加载完成后执行
     *
     * @param contacts
     */
    private void parseContacts(List<Contact> contacts) {

        if (contacts == null || contacts.size() < 1) {
            // An empty result only shows a toast, and the handler gets no message.
            Toast.makeText(mContext, "加载失败", 3000).show();
        } else {
            for (Contact contact : contacts) {
                // Skips rows equal, by Contact.equals, to ones already held, so a repeated load
                // adds only new entries.
                if (!mBaseContacts.contains(contact)) {
                    mBaseContacts.add(contact);
                }
            }
            // Sends what 0 with the base list as obj. The handler was stored by startLoadContacts
            // before the task started.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = mBaseContacts;

            handler.sendMessage(msg);//在通讯录界面更新数据源
        }

    }

    /**
     * Returns sortKey unchanged when it is non-empty, and null when it is null or empty. The
     * letter checks do not alter the result.
     */
    private String praseSortKey(String sortKey) {
        String key = sortKey;
        if (sortKey != null && sortKey.length() > 0) {
            if ((sortKey.charAt(0) >= 'a' && sortKey.charAt(0) <= 'z')) {
            } else if (sortKey.charAt(0) >= 'A' && sortKey.charAt(0) <= 'Z') {
            }
        } else {
            return null;
        }

        return key;
    }
}
