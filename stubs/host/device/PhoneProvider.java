/* Stand-in for the phone's contacts provider (com.android.contacts) and call-log provider (call_log): only the URIs, columns and selections this app uses. */
package device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Contacts and call log in one in-memory SQLite database. Served URIs:
 * <ul>
 * <li>content://com.android.contacts/raw_contacts[/id] (_id, contact_id, display_name, sort_key): all operations;
 * deleting a raw contact removes its data rows.</li>
 * <li>content://com.android.contacts/data[/id] (_id, raw_contact_id, mimetype, data1, data2): all operations.</li>
 * <li>content://com.android.contacts/data/phones (Phone.CONTENT_URI, read only): _id, raw_contact_id, contact_id,
 * display_name, sort_key, data1 (number), data2 (type), photo_id, lookup.</li>
 * <li>content://com.android.contacts/data/phones/filter/NUMBER: the phones whose number (spaces and dashes left out)
 * starts with NUMBER.</li>
 * <li>content://call_log/calls[/id] (_id, number, name, type, date, duration): all operations.</li>
 * </ul>
 */
public class PhoneProvider extends ContentProvider {

    private static final String NAME = StructuredName.CONTENT_ITEM_TYPE;
    private static final String PHONE = Phone.CONTENT_ITEM_TYPE;

