package com.dalbenix.sott.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbenix.sott.database.tables.AssetHistoryTable;
import com.dalbenix.sott.database.tables.EpgChannelTable;
import com.dalbenix.sott.database.tables.EpgProgramTable;

/** The app's SQLite database: watch history and the EPG channel and program caches. */
public class AppDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "sooka_tv.db";
    private static final int DB_VERSION = 1;
    private static AppDb instance;

    public final AssetHistoryTable assetHistoryTable = new AssetHistoryTable(this);
    public final EpgChannelTable epgChannelTable = new EpgChannelTable(this);
    public final EpgProgramTable epgProgramTable = new EpgProgramTable(this);

    private AppDb(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized AppDb getInstance(Context context) {
        if (instance == null) instance = new AppDb(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        assetHistoryTable.createTable(db);
        epgChannelTable.createTable(db);
        epgProgramTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The open database the named table lives in. */
    public SQLiteDatabase getWritableDatabase(String tableName) {
        return getWritableDatabase();
    }

    /** The helper keeps its connection open between calls; tables call this when done. */
    public void closeDB() {
    }
}
