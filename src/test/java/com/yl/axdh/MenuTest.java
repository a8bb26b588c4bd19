/*
 * Exercises Home's side menu after a real login through Host.login. Each test uses a different
 * phone number. openMenu clicks the title bar's left button, gives the looper 100 ms and returns
 * the view of the fragment in menu_frame. avatarByCamera passes that menu's head view to
 * Host.avatarByCamera. The tests check four things: the menu shows the cached user each time it
 * opens; the nickname dialog's change reaches the server, the DB and the cache; avatars come in by
 * camera and by gallery; and exit logs out, so a later app start lands on login.
 */
package com.yl.axdh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.LoginActivity;
import com.yl.axdh.activity.StartAppActivity;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu (J21), nickname (J22), avatar from the menu (J23) and log out (J24). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Opens the menu by the dial pad's title button; returns the menu's view. */
    static View openMenu(HomeFragmentActivity home) throws InterruptedException {
        home.findViewById(R.id.ib_ax_title_bar_left_imagebutton).performClick();
        // 100 ms of looper time lets the menu's opening run before its fragment view is read.
        Host.run(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
    }

    /** Camera photo, crop and upload from the menu's avatar; returns the URL the server gave. */
    static String avatarByCamera(HomeFragmentActivity home) throws Exception {
        // The menu is opened first, so the head view clicked is the one inside the menu.
        return Host.avatarByCamera(home, openMenu(home).findViewById(R.id.iv_head));
    }

    @Test
    public void menuShowsTheUserOnEveryOpen() throws Exception {
        HomeFragmentActivity home = Host.login("13800130001");
        View menu = openMenu(home);
        assertTrue(menu.isShown());
        assertEquals("13800130001", Host.text(menu, R.id.tv_phone));
        assertEquals("未设置", Host.text(menu, R.id.tv_nickname));
        // Toggling the sliding menu closes it, so the menu view is no longer shown.
        home.getSlidingMenu().toggle();
        assertFalse(menu.isShown());
        // The cached user is changed directly, with no server call. The new name appearing on the
        // next open shows that the menu reads Constants.CacheConstants.USER each time it opens.
        Constants.CacheConstants.USER.setNickName("阿明");
        openMenu(home);
        assertEquals("阿明", Host.text(menu, R.id.tv_nickname));
        // the other items are opened by AccountTest and ShowTest
        menu.findViewById(R.id.tv_left_menu_modify_password).performClick();
        // The password row starts no activity from this screen.
        assertNull(Host.started());
    }

    @Test
    public void nicknameRowStoresTheNewNameOnTheServerInTheDbAndInTheMenu() throws Exception {
        HomeFragmentActivity home = Host.login("13800130002");
        View menu = openMenu(home);
        menu.findViewById(R.id.rl_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_nickname);
        field.setText("   ");
        // A name of only spaces counts as empty. It is refused and the dialog stays open.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // form characters reach the server intact
        field.setText(" 小红&a=b+c ");
        // The leading and trailing spaces are trimmed, while the &, = and + inside the name
        // survive the server round trip unchanged.
        dialog.findViewById(R.id.btn_sure).performClick();
        // The dialog closes only once the server has answered, so the test waits on that.
        Host.until(() -> !dialog.isShowing());
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红&a=b+c", Host.text(menu, R.id.tv_nickname));
        assertEquals("小红&a=b+c", DBService.getInstance(home).selectUserInfo().getNickName());
        assertEquals("小红&a=b+c", Constants.CacheConstants.USER.getNickName());
    }

    @Test
    public void avatarFromTheMenuIsCroppedUploadedStoredAndShown() throws Exception {
        HomeFragmentActivity home = Host.login("13800130003");
        String url = avatarByCamera(home);
        // The stored URL points into the server's user upload folder under the configured IP.
        assertTrue(url, url.startsWith("http://" + Constants.UrlConstants.IP + "/ishowMH/upload/user/"));
        assertEquals(url, Constants.CacheConstants.USER.getHeadImg());
        View menu = openMenu(home);
        ImageView head = menu.findViewById(R.id.iv_head);
        // Host.picture writes 40×64 pictures, so a drawable 40 wide means the uploaded picture was
        // loaded back into the menu.
        Host.until(() -> head.getDrawable().getIntrinsicWidth() == 40);
        assertEquals(64, head.getDrawable().getIntrinsicHeight());

        // 相册：选中的图片去裁剪；取消裁剪时不上传
        menu.findViewById(R.id.iv_head).performClick();
        // btn_xz is the dialog's gallery button, beside the camera button btn_pz.
        Host.tap(R.id.btn_xz);
        Intent chooser = Host.started();
        // The gallery request is a chooser, and the real ACTION_PICK intent is wrapped in its
        // EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(new File(home.getCacheDir(), "picked.jpg"));
        Host.picture(picked);
        // The result is delivered against the chooser intent, since that is the one the screen
        // started.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = Host.started();
        // The picked picture's URI is handed on to crop as its data.
        assertEquals(picked, crop.getData());
        // the upload writes files/thqm.jpg before it sends it
        File upload = new File(home.getFilesDir(), "thqm.jpg");
        // The delete succeeding shows that thqm.jpg was already there from the camera upload.
        // Removing it lets its absence after the cancel prove that no upload was written.
        assertTrue(upload.delete());
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertFalse(upload.exists());
    }

    @Test
    public void exitLogsOutAndTheNextStartGoesToLogin() throws Exception {
        HomeFragmentActivity home = Host.login("13800130004");
        openMenu(home).findViewById(R.id.btn_ax_left_menu_exit).performClick();
        // Exit keeps the user row but marks it logged out with "1", and clears the cached user.
        assertEquals("1", DBService.getInstance(home).selectUserInfo().getLoginOutStatus());
        assertNull(Constants.CacheConstants.USER);
        assertEquals(LoginActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A new app start reads the logged-out row, goes to Login and finishes itself.
        StartAppActivity start = Host.open(StartAppActivity.class);
        Host.until(start::isFinishing);
        assertEquals(LoginActivity.class.getName(), Host.started().getComponent().getClassName());
    }
}
