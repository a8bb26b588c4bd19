/*
 * Robolectric tests that drive the side menu and the contact edit screen end to end, against the
 * backend reached through Host. Each test logs in with its own number, opens screens by clicking
 * menu items, and checks the views, toasts, dialogs and started intents that result. Asynchronous
 * work is awaited through Host.until. The version test changes the backend's newest version and
 * the download folder, and restores both in finally.
 */
package com.yl.axdh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.axdh.activity.ContactModifyActivity;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's account, web pages, feedback and version update (J17-J20), and the avatar from the contact edit screen (J23). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Clicks an entry in the opened menu, then opens and returns the activity for the intent that
     * click started.
     */
    private static <T extends Activity> T openItem(HomeFragmentActivity home, int item) throws InterruptedException {
        MenuTest.openMenu(home).findViewById(item).performClick();
        return Host.open(Host.started());
    }

    @Test
    public void myAccountShowsThePhoneAndTheWebPagesComeFromThisMachine() throws Exception {
        HomeFragmentActivity home = Host.login("13800130011");
        Activity account = openItem(home, R.id.rl_menu_myaccount_text);
        assertEquals("13800130011", Host.text(account, R.id.tv_ax_myaccout_phone_number));

        // items and pages are parallel arrays: the i-th menu entry must load pages[i], so the
        // first entry must load gnjs.jsp under the client page path.
        int[] items = {R.id.tv_left_menu_gongnengjieshao, R.id.tv_left_menu_zifeishuoming, R.id.tv_left_menu_about_us};
        String[] pages = {"gnjs", "zifei", "gywm"};
        for (int i = 0; i < items.length; i++) {
            Activity web = openItem(home, items[i]);
            WebView view = web.findViewById(R.id.wv_ax_custom_webview);
            assertEquals("http://" + Constants.UrlConstants.IP + "/ishowMH/page/client/uc/" + pages[i] + ".jsp",
                    shadowOf(view).getLastLoadedUrl());
        }
    }

    @Test
    public void feedbackIsRefusedWhenEmptyAndStoredByTheServer() throws Exception {
        HomeFragmentActivity home = Host.login("13800130012");
        Activity feedback = openItem(home, R.id.tv_left_menu_yijianfankui);
        EditText content = feedback.findViewById(R.id.et_ax_feedback_content);
        View send = feedback.findViewById(R.id.btn_feedback_tijiao);
        // Text made only of whitespace counts as empty, so the click shows the prompt toast
        // instead of sending.
        content.setText("  ");
        send.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        content.setText("拨号盘很好用");
        send.performClick();
        // Sending is asynchronous, so the check waits for the success toast instead of asserting
        // right after the click.
        Host.until(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));

        // 服务器不认识的账号：显示服务器的提示
        Constants.CacheConstants.USER.setUserId("1");
        send.performClick();
        Host.until(() -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void versionUpdateFollowsTheServerAndDownloadsTheApk() throws Exception {
        HomeFragmentActivity home = Host.login("13800130013");
        View update = MenuTest.openMenu(home).findViewById(R.id.tv_left_menu_banbengengxin);
        File apk = new File(Constants.FolderConstants.DOWNLOAD_FOLDER, "aixiu.apk");
        try {
            // With null the backend reports no newer version, so the click ends in the up-to-date
            // toast and dialog text.
            Host.backend().setNewestVersion(null);
            update.performClick();
            Host.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("当前已是最新版本", Host.dialogText(R.id.alert_dialog_text));

            // A newest version of 99 has to produce the update prompt with a confirm button.
            Host.backend().setNewestVersion(99);
            update.performClick();
            // Both conditions are needed to tell the update prompt apart from the earlier
            // up-to-date dialog, which uses the same text view.
            Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure) != null
                    && "当前不是最新版本，是否更新？".equals(Host.dialogText(R.id.alert_dialog_text)));
            Host.tap(R.id.alert_dialog_sure);
            // Taken right after confirming, while the progress dialog is the latest; it is
            // inspected once the download has finished.
            Dialog progress = ShadowDialog.getLatestDialog();
            Host.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
            // The saved file must match the served one byte for byte, and the bar's maximum and
            // progress must both equal its length, shown as 100%.
            byte[] served = Files.readAllBytes(Paths.get("stubs/host/backend/data/aixiu.apk"));
            assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
            ProgressBar bar = progress.findViewById(R.id.pb_ax_update_progressbar);
            assertEquals(served.length, bar.getMax());
            assertEquals(served.length, bar.getProgress());
            assertEquals("100%", Host.text(progress.getWindow().getDecorView(), R.id.tv_ax_update_progress));
            // The finished download must start a view intent for the saved file with the package
            // archive MIME type.
            Intent install = Host.started();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(Uri.fromFile(apk), install.getData());
            assertEquals("application/vnd.android.package-archive", install.getType());

            // 下载目录不能写：下载出错，不安装
            apk.delete();
            // The folder can be deleted only after the package file inside it is gone; a plain
            // file is then created at its path, so the path can no longer serve as a folder.
            new File(Constants.FolderConstants.DOWNLOAD_FOLDER).delete();
            assertTrue(new File(Constants.FolderConstants.DOWNLOAD_FOLDER).createNewFile());
            update.performClick();
            Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_sure) != null);
            Host.tap(R.id.alert_dialog_sure);
            Host.until(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(Host.started());
        } finally {
            // Restores the default backend version and deletes whatever sits at the folder path,
            // file or folder, so later tests start from the default state.
            Host.backend().setNewestVersion(null);
            new File(Constants.FolderConstants.DOWNLOAD_FOLDER).delete();
        }
    }

    @Test
    public void avatarFromTheContactEditScreenIsCroppedUploadedStoredAndShown() throws Exception {
        Host.login("13800130014");
        ContactModifyActivity modify = Host.open(new Intent(RuntimeEnvironment.getApplication(), ContactModifyActivity.class)
                .putExtra("contact_modify_flag", 0).putExtra("add_mobile", ""));
        ImageView head = modify.findViewById(R.id.iv_head);
        // The camera path returns the uploaded address, which must lie under the server's user
        // upload folder and become the cached user's head image.
        String url = Host.avatarByCamera(modify, head);
        assertTrue(url, url.startsWith("http://" + Constants.UrlConstants.IP + "/ishowMH/upload/user/"));
        assertEquals(url, Constants.CacheConstants.USER.getHeadImg());
        // The head view must end up showing the image loader's rounded drawable once loading has
        // finished.
        Host.until(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // 相册：没有裁剪工具时，选中的图片直接上传
        Uri picked = Uri.fromFile(new File(modify.getCacheDir(), "picked.jpg"));
        Host.picture(picked);
        // Cleared so that the wait below can only match a toast produced by this gallery pick.
        ShadowToast.reset();
        pick(modify, head, picked);
        Host.until(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // 有两个裁剪工具时先选工具；取消选择时选中的图片还在
        for (String app : new String[] {"crop.one", "crop.two"}) {
            // Two resolve entries for the crop action with an image type make two crop tools
            // available, so the pick has to go through a tool choice.
            ResolveInfo tool = new ResolveInfo();
            tool.activityInfo = new ActivityInfo();
            tool.activityInfo.packageName = app;
            tool.activityInfo.name = app + ".Crop";
            tool.activityInfo.applicationInfo = new ApplicationInfo();
            tool.activityInfo.applicationInfo.packageName = app;
            shadowOf(modify.getPackageManager()).addResolveInfoForIntent(
                    new Intent("com.android.camera.action.CROP").setType("image/*"), tool);
        }
        pick(modify, head, picked);
        ShadowDialog.getLatestDialog().cancel();
        // Runs pending main-thread work so that the cancel's effects are complete before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // No deleted content URIs and no started intent show that cancelling neither removed the
        // picked picture nor launched a crop.
        assertTrue(shadowOf(modify.getContentResolver()).getDeletedUris().isEmpty());
        assertNull(Host.started());
    }

    /** Picks the picture from the gallery through the head view's dialog. */
    private static void pick(Activity screen, View head, Uri picture) {
        head.performClick();
        Host.tap(R.id.btn_xz);
        // The intent started by the gallery button is answered with RESULT_OK and the picture's
        // URI, as a real gallery would return it.
        shadowOf(screen).receiveResult(Host.started(), Activity.RESULT_OK, new Intent().setData(picture));
    }
}
