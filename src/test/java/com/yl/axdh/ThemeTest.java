package com.yl.axdh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mmo.custom.IPhoneStatusListener;
import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.PreviewActivity;
import com.yl.axdh.activity.ShowActivity;
import com.yl.axdh.activity.SimpleActivity;
import com.yl.axdh.activity.SubjectDetailActivity;
import com.yl.axdh.utils.ContentData;
import com.yl.axdh.utils.GifView;
import com.yl.axdh.utils.SubjectBean;
import com.yl.axdh.utils.theme_DBHelper;
import com.yl.axdh.utils.theme_DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import theme.CallTheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs J13 a–e and J15 with a theme: the themes tab against the backend's stand-in, whose theme jar the app loads. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /** Logs in and returns the home screen on its third bottom tab (themes). */
    static HomeFragmentActivity themesTab(String phone) throws Exception {
        HomeFragmentActivity home = Host.login(phone);
        home.findViewById(R.id.rl_ax_bottom_menu_mihao).performClick();
        // The grid may not exist yet when the tab opens, so the wait checks for null first. Four
        // cells means cell 0, the theme in use at first, and cells 1 to 3, the server's themes.
        Host.until(() -> home.findViewById(R.id.subjectGrid) != null
                && ((GridView) home.findViewById(R.id.subjectGrid)).getChildCount() == 4);
        return home;
    }

    /** Taps a theme of the online grid and downloads it on its detail screen, which is returned. */
    static Activity download(HomeFragmentActivity home, int position) throws InterruptedException {
        GridView grid = home.findViewById(R.id.subjectGrid);
        // The position is passed as both the position and the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Activity detail = Host.open(Host.started());
        // The name stays empty until the detail has been loaded, so tapping download earlier would
        // act on an empty screen.
        Host.until(() -> Host.text(detail, R.id.zhuti_name).length() > 0);
        detail.findViewById(R.id.zhuti_xiazai).performClick();
        // The button reads "使用" once the download is done. A second tap on it (as in j13b) then
        // puts the theme in use.
        Host.until(() -> Host.text(detail, R.id.zhuti_xiazai).equals("使用"));
        return detail;
    }

    static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    static int picWidth(View cell) {
        return width((ImageView) cell.findViewById(R.id.recommendPic));
    }

    static int width(ImageView view) {
        // The cast expects a BitmapDrawable, and any other drawable would throw. When there is no
        // drawable yet the width is 0, so the waits on 60 or 40 last until a picture has been set.
        BitmapDrawable pic = (BitmapDrawable) view.getDrawable();
        return pic == null ? 0 : pic.getBitmap().getWidth();
    }

    @Test
    public void j13aOnlineGridShowsServerThemesAndRefreshes() throws Exception {
        HomeFragmentActivity home = themesTab("13600000001");
        GridView grid = home.findViewById(R.id.subjectGrid);
        assertEquals("正在使用", Host.text(grid.getChildAt(0), R.id.text_status));
        for (int i = 1; i < 4; i++) {
            assertEquals("免费", Host.text(grid.getChildAt(i), R.id.text_status));
            // The loop index is copied into a local that the lambda can capture.
            int cell = i;
            Host.until(() -> picWidth(grid.getChildAt(cell)) == 60);
        }
        String count = Host.text(grid.getChildAt(1), R.id.downcount);
        Activity detail = download(home, 1);
        assertEquals("101", detail.getIntent().getStringExtra("subjectId"));
        pull(grid);
        Host.until(() -> Host.text(grid.getChildAt(1), R.id.text_status).equals("已下载"));
        int n = Integer.parseInt(count.replaceAll("\\D", ""));
        assertEquals("下载:" + (n + 1) + "次", Host.text(grid.getChildAt(1), R.id.downcount));
        // a stored theme whose jar is gone counts as not downloaded
        assertTrue(new File(ContentData.BASE_SUBJECT_INFO + "101/abc1.jar").delete());
        pull(grid);
        Host.until(() -> Host.text(grid.getChildAt(1), R.id.text_status).equals("免费"));
    }

    @Test
    public void j13bDetailDownloadsUnzipsStoresAndUses() throws Exception {
        // the themes table of a version 1 database (up to packageName) is brought up to date
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath(theme_DBHelper.DB_NAME), null);
        v1.execSQL(theme_DBHelper.TABLE_THEME.substring(0, theme_DBHelper.TABLE_THEME.indexOf(",description")) + ");");
        v1.setVersion(1);
        v1.close();
        HomeFragmentActivity home = themesTab("13600000002");
        Activity detail = download(home, 2);
        // The name label joins the theme name and its price with two spaces.
        assertEquals("红色半屏  免费", Host.text(detail, R.id.zhuti_name));
        // The zip stays under BASE_SUBJECT_ZIP, named by the theme id, and is unpacked into a
        // folder of the same id that holds the jar.
        assertTrue(new File(ContentData.BASE_SUBJECT_ZIP + "102.zip").exists());
        assertTrue(new File(ContentData.BASE_SUBJECT_INFO + "102/abc1.jar").exists());
        theme_DBService db = new theme_DBService(detail);
        // Status "1" is set on download. j13e shows it stays "1" when the theme stops being used.
        assertEquals("1", db.findTBTheme("102").getStatus());
        assertEquals("theme.CallTheme", db.findTBTheme("102").getPackageName());

        // The second tap on the same button uses the theme. While a stored theme is in use,
        // sharedphoneclient is false, and j13e shows it turns true again when the simple theme
        // takes over.
        detail.findViewById(R.id.zhuti_xiazai).performClick();
        assertEquals("正在使用", Host.text(detail, R.id.zhuti_xiazai));
        assertEquals("102", db.findTbThemeUseNow().getThemeId());
        assertFalse(detail.getSharedPreferences("superaixiubase", 0).getBoolean("sharedphoneclient", true));
    }

    @Test
    public void j13bUnknownThemeOffersRetry() throws Exception {
        // The backend is started here directly, because this test opens the detail screen without
        // logging in.
        Host.backend();
        Activity detail = Host.open(new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("subjectId", "999").putExtra("typeId", "1"));
        Host.until(() -> detail.findViewById(R.id.helpTiShi).getVisibility() == View.VISIBLE);
        assertEquals("主题不存在，点击重试", Host.text(detail, R.id.helpTiShi));
    }

    @Test
    public void j13cPreviewShowsThemeFullOrHalfAndBackCloses() throws Exception {
        HomeFragmentActivity home = themesTab("13600000003");
        int[] heights = new int[2];
        for (int i = 0; i < 2; i++) {
            download(home, i + 1).findViewById(R.id.btn_see_now).performClick();
            PreviewActivity preview = Host.open(Host.started());
            TextView state = findText(preview.getWindow().getDecorView(), "来电中");
            // The height of the view that holds the state text, the "来电中" label, is read as the
            // theme's height.
            heights[i] = ((View) state.getParent()).getLayoutParams().height;
            // Back both finishes the preview and switches the state text to "已结束".
            preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(preview.isFinishing());
            assertEquals("已结束", state.getText().toString());
        }
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, heights[0]);
        // Integer division: a display 800 px high expects 400.
        assertEquals(home.getWindowManager().getDefaultDisplay().getHeight() / 2, heights[1]);
    }

    /** The TextView showing this text, or null. */
    static TextView findText(View view, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches TextViews whose text contains the search text, ignoring case,
        // and only the first match is returned.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void j13dMyThemesInUseFirstThenDeleteAll() throws Exception {
        HomeFragmentActivity home = themesTab("13600000004");
        download(home, 1);
        // 101 is downloaded only, while 102 is downloaded and put in use.
        download(home, 2).findViewById(R.id.zhuti_xiazai).performClick();
        home.findViewById(R.id.rb2).performClick();
        // rb2 switches the grid to the user's own themes, and aa2 shows their count.
        Host.until(() -> home.findViewById(R.id.aa2) != null && Host.text(home, R.id.aa2).equals("2"));
        GridView grid = home.findViewById(R.id.subjectGrid);
        Host.run(200);
        // The theme in use (102) is listed first, then the downloaded one (101).
        assertEquals("正在使用", Host.text(grid.getChildAt(0), R.id.text_status));
        assertEquals("已下载", Host.text(grid.getChildAt(1), R.id.text_status));

        // lala1 turns on delete mode, in which every cell reads "删除".
        home.findViewById(R.id.lala1).performClick();
        theme_DBService db = new theme_DBService(home);
        // Each pass deletes cell 0, so the order follows the list: 102 in use first, then 101.
        // Each delete asks for confirmation, shows a toast, and removes the zip, the folder and
        // the row.
        for (String id : new String[] {"102", "101"}) {
            Host.run(200);
            assertEquals("删除", Host.text(grid.getChildAt(0), R.id.text_status));
            grid.getChildAt(0).findViewById(R.id.fl_all).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("确定删除吗？", Host.text(ask.getWindow().getDecorView(), R.id.alert_dialog_text));
            ask.findViewById(R.id.alert_dialog_sure).performClick();
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(ContentData.BASE_SUBJECT_ZIP + id + ".zip").exists());
            assertFalse(new File(ContentData.BASE_SUBJECT_INFO + id).exists());
            assertNull(db.findTBTheme(id));
        }
        Host.run(200);
        // With no themes left, the empty message is shown and visible.
        assertEquals("你还没有主题哦!", Host.text(home, R.id.show_content));
        assertTrue(home.findViewById(R.id.show_content).isShown());
    }

    @Test
    public void j13eSimpleThemeTakesOverFromStoredTheme() throws Exception {
        HomeFragmentActivity home = themesTab("13600000005");
        // 101 ends up in use, while 103 is downloaded only.
        download(home, 1).findViewById(R.id.zhuti_xiazai).performClick();
        download(home, 3);
        GridView grid = home.findViewById(R.id.subjectGrid);
        // Cell 0 opens SimpleActivity. Using it clears the theme in use but leaves 101 stored with
        // status "1", and turns sharedphoneclient on.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        SimpleActivity simple = Host.open(Host.started());
        assertEquals("已下载", Host.text(simple, R.id.zhuti_xiazai));
        simple.findViewById(R.id.zhuti_xiazai).performClick();
        assertEquals("正在使用", Host.text(simple, R.id.zhuti_xiazai));
        theme_DBService db = new theme_DBService(simple);
        assertNull(db.findTbThemeUseNow());
        assertEquals("1", db.findTBTheme("101").getStatus());
        assertTrue(simple.getSharedPreferences("superaixiubase", 0).getBoolean("sharedphoneclient", false));
    }

    @Test
    public void j15ShowActivityFillsThemeInUse() throws Exception {
        HomeFragmentActivity home = themesTab("13800001234");
        download(home, 1).findViewById(R.id.zhuti_xiazai).performClick();
        // The left menu's view lives in the menu_frame fragment, and its iv_head gets the camera
        // avatar.
        View menu = home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
        Host.avatarByCamera(home, menu.findViewById(R.id.iv_head));

        home.findViewById(R.id.tv_left_menu_laidianxiu).performClick();
        ShowActivity show = Host.open(Host.started());
        View screen = show.getWindow().getDecorView();
        TextView state = findText(screen, "来电中");
        assertTrue(state.isShown());
        assertTrue(findText(screen, "13800001234").isShown());
        assertTrue(findText(screen, "北京 北京 中国移动").isShown());
        ViewGroup theme = (ViewGroup) state.getParent();
        // Index 4 relies on the theme's child order. Another layout would give a different view,
        // or a ClassCastException.
        ImageView avatar = (ImageView) theme.getChildAt(4); // after state, number, place and timer
        Host.until(() -> width(avatar) == 40);

        // isshow "1" puts the switch of the own picture over the theme
        show.findViewById(R.id.pic_sun).performClick();
        assertFalse(show.getSharedPreferences("superaixiubase", 0).getBoolean("sharedshowminpic", true));
        show.findViewById(R.id.pic_sun).performClick();
        assertTrue(show.getSharedPreferences("superaixiubase", 0).getBoolean("sharedshowminpic", false));

        // a theme without a GIF view gets the still avatar too
        theme_DBService db = new theme_DBService(show);
        SubjectBean used = db.findTbThemeUseNow();
        // The stored row is pointed at NoGifTheme and ShowActivity is opened again with the same
        // intent, so the theme is built from the changed row.
        used.setPackageName(NoGifTheme.class.getName());
        db.updateSubjectByTheme(used);
        ShowActivity again = Host.open(show.getIntent());
        ViewGroup noGif = (ViewGroup) findText(again.getWindow().getDecorView(), "来电中").getParent();
        Host.until(() -> width((ImageView) noGif.getChildAt(4)) == 40);
    }

    /** The stand-in theme without a GIF avatar view. */
    public static class NoGifTheme extends CallTheme {
        public NoGifTheme(Activity activity, IPhoneStatusListener listener) {
            super(activity, listener);
        }

        /**
         * Gives no GIF view, so the test covers the case where the app must put the still avatar
         * into the layout another way.
         */
        @Override
        public GifView getGifImageSignView() {
            return null;
        }
    }
}
