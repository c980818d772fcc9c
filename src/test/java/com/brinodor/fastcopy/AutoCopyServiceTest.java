/*
 * Drives AutoCopyService through the shared clipboard and then checks the copys table. The first
 * two tests start the app with AppStart, which seeds three help rows, so each count there is three
 * plus the clips expected to be kept. The third test builds only the service, so its table starts
 * empty. copy sets the application's primary clip, and stored reads every row's text through a
 * fresh DBManager.
 */
package com.brinodor.fastcopy;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import com.brinodor.fastcopy.bean.CopyBean;
import com.brinodor.fastcopy.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoCopyServiceTest {

    private static void copy(ClipData clip) {
        Context context = RuntimeEnvironment.getApplication();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(clip);
    }

    private static List<String> stored() {
        DBManager dbManager = new DBManager(RuntimeEnvironment.getApplication());
        List<String> contents = new ArrayList<>();
        for (CopyBean copyBean : dbManager.getAllCopys(new ArrayList<>())) {
            contents.add(copyBean.getContent());
        }
        dbManager.closeDB();
        return contents;
    }

    @Test
    public void newTextClipIsStoredOnce() throws InterruptedException {
        AppStart.start();
        copy(ClipData.newPlainText("label", "from another app"));
        // Waiting 510 ms keeps the second, identical clip from being dropped for timing, so a
        // count of one shows that it is skipped as a repeat.
        Thread.sleep(510);
        copy(ClipData.newPlainText("label", "from another app"));
        List<String> contents = stored();
        assertEquals(4, contents.size());
        assertEquals(1, contents.stream().filter("from another app"::equals).count());
    }

    @Test
    public void emptyNonTextAndQuickClipsAreNotStored() throws InterruptedException {
        AppStart.start();
        copy(ClipData.newPlainText("label", ""));
        Thread.sleep(510);
        copy(ClipData.newRawUri("label", Uri.parse("content://com.example/1")));
        Thread.sleep(510);
        // Events at 0, 300 and 600 ms: the one at 300 is dropped.
        copy(ClipData.newPlainText("label", "at 0"));
        Thread.sleep(300);
        copy(ClipData.newPlainText("label", "at 300"));
        Thread.sleep(300);
        // "at 600" is kept although it follows the dropped clip by only 300 ms, so the gap counts
        // from the last clip that was kept.
        copy(ClipData.newPlainText("label", "at 600"));
        List<String> contents = stored();
        // Three help rows plus "at 0" and "at 600": the empty text and the URI clip add nothing.
        assertEquals(5, contents.size());
        assertEquals(contents.toString(), 1, contents.stream().filter("at 0"::equals).count());
        assertEquals(contents.toString(), 1, contents.stream().filter("at 600"::equals).count());
    }

    @Test
    public void clearedClipboardIsSkippedAndADestroyedServiceStoresNothing() throws InterruptedException {
        // No MainActivity is started here, so no help rows are seeded and both expected counts are
        // zero.
        ServiceController<AutoCopyService> service = Robolectric.buildService(AutoCopyService.class).create();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        Thread.sleep(510);
        service.destroy();
        copy(ClipData.newPlainText("label", "after destroy"));
        assertEquals(0, stored().size());
    }
}