    /** Match codes: 0-5 are TABLES[code / 2], odd ones a single row by id; 6 and 7 the read-only phone view. */
    private static final String[] TABLES = { "raw_contacts", "data", "calls" };
    private static final int PHONES = 6;
    private static final int PHONES_FILTER = 7;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", 0);
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts/#", 1);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", 2);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/#", 3);
        MATCHER.addURI(CallLog.AUTHORITY, "calls", 4);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", 5);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones/filter/*", PHONES_FILTER);
    }

    private static final String[] SCHEMA = {
            "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
                    + " sort_key TEXT)",
            "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                    + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)",
            "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER,"
                    + " date INTEGER, duration INTEGER)",
            // Each raw contact is its own contact.
            "CREATE TRIGGER raw_contacts_insert AFTER INSERT ON raw_contacts WHEN new.contact_id IS NULL"
                    + " BEGIN UPDATE raw_contacts SET contact_id = new._id WHERE _id = new._id; END",
            "CREATE TRIGGER raw_contacts_delete AFTER DELETE ON raw_contacts"
                    + " BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END",
            "CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, r.contact_id AS contact_id,"
                    + " r.display_name AS display_name, r.sort_key AS sort_key, d.data1 AS data1, d.data2 AS data2,"
                    + " NULL AS photo_id, CAST(r.contact_id AS TEXT) AS lookup"
                    + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
                    + " WHERE d.mimetype = '" + PHONE + "'" };

    private SQLiteDatabase db;

    /** Registers one provider under both authorities ("a;b" is how Robolectric takes several) and returns it. */
    public static PhoneProvider install() {
        return Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY);
    }

    /**
     * Inserts the records of a seed file through resolver: "C|name|number|phone type" makes a raw contact with a name
     * row and a phone row, "L|number|cached name|call type|yyyy-MM-dd HH:mm|seconds" a call-log row. Other lines are
     * skipped.
     */
    public static void seed(ContentResolver resolver, File file) throws IOException, ParseException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            ContentValues values = new ContentValues();
            if (line.startsWith("C|")) {
                values.put(Data.RAW_CONTACT_ID, ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values)));
                values.put(Data.MIMETYPE, NAME);
                values.put(StructuredName.DISPLAY_NAME, f[1]);
                resolver.insert(Data.CONTENT_URI, values);
                values.put(Data.MIMETYPE, PHONE);
                values.put(Phone.NUMBER, f[2]);
                values.put(Phone.TYPE, f[3]);
                resolver.insert(Data.CONTENT_URI, values);
            } else if (line.startsWith("L|")) {
                values.put(Calls.NUMBER, f[1]);
                values.put(Calls.CACHED_NAME, f[2].isEmpty() ? null : f[2]);
                values.put(Calls.TYPE, Integer.parseInt(f[3]));
                values.put(Calls.DATE, time.parse(f[4]).getTime());
                values.put(Calls.DURATION, Long.parseLong(f[5]));
                resolver.insert(Calls.CONTENT_URI, values);
            }
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int code = match(uri, false);
        if (code == PHONES_FILTER) {
            selection = and("replace(replace(data1, ' ', ''), '-', '') LIKE ? || '%'", selection);
            selectionArgs = concat(new String[] { uri.getLastPathSegment().replaceAll("[ -]", "") }, selectionArgs);
        }
        // SQLite here has no LOCALIZED collation; the sort keys are pinyin, so NOCASE orders them the same.
        if (sortOrder != null) {
            sortOrder = sortOrder.replaceAll("(?i)COLLATE\\s+LOCALIZED", "COLLATE NOCASE");
        }
        Cursor cursor = db.query(code < PHONES ? TABLES[code / 2] : "phones", projection, where(code, selection),
                args(uri, code, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri, true);
        if (code % 2 == 1) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = db.insert(TABLES[code / 2], "_id", values);
        if (id < 0) {
            return null;
        }
        changed(code, uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri, true);
        int count = db.update(TABLES[code / 2], values, where(code, selection), args(uri, code, selectionArgs));
        if (count > 0) {
            changed(code, uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri, true);
        int count = db.delete(TABLES[code / 2], where(code, selection), args(uri, code, selectionArgs));
        if (count > 0) {
            changed(code, uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException(uri.toString());
    }

    private static int match(Uri uri, boolean write) {
        int code = MATCHER.match(uri);
        if (code < 0 || write && code >= PHONES) {
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        return code;
    }

    /** A row URI adds "_id = ?" to the selection; args(...) puts its id first. */
    private static String where(int code, String selection) {
        return code < PHONES && code % 2 == 1 ? and("_id = ?", selection) : selection;
    }

    private static String[] args(Uri uri, int code, String[] selectionArgs) {
        return code < PHONES && code % 2 == 1 ? concat(new String[] { uri.getLastPathSegment() }, selectionArgs) : selectionArgs;
    }

    private static String and(String clause, String selection) {
        return TextUtils.isEmpty(selection) ? clause : clause + " AND (" + selection + ")";
    }

    private static String[] concat(String[] first, String[] rest) {
        if (rest == null) {
            return first;
        }
        String[] all = Arrays.copyOf(first, first.length + rest.length);
        System.arraycopy(rest, 0, all, first.length, rest.length);
        return all;
    }

    private void changed(int code, Uri uri) {
        if (code / 2 == 1) {
            refreshNames();
        }
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * Sets each raw contact's display name (the name row's given name, else its display name, else the first number)
     * and its sort key.
     */
    private void refreshNames() {
        Cursor cursor = db.rawQuery("SELECT r._id, coalesce(n.data2, n.data1, (SELECT p.data1 FROM data p"
                + " WHERE p.raw_contact_id = r._id AND p.mimetype = ? ORDER BY p._id LIMIT 1))"
                + " FROM raw_contacts r LEFT JOIN data n ON n.raw_contact_id = r._id AND n.mimetype = ?",
                new String[] { PHONE, NAME });
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("display_name", cursor.getString(1));
                values.put("sort_key", sortKey(cursor.getString(1)));
                db.update("raw_contacts", values, "_id = ?", new String[] { cursor.getString(0) });
            }
        } finally {
            cursor.close();
        }
    }

    /** The device's sort key for Chinese names: 张三 gives "ZHANG 张 SAN 三"; other characters stay as they are. */
    static String sortKey(String name) {
        if (name == null) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
            key.append(pinyin != null && pinyin.length > 0
                    ? " " + pinyin[0].replaceAll("[0-9]", "").replace("u:", "v").toUpperCase() + " " + ch + " " : String.valueOf(ch));
        }
        return key.toString().trim().replaceAll(" +", " ");
    }
}
