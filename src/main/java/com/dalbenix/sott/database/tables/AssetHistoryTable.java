/*
 * Keeps one playback history row per asset id in SQLite, holding the asset type, last access time
 * and last seek position. insertInformation first queries by asset id and then updates the
 * existing row or inserts a new one through a compiled statement. The read methods turn rows back
 * into AssetHistoryModel objects through getVals. Every public method holds the same instance
 * lock, gets the database from appDb and calls appDb.closeDB() in its finally block, so calls on
 * one instance run one at a time and each call leaves the database closed. Exceptions are printed
 * and swallowed, never thrown to the caller.
 */
package com.dalbenix.sott.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dalbenix.sott.database.AddingParaInDB;
import com.dalbenix.sott.database.AppDb;
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel;

import java.util.ArrayList;

public class AssetHistoryTable {
    private AppDb appDb;
    public static final String TABLE_NAME = "asset_history_table";
    public static final String COL_ID = "col_id";
    public static final String COL_ASSET_ID = "col_asset_id";
    public static final String COL_LAST_ACCESS_DATE = "col_last_access_date";
    public static final String COL_TYPE = "col_type";
    public static final String COL_LAST_POSITION = "col_last_position";
    /**
     * Must equal the five columns created in createTable, because the insert lists no column names
     * and needs exactly one placeholder per column.
     */
    private static final int TOTAL_COLUMNS = 5;

    /**
     * Serializes the public methods of this instance only; a second AssetHistoryTable built on the
     * same AppDb has its own lock.
     */
    Object lock = new Object();

    public AssetHistoryTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // All value columns have text affinity, so numbers bound as longs are stored in text form,
        // and getVals parses them back with Long.valueOf.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + COL_ASSET_ID  + " text,"
                + COL_LAST_ACCESS_DATE + " text,"
                + COL_TYPE + " text,"
                + COL_LAST_POSITION + " text"
                + ")");
    }

    public void insertInformation(Context context, AssetHistoryModel assetHistoryModel) {
        synchronized (lock) {
            Cursor cursor = null;
            SQLiteStatement stmt = null;
            try {
                SQLiteDatabase db = appDb
                        .getWritableDatabase(TABLE_NAME);
                // lets insert to the history table

                // first check if we have this asset in the table
                String assetCheckSQL = "SELECT * FROM " + TABLE_NAME + " where " + COL_ASSET_ID + " = " + assetHistoryModel.getAssetId();
                cursor = db.rawQuery(assetCheckSQL, null);
                // A match means the asset already has a row, so it is overwritten in place and
                // keeps its col_id; this method therefore never adds a second row for an asset id
                // it can find.
                if (cursor.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put(COL_ASSET_ID, assetHistoryModel.getAssetId());
                    values.put(COL_TYPE, assetHistoryModel.getAssetType());
                    values.put(COL_LAST_POSITION, assetHistoryModel.getLastSeekPosition());
                    values.put(COL_LAST_ACCESS_DATE, String.valueOf(assetHistoryModel.getLastAccessDate()));
                    // The where clause matches every row with this asset id, so all of them get
                    // the new type, position and access date.
                    db.update(TABLE_NAME, values, COL_ASSET_ID + " = " + assetHistoryModel.getAssetId(),
                            null);
                } else {
                    String INSERT = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");";
                    stmt = db.compileStatement(INSERT);
                    // The single insert runs in a transaction; if insertVals throws,
                    // endTransaction runs without setTransactionSuccessful and the insert is
                    // rolled back.
                    db.beginTransaction();
                    try {
                        insertVals(stmt, assetHistoryModel);
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            } catch (Exception e) {
                // Failures are only printed, so the caller cannot tell whether the row was
                // written.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                // Runs after success and failure alike, so the next call reopens the database.
                appDb.closeDB();
            }
        }
    }

    /**
     * Binds positions 2 to 5 in table column order (asset id, access date, type, seek position)
     * and leaves position 1 unbound. col_id therefore receives null, and SQLite assigns the next
     * autoincrement id.
     */
    private void insertVals(SQLiteStatement stmt, AssetHistoryModel assetHistoryModel) {
        stmt.clearBindings();
        stmt.bindLong(2, assetHistoryModel.getAssetId());
        stmt.bindLong(3, assetHistoryModel.getLastAccessDate());
        stmt.bindString(4, assetHistoryModel.getAssetType());
        stmt.bindLong(5, assetHistoryModel.getLastSeekPosition());
        stmt.execute();
    }

    /**
     * Returns null when no row has this asset id or when the query or parsing throws; with several
     * matching rows only the first is read.
     */
    public AssetHistoryModel getAssetHistoryInformation(Context context, Long assetId){
        synchronized (lock) {
            AssetHistoryModel assetHistoryModel = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb
                        .getWritableDatabase(TABLE_NAME);

                // first check if we have this asset in the table
                String assetCheckSQL = "SELECT * FROM " + TABLE_NAME + " where " + COL_ASSET_ID + " = " + assetId;
                cursor = db.rawQuery(assetCheckSQL, null);
                if (cursor.moveToFirst()) {
                    assetHistoryModel = getVals(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
            return assetHistoryModel;
        }
    }
    /**
     * Reads columns by name, so column order does not matter here. A null or non-numeric text
     * value in a numeric column makes Long.valueOf throw, which the caller's catch turns into a
     * null result or a shortened list.
     */
    private AssetHistoryModel getVals(Cursor cursor) {

        AssetHistoryModel assetHistoryModel = new AssetHistoryModel();

        assetHistoryModel.setAssetId(Long.valueOf(cursor.getString(cursor
                .getColumnIndexOrThrow(COL_ASSET_ID))));
        assetHistoryModel.setAssetType(cursor.getString(cursor
                .getColumnIndexOrThrow(COL_TYPE)));
        assetHistoryModel.setLastAccessDate(Long.valueOf(cursor.getString(cursor
            .getColumnIndexOrThrow(COL_LAST_ACCESS_DATE))));
        assetHistoryModel.setLastSeekPosition(Long.valueOf(cursor.getString(cursor
                .getColumnIndexOrThrow(COL_LAST_POSITION))));

        return assetHistoryModel;
    }

    /**
     * Returns rows newest first by access date. The list is empty when the table is empty, and
     * holds only the rows read before an exception if one occurs mid-loop.
     */
    public ArrayList<AssetHistoryModel> getAllAssetHistoryInformation(Context context) {
        ArrayList<AssetHistoryModel> assetInformationArrayList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String command = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COL_LAST_ACCESS_DATE + " DESC";
                cursor = db.rawQuery(command, null);
                if (cursor.moveToFirst()) {
                    do {
                        AssetHistoryModel assetModel = getVals(cursor);
                        assetInformationArrayList.add(assetModel);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return assetInformationArrayList;
    }

    public void deleteAssetData(AssetHistoryModel assetHistoryModel){
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // Removes every row with the model's asset id; only getAssetId is read from the
                // model.
                sqLiteDatabase.delete(TABLE_NAME, COL_ASSET_ID + " = " + assetHistoryModel.getAssetId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }

    public void deleteAllData(){
        synchronized (lock) {
            try {
                SQLiteDatabase sqLiteDatabase = appDb.getWritableDatabase(TABLE_NAME);
                // A null where clause deletes all rows, but the table and its autoincrement
                // counter remain.
                sqLiteDatabase.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
    }
}
