/*
 * Logs in and opens the themes tab through ThemeTest.themesTab, then follows hc_btn to
 * WangYouShangChuanActivity. There it waits for the server's pictures to fill the grid with their
 * counts and loaded images.
 */
package com.yl.axdh;

import android.content.Intent;
import android.widget.GridView;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.WangYouShangChuanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job J14 网友秀拍: the community pictures of category "139" from the themes tab. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Test
    public void j14GridShowsServerPicturesWithCounts() throws Exception {
        HomeFragmentActivity home = ThemeTest.themesTab("13600000009");
        home.findViewById(R.id.hc_btn).performClick();
        Intent started = Host.started();
        assertEquals(WangYouShangChuanActivity.class.getName(), started.getComponent().getClassName());
        // The default passed is true, so reading false proves the extra was set to false.
        assertFalse(started.getBooleanExtra("showB", true));
        WangYouShangChuanActivity pictures = Host.open(started);
        assertEquals("网友秀拍", Host.text(pictures, R.id.hc_typename));
        GridView grid = pictures.findViewById(R.id.gridView);
        Host.until(() -> grid.getChildCount() == 3);
        assertEquals("12", Host.text(grid.getChildAt(0), R.id.peopleCount));
        assertEquals("3", Host.text(grid.getChildAt(0), R.id.startCount));
        assertEquals("7", Host.text(grid.getChildAt(2), R.id.startCount));
        for (int i = 0; i < 3; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int cell = i;
            // Waits for each cell's picture to load at width 60, one cell at a time.
            Host.until(() -> ThemeTest.picWidth(grid.getChildAt(cell)) == 60);
        }
    }
}
