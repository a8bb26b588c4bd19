package com.yl.axdh.utils;

import com.yl.axdh.bean.Contact;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 对联系人列表的排序
 *
 */
public class PinyinComparator implements Comparator<Contact> {

    /**
     * Sorts the given list in place and returns that same list.
     */
    public static List<Contact> sort(List<Contact> strList) {
        Collections.sort(strList, new PinyinComparator());
        return strList;
    }

    @Override
    public int compare(Contact arg0, Contact arg1) {
        String fullName1;
        String fullName2;
        String name1;
        String name2;
        int result = 0;
        if (arg0 instanceof Contact) {
            fullName1 = arg0.getSecondSortKey();
            fullName2 = arg1.getSecondSortKey();
            // Chinese-locale collation, not code-point order.
            Collator myCollator = Collator.getInstance(Locale.CHINESE);
            result = myCollator.compare(fullName1, fullName2);
        } else if (arg0.getClass().getName().equals("java.lang.String")) {
            name1 = arg0.toString();
            name2 = arg1.toString();
            Collator myCollator = Collator.getInstance(Locale.CHINESE);
            result = myCollator.compare(name1, name2);
        }
        return result;
    }
}
