/*
 * Turns app models (categories, VOD items, TV programs, feeds and achievements) into ImageHolder
 * objects for image-based lists, keeping each item's extra fields as string extensions under the
 * key constants declared here. Category and VOD lists can also become plain string maps. The
 * static readers below read back extensions that getCategoryImageHolders wrote, so the key written
 * and the key read must stay the same constant. Every program overload ends in the three-argument
 * getProgramItemImageHolder, which fills in NONE as the reminder type and null as the thumbnail
 * indicator when they are not given. The only outside state read is AppData, in the achievement
 * and VOD-cell builders.
 */
package com.calletro.util.ui;

import com.calletro.activities.OrientedWebView;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APCategory;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.stars.commons.model.APFeed;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static constants and static methods, so no state is kept between calls.
 */
public class ImageHolderBuilder {

    public static final String URL_TYPE = "url";
    public static final String TYPE_KEY = "widgetType";
    public static final String UI_TAG_KEY = "uiTag";
    public static final String LINK_URL_KEY = "linkUrl";
    public static final String LINK_ZOOM_ENABLED_KEY = "is_zoom_enabled";
    public static final String LINK_ORIENTATION = "orientation";
    public static final String IMAGE_URL = "imageUrl";
    public static final String DESCRIPTION = "description";
    public static final String NAME = "name";
    public static final String IS_PUBLIC = "is_public";
    public static final String WELCOME_TEXT = "welcome_text";
    public static final String LAST_MESSAGE_RECIEVED_TIMESTAMP = "last_message_recieved";
    public static final String FEED_TAG = "feed_tag";
    public static final String UNREAD_MSGS = "unread_msgs";
    public static final String FEED_IMAGE = "feed_image";
    public static final String TITLE = "title";
    public static final String DURATION = "duration";
    public static final String CATEGORY_DESCRIPTION_KEY = "categeryDescription";
    public static final String VOD_ITEM_DESCRIPTION_KEY = "vodItemDescription";
    /**
     * VOD_ITEM_SHOW_KEY and VOD_ITEM_SHOW_NAME_KEY have the same string value, so reading with
     * either key returns the show name written in getVodItemImageHolders.
     */
    public static final String VOD_ITEM_SHOW_KEY = "vodItemShowName";
    public static final String VOD_ITEM_SHOW_NAME_KEY = "vodItemShowName";
    public static final String VOD_ITEM_SHOW_ID_KEY = "vodItemShowIDKey";
    public static final String VOD_ITEM_CATEGORY_ID_KEY = "vodItemSeasonIDKey";
    public static final String VOD_ITEM_IS_FREE_KEY = "isFree";
    public static final String VOD_ITEM_ORDER_DATE_KEY = "vodOrderDate";
    public static final String ID = "id";
    public static final String PROGRAM_ITEM_DESCRIPTION_KEY = "program_description";
    public static final String PROGRAM_ITEM_START_TIME_KEY = "program_start_at";
    public static final String PROGRAM_ITEM_END_TIME_KEY = "program_end_at";
    public static final String PROGRAM_ITEM_IS_LIVE_KEY = "program_is_live";
    public static final String PROGRAM_ITEM_CHANNEL_ID = "program_item_channel_id";
    public static final String ACHIEVEMENT_CURRENT_SCORE = "achievemenCurrentScore";
    public static final String ACHIEVEMENT_REQUIERE_SCORE = "achievementRequireScore";
    public static final String ACHIEVEMENT_TYPE = "achievementType";
    public static final String ACHIEVEMENT_PRIZE = "achievementPrize";
    public static final String ACHIEVEMENT_IS_DONE = "achievementIsDone";
    public static final String ACHIEVEMENT_WINNING_MESSAGE = "achievementWinningMessage";
    public static final String ACHIEVEMENT_DESCRIPTION_KEY = "achievementDescriptionKey";
    public static final String ACHIEVEMENT_VIDEO_DESCRIPTION_KEY = "achievementVideoDescriptionKey";

    /**
     * createVodImageHolder uses this key to attach the whole APVodItem, together with its class
     * name, through setSerializable.
     */
    public static final String MODEL_KEY = "model_key";

