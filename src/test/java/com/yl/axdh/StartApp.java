package com.yl.axdh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): gives the app the phone's contacts and call log (stubs/host/device/seed.txt) and the
 * backend's stand-in, runs the manifest's launcher activity in Robolectric with a fresh APP, lets the main looper run
 * through the delays, follows each activity the app starts, prints the activity on screen with the texts it shows and
 * writes a picture of it to target/screen.png. Left out of the test run; started by -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.phone(true);
        try {
            Host.backend();
        } catch (BindException running) {
            // a stand-alone backend (README) already serves the port: the app uses that one
        }
        Activity shown = launch();
        System.out.println("On screen: " + shown.getClass().getName());
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture(shown).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String text : texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Starts the launcher activity and follows every activity it starts; returns the one on screen. */
    static Activity launch() throws InterruptedException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String launcher = found.get(0).activityInfo.name;
        Activity shown = Host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), launcher));
        Activity next;
        while ((next = follow(shown)) != null) {
            shown = next;
        }
        return shown;
    }

    /** Runs the main looper through its delays for a while; returns the activity the app started meanwhile, if any. */
    static Activity follow(Activity current) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Host.run(200);
            Intent started = Host.started();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getPackageName().equals(current.getPackageName())) {
                return Host.open(started);
            }
        }
        return null;
    }

    /** The texts of the TextViews on screen (buttons and fields included), in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    static Bitmap picture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
