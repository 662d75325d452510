/*
 * Stores EPG channel entries in SQLite as a channel id plus a JSON metadata string, and reads them
 * back as EpgChannelAndProgramModel objects with the JSON parsed by Gson. insertInformation
 * upserts a whole list inside one transaction, querying each channel id before it chooses update
 * or insert. getChannels returns one entry per distinct channel id. Both public methods hold the
 * instance lock and close the database through appDb.closeDB() when done.
 */
package com.dalbenix.sott.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.kaltura.client.types.Asset;
import com.dalbenix.sott.database.AddingParaInDB;
import com.dalbenix.sott.database.AppDb;
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel;
import com.dalbenix.sott.database.dbmodel.EpgChannelModel;
import com.dalbenix.sott.models.epg.EpgChannelsModel;

import java.util.ArrayList;

public class EpgChannelTable {
    private AppDb appDb;
    public static final String TABLE_NAME = "epg_channel_table";
    public static final String ID = "id";
    public static final String Channel_ID = "channel_id";
    public static final String Epg_Channel_Meta_Data = "epg_channel_meta_data";
    /**
     * Matches the three columns in createTable, including the autoincrement id.
     */
    private static final int TOTAL_COLUMNS = 3;

    Object lock = new Object();

    public EpgChannelTable(AppDb appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + Channel_ID + " text,"
                + Epg_Channel_Meta_Data + " text"
                + ")");
    }
    /**
     * Binds positions 2 and 3 and leaves position 1 unbound, so the id column gets null and SQLite
     * assigns the next autoincrement value.
     */
    private void insertVals(SQLiteStatement stmt, EpgChannelModel epgChannelModel) {
        stmt.clearBindings();
        stmt.bindString(2, epgChannelModel.getChannelId());
        stmt.bindString(3, epgChannelModel.getEpgChannelMetaData());

        stmt.execute();
    }

    // Quotes a channel id as an SQL literal; a missing id stays SQL null
    private static String quoteChannelId(String channelId) {
        // For example, ab'c becomes 'ab''c'. A null id produces "channel_id = null", which matches
        // no row, so a model with a null id always takes the insert branch.
        return channelId == null ? "null" : DatabaseUtils.sqlEscapeString(channelId);
    }

    public void insertInformation(Context context, ArrayList<EpgChannelModel> epgChannelsModelArrayList) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The whole list is one transaction: if any row throws, endTransaction runs
                // without setTransactionSuccessful and every row from this call is rolled back.
                db.beginTransaction();
                try {
                for (int i=0; i< epgChannelsModelArrayList.size(); i++) {
                    // first check if we have this channel in the table
                    String assetCheckSQL = "SELECT * FROM " + TABLE_NAME + " where " + Channel_ID + " = " + quoteChannelId(epgChannelsModelArrayList.get(i).getChannelId());
                    // Closes the previous iteration's cursor before replacing it; the finally
                    // block closes the last one.
                    if (cursor != null)
                        cursor.close();
                    cursor = db.rawQuery(assetCheckSQL, null);
                    Boolean isAssetPresentInTable = false;
                    if (cursor.moveToFirst()) {
                        isAssetPresentInTable = true;
                    }

                    if (isAssetPresentInTable) {
                        ContentValues values = new ContentValues();
                        values.put(Channel_ID, epgChannelsModelArrayList.get(i).getChannelId());
                        values.put(Epg_Channel_Meta_Data, epgChannelsModelArrayList.get(i).getEpgChannelMetaData());
                        // Rewrites every row that has this channel id, so any existing duplicates
                        // all receive the new metadata.
                        db.update(TABLE_NAME, values, Channel_ID + " = " + quoteChannelId(epgChannelsModelArrayList.get(i).getChannelId()),
                                null);
                    } else {
                        String INSERT_OR_REPLACE = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES (" + AddingParaInDB.addQuestionMarks(TOTAL_COLUMNS) + ");";
                        ContentValues values = new ContentValues();
                        values.put(Channel_ID, epgChannelsModelArrayList.get(i).getChannelId());
                        values.put(Epg_Channel_Meta_Data, epgChannelsModelArrayList.get(i).getEpgChannelMetaData());
                        // Omits the id column, so SQLite assigns it; ContentValues binds the
                        // values, so the channel id needs no quoting here.
                        db.insert(TABLE_NAME, null, values);

                    }
                }
                db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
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
    }

    /**
     * Stores the asset's id as text and String.valueOf of the whole asset object as the metadata,
     * again leaving position 1 for the autoincrement id.
     */
    private void insertVals(SQLiteStatement stmt, Asset assets) {
        stmt.clearBindings();
        stmt.bindString(2, assets.getId().toString());
        stmt.bindString(3, String.valueOf(assets));

        stmt.execute();
    }

    public ArrayList<EpgChannelAndProgramModel> getChannels(Context context) {
        ArrayList<EpgChannelAndProgramModel> assetInformationArrayList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // GROUP BY returns one row per distinct channel id; SQLite takes the metadata for
                // each group from one of that group's rows.
                String ChannelSql = "SELECT * FROM  " + TABLE_NAME + " GROUP BY "  + Channel_ID;
                cursor = db.rawQuery(ChannelSql, null);
                if (cursor.moveToFirst()) {
                    do {
                        EpgChannelAndProgramModel epgModel = getCursorValue(cursor);
                        assetInformationArrayList.add(epgModel);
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

    /**
     * Gson returns null for a null metadata string, so the model can carry a null
     * EpgChannelsModel. Malformed JSON throws, and getChannels' catch then returns only the
     * channels read so far.
     */
    private EpgChannelAndProgramModel getCursorValue(Cursor cursor) {
        EpgChannelAndProgramModel epgModel = new EpgChannelAndProgramModel();
        epgModel.setEpgChannelId(cursor.getString(cursor.getColumnIndexOrThrow(Channel_ID)));
        Gson gson = new Gson();
        EpgChannelsModel epgChannelsModel = gson.fromJson(
                cursor.getString(cursor.getColumnIndexOrThrow(Epg_Channel_Meta_Data)), EpgChannelsModel.class);

        epgModel.setEpgChannelsModel(epgChannelsModel);

        return epgModel;
    }
}
