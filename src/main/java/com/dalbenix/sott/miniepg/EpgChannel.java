/*
 * Holds one channel's metadata and flags and moves it between components through Parcel. Identity
 * rests only on channelId, because equals, hashCode and compareTo all read that field and nothing
 * else. Sorting therefore orders channels by ascending id. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, with each boolean carried as one byte, so the two
 * methods must change together.
 */
package com.dalbenix.sott.miniepg;

import android.os.Parcel;
import android.os.Parcelable;

import com.kaltura.client.enums.AssetType;
import com.kaltura.client.types.Asset;
import com.kaltura.client.types.LiveAsset;

public class EpgChannel implements Comparable<EpgChannel>, Parcelable{

    public int channelId;
    public String name;
    public String image;
    public String assetMedia;
    public String assetId;
    public boolean isLocked;
    public boolean isSkipped;
    public String genre;
    public boolean isFavourite;
    public int serviceId;
    public String assetTagItems;
    public int lcn;
    public boolean isTSTVEnabled;
    public boolean isCatchUpEnabled;
    public int catchUpBuffer;
    public boolean restricted;

    public EpgChannel() {
    }

    /**
     * Throws ClassCastException unless the asset is a LiveAsset. Only the name and the id, stored
     * as a decimal string in assetId, are copied. channelId stays 0 until setChannelId is called.
     */
    public EpgChannel(Asset asset) {
        LiveAsset channelDetail = (LiveAsset) asset;
        this.name = channelDetail.getName();
        this.assetId = String.valueOf(channelDetail.getId());
    }

    /**
     * Reads in writeToParcel's order: int, four strings, two flag bytes, string, flag byte, int,
     * string, int, two flag bytes, int, flag byte. One slip shifts every later field.
     */
    protected EpgChannel(Parcel in) {
        channelId = in.readInt();
        name = in.readString();
        image = in.readString();
        assetMedia = in.readString();
        assetId = in.readString();
        // Any non-zero byte reads as true, and writeToParcel writes only 0 or 1.
        isLocked = in.readByte() != 0;
        isSkipped = in.readByte() != 0;
        genre = in.readString();
        isFavourite = in.readByte() != 0;
        serviceId = in.readInt();
        assetTagItems = in.readString();
        lcn = in.readInt();
        isTSTVEnabled = in.readByte() != 0;
        isCatchUpEnabled = in.readByte() != 0;
        catchUpBuffer = in.readInt();
        restricted = in.readByte() != 0;
    }

    /**
     * Parcelable lookup point. createFromParcel delegates to the Parcel constructor above.
     */
    public static final Creator<EpgChannel> CREATOR = new Creator<EpgChannel>() {
        @Override
        public EpgChannel createFromParcel(Parcel in) {
            return new EpgChannel(in);
        }

        @Override
        public EpgChannel[] newArray(int size) {
            return new EpgChannel[size];
        }
    };

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAssetMedia() {
        return assetMedia;
    }

    public void setAssetMedia(String assetMedia) {
        this.assetMedia = assetMedia;
    }

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public boolean isSkipped() {
        return isSkipped;
    }

    public void setSkipped(boolean skipped) {
        isSkipped = skipped;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getAssetTagItems() {
        return assetTagItems;
    }

    public void setAssetTagItems(String assetTagItems) {
        this.assetTagItems = assetTagItems;
    }

    public int getLcn() {
        return lcn;
    }

    public void setLcn(int lcn) {
        this.lcn = lcn;
    }

    public String getChannelNo() {
        // A positive channel number becomes text, so lcn 101 gives "101". An lcn of 0 or below
        // gives an empty string.
        return lcn>0? String.valueOf(lcn) : "";

    }

    public void setTSTVEnabled(boolean isTSTVEnabled) {
        this.isTSTVEnabled = isTSTVEnabled;
    }

    public boolean isTSTVEnabled() {
        return isTSTVEnabled;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and other types. Two channels with id 5 are equal even if their
        // names differ.
        return (o instanceof EpgChannel
                && this.channelId == ((EpgChannel) o).channelId);
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode consistent with equals.
        return channelId;
    }

    @Override
    public int compareTo(EpgChannel epgChannel) {
        try {
            int left = getChannelId();
            int right = epgChannel.getChannelId();
            // Subtraction orders channels by ascending id. For example, channel 3 against channel
            // 10 gives -7.
            return left - right;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a null argument; the pair is then reported as
        // equal.
        return 0;
    }

    public String getImageUrl(AssetType returnType) {

        return "";
    }


    public void setAssetImage(String url) {
         this.image = url;
    }

    // All Catchup Data Starts here.

    public boolean isCatchUpEnabled() {
        return isCatchUpEnabled;
    }


    public int getCatchupBufferMin() {
        return catchUpBuffer;
    }

    public void setisCatchupEnabled(boolean isCatchUpEnabled) {
        this.isCatchUpEnabled = isCatchUpEnabled;
    }

    public void setCatchupBuffer(int catchUpBuffer) {
         this.catchUpBuffer = catchUpBuffer;
    }

    // Catchup Data Ends here

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor exactly, and each boolean goes out as 1
        // or 0.
        dest.writeInt(channelId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(assetMedia);
        dest.writeString(assetId);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeByte((byte) (isSkipped ? 1 : 0));
        dest.writeString(genre);
        dest.writeByte((byte) (isFavourite ? 1 : 0));
        dest.writeInt(serviceId);
        dest.writeString(assetTagItems);
        dest.writeInt(lcn);
        dest.writeByte((byte) (isTSTVEnabled ? 1 : 0));
        dest.writeByte((byte) (isCatchUpEnabled ? 1 : 0));
        dest.writeInt(catchUpBuffer);
        dest.writeByte((byte) (restricted ? 1 : 0));
    }
}
