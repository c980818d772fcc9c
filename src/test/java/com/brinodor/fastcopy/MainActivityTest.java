/*
 * Drives MainActivity under Robolectric and checks the list rows, the database, and the dialogs,
 * toasts and notification the activity produces. Each test starts the app through AppStart, which
 * also creates the clipboard service and waits for the list load; a fresh first launch seeds three
 * help rows. shown reads the laid-out row views, while stored reads the table through its own
 * DBManager, so tests can compare screen and storage. After a click that starts a background
 * reload the tests call AppStart.settle, and they call idle when only main-looper work is pending.
 */
package com.brinodor.fastcopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinodor.fastcopy.bean.CopyBean;
import com.brinodor.fastcopy.db.DBManager;
import com.brinodor.fastcopy.util.Common;
import com.brinodor.fastcopy.util.MyPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both are set by start(), which every test calls before using them.
     */
    private MainActivity activity;
    private ListView list;

    private void start() {
        activity = AppStart.start();
        list = activity.findViewById(R.id.home_list);
    }

    /** The texts of the rows on the screen, top first. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        // Counts laid-out child views rather than adapter items, so the result is what the screen
        // shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i).findViewById(R.id.home_list_item_content)));
        }
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private List<CopyBean> stored() {
        DBManager dbManager = new DBManager(RuntimeEnvironment.getApplication());
        List<CopyBean> rows = dbManager.getAllCopys(new ArrayList<>());
        dbManager.closeDB();
        return rows;
    }

    /**
     * Inserts a row straight into the table, with the md5 of its text, before the activity loads
     * the list.
     */
    private static void add(String content, long addtime, long fav) {
        CopyBean copyBean = new CopyBean();
        copyBean.setContent(content);
        copyBean.setAddtime(addtime);
        copyBean.setMd5(Common.md5(content));
        copyBean.setFav(fav);
        DBManager dbManager = new DBManager(RuntimeEnvironment.getApplication());
        dbManager.addSingleCopy(copyBean);
        dbManager.closeDB();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void startRunsMyAppThenMainActivityWithItsRowsInItsSizedWindow() {
        start();
        assertTrue(activity.getApplication() instanceof MyApp);
        assertEquals(3, shown().size());
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // At mdpi one dp is one pixel, so the expected window is 80% of the 1080 width (864) and
        // 90% of the 1920 height (1728).
        assertEquals(864, attributes.width);
        assertEquals(1728, attributes.height);
    }

    @Test
    public void listShowsFavouritesFirstThenNewestFirst() {
        // Marking the help tips as done keeps the three seeded rows out, so only the four added
        // rows show.
        MyPref.saveInt(RuntimeEnvironment.getApplication(), "helptip", 1);
        add("old", 1000, 0);
        add("old favourite", 500, 1);
        add("new", 2000, 0);
        add("new favourite", 600, 1);
        start();
        // Favourites come first even when older, and each group is newest first: 600 before 500,
        // then 2000 before 1000.
        assertEquals(Arrays.asList("new favourite", "old favourite", "new", "old"), shown());
    }

    @Test
    public void firstLaunchSeedsTheHelpTipsOnce() {
        start();
        assertEquals(3, stored().size());
        assertTrue(shown().contains("Long click item,you can delete it"));
        // A second launch on the same database and preferences must not seed the tips again, so
        // the count stays at three.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.settle();
        assertEquals(3, stored().size());
    }

    @Test
    public void ongoingNotificationOpensMainActivity() {
        start();
        List<Notification> notifications = shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("channel_1", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(activity.getString(R.string.app_name),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tapCopiesTheRowToTheClipboardAndAddsNoRow() {
        start();
        String text = shown().get(1);
        // The tap puts the row's text on the clipboard; the settle below waits so that any row the
        // service added would be counted.
        shadowOf(list).performItemClick(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
        AppStart.settle();
        assertEquals(3, stored().size());
    }

    @Test
    public void longPressOkDeletesThatRow() {
        start();
        String text = shown().get(0);
        // Calls the long-click listener directly for the first row, as a press on child 0 would.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning", text(dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the dialog's click handling on the main looper; settle then waits for the
        // reload thread before the rows are read.
        idle();
        AppStart.settle();
        assertEquals(2, shown().size());
        assertFalse(shown().contains(text));
    }

    @Test
    public void editOkSavesTheNewTextWithItsOwnMd5AndAddtime() {
        start();
        // Row 2 is read both from the table and from the screen, so the test relies on the two
        // orders matching; after the edit, the same id is expected first in both.
        CopyBean before = stored().get(2);
        list.getChildAt(2).findViewById(R.id.home_list_item_operator).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Edit", text(dialog.findViewById(R.id.dialog_title)));
        TextView content = dialog.findViewById(R.id.dialog_content);
        assertEquals(before.getContent(), text(content));
        content.setText("edited");
        dialog.findViewById(R.id.dialog_positive).performClick();
        AppStart.settle();
        assertFalse(dialog.isShowing());
        CopyBean after = stored().get(0);
        assertEquals(before.getId(), after.getId());
        assertEquals("edited", after.getContent());
        assertEquals(Common.md5("edited"), after.getMd5());
        // Compared with >= because the new addtime may equal the old one when both come from the
        // same clock reading.
        assertTrue(after.getAddtime() >= before.getAddtime());
        assertEquals("edited", shown().get(0));
    }

    @Test
    public void favouriteSwapsTheIconSavesItAndMovesTheRowFirst() {
        start();
        String text = shown().get(2);
        ImageView fav = list.getChildAt(2).findViewById(R.id.home_list_item_fav);
        // getCreatedFromResId tells which mipmap the icon was loaded from, so the swap is checked
        // without comparing bitmaps.
        assertEquals(R.mipmap.fav_unsel, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        // The icon changes at once, before the reload that the click starts.
        assertEquals(R.mipmap.fav_sel, shadowOf(fav.getDrawable()).getCreatedFromResId());
        AppStart.settle();
        assertEquals(1, stored().get(0).getFav());
        assertEquals(text, shown().get(0));

        // Two more taps before the reload ends: every row stays, none is doubled.
        list.getChildAt(1).findViewById(R.id.home_list_item_fav).performClick();
        list.getChildAt(2).findViewById(R.id.home_list_item_fav).performClick();
        AppStart.settle();
        assertEquals(3, list.getCount());
    }

    @Test
    public void cancelsAndEmptyEditChangeNothing() {
        start();
        List<String> before = shown();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle runs the negative button's handling; the row must survive it.
        idle();

        list.getChildAt(0).findViewById(R.id.home_list_item_operator).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The edit dialog's negative button must close it, although CommonDialog itself leaves
        // closing to its listener.
        dialog.findViewById(R.id.dialog_negtive).performClick();
        assertFalse(dialog.isShowing());

        list.getChildAt(0).findViewById(R.id.home_list_item_operator).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText("");
        // An empty edit is refused with a toast, so the screen and the table stay as they were.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals("Content cannot be empty", ShadowToast.getTextOfLatestToast());
        AppStart.settle();
        assertEquals(before, shown());
        assertEquals(3, stored().size());
    }
}
