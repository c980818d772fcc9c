/*
 * Shows the stored clips in a window sized to part of the screen, starts AutoCopyService, posts an
 * ongoing notification that reopens this activity, and adds three help rows on the first launch. A
 * tap copies a row to the clipboard, a long press deletes it after confirmation, the edit icon
 * changes its text and the star icon toggles its favourite flag. Each change is written through a
 * short-lived DBManager and is followed by loadCopys. loadCopys reads every row on a worker thread
 * and hands the rows to the handler. The handler replaces copyBeanList on the UI thread, and the
 * adapter and the click listeners all read that list.
 */
package com.brinodor.fastcopy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinodor.fastcopy.bean.CopyBean;
import com.brinodor.fastcopy.db.DBManager;
import com.brinodor.fastcopy.util.Common;
import com.brinodor.fastcopy.util.MyPref;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private Context mContext;
    private ListView home_list;
    private MyListAdapter adapter;
    private List<CopyBean> copyBeanList = new ArrayList<>();
    /**
     * The same id is passed to every notify call, so running onCreate again replaces the
     * notification instead of adding a second one.
     */
    private int notifyId = 12345;

    /**
     * This field is built during construction on the main thread, so handleMessage runs there.
     * Message 1 is sent when loadCopys finishes its background read, and carries the rows it read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                copyBeanList.clear();
                copyBeanList.addAll((List<CopyBean>) msg.obj);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setWinAttr();
        mContext = this;

        // This must run before the first loadCopys, which comes from onResume, because
        // handleMessage calls notifyDataSetChanged on the adapter created here.
        initWidget();
        addNotification();

        Intent intent = new Intent();
        intent.setClass(this,AutoCopyService.class);
        startService(intent);

        // The help rows are written synchronously here, before onResume loads the list, so they
        // are already shown on the first display.
        initHelpTipData();
    }

    private void addNotification() {
        // From Android 8 a notification must name a channel, so the channel is created first;
        // older versions use the compat builder, which takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_1", "123", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(mContext, "channel_1")
                    .setSmallIcon(R.mipmap.notify)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setTicker("hello,go back")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notify_tap_tip))
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);//使消息持续
            // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
            // same intent and makes a new one; tapping it opens MainActivity.
            Notification notification = builder.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(mContext, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT)).build();

            notificationManager.notify(notifyId, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            builder.setTicker("hello,go back");
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(getString(R.string.notify_tap_tip));
            builder.setSmallIcon(R.mipmap.notify);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            builder.setOngoing(true);//使消息持续

            builder.setContentIntent(PendingIntent.getActivity(mContext, 1, new Intent(mContext, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT));
            notificationManager.notify(notifyId, builder.build());
        }
    }


    private void setWinAttr() {
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // On a 1920 by 1080 display this gives a height of 1728 and a width of 864; the casts drop
        // any fraction.
        p.height = (int) (d.getHeight() * 0.9);   //高度设置为屏幕的0.9
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        getWindow().setAttributes(p);     //设置生效
    }

    private void initHelpTipData() {
        // Seeding runs only while the stored flag is 0, and the flag is set to 1 before the
        // inserts, so later launches skip this block.
        if (MyPref.GetInt(mContext, "helptip") == 0) {
            MyPref.saveInt(mContext, "helptip", 1);
            // One bean is refilled before each of the three inserts, so every field, including the
            // md5 that AutoCopyService compares against, is set anew for each row.
            CopyBean copyBean = new CopyBean();
            copyBean.setFav(0L);
            copyBean.setAddtime(System.currentTimeMillis());
            copyBean.setContent("Long click item,you can delete it");
            copyBean.setMd5(Common.md5("Long click item,you can delete it"));
            DBManager dbManager = new DBManager(mContext);
            dbManager.addSingleCopy(copyBean);

            copyBean.setFav(0L);
            copyBean.setAddtime(System.currentTimeMillis());
            copyBean.setContent("Here you can find you copy from other app");
            copyBean.setMd5(Common.md5("Here you can find you copy from other app"));
            dbManager.addSingleCopy(copyBean);

            copyBean.setFav(0L);
            copyBean.setAddtime(System.currentTimeMillis());
            copyBean.setContent("Click item you can fast copy datas you want");
            copyBean.setMd5(Common.md5("Click item you can fast copy datas you want"));
            dbManager.addSingleCopy(copyBean);
            dbManager.closeDB();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up rows that the service stored while the activity was
        // in the background.
        loadCopys();
    }

    /**
     * @param id      the content id
     * @param content the content show in Edittext
     */
    private void initDialog(final long id, String content) {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setContent(content).setImageResId(R.mipmap.edit).setTitle("Edit").setNegtive("CANCEL").setPositive("OK").setSingle(false)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog closes before the text is checked, so an empty entry discards
                        // the edit and only shows the toast.
                        dialog.dismiss();
                        String editText = dialog.getContent();
                        if (TextUtils.isEmpty(editText)) {
                            Toast.makeText(mContext, "Content cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        DBManager dbManager = new DBManager(mContext);
                        CopyBean copyBean = new CopyBean();
                        copyBean.setId(id);
                        copyBean.setContent(editText);
                        // The hash is recomputed so that the service's duplicate check matches the
                        // edited text, and addtime is reset to the time of the edit.
                        copyBean.setMd5(Common.md5(editText));
                        copyBean.setAddtime(System.currentTimeMillis());

                        dbManager.updateSingleCopy(id, copyBean);
                        dbManager.closeDB();
                        loadCopys();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initWidget() {
        home_list = findViewById(R.id.home_list);
        adapter = new MyListAdapter(this);
        home_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete by the row's database id, taken from the list entry at that position, not
                // by the position itself.
                showDialog(copyBeanList.get(position).getId());
                return true;
            }
        });

        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Setting the primary clip also triggers AutoCopyService's listener, whose md5
                // check finds this text already stored, so no duplicate row is added.
                ClipData clip = ClipData.newPlainText("Label", copyBeanList.get(position).getContent());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        home_list.setAdapter(adapter);
    }

    private void showDialog(final long id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Warning");
        dialog.setMessage("Make sure you want to delete this record ?");
        // A null listener means CANCEL just closes the dialog and nothing is deleted.
        dialog.setNegativeButton("CANCEL", null);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DBManager dbManager = new DBManager(mContext);
                // The count of deleted rows is only logged; the list is rebuilt from the database
                // either way.
                long deletedRows = dbManager.deleteById(id);
                dbManager.closeDB();
                Log.d("测试", "返回值=" + deletedRows);
                loadCopys();
            }
        });

        dialog.show();
    }

    /**
     * The rows are read into a new list on a background thread. Message 1 hands that list to the UI
     * thread, which puts its rows in place of the shown ones and makes the adapter refresh.
     */
    private void loadCopys() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBManager dbManager = new DBManager(mContext);
                // The read and the close both happen on the worker thread; only the finished list
                // crosses to the UI thread.
                List<CopyBean> copys = dbManager.getAllCopys(new ArrayList<CopyBean>());
                dbManager.closeDB();
                Message message = new Message();
                message.what = 1;
                message.obj = copys;
                handler.sendMessage(message);
            }
        }).start();
    }

    private class MyListAdapter extends BaseAdapter {
        private Context mContext;

        public MyListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return copyBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return copyBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position; the click listeners look up the rows in
            // copyBeanList and do not use it.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Listeners are attached only when a row view is first inflated; recycled views reuse
            // them along with their ViewHolder.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
                holder = new ViewHolder();
                holder.home_list_item_content = convertView.findViewById(R.id.home_list_item_content);
                holder.home_list_item_fav = convertView.findViewById(R.id.home_list_item_fav);
                holder.home_list_item_operator = convertView.findViewById(R.id.home_list_item_operator);
                holder.home_list_item_operator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CopyBean copyBean = copyBeanList.get((Integer) v.getTag());
                        initDialog(copyBean.getId(), copyBean.getContent());
                    }
                });
                // The holder stays tied to this row view for its whole life, so the listener
                // always changes the star icon of the row that was clicked.
                final ViewHolder finalHolder = holder;

                holder.home_list_item_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CopyBean copyBean = copyBeanList.get((Integer) v.getTag());

                        // The flag toggles between 1 and 0. The icon changes at once, then the row
                        // is written and loadCopys rebuilds the list from the database.
                        if (copyBean.getFav() == 1) {
                            copyBean.setFav(0L);
                            finalHolder.home_list_item_fav.setImageResource(R.mipmap.fav_unsel);
                        } else {
                            copyBean.setFav(1L);
                            finalHolder.home_list_item_fav.setImageResource(R.mipmap.fav_sel);
                        }
                        DBManager dbManager = new DBManager(mContext);
                        dbManager.updateSingleCopy(copyBean.getId(), copyBean);
                        dbManager.closeDB();
                        loadCopys();
                    }
                });

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep their listeners, so the current position travels in the view tags
            holder.home_list_item_operator.setTag(position);
            holder.home_list_item_fav.setTag(position);

            CopyBean copyBean = copyBeanList.get(position);
            holder.home_list_item_content.setText(copyBean.getContent());
            // Only a fav of exactly 1 shows the selected star; any other value shows the
            // unselected one.
            if (copyBean.getFav() == 1) {
                holder.home_list_item_fav.setImageResource(R.mipmap.fav_sel);
            } else {
                holder.home_list_item_fav.setImageResource(R.mipmap.fav_unsel);
            }
            return convertView;
        }

        /**
         * Holds the three child views of one row, so findViewById runs once per inflated view
         * rather than on every getView.
         */
        class ViewHolder {
            TextView home_list_item_content;
            ImageView home_list_item_fav;
            ImageView home_list_item_operator;
        }
    }
}
