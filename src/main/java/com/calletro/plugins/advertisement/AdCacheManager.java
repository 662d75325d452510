/*
 * Keeps two static maps keyed by screen id, one for banner ids and one for interstitial ids,
 * shared by every caller in the process. Every write goes through set, which applies the priority
 * rule, and reads give null when a screen has no slot. All map access is synchronized on the
 * class.
 */
package com.calletro.plugins.advertisement;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner and interstitial unit ids of each screen. An id set at a higher priority (DSP: from the screen's own
 * data) is not replaced by one of a lower priority (Calletro2: the account's legacy ids). A shown interstitial is
 * dropped, so it appears once per id.
 */
public class AdCacheManager {

    /** Highest first. */
    public enum Priority { DSP, Calletro2 }

    /**
     * A slot is created by the first non-empty id for a screen and filled in that same call, so a
     * stored slot never has a null id or priority.
     */
    private static class Slot {
        String id;
        Priority priority;
    }

    private static final Map<String, Slot> banners = new HashMap<>();
    private static final Map<String, Slot> interstitials = new HashMap<>();

    private static synchronized void set(Map<String, Slot> cache, Priority priority, CachedContext context, String id, boolean force) {
        // Empty ids are ignored, so they never clear or downgrade a stored id.
        if (StringUtil.isEmpty(id)) return;
        Slot slot = cache.get(context.getScreenId());
        if (slot == null) {
            slot = new Slot();
            cache.put(context.getScreenId(), slot);
        }
        // Equal or higher priority replaces, lower does not. With DSP stored, a Calletro2 id is
        // dropped unless force is set; with Calletro2 stored, a DSP id or another Calletro2 id
        // replaces it.
        if (force || slot.priority == null || priority.ordinal() <= slot.priority.ordinal()) {
            slot.id = id;
            slot.priority = priority;
        }
    }

    private static synchronized Slot get(Map<String, Slot> cache, CachedContext context) {
        return cache.get(context.getScreenId());
    }

    public static void setBannerId(Priority priority, CachedContext context, String id) {
        set(banners, priority, context, id, false);
    }

    public static void setBannerId(Priority priority, CachedContext context, APAtomEntry entry) {
        APAtomEntry.Advertisement ad = entry.getAdvertisement();
        // OSUtil.isTablet() chooses between the entry's tablet and phone unit ids.
        setBannerId(priority, context, OSUtil.isTablet() ? ad.getTabletBannerUnitId() : ad.getSmartPhoneBannerUnitId());
    }

    public static void setInterstitialId(Priority priority, CachedContext context, String id, boolean force) {
        set(interstitials, priority, context, id, force);
    }

    public static void setInterstitialId(Priority priority, CachedContext context, APAtomEntry entry) {
        APAtomEntry.Advertisement ad = entry.getAdvertisement();
        setInterstitialId(priority, context, OSUtil.isTablet() ? ad.getTabletInterstitialUnitId() : ad.getSmartPhoneInterstitialUnitId(), false);
    }

    public static String getBannerId(CachedContext context) {
        Slot slot = get(banners, context);
        return slot == null ? null : slot.id;
    }

    public static String getInterstitialId(CachedContext context) {
        Slot slot = get(interstitials, context);
        return slot == null ? null : slot.id;
    }

    public static Priority getBannerPriority(CachedContext context) {
        Slot slot = get(banners, context);
        return slot == null ? null : slot.priority;
    }

    public static Priority getInterstitialPriority(CachedContext context) {
        Slot slot = get(interstitials, context);
        return slot == null ? null : slot.priority;
    }

    /**
     * Removing the whole slot also drops its priority, so the next id of any priority is accepted.
     */
    public static synchronized void interstitialDisplayed(CachedContext context) {
        interstitials.remove(context.getScreenId());
    }
}