    public static final String CELL_SHOW_ID_EXTENSION_KEY = "cell_show_id_extension_key";
    public static final String CELL_SHOW_NAME_EXTENSION_KEY = "cell_show_name_extension_key";
    /**
     * The private CELL_* keys below are written only by createVodImageHolder, and no method in
     * this class reads them back.
     */
    private static final String CELL_TYPE = "cell type";
    private static final String CELL_PARENT_ID = "cell parent category id";
    private static final String CELL_SHOW_NAME = "cell show name";
    private static final String CELL_SHOW_ID = "cell show id";
    private static final String CELL_PROMOTION = "cell promotion";
    private static final String CELL_SUBPROMOTION = "cell subpromotion";
    private static final String CELL_DESCRIPTION = "cell description";
    private static final String CELL_CMS_COLOR = "generic cms color";
    private static final String CELL_FREE_INDICATOR_KEY = "vod_free_indicator_key";
    public static final String PROGRAM_ITEM_SHOULD_PLAY = "program_item_should_play";
    public static final String ATOM_PROGRAM_ITEM_IS_LIVE_KEY = "is_live";
    public static final String ATOM_PROGRAM_ITEM_START_TIME_KEY = "start_time";
    public static final String ATOM_PROGRAM_ITEM_END_TIME_KEY = "end_time";
    public static final String ATOM_CALLETRO_CHANNEL_ID = "calletro_channel_id";

    public static final String UGC_HTML_KEY = "ugcHtml";


    /**
     * Decides what getProgramItemImageHolder writes under PROGRAM_ITEM_SHOULD_PLAY: LIVE_ONLY
     * copies the program's live flag, ALL writes "true", and NONE leaves the key unset.
     */
    public enum ReminderHandlerType {NONE, LIVE_ONLY, ALL}


    /**
     * Returns a new list, empty when the input is null, with one holder per category in input
     * order. A null element throws NullPointerException at getName.
     */
    public static ArrayList<ImageHolder> getCategoryImageHolders(List<APCategory> categoryList, String imageStyle) {
        ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();
        if (categoryList == null) return imageHolders;
        for (APCategory category : categoryList) {
            ImageHolder holder = new ImageHolder(category.getName(), category.getId(), category.getImage_json(imageStyle));
            // Add the category description to this category holder so that it
            // can be retrieved later upon selection
            holder.setExtension(CATEGORY_DESCRIPTION_KEY, category.getDescription());
            // The widget type is stored first. For link categories it is replaced below with
            // URL_TYPE, so isUrlCategory is true only for links and a link's own widget type is
            // not kept.
            holder.setExtension(TYPE_KEY, category.getWidget_type());
            holder.setExtension(UI_TAG_KEY, category.getUi_tag());
            if (category.isLink()) {
                holder.setExtension(TYPE_KEY, URL_TYPE);
                holder.setExtension(LINK_URL_KEY, category.getLink_url());
                // getLinkOrientation(ImageHolder) later reads this text back with
                // Orientation.valueOf, so it must exactly match a constant name.
                holder.setExtension(LINK_ORIENTATION, category.getLinkOrientation().toString());
                // The zoom flag is stored as the text "true" or "false".
                holder.setExtension(LINK_ZOOM_ENABLED_KEY, Boolean.toString(category.getLink().isZoomEnabled()));
            }
            //UGC support
            if (category.isUgc()) {
                String html = category.getUgc_html();
                // Null or empty HTML is skipped, so only UGC categories that have HTML get the
                // UGC_HTML_KEY extension.
                if (!StringUtil.isEmpty(html))
                    holder.setExtension(UGC_HTML_KEY, html);
            }
            imageHolders.add(holder);

        }
        return imageHolders;
    }

    /**
     * Builds one map per category with id, title, description and image URL for the given style.
     * It carries no type, link or UGC data. A null list gives an empty list created with capacity
     * 0.
     */
    public static ArrayList<HashMap<String, String>> getCategoryDataMap(List<APCategory> categoryList, String imageStyle) {
        ArrayList<HashMap<String, String>> mapList;
        if (categoryList != null) {
            mapList = new ArrayList<HashMap<String, String>>(categoryList.size());
            for (APCategory category : categoryList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(ID, category.getId());
                map.put(TITLE, category.getName());
                map.put(DESCRIPTION, category.getDescription());
                map.put(IMAGE_URL, category.getImage_json(imageStyle));
                mapList.add(map);
            }
        } else {
            mapList = new ArrayList<HashMap<String, String>>(0);
        }
        return mapList;
    }


