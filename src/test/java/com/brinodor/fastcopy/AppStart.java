package com.brinodor.fastcopy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brinodor.fastcopy.bean.CopyBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app with Robolectric as its host and prints what the main screen lists:
 * {@code mvn -q test -Dtest=AppStart}. The tests start it through {@link #start()} too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Opens MainActivity by its launcher intent, then does the host's part that Robolectric leaves
     * out: it creates the AutoCopyService that MainActivity started.
     */
    public static MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(AutoCopyService.class, started).create().startCommand(0, 1);
        settle();
        return activity;
    }

    /**
     * Lets loadCopys' thread finish, then runs on the main looper what it posted.
     */
    public static void settle() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() {
        ListView list = start().findViewById(R.id.home_list);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println(((CopyBean) list.getItemAtPosition(i)).getContent());
        }
    }
}
