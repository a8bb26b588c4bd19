package com.yl.axdh;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.LoginActivity;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.cache.ContactCache;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.utils.ContactsHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import device.MediaProvider;
import device.PhoneProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the phone and the network give the app here (contacts, camera, backend, main looper), and the steps tests share. */
public class Host {

    private static Backend backend;

    /** The backend's stand-in on the port of the setting axdh.server (one per test JVM); a busy port throws BindException. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            String address = System.getProperty("axdh.server", "127.0.0.1:18011");
            backend = Backend.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        }
        return backend;
    }

    /** Starts the backend's stand-in again after a test stopped it (its users are gone). */
    public static synchronized void restart() throws Exception {
        backend = null;
        backend();
    }

    /** Drops the app's singletons an earlier test left behind (the JVM, and so every static, outlives a test). */
    public static void fresh() {
        DBService.dbService = null;
        ContactCache.contactCache = null;
        Constants.CacheConstants.USER = null;
        ContactsHelper.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    /** The phone's contacts and call log, optionally filled from stubs/host/device/seed.txt. */
    public static void phone(boolean seeded) throws Exception {
        PhoneProvider.install();
        if (seeded) {
            PhoneProvider.seed(RuntimeEnvironment.getApplication().getContentResolver(),
                    new File("stubs/host/device/seed.txt"));
        }
    }

    /** The phone's contacts as "name number", one per phone row. */
    public static List<String> phoneBook() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI,
                new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1));
            }
        }
        return rows;
    }

    /** A user as the login stores it: id "1", 3600 free seconds, the phone and the login status. */
    public static UserInfo user(String phone, String status) {
        UserInfo u = new UserInfo();
        u.setUserId("1");
        u.setPhoneNumber(phone);
        u.setLongtime("3600");
        u.setLoginOutStatus(status);
        return u;
    }

    /**
     * On a fresh phone (seeded contacts, camera, SD card): logs in through the login screen with the SMS code the
     * backend sent and returns Home.
     */
    public static HomeFragmentActivity login(String phone) throws Exception {
        fresh();
        phone(true);
        MediaProvider.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend server = backend();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_ax_login_phone_num)).setText(phone);
        login.findViewById(R.id.btn_ax_login_huoqu_yanzhengma).performClick();
        until(() -> server.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_ax_login_yanzhengma)).setText(server.smsCode(phone));
        login.findViewById(R.id.btn_login_by_phone_ok).performClick();
        return open(next());
    }

    /** Avatar by camera from the head view of the screen: photo, crop, upload; returns the head image URL stored. */
    public static String avatarByCamera(Activity screen, View head) throws Exception {
        head.performClick();
        tap(R.id.btn_pz);
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(photo);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        picture((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        return DBService.getInstance(screen).selectUserInfo().getHeadImg();
    }

    /** Writes a 40×64 picture where the file URI points, as the camera, gallery or crop app does. */
    public static void picture(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs the main looper through its delays (100 ms steps) while the app's worker threads answer. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs until the condition holds; fails after 20 s of real time. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            run(100);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts. */
    public static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = started()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names, as the system does for a started intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A text of the dialog shown last. */
    public static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    /** Clicks a view of the dialog shown last. */
    public static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The drawable resource an ImageView shows. */
    public static int icon(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
