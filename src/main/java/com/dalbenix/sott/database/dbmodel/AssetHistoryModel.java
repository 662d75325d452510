/*
 * Holds one watch-history entry as plain mutable state: an asset id and type, a last access time
 * and a last seek position, each with a getter and setter that do no checks.
 */
package com.dalbenix.sott.database.dbmodel;

/** One asset of the local watch history. */
public class AssetHistoryModel {
    /**
     * Boxed types, so each getter returns null until its setter has run.
     */
    private Long assetId;
    private String assetType;
    private Long lastAccessDate;
    private Long lastSeekPosition;

    public Long getAssetId() { return assetId; }
    public void setAssetId(Long assetId) { this.assetId = assetId; }
    public String getAssetType() { return assetType; }
    public void setAssetType(String assetType) { this.assetType = assetType; }
    public Long getLastAccessDate() { return lastAccessDate; }
    public void setLastAccessDate(Long lastAccessDate) { this.lastAccessDate = lastAccessDate; }
    public Long getLastSeekPosition() { return lastSeekPosition; }
    public void setLastSeekPosition(Long lastSeekPosition) { this.lastSeekPosition = lastSeekPosition; }
}
