/*
 * Unit checks of the helpers the dial pad, contacts and call log use: T9 pinyin matching, pinyin
 * sort keys and ordering, carrier and area lookup, free-call and emergency numbers, server reply
 * parsing, and the call log query handler. Only the last one touches a content provider. It
 * installs an empty phone via Host.phone(false) and fills the call log itself.
 */
package com.yl.axdh;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog;

import com.tellenor.model.PinyinUnit;
import com.tellenor.util.PinyinUtil;
import com.tellenor.util.T9MatchPinyinUnits;
import com.yl.axdh.async.CallLogAsyncHandler;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.bean.ContactCallLog;
import com.yl.axdh.json.ResolveResult;
import com.yl.axdh.utils.Compare;
import com.yl.axdh.utils.EmergencyCalls;
import com.yl.axdh.utils.PhoneNumUtil;
import com.yl.axdh.utils.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the dial pad, calls, contacts and call log rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** The part of the name the T9 digits type, or null when they don't. */
    static String t9(String name, String digits) {
        // The name is turned into pinyin units. matchPinyinUnits then fills matched with the part
        // of the name the digits typed.
        List<PinyinUnit> units = new ArrayList<PinyinUnit>();
        PinyinUtil.chineseStringToPinyinUnit(name, units);
        StringBuffer matched = new StringBuffer();
        return T9MatchPinyinUnits.matchPinyinUnits(units, name, digits, matched) ? matched.toString() : null;
    }

    @Test
    public void t9MatchesConsecutiveSyllablePrefixes() {
        // 94264 types "zhang" and 726 types "san", so the whole name matches.
        assertEquals("张三", t9("张三", "94264726"));
        // "san" alone matches from the second syllable.
        assertEquals("三", t9("张三", "726"));
        // 2 and 6 type "an", which lies inside both syllables but starts neither, so there is no
        // match.
        assertEquals(null, t9("张三", "26"));
        // 9 types the z, but 7 cannot stand for the h that follows it.
        assertEquals(null, t9("张三", "977"));
        assertEquals("曾", t9("曾小", "2364"));   // ceng
        // Each 9 types the first letter of a syllable in a row: the z of zeng and the x of xiao.
        assertEquals("曾小", t9("曾小", "99"));   // zeng xiao
        // 8665 types "tom" and then the l of "lee", so the space between the words is kept in the
        // match.
        assertEquals("Tom L", t9("Tom Lee", "8665"));
        // 5 types the l of "li" and 2 types the Latin "a" as it stands.
        assertEquals("李A", t9("李A", "52"));
    }

    @Test
    public void pinyinSortKeyAndComparatorSortByPinyin() {
        List<PinyinUnit> units = new ArrayList<PinyinUnit>();
        PinyinUtil.chineseStringToPinyinUnit("张三a", units);
        // The key puts each syllable's pinyin before its character and keeps Latin letters as they
        // are.
        assertEquals("zhang 张 san 三 a", PinyinUtil.getSortKey(units));

        List<Contact> contacts = new ArrayList<Contact>();
        for (String name : new String[] {"张三", "李四", "王五", "bob", "阿明"}) {
            Contact c = new Contact();
            c.setName(name);
            List<PinyinUnit> u = new ArrayList<PinyinUnit>();
            PinyinUtil.chineseStringToPinyinUnit(name, u);
            // Upper-casing the key makes Latin and pinyin names sort without regard to case.
            c.setSecondSortKey(PinyinUtil.getSortKey(u).toUpperCase());
            contacts.add(c);
        }
        List<String> names = new ArrayList<String>();
        for (Contact c : PinyinComparator.sort(contacts)) {
            names.add(c.getName());
        }
        // By key: A MING, BOB, LI SI, WANG WU, ZHANG SAN, so 阿明 sorts before "bob".
        assertEquals(Arrays.asList("阿明", "bob", "李四", "王五", "张三"), names);
    }

    @Test
    public void compareGivesCarrierOrArea() {
        // "13" is too short to match any carrier prefix.
        assertEquals("未知", Compare.doCompare("13"));
        // Surrounding spaces are trimmed before the 1891 prefix is looked up.
        assertEquals("中国电信", Compare.doCompare(" 1891 "));
        assertEquals("未知", Compare.doCompare("1991"));
        // Area codes are matched at the start of a fixed-line number, both alone and followed by
        // digits.
        assertEquals("北京", Compare.doCompare("010"));
        assertEquals("深圳", Compare.doCompare("075512345678"));
        // "075" and "0000" match no area code.
        assertEquals("未知", Compare.doCompare("075"));
        assertEquals("未知", Compare.doCompare("0000"));
    }

    @Test
    public void freeCallNumbersAndEmergencyNumbers() {
        // The +86 country prefix in front of eleven digits is allowed, and so is an area code with
        // a dash.
        assertTrue(PhoneNumUtil.canCall("+8613812345678"));
        assertTrue(PhoneNumUtil.canCall("0755-1234567"));
        // Ten digits, and a 400 number, are refused.
        assertFalse(PhoneNumUtil.canCall("1381234567"));
        assertFalse(PhoneNumUtil.canCall("4001234567"));

        // "120 " counts after trimming, while "1100" is not an emergency number.
        assertTrue(EmergencyCalls.isEmergencyCalls("120 "));
        assertFalse(EmergencyCalls.isEmergencyCalls("1100"));
    }

    @Test
    public void serverRepliesWithoutDataOrJson() {
        // A null data field comes back as an empty string, not null.
        assertEquals("", ResolveResult.resolveResult("{\"code\":\"401\",\"message\":\"x\",\"data\":null}").getData());
        // A reply that is not JSON gives no result at all.
        assertNull(ResolveResult.resolveResult("<html>"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void callLogKeepsTheNewestHundredCallsInAndOut() throws Exception {
        Host.phone(false);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Rows 0–99 get valid numbers with types alternating 1 and 2. Row 100 is a missed call,
        // and rows 101 and 102 have the numbers "-1" and "".
        for (int i = 0; i < 103; i++) {
            ContentValues row = new ContentValues();
            row.put(CallLog.Calls.NUMBER, i == 101 ? "-1" : i == 102 ? "" : "1380000" + (1000 + i));
            row.put(CallLog.Calls.TYPE, i == 100 ? CallLog.Calls.MISSED_TYPE : 1 + i % 2);
            // Dates fall as i grows: row 0 gets 200,000,000 ms and row 102 gets 98,000,000 ms, so
            // row 0 is the newest.
            row.put(CallLog.Calls.DATE, 1000000L * (200 - i));
            row.put(CallLog.Calls.DURATION, 10);
            resolver.insert(CallLog.Calls.CONTENT_URI, row);
        }
        List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a message after handleMessage returns, so a copy is kept for
                // the asserts.
                got.add(Message.obtain(msg));
            }
        };
        Cursor[] read = new Cursor[1];
        CallLogAsyncHandler calls = new CallLogAsyncHandler(resolver, RuntimeEnvironment.getApplication(), handler) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // Keeps the query's cursor so the test can check that the handler closed it.
                super.onQueryComplete(token, cookie, read[0] = cursor);
            }
        };
        calls.startQueryCallLog();
        Host.until(() -> got.size() == 1);
        assertTrue(read[0].isClosed());
        List<ContactCallLog> list = (List<ContactCallLog>) got.get(0).obj;
        assertEquals(0, got.get(0).what);
        // The 100 newest rows are rows 0–99, all incoming or outgoing. The missed row and the odd
        // numbers lie beyond them.
        assertEquals(100, list.size());
        assertEquals("13800001000", list.get(0).getNumber());
        // Row 1 has type 1 + 1 % 2 = 2.
        assertEquals(2, list.get(1).getCallType());
        // The last of the 100 is row 99, number 1380000 + 1099.
        assertEquals("13800001099", list.get(99).getNumber());

        // The deletion reply arrives as message what 5, and the first argument, 7, comes back as
        // its obj.
        calls.startDelete(7, list.get(7).getCallLogId());
        Host.until(() -> got.size() == 2);
        assertEquals(5, got.get(1).what);
        assertEquals(7, got.get(1).obj);
    }
}
