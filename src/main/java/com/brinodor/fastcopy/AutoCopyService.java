/*
 * Listens in the background for changes to the system clipboard and stores each new, non-empty
 * text clip as a row through DBManager. The listener is registered in onCreate and removed in
 * onDestroy, so clips are only collected while the service is alive. Text whose md5 is already
 * stored is skipped, which keeps one row per distinct text. MainActivity starts this service and
 * later reads the same rows.
 */
package com.brinodor.fastcopy;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brinodor.fastcopy.bean.CopyBean;
import com.brinodor.fastcopy.db.DBManager;
import com.brinodor.fastcopy.util.Common;
import com.brinodor.fastcopy.util.MyPref;

public class AutoCopyService extends Service {
    private Context mContext;
    private String TAG = "测试";
    private ClipboardManager.OnPrimaryClipChangedListener listener;

    public AutoCopyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        listenClipboard();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The listener goes with the service, so a destroyed service stores no more clips.
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(listener);
        super.onDestroy();
    }

    /**
     * The listener is kept in a field so that onDestroy can unregister the same instance.
     */
    private void listenClipboard() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(listener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // Ignore change events fired within 500 ms of the previous one
                long oldTime = MyPref.GetLong(mContext, "oldtime");
                long curTime = System.currentTimeMillis();
                // For example, if the last stored time is 10,000 and this event comes at 10,300,
                // the gap of 300 drops it; an event at 10,600 is saved and processed. The time is
                // stored before the clip is checked, so even an empty clip restarts the window.
                if ((curTime - oldTime) < 500) {
                    return;
                } else {
                    MyPref.saveLong(getApplicationContext(), "oldtime", curTime);
                }

                // Only the first clip item is read. Its text is null when the clipboard is empty or
                // the item holds no text, and the null check below handles that case.
                ClipData clip = clipboard.getPrimaryClip();
                CharSequence clipText = clip == null ? null : clip.getItemAt(0).getText();
                String content = clipText == null ? null : "" + clipText;
                Log.d(TAG, "剪贴板内容改变=" + content);

                if (content == null) {
                    return;
                }

                if (TextUtils.isEmpty(content)) {
                    return;
                }

                // A fresh DBManager is opened for each event and closed on both exits below: the
                // duplicate return and the end after the insert.
                DBManager dbManager = new DBManager(mContext);
                String md5Str = Common.md5(content);
                Log.d(TAG, "加密后内容=" + md5Str);
                // Duplicates are found by hashing the text, so copying the same text again at any
                // later time adds no row and leaves the old row's addtime unchanged.
                if (dbManager.hasMd5Str(md5Str)) {
                    dbManager.closeDB();
                    return;
                }
                CopyBean copyBean = new CopyBean();
                copyBean.setContent(content);
                copyBean.setAddtime(System.currentTimeMillis());
                copyBean.setMd5(md5Str);
                // New clips start unmarked; MainActivity treats a fav of 1 as a favourite.
                copyBean.setFav(0L);

                long newCopyId = dbManager.addSingleCopy(copyBean);
                Log.d(TAG, "雪里红=" + newCopyId);
                dbManager.closeDB();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only through startService.
        return null;
    }
}
