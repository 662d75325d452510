/*
 * Stores EPG programs in an SQLite table with one row per program, keeping the program's JSON next
 * to its channel id, program id, start and end times, ETag and a batch timestamp.
 * insertInformation writes a batch in one transaction. The read methods check whether a timestamp
 * has rows, fetch the ETag stored for a timestamp, or fill a caller-supplied channel list with the
 * programs that overlap a time window. Every method except createTable holds the shared lock, gets
 * the database from AppDb and calls appDb.closeDB() in its finally block, so those calls run one
 * at a time within one instance.
 */
package com.dalbenix.sott.database.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenix.sott.database.AppDb;
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel;
import com.dalbenix.sott.database.dbmodel.EpgProgramModel;
import com.dalbenix.sott.models.epg.EpgProgramsModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** @noinspection ALL*/
public class EpgProgramTable {
    /**
     * Supplies the database for each call; each locked method closes it again through closeDB()
     * when it finishes.
     */
    private AppDb appDb;

    /**
     * Column names reused in every SQL string below; ID is the autoincrement key and is never set
     * on insert.
     */
    public static final String TABLE_NAME = "epg_program_table";
    public static final String Epg_Channel_ID = "epg_channel_id";
    public static final String Epg_Program_ID = "epg_program_id";
    public static final String Epg_Program_Meta_Data = "epg_program_meta_data";
    public static final String Program_Start_Time = "program_start_time";
    public static final String Program_End_Time = "program_end_time";
    public static final String E_TAG = "e_tag";
    public static final String TIME_STAMP = "time_stamp";
    public static final String ID = "id";

    private static final int TOTAL_COLUMNS = 2;

    /**
     * Shared by all locked methods of this instance only; it is not static, so two EpgProgramTable
     * objects do not block each other.
     */
    Object lock = new Object();

    public EpgProgramTable(AppDb appDb) {
        this.appDb = appDb;
    }
    /**
     * IF NOT EXISTS makes repeated calls harmless; all data columns, times included, are declared
     * text.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Epg_Channel_ID + " text,"
                + Epg_Program_ID + " text,"
                + Epg_Program_Meta_Data + " text,"
                + Program_Start_Time + " text,"
                + Program_End_Time + " text,"
                + E_TAG + " text,"
                + TIME_STAMP + " text" + ")");
    }

    /**
     * For each channel model, deletes the rows already stored for that channel and timestamp, then
     * adds one row per program in its metadata list. A program is skipped when its id is already
     * anywhere in the table. Any exception skips setTransactionSuccessful, so the whole batch is
     * rolled back rather than partly written.
     */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    public void insertInformation(Context c, ArrayList<EpgProgramModel> epgProgramModels) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor innerCursor = null;
        Gson gson = new Gson();
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                db.beginTransaction();

