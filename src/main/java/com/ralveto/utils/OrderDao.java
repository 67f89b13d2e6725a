package com.ralveto.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralveto.remote.bean.OrderItem;
import com.ralveto.user.UserInfo;

import java.util.List;

/**
 * Local store of the users that logged in on this device and of the orders synced from the server.
 */
public class OrderDao {

    private static final String DB_NAME = "sj_order.db";
    private static final int DB_VERSION = 1;
    private static DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE users (uid TEXT PRIMARY KEY, userName TEXT, password TEXT, ctime INTEGER)");
            db.execSQL("CREATE TABLE orders (orderId TEXT PRIMARY KEY, status INTEGER, syncFlag INTEGER, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    public static void saveUser(Context context, String userName, String uid, String password) {
        if (uid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("userName", userName);
        values.put("password", password == null ? "" : CryptoUtils.encrypt(password));
        values.put("ctime", System.currentTimeMillis());
        db(context).insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The saved user, or null if this uid never logged in here.
     */
    public static UserInfo getUser(Context context, String uid) {
        if (uid == null) {
            return null;
        }
        Cursor cursor = db(context).query("users", new String[]{"userName", "password", "ctime"}, "uid = ?",
                new String[]{uid}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.uid = uid;
            info.userName = cursor.getString(0);
            info.secret = CryptoUtils.decrypt(cursor.getString(1));
            info.ctime = cursor.getLong(2);
            return info;
        } finally {
            cursor.close();
        }
    }

    public static void saveOrders(Context context, List<OrderItem> orders) {
        if (orders == null) {
            return;
        }
        SQLiteDatabase db = db(context);
        Gson gson = new Gson();
        db.beginTransaction();
        try {
            for (OrderItem item : orders) {
                if (item == null || item.orderId == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("orderId", item.orderId);
                values.put("status", item.status);
                values.put("syncFlag", item.syncFlag);
                values.put("data", gson.toJson(item));
                db.insertWithOnConflict("orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
