/*
 * Serves as the abstract, Serializable base of content models, holding catalogue fields, voucher
 * parameters and two category links, plus helpers built on them. The extensions JSON string is
 * parsed lazily into a cached map through APExtensions, and every extension read or write goes
 * through that map. The color getter falls back from the model to its show category and then to
 * its top-level category. Static helpers build and recognise public-page URLs by turning a numeric
 * id into a base-32 short id under the host base URL, with a one-letter path for vod, channel or
 * app.
 */
package com.calletro.model;

import com.calletro.util.HashUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ServerUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class APModel implements Serializable {

    /**
     * Selects the one-letter path segment used by getPublicPageUrl: vod gives "v/", channel gives
     * "c/" and app gives "a/".
     */
    public static enum PublicPageType {
        vod, channel, app
    }

    // Members

    protected String id;
    protected String name;
    protected String description;
    protected String[] authorization_providers_ids;
    protected String[] navigation_providers_ids;
    /**
     * Raw JSON object text that getExtensionsMap parses on first use.
     */
    protected String extensions;
    protected String screen_type;
    /**
     * Cache built from extensions on the first getExtensionsMap call. After that, reads and
     * setExtension work on this map, and the extensions string is not parsed again, even if
     * setExtensions replaces it.
     */
    protected Map<String, Object> extensionsMap;
    protected String promotion_title;
    protected String images_json;
    protected String show_name;
    protected String color;
    protected String ui_tag;
    protected String ownershipString;
    protected HashMap<String, String> item_voucher_params;
    protected HashMap<String, String> show_voucher_params;
    protected String show_voucher_template_id;
    protected HashMap<String, String> season_voucher_params;
    protected String season_voucher_template_id;
    protected String item_voucher_template_id;
    protected Object external_policy;

    protected HashMap<String, String> navigation_voucher_template_id;

    protected APCategory top_level_category;
    protected APCategory show_category;

    // Methods

    public String getPlayableId() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Will return ONLY the ownership string associated to the model, without any inheritance, so it will not return top_level_category or show_category ownership strings.
     */
    public String getOwnershipString() {
        return ownershipString;
    }

    /**
     * Will set ONLY the ownership string associated to the model, without any inheritance, so it will not affect top_level_category or show_category ownership strings.
     */
    public void setOwnershipString(String ownershipString) {
        this.ownershipString = ownershipString;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    // Extensions methods

    public Map<String, Object> getExtensionsMap() {

        if (extensionsMap == null) {
            // A null or unparsable extensions string still gives a non-null empty map, so
            // getExtension and setExtension never see null here.
            extensionsMap = APExtensions.parseJsonToMap(extensions);
        }

        return extensionsMap;
    }

    public Object getExtension(String extensionsKey) {
        return getExtensionsMap().get(extensionsKey);
    }

    public boolean getBooleanExtension(String extensionsKey) {
        Object extension = getExtensionsMap().get(extensionsKey);
        // True only when the stored value is the String "1". A JSON number 1 is stored by org.json
        // as an Integer, so it yields false, as do a missing key and the strings "true" or "0".
        return ("1".equals(extension));
    }

    public Object setExtension(String extensionsKey, Object extensionsValue) {
        // Forces the lazy parse first, so the new entry lands in the cached map next to the parsed
        // ones. Returns the value the key held before, or null if it had none.
        return getExtensionsMap().put(extensionsKey, extensionsValue);
    }

    public String getUi_tag() {
        return ui_tag;
    }

    public void setUi_tag(String ui_tag) {
        this.ui_tag = ui_tag;
    }

    public String getPromotion_title() {
        return promotion_title;
    }

    public void setPromotion_title(String promotion_title) {
        this.promotion_title = promotion_title;
    }

    public static String getPublicPageUrl(String model_id, boolean is_show) {
        // A show maps to the channel page and anything else to the vod page, so is_show true gives
        // a "c/" URL and false gives a "v/" URL.
        return getPublicPageUrl(model_id, is_show ? PublicPageType.channel : PublicPageType.vod);
    }

    public static String getPublicPageUrl(String model_id, PublicPageType pub_type) {
        String pageUrl = null;
        try {
            // The id must be a decimal int. A null, non-numeric or out-of-int-range id throws
            // NumberFormatException, which the catch below logs, so the method returns null.
            String short_id = HashUtil.fromDecimalToOtherBase(32, Integer.parseInt(model_id));
            String baseUrl = ServerUtil.getHostBaseUrl(true);
            // A null pub_type throws inside the try and likewise ends in a null result.
            switch (pub_type) {
                case vod:
                    pageUrl = baseUrl + "v/" + short_id;
                    break;
                case channel:
                    pageUrl = baseUrl + "c/" + short_id;
                    break;
                case app:
                    pageUrl = baseUrl + "a/" + short_id;
                    break;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return pageUrl;
    }

    public static boolean isPublicPage(String urlStr) {
        // A URL counts as public if it matches either the current host base URL or the fixed
        // public-pages host.
        return (isPublicPage(ServerUtil.getHostBaseUrl(true), urlStr) || isPublicPage("http://publicpages.example/", urlStr));
    }

    private static boolean isPublicPage(String baseUrl, String urlStr) {
        // Prefix match on the base URL plus "a/", "c/" or "v/", the same shapes getPublicPageUrl
        // builds. An empty or null URL is never public.
        return ((!StringUtil.isEmpty(urlStr)) && ((urlStr.startsWith(baseUrl + "a/")) || (urlStr.startsWith(baseUrl + "c/")) || (urlStr
                .startsWith(baseUrl + "v/"))));
    }

    public static boolean translateStringBoolean(String booleanStr) {
        // Only the exact string "1" is true; null, "0", "true" and "" are all false.
        return "1".equals(booleanStr);
    }

    public String getColor() {
        String retVal = "";

        // Fallback order is the model's own color, then the show category's color if non-empty,
        // then the top-level category's color. With color "" and show_category.color "", the
        // top-level color is returned even when it is empty or null.
        if (!StringUtil.isEmpty(color)) {
            retVal = color;
        } else if (show_category != null && !StringUtil.isEmpty(show_category.color)) {
            // Reads the field directly on APCategory rather than through a getter, so it relies on
            // that field being visible in this package.
            retVal = show_category.color;
        } else if (top_level_category != null) {
            retVal = top_level_category.color;
        }

        // Returns "" when no category is set and the model has no color.
        return retVal;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImages_json() {
        return images_json;
    }

    public void setImages_json(String images_json) {
        this.images_json = images_json;
    }

    public String getImage_json(String key) {
        Map<String, String> jsonImages = this.getImagesJsonMap();
        // A null map, from empty or bad images_json, gives "", but a missing key in a parsed map
        // gives null.
        return (jsonImages != null ? jsonImages.get(key) : "");
    }

    public HashMap<String, String> getImagesJsonMap() {
        HashMap<String, String> retMap = null;
        // Every call re-parses images_json; nothing is cached, so edits to the returned map are
        // not kept.
        if (!StringUtil.isEmpty(images_json)) {
            try {
                retMap = (HashMap<String, String>) SerializationUtils.fromJson(images_json,
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return retMap;
    }

    public APCategory getShowCategory() {
        return show_category;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String[] getAuthorization_providers_ids() {
        return authorization_providers_ids;
    }

    public void setAuthorization_providers_ids(String[] authorization_providers_ids) {
        this.authorization_providers_ids = authorization_providers_ids;
    }

    public String getAllVouchersParams() {
        // Always holds the three keys item_voucher_params, show_voucher_params and
        // season_voucher_params, even when their maps are null; how null values are written is
        // left to SerializationUtils.
        HashMap<String, HashMap> paramsMap = new HashMap<String, HashMap>();
        paramsMap.put("item_voucher_params", item_voucher_params);
        paramsMap.put("show_voucher_params", show_voucher_params);
        paramsMap.put("season_voucher_params", season_voucher_params);
        return SerializationUtils.toJson(paramsMap);
    }

    /**
     * Get the parameters for an item's show voucher
     */
    public HashMap<String, String> getShow_voucher_params() {
        return show_voucher_params;
    }

    /**
     * Set the parameters for the show voucher
     */
    public void setShow_voucher_params(HashMap<String, String> vParams) {
        show_voucher_params = vParams;
    }

    /**
     * Get the voucher template ID for the show voucher
     */
    public String getShow_voucher_template_id() {
        return show_voucher_template_id;
    }

    /**
     * Set the voucher template ID for the show voucher
     */
    public void setShow_voucher_template_id(String vTemplateId) {
        show_voucher_template_id = vTemplateId;
    }

    /**
     * Get the Show's voucher params as a String
     */
    public String getShow_voucher_params_as_string() {
        // Serialises the current map on each call, so the text reflects the map as it is now.
        return SerializationUtils.toJson(show_voucher_params);
    }

    /**
     * Get the voucher parameters for the current item
     */
    public HashMap<String, String> getItem_voucher_params() {
        return item_voucher_params;
    }

    /**
     * Set the voucher parameters for the current item
     */
    public void setItem_voucher_params(HashMap<String, String> vParams) {
        item_voucher_params = vParams;
    }

    /**
     * Get the Item's voucher params as a String
     */
    public String getItem_voucher_params_as_string() {
        return SerializationUtils.toJson(item_voucher_params);
    }

    /**
     * Get the voucher template id for the item
     */
    public String getItem_voucher_template_id() {
        return item_voucher_template_id;
    }

    /**
     * Set the voucher template id for the item
     */
    public void setItem_voucher_template_id(String vId) {
        item_voucher_template_id = vId;
    }

    /**
     * Get the parameters for the item's season's voucher
     */
    public HashMap<String, String> getSeason_voucher_params() {
        return season_voucher_params;
    }

    /**
     * Set the parameters for the item's season's voucher
     */
    public void setSeason_voucher_params(HashMap<String, String> vParams) {
        season_voucher_params = vParams;
    }

    /**
     * Get the voucher template id for the item's season
     */
    public String getSeason_voucher_template_id() {
        return season_voucher_template_id;
    }

    /**
     * Set the voucher template id for the item's season
     */
    public void setSeason_voucher_template_id(String vId) {
        season_voucher_template_id = vId;
    }

    /**
     * Get the Season's voucher params as a String
     */
    public String getSeason_voucher_params_as_string() {
        return SerializationUtils.toJson(season_voucher_params);
    }

    public void setScreen_type(String screen_type) {
        this.screen_type = screen_type;
    }

    /**
     * Returns the screen_type set by setScreen_type; there is no separate screen id field.
     */
    public String getScreenId() {
        return screen_type;
    }

    public Object getExternal_policy() {
        return external_policy;
    }

    public void setExternal_policy(Object external_policy) {
        this.external_policy = external_policy;
    }
}
