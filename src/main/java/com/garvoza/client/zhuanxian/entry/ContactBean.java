/*
 * Keeps contacts as rows of a local SQLite table. save inserts name and phone and keeps the new
 * row id. updateName rewrites the name of the row with that id. findAllContacts reads every row
 * back in id order. Each call opens its own DbHelper on the App context and closes it in finally,
 * so no database handle is held between calls.
 */
package com.garvoza.client.zhuanxian.entry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvoza.client.lib.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的常用联系人（设备上的 SQLite 表 contact）
 */
public class ContactBean {
    public String name;
    public String phone;

    /**
     * Row key used by updateName. It stays 0 until save or findAllContacts sets it.
     */
    private long id;

    /**
     * 新增一条联系人
     */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("phone", phone);
        DbHelper helper = new DbHelper(App.getContext());
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. That
            // value becomes the key that updateName matches on.
            id = helper.getWritableDatabase().insert("contact", null, values);
        } finally {
            helper.close();
        }
    }

    /**
     * 修改该条联系人的姓名
     */
    public void updateName(String name) {
        // The field is assigned before the write, so the in-memory name changes even if the update
        // matches no row.
        this.name = name;
        ContentValues values = new ContentValues();
        values.put("name", name);
        DbHelper helper = new DbHelper(App.getContext());
        try {
            helper.getWritableDatabase().update("contact", values, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            helper.close();
        }
    }

    /**
     * 所有联系人，先存的在前；在子线程调用
     */
    public static List<ContactBean> findAllContacts() {
        List<ContactBean> list = new ArrayList<>();
        DbHelper helper = new DbHelper(App.getContext());
        // Sorting by id puts the oldest rows first, because AUTOINCREMENT ids only grow.
        Cursor cursor = helper.getReadableDatabase().query("contact", new String[]{"id", "name", "phone"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ContactBean bean = new ContactBean();
                bean.id = cursor.getLong(0);
                bean.name = cursor.getString(1);
                bean.phone = cursor.getString(2);
                list.add(bean);
            }
        } finally {
            cursor.close();
            helper.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Database file at version 1. onCreate runs only when the file does not exist yet.
            super(context, "zx_contacts.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS contact (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phone TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
