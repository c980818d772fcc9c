/*
 * Exercises DBManager, DatabaseHelper and Common.md5 directly on a Robolectric application context
 * without starting any activity, so the table starts empty in each test. copy builds an unsaved
 * row with addtime 1000 and the md5 of its text, and leaves fav at 0.
 */
package com.brinodor.fastcopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinodor.fastcopy.bean.CopyBean;
import com.brinodor.fastcopy.db.DBManager;
import com.brinodor.fastcopy.db.DatabaseHelper;
import com.brinodor.fastcopy.util.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static CopyBean copy(String content) {
        CopyBean copyBean = new CopyBean();
        copyBean.setContent(content);
        copyBean.setAddtime(1000);
        copyBean.setMd5(Common.md5(content));
        return copyBean;
    }

    @Test
    public void dbManagerAddsFindsUpdatesAndDeletesCopies() {
        DBManager dbManager = new DBManager(context);
        // addSingleCopy returns the new row's id, which the update and delete calls below use.
        long id = dbManager.addSingleCopy(copy("first"));
        assertTrue(dbManager.hasMd5Str(Common.md5("first")));
        assertFalse(dbManager.hasMd5Str(Common.md5("second")));

        CopyBean edited = copy("second");
        edited.setFav(1);
        // Updating by id replaces content, md5 and fav while the id stays the same, as the checks
        // below show.
        dbManager.updateSingleCopy(id, edited);
        List<CopyBean> rows = dbManager.getAllCopys(new ArrayList<>());
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).getId());
        assertEquals("second", rows.get(0).getContent());
        assertEquals(Common.md5("second"), rows.get(0).getMd5());
        assertEquals(1, rows.get(0).getFav());

        // One deleted row gives 1; id 0 gives -1 below and removes nothing.
        assertEquals(1, dbManager.deleteById(id));
        assertEquals(0, dbManager.getAllCopys(new ArrayList<>()).size());
        dbManager.closeDB();
    }

    @Test
    public void deleteByIdZeroIsMinusOneAndUpgradeEmptiesTheTable() {
        DBManager dbManager = new DBManager(context);
        dbManager.addSingleCopy(copy("kept"));
        assertEquals(-1, dbManager.deleteById(0));
        assertEquals(1, dbManager.getAllCopys(new ArrayList<>()).size());
        dbManager.closeDB();

        // Opening the same file through a new helper at version 14 is expected to run its upgrade,
        // which leaves the copys table empty even though a row was kept.
        DatabaseHelper helper = new DatabaseHelper(context, "fastcopy.db", null, 14);
        assertEquals(0, helper.getWritableDatabase().query(DatabaseHelper.TABLE_COPYS,
                null, null, null, null, null, null).getCount());
        helper.close();
    }

    @Test
    public void md5GivesTheDigestIn32LowercaseHexDigits() {
        // Digests of the empty string and of "a", as 32 lowercase hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Common.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Common.md5("a"));
    }
}