    /**
     * This and the readers below assume the holder came from getCategoryImageHolders; other
     * builders never write these keys.
     */
    public static String getLinkUrl(ImageHolder holder) {
        return holder.getExtension(LINK_URL_KEY);
    }

    public static String getUGCHtml(ImageHolder holder) {
        return holder.getExtension(UGC_HTML_KEY);
    }

    public static OrientedWebView.Orientation getLinkOrientation(ImageHolder holder) {
        // Only link categories store this key. Enum.valueOf throws on a null name or a name that
        // matches no constant.
        return OrientedWebView.Orientation.valueOf(holder.getExtension(LINK_ORIENTATION));
    }

    public static String getUiTag(ImageHolder holder) {
        return holder.getExtension(UI_TAG_KEY);
    }

    public static boolean isUgcCategory(ImageHolder holder) {
        // Compares the stored type with the literal "UGC", case-sensitive. Calling equals on the
        // literal returns false rather than throwing when no type is stored, and a link category
        // never matches because its type was replaced with URL_TYPE.
        return "UGC".equals(holder.getExtension(TYPE_KEY));
    }

    public static boolean isUrlCategory(ImageHolder holder) {
        return URL_TYPE.equals(holder.getExtension(TYPE_KEY));
    }

    /**
     * Same null handling as the category builder. The title comes from getTitle, the summary goes
     * under the description key, and isFree is stored as "true" or "false".
     */
    public static ArrayList<ImageHolder> getVodItemImageHolders(List<APVodItem> vodItemList, String imageStyle) {
        ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();
        if (vodItemList == null) return imageHolders;
        for (APVodItem vodItem : vodItemList) {
            ImageHolder holder = new ImageHolder(vodItem.getTitle(), vodItem.getId(), vodItem.getImage_json(imageStyle));
            // Add the vod item details to this holder so that they
            // can be retrieved later upon selection
            holder.setExtension(VOD_ITEM_DESCRIPTION_KEY, vodItem.getSummary());
            holder.setExtension(VOD_ITEM_SHOW_NAME_KEY, vodItem.getShow_name());
            holder.setExtension(VOD_ITEM_SHOW_ID_KEY, vodItem.getShow_category_id());
            holder.setExtension(VOD_ITEM_IS_FREE_KEY, String.valueOf(vodItem.isFree()));
            holder.setExtension(VOD_ITEM_ORDER_DATE_KEY, vodItem.getOrder_date());
            holder.setExtension(VOD_ITEM_CATEGORY_ID_KEY, vodItem.getCategory_id());
            //ui_tag
            holder.setExtension(UI_TAG_KEY, vodItem.getUi_tag());
            imageHolders.add(holder);
        }
        return imageHolders;
    }

    /**
     * Same map shape as getCategoryDataMap, plus a DURATION entry that StringUtil.parseDuration
     * formats from the raw duration.
     */
    public static ArrayList<HashMap<String, String>> getVodItemDataMap(List<APVodItem> vodItemList, String imageStyle) {
        ArrayList<HashMap<String, String>> mapList;
        if (vodItemList != null) {
            mapList = new ArrayList<HashMap<String, String>>(vodItemList.size());
            for (APVodItem vodItem : vodItemList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(ID, vodItem.getId());
                map.put(TITLE, vodItem.getTitle());
                map.put(DESCRIPTION, vodItem.getSummary());
                map.put(IMAGE_URL, vodItem.getImage_json(imageStyle));
                map.put(DURATION, StringUtil.parseDuration(vodItem.getDuration()));
                mapList.add(map);
            }
        } else {
            mapList = new ArrayList<HashMap<String, String>>(0);
        }
        return mapList;
    }

    public static ArrayList<ImageHolder> getProgramItemImageHolders(List<APProgram> programs,
                                                                    ReminderHandlerType reminderHandlerType) {
        // A null indicator makes each holder use the program's original URL as its image.
        return getProgramItemImageHolders(programs, reminderHandlerType, null);
    }

