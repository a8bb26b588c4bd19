package com.yl.axdh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.axdh.activity.CustomWebViewActivity;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.LoginActivity;
import com.yl.axdh.activity.MyAccountActivity;
import com.yl.axdh.activity.ShowActivity;
import com.yl.axdh.activity.StartAppActivity;
import com.yl.axdh.activity.YiJianFKActivity;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import device.MediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu (J21), nickname (J22), avatar from the menu (J23) and log out (J24). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Logs in (a phone with its storage mounted) through the login screen with the SMS code the backend sent. */
    static HomeFragmentActivity login(String phone) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.phone(true);
        MediaProvider.install();
        Backend backend = Host.backend();
        LoginActivity login = Host.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_ax_login_phone_num)).setText(phone);
        login.findViewById(R.id.btn_ax_login_huoqu_yanzhengma).performClick();
        Host.until(() -> backend.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_ax_login_yanzhengma)).setText(backend.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cbx_check)).setChecked(true);
        login.findViewById(R.id.btn_login_by_phone_ok).performClick();
        Host.until(login::isFinishing);
        return Host.open(Host.started());
    }

    /** Opens the menu by the dial pad's title button; returns the menu's view. */
    static View openMenu(HomeFragmentActivity home) throws InterruptedException {
        home.findViewById(R.id.ib_ax_title_bar_left_imagebutton).performClick();
        Host.run(100);
        return home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Writes a small picture where an intent's EXTRA_OUTPUT points, as the camera or crop app does. */
    static void writePicture(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Camera photo, crop and upload from the menu's avatar; returns the URL the server gave. */
    static String avatarByCamera(HomeFragmentActivity home) throws Exception {
        View menu = openMenu(home);
        menu.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pz).performClick();
        Intent camera = Host.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePicture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Host.started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        writePicture((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Host.until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
        return DBService.getInstance(home).selectUserInfo().getHeadImg();
    }

    @Test
    public void menuShowsTheUserOnEveryOpenAndHandsEachItemToHome() throws Exception {
        HomeFragmentActivity home = login("13800130001");
        View menu = openMenu(home);
        assertTrue(menu.isShown());
        assertEquals("13800130001", text(menu, R.id.tv_phone));
        assertEquals("未设置", text(menu, R.id.tv_nickname));
        home.getSlidingMenu().toggle();
        assertFalse(menu.isShown());
        Constants.CacheConstants.USER.setNickName("阿明");
        openMenu(home);
        assertEquals("阿明", text(menu, R.id.tv_nickname));

        Object[][] items = {{R.id.rl_menu_myaccount_text, MyAccountActivity.class},
                {R.id.tv_left_menu_laidianxiu, ShowActivity.class}, {R.id.tv_left_menu_gongnengjieshao, CustomWebViewActivity.class},
                {R.id.tv_left_menu_zifeishuoming, CustomWebViewActivity.class}, {R.id.tv_left_menu_about_us, CustomWebViewActivity.class},
                {R.id.tv_left_menu_yijianfankui, YiJianFKActivity.class}};
        for (Object[] item : items) {
            menu.findViewById((Integer) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), Host.started().getComponent().getClassName());
        }
        menu.findViewById(R.id.tv_left_menu_modify_password).performClick();
        assertNull(Host.started());
    }

    @Test
    public void nicknameRowStoresTheNewNameOnTheServerInTheDbAndInTheMenu() throws Exception {
        HomeFragmentActivity home = login("13800130002");
        View menu = openMenu(home);
        menu.findViewById(R.id.rl_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_nickname);
        field.setText("   ");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        field.setText(" 小红 ");
        dialog.findViewById(R.id.btn_sure).performClick();
        Host.until(() -> !dialog.isShowing());
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红", text(menu, R.id.tv_nickname));
        assertEquals("小红", DBService.getInstance(home).selectUserInfo().getNickName());
        assertEquals("小红", Constants.CacheConstants.USER.getNickName());
    }

    @Test
    public void avatarFromTheMenuIsCroppedUploadedStoredAndShown() throws Exception {
        HomeFragmentActivity home = login("13800130003");
        String url = avatarByCamera(home);
        assertTrue(url, url.startsWith("http://" + Constants.UrlConstants.IP + "/ishowMH/upload/user/"));
        assertEquals(url, Constants.CacheConstants.USER.getHeadImg());
        View menu = openMenu(home);
        ImageView head = menu.findViewById(R.id.iv_head);
        Host.until(() -> head.getDrawable().getIntrinsicWidth() == 40);
        assertEquals(64, head.getDrawable().getIntrinsicHeight());

        // 相册：选中的图片去裁剪；取消裁剪时不上传
        menu.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_xz).performClick();
        Intent chooser = Host.started();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(new File(home.getCacheDir(), "picked.jpg"));
        writePicture(picked);
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = Host.started();
        assertEquals(picked, crop.getData());
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        Host.run(500);
        assertEquals(url, DBService.getInstance(home).selectUserInfo().getHeadImg());
    }

    @Test
    public void exitLogsOutAndTheNextStartGoesToLogin() throws Exception {
        HomeFragmentActivity home = login("13800130004");
        openMenu(home).findViewById(R.id.btn_ax_left_menu_exit).performClick();
        assertEquals("1", DBService.getInstance(home).selectUserInfo().getLoginOutStatus());
        assertNull(Constants.CacheConstants.USER);
        assertEquals(LoginActivity.class.getName(), Host.started().getComponent().getClassName());
        assertTrue(home.isFinishing());

        StartAppActivity start = Host.open(StartAppActivity.class);
        Host.until(start::isFinishing);
        assertEquals(LoginActivity.class.getName(), Host.started().getComponent().getClassName());
    }
}