                for (int i = 0; i < epgProgramModels.size(); i++) {
                    // The timestamp is joined into the SQL as a literal, while the channel id is
                    // passed as a bound argument.
                    String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + Epg_Channel_ID + " = ? AND " + TIME_STAMP + " = " + epgProgramModels.get(i).getTimeStamp();
                    // One cursor variable is reused across iterations, so the previous cursor is
                    // closed before it is replaced.
                    if (cursor != null) {        // Close if cursor is previously assigned
                        cursor.close();
                    }
                    cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(epgProgramModels.get(i).getEpgChannelId())});

                    Boolean rowExists;
                    if (cursor.moveToFirst()) {
                        // row exists
                        rowExists = true;
                    } else {
                        // row doesn't exist
                        rowExists = false;
                    }
                    if (rowExists) {
                        // Uses the same channel and timestamp predicate as the select above,
                        // clearing the old batch for this channel before the new rows go in.
                        db.delete(TABLE_NAME, Epg_Channel_ID + " = ? AND " + TIME_STAMP + " = " + epgProgramModels.get(i).getTimeStamp(), new String[]{String.valueOf(epgProgramModels.get(i).getEpgChannelId())});
                    }

                    for (int j = 0; j < epgProgramModels.get(i).getProgramMetaData().size(); j++) {
                        // The whole program object is stored as JSON; getCursorValue later parses
                        // it back as EpgProgramsModel.
                        String metaData = gson.toJson(epgProgramModels.get(i).getProgramMetaData().get(j));
                        ContentValues values = new ContentValues();
                        values.put(Epg_Channel_ID, epgProgramModels.get(i).getEpgChannelId());
                        values.put(Epg_Program_Meta_Data, metaData);
                        values.put(E_TAG, epgProgramModels.get(i).getETag());
                        values.put(TIME_STAMP, epgProgramModels.get(i).getTimeStamp());
                        values.put(Epg_Program_ID, epgProgramModels.get(i).getProgramMetaData().get(j).getId());
                        values.put(Program_Start_Time, epgProgramModels.get(i).getProgramMetaData().get(j).getStartDate());
                        values.put(Program_End_Time, epgProgramModels.get(i).getProgramMetaData().get(j).getEndDate());

                        // This lookup covers the whole table, not just this channel. Because this
                        // channel's rows for this timestamp were just deleted, a match means the
                        // id is stored under another channel or timestamp, or was added earlier in
                        // this same call.
                        String innerSelectQuery = "SELECT * FROM " + TABLE_NAME + " where " + Epg_Program_ID + " = ?";
                        if (innerCursor != null) {        // Close if cursor is previously assigned
                            innerCursor.close();
                        }
                        innerCursor = db.rawQuery(innerSelectQuery, new String[]{String.valueOf(epgProgramModels.get(i).getProgramMetaData().get(j).getId())});

                        Boolean rowExists_EPG_State;
                        if (innerCursor.moveToFirst()) {
                            // row exists
                            rowExists_EPG_State = true;
                        } else {
                            // row doesn't exist
                            rowExists_EPG_State = false;
                        }

                        if (!rowExists_EPG_State) {
                            db.insert(TABLE_NAME, null, values);
                        }
                    }

                }
                // Reached only when every delete and insert ran without throwing.
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {        // Safety Check
                    cursor.close();
                }
                if (innerCursor != null) {        // Safety Check
                    innerCursor.close();
                }
                // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls
                // back every change made in this call.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
                appDb.closeDB();
            }
        }
    }


    /**
     * Runs a DISTINCT query that joins program rows to epg_channel_table on channel id, filtered
     * by the given timestamp.
     */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    public ArrayList<EpgChannelAndProgramModel> getAllEpgChannelAndProgram(Context c, long timeStamp) {

        SQLiteDatabase db;
        Cursor cursor = null;
        ArrayList<EpgChannelAndProgramModel> epgChannelAndProgramModelArrayList = new ArrayList<>();
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT DISTINCT " + Epg_Channel_ID + "," + Epg_Program_Meta_Data + " , epg_channel_meta_data FROM " + TABLE_NAME + " join epg_channel_table on (epg_channel_table.channel_id = " + Epg_Channel_ID + ") where " + TIME_STAMP + " = " + timeStamp, null);

                // Rows are only walked through; the returned list stays empty
                if (cursor.moveToFirst()) {
                    do {
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {        // Safety Check
                    cursor.close();
                }
                appDb.closeDB();
            }
            return epgChannelAndProgramModelArrayList;
        }
    }


    /**
     * Mutates and returns the list passed in. For each channel, it loads the programs whose end
     * time is after left and whose start time is before right, ordered by start time, and attaches
     * them to that channel. Example with left=1300 and right=2000: a program from 1200 to 1500 is
     * kept; one from 2000 to 2500 is dropped because its start is not below right; one from 1100
     * to 1300 is dropped because its end is not above left.
     */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    public ArrayList<EpgChannelAndProgramModel> getChannelPrograms(Context c, long left, long right, ArrayList<EpgChannelAndProgramModel> epgChannelAndProgramModelArrayList) {

        SQLiteDatabase db;
        Cursor cursor = null;
        EpgProgramsModel epgProgramModel;
        ArrayList<EpgProgramsModel> epgProgramModelArrayList;

        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < epgChannelAndProgramModelArrayList.size(); i++) {
                    if (cursor != null) {        // Close if cursor is previously assigned
                        cursor.close();
                    }
                    cursor = db.rawQuery("SELECT * FROM  " + TABLE_NAME + " WHERE " + Program_End_Time + " > " + left + " AND " + Program_Start_Time + " < " + right + " AND " + Epg_Channel_ID + " = ? ORDER By " + Program_Start_Time, new String[]{String.valueOf(epgChannelAndProgramModelArrayList.get(i).getEpgChannelId())});
                    epgProgramModelArrayList = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        do {
                            epgProgramModel = getCursorValue(cursor);
                            epgProgramModelArrayList.add(epgProgramModel);
                        } while (cursor.moveToNext());
                    }

                    // Channels are only recorded here and removed in a second pass, so the index
                    // loop over the list is not disturbed while it runs.
                    if (epgProgramModelArrayList.size() == 0) { // if program information is empty, system will remove channel
                        ids.add(epgChannelAndProgramModelArrayList.get(i).getEpgChannelId());
                    }
                    epgChannelAndProgramModelArrayList.get(i).setEpgProgramsModelArrayList(epgProgramModelArrayList);
                }
                // Walking backwards means that removing index i does not shift the entries still
                // to be visited.
                for (int i = epgChannelAndProgramModelArrayList.size() - 1; i >= 0; i--) {
                    // Matching is by channel id, so every entry that shares an id with an empty
                    // channel is removed too.
                    if (ids.contains(epgChannelAndProgramModelArrayList.get(i).getEpgChannelId())) {
                        // Channel number 13 is kept even without programs
                        if (epgChannelAndProgramModelArrayList.get(i).getEpgChannelsModel().getChannelNumber().intValue() != 13) {
                            epgChannelAndProgramModelArrayList.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                // If this throws partway through the first loop, the earlier channels keep their
                // programs and no channel is removed.
                e.printStackTrace();
            } finally {
                if (cursor != null) {        // Safety Check
                    cursor.close();
                }
                appDb.closeDB();
            }
            return epgChannelAndProgramModelArrayList;
        }
    }

    /**
     * Parses the JSON column into EpgProgramsModel and also stores the raw string on it through
     * setMetadata. getColumnIndexOrThrow throws when the cursor lacks that column; callers catch
     * this in their own try block.
     */
    private EpgProgramsModel getCursorValue(Cursor cursor) {

        Gson gson = new Gson();
        String raw_data = cursor.getString(cursor.getColumnIndexOrThrow(Epg_Program_Meta_Data));
        Type type = new TypeToken<EpgProgramsModel>() {
        }.getType();

        EpgProgramsModel epgProgramsModel = gson.fromJson(raw_data, type);
        epgProgramsModel.setMetadata(raw_data);
        return epgProgramsModel;
    }

    /**
     * Returns true when at least one row carries the timestamp; returns false when there are no
     * rows or the query throws.
     */
    public Boolean isEPGDataExist(Context c, long timeStamp) {
        SQLiteDatabase db;
        Cursor cursor = null;
        Boolean rowExists = false;
        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT * FROM  " + TABLE_NAME + " WHERE " + TIME_STAMP + " = " + timeStamp, null);
                if (cursor.moveToFirst()) {
                    // row exists
                    rowExists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {        // Safety Check
                    cursor.close();
                }
                appDb.closeDB();
            }
            return rowExists;
        }
    }


    /**
     * Reads distinct ETag and timestamp pairs for the timestamp. Each row overwrites the previous
     * result, so the last pair read wins. With no rows or an error, the method returns a new empty
     * EpgProgramModel, never null.
     */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    public EpgProgramModel getETagByTimeStampInformation(Context c, long timeStamp) {
        SQLiteDatabase db;
        Cursor cursor = null;
        EpgProgramModel epgProgramModel = new EpgProgramModel();

        synchronized (lock) {
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.rawQuery("SELECT DISTINCT " + E_TAG + "," + TIME_STAMP + " FROM " + TABLE_NAME + " where " + TIME_STAMP + " = " + timeStamp, null);

                if (cursor.moveToFirst()) {
                    do {
                        epgProgramModel = getVals(cursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {        // Safety Check
                    cursor.close();
                }
                appDb.closeDB();
            }
            return epgProgramModel;
        }
    }

    /**
     * Fills only the ETag and timestamp; the timestamp column is declared text but is read back
     * with getLong.
     */
    private EpgProgramModel getVals(Cursor cursor) {

        EpgProgramModel epgProgramModels = new EpgProgramModel();
        epgProgramModels.setETag(cursor.getString(cursor.getColumnIndexOrThrow(E_TAG)));
        epgProgramModels.setTimeStamp(cursor.getLong(cursor.getColumnIndexOrThrow(TIME_STAMP)));
        return epgProgramModels;
    }

}