    public static ArrayList<ImageHolder> getProgramItemImageHolders(List<APProgram> programs,
                                                                    ReminderHandlerType reminderHandlerType, String thumbnailIndicator) {

        ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();

        if (programs != null) {
            for (APProgram program : programs) {
                // Both branches reach the three-argument getProgramItemImageHolder: the empty
                // branch passes null through the two-argument overload, and that method treats
                // null and an empty string alike. A null list gives an empty result.
                if (StringUtil.isEmpty(thumbnailIndicator)) {
                    imageHolders.add(getProgramItemImageHolder(program, reminderHandlerType));
                } else {
                    imageHolders.add(getProgramItemImageHolder(program, reminderHandlerType, thumbnailIndicator));
                }
            }
        }
        return imageHolders;
    }

    public static ImageHolder getProgramItemImageHolder(APProgram program,
                                                        ReminderHandlerType reminderHandlerType) {
        return getProgramItemImageHolder(program, reminderHandlerType, null);
    }

    public static ImageHolder getProgramItemImageHolder(APProgram program,
                                                        ReminderHandlerType reminderHandlerType, String thumbnailIndicator) {
        String originalUrl = program.getOriginal_url();
        // With indicator "thumb" the image is program.getImage_json("thumb"). With null or "" it
        // is getOriginal_url().
        String customThumbnailUrl = !StringUtil.isEmpty(thumbnailIndicator) ? program.getImage_json(thumbnailIndicator) : originalUrl;

        ImageHolder holder = new ImageHolder(program.getName(), program.getId(), customThumbnailUrl);

        holder.setExtension(PROGRAM_ITEM_DESCRIPTION_KEY, program.getDescription());
        holder.setExtension(PROGRAM_ITEM_START_TIME_KEY, program.getStarts_at());
        holder.setExtension(PROGRAM_ITEM_END_TIME_KEY, program.getEnds_at());
        // Start, end and live values are stored exactly as the program returns them, without
        // conversion.
        holder.setExtension(PROGRAM_ITEM_IS_LIVE_KEY, program.getIs_live());
        holder.setExtension(PROGRAM_ITEM_CHANNEL_ID, program.getChannel_id());
        // A switch on a null reminderHandlerType throws NullPointerException, so callers must pass
        // a constant. The one-argument list overload passes NONE.
        switch (reminderHandlerType) {
            case LIVE_ONLY:
                holder.setExtension(PROGRAM_ITEM_SHOULD_PLAY, program.getIs_live());
                break;
            case ALL:
                holder.setExtension(PROGRAM_ITEM_SHOULD_PLAY, "true");
                break;
            case NONE:
                //no-op
                break;
            default:
                break;
        }
        //Add show category ID and name
        if (program.getShowCategory() != null) {
            holder.setExtension(CELL_SHOW_ID_EXTENSION_KEY, program.getShowCategory().getId());
            holder.setExtension(CELL_SHOW_NAME_EXTENSION_KEY, program.getShowCategory().getName());
        } else {
            holder.setExtension(CELL_SHOW_ID_EXTENSION_KEY, program.getShow_Category_Id());
            holder.setExtension(CELL_SHOW_NAME_EXTENSION_KEY, program.getShow_name());
        }

        return holder;
    }


    public static ArrayList<ImageHolder> getProgramItemImageHolders(List<APProgram> programs) {
        return getProgramItemImageHolders(programs, ReminderHandlerType.NONE);
    }

    /**
     * The string here becomes the thumbnail indicator, which picks the image style for each
     * program.
     */
    public static ArrayList<ImageHolder> getProgramItemImageHolders(List<APProgram> programs, String imageStyle) {
        return getProgramItemImageHolders(programs, ReminderHandlerType.NONE, imageStyle);
    }

    /**
     * Null input gives an empty list. The holder image is the feed's thumbnail, so a feed whose
     * getImage() returns null throws here.
     */
    public static ArrayList<ImageHolder> getFeedsHolders(List<APFeed> feeds) {
        ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();
        if (feeds != null) {
            for (APFeed feed : feeds) {
                ImageHolder holder = new ImageHolder(feed.getName(), feed.getId(), feed.getImage().getThumb());
                // The name is stored both as the holder title and under NAME, so it can be read as
                // an extension.
                holder.setExtension(NAME, feed.getName());
                holder.setExtension(IS_PUBLIC, String.valueOf(feed.isPublic()));
                holder.setExtension(WELCOME_TEXT, feed.getWelcome_text());
                holder.setExtension(FEED_TAG, feed.getTag());
                holder.setExtension(DESCRIPTION, feed.getDescription());
                // The whole image object is stored as JSON so the receiver can rebuild it, not
                // just the thumbnail URL.
                holder.setExtension(FEED_IMAGE, SerializationUtils.toJson(feed.getImage()));
                holder.setExtension(LAST_MESSAGE_RECIEVED_TIMESTAMP, String.valueOf(feed.getLastMessageRecievedTimeStamp()));
                imageHolders.add(holder);
            }
        }
        return imageHolders;
    }

