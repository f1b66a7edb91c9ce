/*
 * SQLiteOpenHelper for the local cache file. The platform calls onCreate once, when the file has
 * no tables yet, and calls onUpgrade when DB_VERSION is higher than the stored version. Every
 * table has an autoincrement _id key. All other columns are TEXT except sort, org_order and r_st,
 * which are INTEGER.
 */
package com.welvoza.smarteducation.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The schema of the app's local cache, read and written by MySQLiteDAO: the address book
 * (contacts_table), the organisation tree (organize_table) and the phone-conference history
 * (tel_table with its speech records in rec_table). Column names are the DAO's, spelling included.
 */
public class MySQLiteHelp extends SQLiteOpenHelper {
    public static final String DB_NAME = "smarteducation.db";
    /**
     * Raising this number is what makes installed copies run onUpgrade on their next open.
     */
    private static final int DB_VERSION = 1;

    public MySQLiteHelp(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A column changed here reaches only new installs; existing files keep their old schema
        // until DB_VERSION is raised.
        db.execSQL("CREATE TABLE contacts_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, avatar TEXT,"
                + " department TEXT, email TEXT, initial TEXT, moblie_phone TEXT, name TEXT, nick_name TEXT,"
                + " org_code TEXT, org_id TEXT, org_name TEXT, pinyin TEXT, sign_text TEXT, telephone TEXT,"
                + " sort INTEGER, select_content TEXT)");
        db.execSQL("CREATE TABLE organize_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, code TEXT,"
                + " name TEXT, pid TEXT, org_order INTEGER, ordertype TEXT)");
        db.execSQL("CREATE TABLE tel_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, t_confsid TEXT,"
                + " t_cleardesc TEXT, t_conflogdesc TEXT, t_st TEXT, t_et TEXT, t_user_id TEXT, user_id TEXT,"
                + " t_avatar TEXT, t_name TEXT, t_confmastertel TEXT, t_call_len TEXT)");
        db.execSQL("CREATE TABLE rec_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, r_userId TEXT,"
                + " r_user_avatar TEXT, r_user_name TEXT, r_conflogdesc TEXT, r_telno TEXT, r_st INTEGER,"
                + " r_seqid TEXT, r_recid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all four tables with their rows and rebuilds the current
        // schema; oldVersion and newVersion are not consulted, so every cached row is lost.
        db.execSQL("DROP TABLE IF EXISTS contacts_table");
        db.execSQL("DROP TABLE IF EXISTS organize_table");
        db.execSQL("DROP TABLE IF EXISTS tel_table");
        db.execSQL("DROP TABLE IF EXISTS rec_table");
        onCreate(db);
    }
}
