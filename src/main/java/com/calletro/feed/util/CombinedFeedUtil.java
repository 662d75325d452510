/*
 * Static helpers for a combined feed that rebuild feed models from the string extensions stored on
 * an ImageLoader.ImageHolder, and build banner holders that use the same extension keys (for
 * example FEED_ENTRY_LINK and FEED_BANNER_EXPOSURE_TIME) that createFeedEntry reads back. Several
 * time checks compare stored end times or durations against the current clock to decide whether a
 * question or link is still active. The save and share image actions both go through a storage
 * permission request first, and only continue when the permission comes back granted.
 * ProgressBarTask animates a percentage TextView one step at a time toward a target, while the two
 * nested holder classes carry per-answer and per-player state.
 */
package com.calletro.feed.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.activities.OrientedWebView;
import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.feed.util.listeners.ThumbnailLoaderListener;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APLink;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.stars.commons.model.APWidgetQuestion;
import com.calletro.stars.commons.model.EntryImage;
import com.calletro.stars.commons.model.ImageSize;
import com.calletro.stars.commons.model.PromotionLink;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.stars.commons.utils.FeedUtil;
import com.calletro.util.FileDownloader;
import com.calletro.util.OSUtil;
import com.calletro.util.PermissionsUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBMediaType;
import com.calletro.util.facebook.model.FBPhoto;
import com.calletro.util.facebooksdk.loader.FacebookPhotoLoader;
import com.calletro.util.ui.Toaster;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CombinedFeedUtil {

    /**
     * Resource keys handed to PermissionsUtil.requestPermission as the rationale text, one for
     * sharing and one for saving.
     */
    private static final String SHARE_IMAGE_PERMISSION_RATIONALE = "feed_share_image_rationale";
    private static final String SAVE_IMAGE_PERMISSION_RATIONALE = "feed_save_image_rationale";

    /**
     * Copies each extension into the matching setter, so absent extensions mostly become nulls on
     * the entry. Only the thumbnail size parse is wrapped in a catch. A malformed exposure time,
     * template name or max score throws out of this method.
     */
    public static APFeedEntry createFeedEntry(ImageLoader.ImageHolder imageHolder) {
        APFeedEntry apFeedEntry = new APFeedEntry();
        apFeedEntry.setId(imageHolder.getExtension("feed_entry_id"));
        apFeedEntry.setType(imageHolder.getExtension("feed_entry_type"));
        apFeedEntry.setFeed_id(imageHolder.getExtension("feed_id"));
        apFeedEntry.setText(imageHolder.getExtension("MESSAGE"));
        // CREATION_TIME is parsed only when present. A present but non-numeric value still throws
        // NumberFormatException.
        if (imageHolder.getExtension("CREATION_TIME") != null) {
            apFeedEntry.setTimestamp(Long.valueOf(imageHolder.getExtension("CREATION_TIME")));
        }
        apFeedEntry.setText(imageHolder.getExtension("MESSAGE"));
        apFeedEntry.setVideo(imageHolder.getExtension("FEED_ENTRY_VIDEO"));
        apFeedEntry.setAudio(imageHolder.getExtension("FEED_ENTRY_AUDIO"));
        apFeedEntry.setImage(new EntryImage(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB"),
                imageHolder.getExtension("FEED_ENTRY_IMAGE")));
        // If either dimension is missing or not numeric, parseInt throws, the catch logs it, and
        // the entry keeps no image size.
        try {
            int width = Integer.parseInt(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_WIDTH"));
            int height = Integer.parseInt(imageHolder.getExtension("FEED_ENTRY_IMAGE_THUMB_HEIGHT"));
            apFeedEntry.setImageSize(new ImageSize(width, height));
        } catch (Exception e) {
            e.printStackTrace();
        }
        apFeedEntry.setQuestion(imageHolder.getExtension("FEED_ENTRY_QUESTION"));
        apFeedEntry.setPromotion_link(new PromotionLink(imageHolder.getExtension("FEED_ENTRY_PROMOTION_LINK"),
                imageHolder.getExtension("FEED_ENTRY_PROMOTION_LINK_LABEL")));

        APLink apLink = new APLink();
        apLink.setUrl(imageHolder.getExtension("FEED_ENTRY_LINK"));
        apLink.setFull_screen(Boolean.parseBoolean(imageHolder.getExtension("FEED_ENTRY_LINK_IS_FULLSCREEN")));
        // An absent exposure time defaults to "0", so the link gets 0. A present non-numeric value
        // throws.
        apLink.setExposure_time(Integer.parseInt(imageHolder.getExtension("FEED_BANNER_EXPOSURE_TIME") != null ? imageHolder.getExtension("FEED_BANNER_EXPOSURE_TIME") : "0"));
        String orientation = imageHolder.getExtension("FEED_ENTRY_LINK_ORIENTATION");
        apLink.setIsTakeOver(Boolean.parseBoolean(imageHolder.getExtension("FEED_ENTRY_LINK_IS_TAKEOVER")));
        apLink.setIsTransperentBG(Boolean.parseBoolean(imageHolder.getExtension("FEED_ENTRY_LINK_IS_TRANSPARENT")));
        apLink.setDuration(imageHolder.getExtension("FEED_ENTRY_LINK_DURATION"));

        // Portrait maps to 0 and landscape to 1. Any other string, including null, leaves the
        // link's orientation unset.
        if (OrientedWebView.Orientation.PORTRAIT.toString().equals(orientation)) {
            apLink.setOrientation(0);
        } else if (OrientedWebView.Orientation.LANDSCAPE.toString().equals(orientation)) {
            apLink.setOrientation(1);
        }

        apFeedEntry.setLink(apLink);

        APWidgetQuestion apWidgetQuestion = new APWidgetQuestion();
        apWidgetQuestion.setUrl(imageHolder.getExtension("FEED_WIDGET_QUESTION_URL"));
        apWidgetQuestion.setEnds_at(imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT"));
        apWidgetQuestion.setIs_take_over(imageHolder.getExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER"));
        apFeedEntry.setWidgets_question(apWidgetQuestion);
        String template = imageHolder.getExtension("FEED_WIDGET_QUESTION_TEMPLATE");
        if (!StringUtil.isEmpty(template)) {
            // Template.valueOf needs the text to match a constant name exactly and
            // case-sensitively, otherwise it throws IllegalArgumentException.
            apFeedEntry.setTemplate(APFeedEntry.Template.valueOf(imageHolder.getExtension("FEED_WIDGET_QUESTION_TEMPLATE")));
        }
        String maxScore = imageHolder.getExtension("FEED_WIDGET_QUESTION_MAX_SCORE");
        if (!StringUtil.isEmpty(maxScore)) {
            // The max score must be a plain integer string such as "250", otherwise Long.parseLong
            // throws.
            apFeedEntry.setMaxScore(Long.parseLong(imageHolder.getExtension("FEED_WIDGET_QUESTION_MAX_SCORE").toString()));
        }
        return apFeedEntry;
    }

    public static boolean isVideoQuestion(ImageLoader.ImageHolder imageHolder) {
        String template = imageHolder.getExtension("FEED_WIDGET_QUESTION_TEMPLATE");
        // This is a case-sensitive substring test, so any template name containing "video"
        // anywhere counts. isAudioQuestion applies the same test with "audio".
        return (!StringUtil.isEmpty(template)) && template.contains("video");
    }

    public static boolean isAudioQuestion(ImageLoader.ImageHolder imageHolder) {
        String template = imageHolder.getExtension("FEED_WIDGET_QUESTION_TEMPLATE");
        return (!StringUtil.isEmpty(template)) && template.contains("audio");
    }

    public static void createImageDialog(final Fragment fragment, final APFeedEntry entry, APEpisode episode) {

        final FragmentActivity context = fragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The option order fixes the click indices: index 0 saves and index 1 shares. Any other
        // index does nothing.
        String[] options = {
                StringUtil.getTextFromKey("combined_feed_save"),
                StringUtil.getTextFromKey("combined_feed_share")};

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is dismissed before the action starts, so the permission prompt that
                // follows is not shown over the list.
                dialog.dismiss();
                switch (which) {
                    case 0:
                        saveImage(fragment, entry);
                        break;

                    case 1:
                        shareImage(fragment, entry);
                        break;
                }
            }
        });

        builder.show();
    }


    /**
     * Asks for storage permission, then builds an ACTION_SEND intent typed image/gif and hands it
     * to FeedUtil.attachImage together with the entry. A denied or missing answer ends silently.
     */
    public static void shareImage(final Fragment fragment, final APFeedEntry entry) {

        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

        PermissionsUtil.requestPermission(fragment.getActivity(), permissions, SHARE_IMAGE_PERMISSION_RATIONALE, new PermissionsUtil.PermissionRequestListener() {
            @Override
            public void onPermissionResponse(Map<String, Boolean> permissionsResponseMapRequest) {
                Boolean isPermissionGranted = permissionsResponseMapRequest.get("android.permission.WRITE_EXTERNAL_STORAGE");
                // Boolean.TRUE.equals treats a missing map entry (null) as denied without risking
                // an unboxing NullPointerException.
                boolean isPermissionGrantedBool = Boolean.TRUE.equals(isPermissionGranted);
                if (isPermissionGrantedBool) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/gif");
                    FeedUtil.attachImage(fragment.getActivity(), entry, shareIntent);
                }

            }
        });

    }


    /**
     * Once storage permission is granted, downloads the entry's default image into the public
     * Downloads directory and shows a toast when the download task completes.
     */
    public static void saveImage(final Fragment fragment, final APFeedEntry entry) {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        PermissionsUtil.requestPermission(fragment.getActivity(), permissions, SAVE_IMAGE_PERMISSION_RATIONALE, new PermissionsUtil.PermissionRequestListener() {
            @Override
            public void onPermissionResponse(Map<String, Boolean> permissionsResponseMapRequest) {
                Boolean isPermissionGranted = permissionsResponseMapRequest.get("android.permission.WRITE_EXTERNAL_STORAGE");
                boolean isPermissionGrantedBool = Boolean.TRUE.equals(isPermissionGranted);
                if (isPermissionGrantedBool) {
                    // The file is named only by the entry id, with no extension added. For
                    // example, id "123" saves to the Downloads directory as a file named "123".
                    String destinationFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + entry.getId();
                    FileDownloader imageDownloader = new FileDownloader(fragment.getActivity(), entry.getImage().getDefault_image(), entry.getId(), destinationFilePath, new AsyncTaskListener<String>() {
                        @Override
                        public void onTaskStart() {
                        }

                        @Override
                        public void onTaskComplete(String data) {
                            onDownloadComplete(data);
                        }

                        @Override
                        public void handleException(Exception e) {

                        }

                        public void onDownloadComplete(String result) {
                            // The toast is shown for every completion callback, whatever result
                            // string the downloader returns.
                            Toaster.makeToast(fragment.getActivity(), StringUtil.getTextFromKey("combined_feed_download"));
                        }
                    });


                    imageDownloader.execute(entry.getImage().getDefault_image());
                }

            }
        });
    }

    /**
     * Builds the question from its id and message extensions. Its answers are deserialized by Gson
     * from the JSON list in INLINE_QUESTION_ANSWERS. Gson returns null for a null JSON string, so
     * a holder without answers yields a null answer list.
     */
    public static APInlineQuestion createFeedInlineQuestion(ImageLoader.ImageHolder imageHolder) {
        APInlineQuestion apInlineQuestion = new APInlineQuestion();
        apInlineQuestion.setId(imageHolder.getExtension("INLINE_QUESTION_ID"));
        apInlineQuestion.setText(imageHolder.getExtension("MESSAGE"));
        // An anonymous TypeToken subclass keeps the generic List<APFeedAnswer> type, which Gson
        // needs to build APFeedAnswer elements rather than untyped maps.
        Type type = new TypeToken<List<APFeedAnswer>>() {
        }.getType();
        apInlineQuestion.setAnswers(new Gson().<ArrayList<APFeedAnswer>>fromJson(imageHolder.getExtension("INLINE_QUESTION_ANSWERS"), type));

        return apInlineQuestion;
    }

    public static void setBaseData(ViewHolder viewHolder, final ImageLoader.ImageHolder imageHolder) {
        // Clears the thumbnail first, so a reused view holder does not keep showing the previous
        // entry's image.
        viewHolder.mediaThumbnail.setImageDrawable(null);
        viewHolder.nameTextView.setText(imageHolder.getExtension("ACTOR_NAME"));


        String description = imageHolder.getExtension("MESSAGE");
        String clickHere = StringUtil.getTextFromKey("combined_feed_link_click");
        // Facebook videos and links get the localized click-here text on a new line, bold and
        // underlined to the end. If MESSAGE is null, string concatenation produces the literal
        // text "null" before it.
        if (isFBVideo(imageHolder) || isFBLink(imageHolder)) {
            description = description + "\n" + clickHere;
            Spannable spannableBody = new SpannableString(description);

            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // indexOf finds the first occurrence, so if the message already contains the
            // click-here text, the styling starts at that earlier position.
            spannableBody.setSpan(styleSpan, description.indexOf(clickHere), spannableBody.length(), 0);

            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableBody.setSpan(underlineSpan, description.indexOf(clickHere), spannableBody.length(), 0);

            viewHolder.bodyTextView.setText(spannableBody);

        } else {
            viewHolder.bodyTextView.setText(description);
        }
        viewHolder.bodyTextView.setVisibility(View.VISIBLE);

        // Instagram entries carry their creation time in seconds, the others in milliseconds
        String creationTimeStr;
        // equalsIgnoreCase is called on the type extension itself, so a holder without
        // feed_entry_type throws NullPointerException. In both branches, a missing CREATION_TIME
        // makes Long.valueOf throw.
        if (imageHolder.getExtension("feed_entry_type").equalsIgnoreCase("feed_type_instagram_media")) {
            long creationTime = Long.valueOf(imageHolder.getExtension("CREATION_TIME"));
            // Seconds are scaled to milliseconds. For example, 1700000000 becomes 1700000000000,
            // which is the value Date expects.
            creationTimeStr = StringUtil.getRelationalDateString(new Date(creationTime * 1000));
        } else {
            long creationTime = Long.valueOf(imageHolder.getExtension("CREATION_TIME"));
            creationTimeStr = StringUtil.getRelationalDateString(new Date(creationTime));
        }
        viewHolder.creationTime.setText(creationTimeStr);
        viewHolder.creationTime.setVisibility(View.VISIBLE);

    }

    public static boolean isFBLink(ImageLoader.ImageHolder imageHolder) {
        // Reads the Facebook object type and matches it against the FBMediaType constant's string
        // form. A missing type returns false. isFBVideo does the same with the video constant.
        String objectType = imageHolder.getExtension("FB_OBJECT_TYPE");
        if (objectType != null)
            return FBMediaType.link.toString().equals(objectType);
        return false;
    }

    public static boolean isFBVideo(ImageLoader.ImageHolder imageHolder) {
        String objectType = imageHolder.getExtension("FB_OBJECT_TYPE");
        if (objectType != null)
            return FBMediaType.video.toString().equals(objectType);
        return false;
    }

    // A poll is a question with at least one answer, all of them marked correct
    public static boolean isPoll(APInlineQuestion apInlineQuestion) {
        // Starting at false makes an empty answer list return false. The first incorrect answer
        // returns false at once, and a list where every answer is correct returns true. A null
        // answer list would throw in the loop.
        boolean poll = false;
        for (APFeedAnswer answer : apInlineQuestion.getAnswers()) {
            if (!answer.isCorrect()) {
                return false;
            }
            poll = true;
        }

        return poll;
    }

    public static boolean isQuestionAlive(ImageLoader.ImageHolder imageHolder) {
        // ends_at is read as epoch seconds and compared with now in seconds. An empty value means
        // no deadline, so the question counts as alive. For example, ends_at 1000 with a clock of
        // 999500 ms gives 1000 - 999 = 1 > 0, which is alive.
        String endsAt = imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT");
        if (StringUtil.isEmpty(endsAt)) {
            return true;
        }
        long time = Long.valueOf(endsAt) - (System.currentTimeMillis() / 1000);
        return time > 0;
    }

    /**
     * Same rule as the holder overload, but it reads ends_at from the entry's widget question. A
     * null widget question would throw.
     */
    public static boolean isQuestionAlive(APFeedEntry apFeedEntry) {
        String endsAt = apFeedEntry.getWidgets_question().getEnds_at();
        if (StringUtil.isEmpty(endsAt)) {
            return true;
        }
        long time = Long.valueOf(endsAt) - (System.currentTimeMillis() / 1000);
        return time > 0;
    }

    /**
     * Unlike isQuestionAlive, an empty end time returns false here, so a question without a
     * deadline never counts as a live duration question.
     */
    public static boolean isDurationQuestionAlive(APFeedEntry apFeedEntry) {
        String endsAt = apFeedEntry.getWidgets_question().getEnds_at();
        if (StringUtil.isEmpty(endsAt)) {
            return false;
        }
        long time = Long.valueOf(endsAt) - (System.currentTimeMillis() / 1000);
        return time > 0;
    }

    /**
     * The link's duration is in seconds and the creation time in milliseconds. For example,
     * duration 60, created at 1000000 and now 1030000 gives 60000 + 1000000 - 1030000 = 30000 > 0,
     * which is alive. An empty duration means no limit. A missing CREATION_TIME with a duration
     * present makes parseLong throw.
     */
    public static boolean isLinkAlive(ImageLoader.ImageHolder imageHolder) {
        String linkDuration = imageHolder.getExtension("FEED_ENTRY_LINK_DURATION");
        String creationTime = imageHolder.getExtension("CREATION_TIME");
        if (StringUtil.isEmpty(linkDuration)) {
            return true;
        }
        long time = (Long.parseLong(linkDuration) * 1000) +
                Long.parseLong(creationTime) -
                System.currentTimeMillis();
        return time > 0;
    }


    /**
     * Holder version of the entry overload above. Again, an empty end time means not alive.
     */
    public static boolean isDurationQuestionAlive(ImageLoader.ImageHolder imageHolder) {
        String endsAt = imageHolder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT");
        if (StringUtil.isEmpty(endsAt)) {
            return false;
        }
        long time = Long.valueOf(endsAt) - (System.currentTimeMillis() / 1000);
        return time > 0;
    }

    public static String convertFractionToPercentage(double fraction) {
        // The cast truncates toward zero. For example, 0.129 becomes 12.9, then 12, then "12%",
        // and -0.019 becomes "0%".
        return String.valueOf((int) (fraction * 100)) + "%";


    }

    /**
     * Parses the same INLINE_QUESTION_ANSWERS JSON as createFeedInlineQuestion, but returns the
     * list directly. A missing extension gives null.
     */
    public static List<APFeedAnswer> getAnswers(ImageLoader.ImageHolder imageHolder) {
        String answers = imageHolder.getExtension("INLINE_QUESTION_ANSWERS");
        return new Gson().fromJson(answers, (new TypeToken<List<APFeedAnswer>>() {
        }).getType());
    }

    public static void answerQuestion(View view, String entryId, APFeedEntry entry, APFeedAnswer answer) {

        // Records the chosen answer in persistent storage, keyed by the given entryId, the entry's
        // own id and the answer id.
        FeedPersistentUtil.setInlineQuestionAnswered(entryId, entry.getId(), answer.getId());
    }

    /**
     * The holder starts with an empty URL that is replaced below. CREATION_TIME is stamped with
     * the current milliseconds, which is the base isLinkAlive adds a link duration to.
     */
    public static ImageLoader.ImageHolder createBannerImageHolder(APStarsBanner banner) {
        ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder("");
        imageHolder.setExtension("FEED_BANNER_KIND", banner.getKind().toString());
        imageHolder.setExtension("CREATION_TIME", String.valueOf(System.currentTimeMillis()));

        // Ad banners take the ad unit id, chosen by tablet or phone, as their URL and are typed
        // "banner". Every other kind uses the image URL and is typed "broadcasterBanner".
        if (APStarsBanner.BannerType.ad.equals(banner.getKind())) {
            imageHolder.setUrl(OSUtil.isTablet() ? banner.getConfiguration().getAd_unit_id().getAndroid_tablet() : banner.getConfiguration().getAd_unit_id().getAndroid_phone());
            imageHolder.setExtension("feed_entry_type", "banner");
        } else {
            imageHolder.setUrl(OSUtil.isTablet() ? banner.getConfiguration().getImage_url().getAndroid_tablet() : banner.getConfiguration().getImage_url().getSmartphone());
            // Link extensions are written only when the configuration has a link. Without one,
            // createFeedEntry later sees null link fields and a default exposure time of 0.
            if (banner.getConfiguration().getLink() != null) {
                imageHolder.setExtension("FEED_ENTRY_LINK", banner.getConfiguration().getLink().getUrl());
                imageHolder.setExtension("FEED_ENTRY_LINK_IS_FULLSCREEN", String.valueOf(banner.getConfiguration().getLink().isFull_screen()));
                imageHolder.setExtension("FEED_ENTRY_LINK_ORIENTATION", String.valueOf(banner.getConfiguration().getLink().getOrientation()));
                imageHolder.setExtension("FEED_BANNER_EXPOSURE_TIME", String.valueOf(banner.getConfiguration().getLink().getExposure_time()));
                imageHolder.setExtension("FEED_BANNER_LINK", banner.getConfiguration().getLink().getUrl());
            }
            imageHolder.setExtension("feed_entry_type", "broadcasterBanner");
        }

        return imageHolder;
    }


    /**
     * A null id does nothing. Otherwise the Facebook loader fetches the photo record, and its
     * source URL is then loaded into the given ImageView through a ThumbnailLoaderListener.
     */
    public static void loadFBImage(final String id, final ImageView fbImageView) {
        if (id != null) {
            FacebookPhotoLoader facebookPhotoLoader = new FacebookPhotoLoader(id, new AsyncTaskListener<FBPhoto>() {
                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(FBPhoto data) {
                    onPhotoLoaded(data);
                }

                @Override
                public void handleException(Exception e) {

                }

                public void onPhotoLoaded(FBPhoto result) {
                    ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(result.getSource());
                    ImageLoader imageLoader = new ImageLoader(holder, new ThumbnailLoaderListener(fbImageView, false, true, result.getSource()));
                    imageLoader.loadImages();
                }
            });
            facebookPhotoLoader.load();
        }
    }


    public static String getFBMediaId(ImageLoader.ImageHolder imageHolder) {
        return imageHolder.getExtension("FEED_FB_MEDIA");
    }


    /**
     * Counts a percentage label up to a target. The background loop publishes a tick every 30 ms,
     * and each tick on the UI thread adds 1 to the label. Both sides stop at the target, on a
     * non-numeric label, or once the stop flag is set. For example, a target of 40 takes about 40
     * ticks, roughly 1.2 seconds.
     */
    public static class ProgressBarTask extends AsyncTask<Void, Void, Void> {

        int progress;
        TextView tv;
        boolean stopTask;
        /**
         * Last value shown in the view, written on the UI thread and read by the background loop.
         */
        volatile int shownProgress;

        public ProgressBarTask(final TextView textView, int progress1) {
            progress = progress1;
            tv = textView;
            // Resets the label to "0%", so counting always starts from zero whatever the view
            // showed before.
            tv.setText(0 + "%");
        }

        @Override
        protected Void doInBackground(Void... params) {


            // shownProgress starts at its default of 0, so a target of 0 or less means the loop
            // never runs. The -1 check ends the loop once the label stops parsing as a number.
            while (shownProgress > -1 &&
                    shownProgress < progress &&
                    !stopTask) {

                publishProgress();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Reads the label again on each tick, so the value seen by the background loop follows
            // whatever the view currently shows.
            shownProgress = getProgress(tv);
            if (getProgress(tv) > -1 &&
                    getProgress(tv) < progress &&
                    !stopTask) {

                String autoValueStr = tv.getText() != null ? tv.getText().toString() : "0";
                // The guard above has already confirmed through getProgress that the text without
                // "%" parses as a number, so this parse does not meet a non-numeric value.
                long l = Long.valueOf(autoValueStr.replace("%", ""));
                tv.setText(String.valueOf(l + 1) + "%");
                // Publishes the incremented value so the background loop can stop once it reaches
                // the target.
                shownProgress = getProgress(tv);

            }
        }

        /**
         * Setting this to true ends the background loop and blocks any further increments at their
         * next check.
         */
        public void setStopFlag(boolean stop) {
            this.stopTask = stop;
        }

        /**
         * Strips "%" and returns the number, or -1 for text that StringUtil.isANumber rejects. The
         * callers treat -1 as a reason to stop.
         */
        public int getProgress(TextView tv) {
            String value2 = tv.getText().toString().replace("%", "");
            if (StringUtil.isANumber(value2)) {
                return Integer.valueOf(value2);
            } else {
                return -1;
            }
        }


    }


    /**
     * Per-answer holder linking an answer id to its last result value and the ProgressBarTask that
     * animates it.
     */
    public static class AnswerExtraData {
        public String answerId;
        public int lastResult;
        public CombinedFeedUtil.ProgressBarTask progressBarTask;
    }

    public static class InlinePlayerData {
        public PlayersDataI player;
        /**
         * -1 marks an unset index. isInitialize is true only when a player is set and the index is
         * zero or greater.
         */
        public int index = -1;

        public boolean isInitialize(){
            return player != null && index > -1;
        }

    }


}
