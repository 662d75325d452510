/*
 * Holds one program listing and passes it through Parcel. It is built either from explicit values
 * or from a client-library ProgramAsset. The Parcel constructor must read the fields in the same
 * order that writeToParcel writes them.
 */
package com.dalbenix.sott.miniepg;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrirex.Constants.Constants;
import com.kaltura.client.types.Asset;
import com.kaltura.client.types.ProgramAsset;

import java.util.List;

/**
 * Events of each channel's program.
 */
public class EpgEvent implements Parcelable {

    private int channelId;
    private String title;
    private long startTime;
    private long endTime;
    private String desc;
    private String image;
    private String programId;
    private boolean isCatchUpEnabled;

    /**
     * The assetId argument is stored as programId.
     */
    public EpgEvent(int channelId, String title, long startTime, long endTime, String description, String image, String assetId, boolean isCatchUpEnabled) {
        this.channelId = channelId;
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.desc = description;
        this.image = image;
        this.programId = assetId;
        this.isCatchUpEnabled = isCatchUpEnabled;
    }

    public EpgEvent(Asset asset) {
        // Throws ClassCastException unless the asset is a ProgramAsset.
        ProgramAsset programAsset = (ProgramAsset) asset;
        this.programId = String.valueOf(programAsset.getId());
        // The EPG channel id is converted through its string form. A value that is not a plain
        // integer, such as "12a", throws NumberFormatException, and a null id throws
        // NullPointerException.
        this.channelId = Integer.parseInt(programAsset.getEpgChannelId().toString());
        this.title = programAsset.getName();
        this.startTime = programAsset.getStartDate();
        this.endTime = programAsset.getEndDate();
        this.desc = programAsset.getDescription();
        // The image list is reduced to one string and kept in image, which is parcelled along with
        // the other fields.
        this.image = ViewUtil.objectToString(programAsset.getImages());
        this.isCatchUpEnabled = programAsset.getEnableCatchUp();

    }

    /**
     * Read order is int, string, two longs, three strings, then one flag byte; any non-zero byte
     * reads as true.
     */
    protected EpgEvent(Parcel in) {
        channelId = in.readInt();
        title = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        desc = in.readString();
        image = in.readString();
        programId = in.readString();
        isCatchUpEnabled = in.readByte() != 0;
    }

    /**
     * createFromParcel delegates to the Parcel constructor above.
     */
    public static final Creator<EpgEvent> CREATOR = new Creator<EpgEvent>() {
        @Override
        public EpgEvent createFromParcel(Parcel in) {
            return new EpgEvent(in);
        }

        @Override
        public EpgEvent[] newArray(int size) {
            return new EpgEvent[size];
        }
    };

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProgramId() {
        return programId;
    }

    public boolean isCatchUpEnabled() {
        return isCatchUpEnabled;
    }
    public void setIsCatchUpEnabled(boolean isCatchUpEnabled) {
         this.isCatchUpEnabled = isCatchUpEnabled;
    }

    public String getImageUrl(Constants.AssetType assetType) {
        return "";
    }

    public List<AssetImage> getAssetImageList()
    {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, and the catch-up flag goes out as 1 or 0.
        dest.writeInt(channelId);
        dest.writeString(title);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeString(programId);
        dest.writeByte((byte) (isCatchUpEnabled ? 1 : 0));
    }
}
