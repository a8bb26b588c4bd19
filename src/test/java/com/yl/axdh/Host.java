package com.yl.axdh;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.BindException;
import java.time.Duration;

import backend.Backend;
import device.PhoneProvider;

import static org.robolectric.Shadows.shadowOf;

/** What the phone and the network give the app here: the contacts provider, the backend, the main looper. */
public class Host {

    private static Backend backend;

    /** The backend's stand-in on the address of the setting axdh.server (one per test JVM; an outside one is used as is). */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            String address = System.getProperty("axdh.server", "127.0.0.1:18011");
            try {
                backend = Backend.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
            } catch (BindException alreadyRunning) {
                return null;
            }
        }
        return backend;
    }

    /** Starts the backend's stand-in again after a test stopped it (its users are gone). */
    public static synchronized void restart() throws Exception {
        backend = null;
        backend();
    }

    /** The phone's contacts and call log, optionally filled from stubs/host/device/seed.txt. */
    public static void phone(boolean seeded) throws Exception {
        PhoneProvider.install();
        if (seeded) {
            PhoneProvider.seed(RuntimeEnvironment.getApplication().getContentResolver(),
                    new File("stubs/host/device/seed.txt"));
        }
    }

    /** Runs the main looper through its delays while the app's worker threads answer. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs until the condition holds (at most 20 s of real time). */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
}
