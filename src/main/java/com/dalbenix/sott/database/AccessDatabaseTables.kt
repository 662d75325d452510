/*
 * Forwards each call to a table of the shared AppDb singleton, obtained from the context each
 * time, so callers never hold the database themselves. Watch-history calls cover insert, lookup by
 * asset id, listing and deletion. EPG calls store channel and program lists and check or fetch
 * program data by time stamp. Only the channel-and-program query does work of its own, filtering
 * channels before asking the program table.
 */
package com.dalbenix.sott.database

import android.content.Context
import com.dalbenix.sott.database.dbmodel.AssetHistoryModel
import com.dalbenix.sott.database.dbmodel.EpgChannelAndProgramModel
import com.dalbenix.sott.database.dbmodel.EpgChannelModel
import com.dalbenix.sott.database.dbmodel.EpgProgramModel

/** What the app reads and writes in its local database, table by table. */
class AccessDatabaseTables {

    fun insertAssetHistoryInformation(context: Context, assetHistoryModel: AssetHistoryModel) =
        AppDb.getInstance(context).assetHistoryTable.insertInformation(context, assetHistoryModel)

    fun getAssetHistoryInformationById(context: Context, assetId: Long): AssetHistoryModel? =
        AppDb.getInstance(context).assetHistoryTable.getAssetHistoryInformation(context, assetId)

    fun getAllAssetHistoryInformation(context: Context): ArrayList<AssetHistoryModel> =
        AppDb.getInstance(context).assetHistoryTable.getAllAssetHistoryInformation(context)

    fun deleteAssetFromHistoryTable(context: Context, assetHistoryModel: AssetHistoryModel) =
        AppDb.getInstance(context).assetHistoryTable.deleteAssetData(assetHistoryModel)

    fun deleteAllDataFromHistoryTable(context: Context) = AppDb.getInstance(context).assetHistoryTable.deleteAllData()

    fun insertEpgChannelInformation(context: Context, epgChannels: ArrayList<EpgChannelModel>) =
        AppDb.getInstance(context).epgChannelTable.insertInformation(context, epgChannels)

    fun insertEpgProgramInformation(context: Context, epgPrograms: ArrayList<EpgProgramModel>) =
        AppDb.getInstance(context).epgProgramTable.insertInformation(context, epgPrograms)

    fun isEPGDataExist(context: Context, timeStamp: Long): Boolean =
        AppDb.getInstance(context).epgProgramTable.isEPGDataExist(context, timeStamp)

    fun getETagByTimeStampInformation(context: Context, timeStamp: Long): EpgProgramModel? =
        AppDb.getInstance(context).epgProgramTable.getETagByTimeStampInformation(context, timeStamp)

    /**
     * The stored channels named in [channelIds] (comma separated), each with its programs that run
     * between [start] and [end].
     */
    fun getEpgChannelAndProgramInformation(
        context: Context, channelIds: String, start: Long, end: Long
    ): ArrayList<EpgChannelAndProgramModel> {
        val db = AppDb.getInstance(context)
        // Ids are trimmed after splitting, so "101, 102" and "101,102" give the same set, and a
        // repeated id counts once.
        val ids = channelIds.split(",").map { it.trim() }.toSet()
        // Every stored channel is read and then filtered in memory by epgChannelId; a listed id
        // with no stored channel is simply absent from the result.
        val channels = ArrayList(db.epgChannelTable.getChannels(context).filter { it.epgChannelId in ids })
        // Only the kept channels go on to the program table, which builds the returned list.
        return db.epgProgramTable.getChannelPrograms(context, start, end, channels)
    }
}
