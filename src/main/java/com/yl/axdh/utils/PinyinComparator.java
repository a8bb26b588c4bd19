/*
 * Orders contacts by their second sort key with Chinese-locale collation, and offers a static
 * helper that sorts a list in place with a new comparator.
 */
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
    public static List<Contact> sort(List<Contact> contacts) {
        // The caller's own list is reordered; an unmodifiable list makes Collections.sort throw
        // UnsupportedOperationException.
        Collections.sort(contacts, new PinyinComparator());
        return contacts;
    }

    @Override
    public int compare(Contact lhs, Contact rhs) {
        String fullName1;
        String fullName2;
        String name1;
        String name2;
        int result = 0;
        if (lhs instanceof Contact) {
            fullName1 = lhs.getSecondSortKey();
            fullName2 = rhs.getSecondSortKey();
            // Chinese-locale collation, not code-point order.
            Collator myCollator = Collator.getInstance(Locale.CHINESE);
            // Only the sign of the result matters: negative puts lhs first, and zero keeps equal
            // keys in their current order because Collections.sort is stable.
            result = myCollator.compare(fullName1, fullName2);
        } else if (lhs.getClass().getName().equals("java.lang.String")) {
            name1 = lhs.toString();
            name2 = rhs.toString();
            Collator myCollator = Collator.getInstance(Locale.CHINESE);
            result = myCollator.compare(name1, name2);
        }
        return result;
    }
}