    public static ArrayList<ImageHolder> getAchievementHolders(List<Achievement> achievementsList) {
        ArrayList<ImageHolder> imageHolders = new ArrayList<ImageHolder>();

        if (achievementsList != null) {
            for (Achievement _achivment : achievementsList) {
                // Done achievements show the earned image and all others the unearned one, unless
                // the VIP override below replaces it.
                String imageUrl = _achivment.isDone() ? _achivment.getEarnedImageUrl() : _achivment.getUnearnedImageUrl();
                ImageHolder holder = new ImageHolder(_achivment.getName(), _achivment.getId(), imageUrl);

                holder.setExtension(TITLE, _achivment.getAchievementTitle());
                holder.setExtension(ACHIEVEMENT_DESCRIPTION_KEY, _achivment.getAchievementDescription());
                holder.setExtension(ACHIEVEMENT_VIDEO_DESCRIPTION_KEY, _achivment.getDescription_video());
                // Concatenating with "" turns scores, flags and the type into text. For example, a
                // score of 5 becomes "5" and a done flag becomes "true".
                holder.setExtension(ACHIEVEMENT_CURRENT_SCORE, "" + _achivment.getCurrentScore());
                holder.setExtension(ACHIEVEMENT_REQUIERE_SCORE, "" + _achivment.getScoreRequired());
                holder.setExtension(ACHIEVEMENT_WINNING_MESSAGE, _achivment.getOnAchiveMessage());
                holder.setExtension(ACHIEVEMENT_IS_DONE, "" + _achivment.isDone());
                holder.setExtension(ACHIEVEMENT_TYPE, "" + _achivment.getType());

                // Only achievements of type achievements store their prize as JSON and take the
                // app-wide "vip_image" extension as their image. The cast throws
                // ClassCastException if that extension is not a String.
                if (_achivment.getType() == Achievement.AchievementType.achievements) {
                    holder.setExtension(ACHIEVEMENT_PRIZE, SerializationUtils.toJson(_achivment.getPrize()));
                    holder.setUrl((String) AppData.getAPExtension("vip_image"));
                }
                imageHolders.add(holder);

            }
        }
        return imageHolders;
    }

    public static ImageHolder createVodImageHolder(APVodItem vodItem) {
        // The image style is always "image_base", and the title comes from getName rather than
        // getTitle as in getVodItemImageHolders.
        ImageHolder imageHolder = new ImageHolder(vodItem.getName(), vodItem.getId(), vodItem.getImage_json("image_base"));
        imageHolder.setExtension(CELL_TYPE, "VOD");
        imageHolder.setExtension(CELL_PROMOTION, vodItem.getPromotionName());
        imageHolder.setExtension(CELL_SUBPROMOTION, vodItem.getSubPromotionName());
        imageHolder.setExtension(CELL_SHOW_NAME, vodItem.getShow_name());
        imageHolder.setExtension(CELL_SHOW_ID, vodItem.getShow_category_id());
        imageHolder.setExtension(CELL_DESCRIPTION, vodItem.getDescription());
        imageHolder.setExtension(CELL_PARENT_ID, vodItem.getCategory_id());
        imageHolder.setExtension(CELL_CMS_COLOR, vodItem.getColor());
        // This is "true" only when the item is free and the application is not. A free item in a
        // free application gives "false".
        imageHolder.setExtension(CELL_FREE_INDICATOR_KEY, String.valueOf(vodItem.isFree() && !AppData.isApplicationFree()));

        // Stores the model object itself along with its class name, so the holder carries the full
        // APVodItem and not just these string fields.
        imageHolder.setSerializable(MODEL_KEY, vodItem, vodItem.getClass().getName());
        return imageHolder;
    }
}
