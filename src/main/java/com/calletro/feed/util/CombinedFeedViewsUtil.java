/*
 * Builds, colors and fills the views of combined feed entries: icon loading, circle button and
 * progress drawables, like and retweet tints, and inline quiz or poll answer rows. Colors come
 * from CombinedFeedCustomizationUtil.getAreaColor, chosen by customization area and a feed or
 * source id. setInlineQuestionUi keeps the holder as pairs of answer row and divider, inflates
 * only the pairs it lacks, then binds or hides each row, making it either answerable through a
 * click listener or a display of results. setAnsweredColors, called for each shown row, starts a
 * ProgressBarTask and stops the one kept in the row's AnswerExtraData tag, so that tag must be set
 * first.
 */
package com.calletro.feed.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calletro.feed.util.listeners.AnswerClickListener;
import com.calletro.feed.util.listeners.IconLoaderListener;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageLoader;
import com.calletro.stars.commons.model.APFeedAnswer;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.utils.FeedPersistentUtil;
import com.calletro.util.OSUtil;

import java.util.ArrayList;

public class CombinedFeedViewsUtil {

  /**
   * The fill uses the feed's main color inside a ClipDrawable clipped horizontally from the left,
   * so the clip's level decides how much of the fill shows; setAudioPlayerColors hands the result
   * to the audio ProgressBar.
   */
  public static Drawable createProgressDrawable(Context context,String feedId) {
    ShapeDrawable progressBg = new ShapeDrawable();
    progressBg.getPaint().setStyle(Paint.Style.FILL);
    progressBg.getPaint().setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,feedId));
    
    ClipDrawable clip = new ClipDrawable(progressBg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    
    return new LayerDrawable(new Drawable[]{clip});
  }

  /**
   * The liked flag picks the selected or unselected variant of all four icon URLs, and loading
   * starts at once, reporting to an IconLoaderListener bound to the given view holder.
   */
  public static void loadIcons(ViewHolder viewHolder,boolean liked,String feedId) {
    ImageLoader.ImageHolder[] holders = createIconsImageHolders(liked,feedId);
    
    final ImageLoader gLoader = new ImageLoader(new IconLoaderListener(viewHolder),holders);
    gLoader.loadImages();
  }
  
  /**
   * The fill is text_color at alpha 153 of 255, which is 60 percent opacity for the whole
   * drawable.
   */
  public static GradientDrawable getRectangleBackground(Context context,int text_color) {
    GradientDrawable gd = new GradientDrawable();
    gd.setShape(GradientDrawable.RECTANGLE);
    gd.setColor(text_color);
    gd.setAlpha(153);
    return gd;
  }
  
  /**
   * Large and extra-large screens get 20; every other screen gets 12, whatever its density.
   */
  public static int getTitleTextSize() {
    int res = 12;
    if (OSUtil.isLargeScreen() || OSUtil.isXLargeScreen()) {
      res = 20;
    } else if (OSUtil.isXHighDensity()) {
    } else if (OSUtil.isXXHighDensity()) {
    }
    return res;
  }

  /**
   * Width and height are both dpSize in pixels, and a requested stroke is 3 dp in the background
   * color. Source types 0 and 3 fill selected buttons with the secondary color and others with the
   * main color; types 1 and 2 swap this, so a selected type-1 button is main-colored. Any other
   * type gets shape and size only.
   */
  public static GradientDrawable getCircleButtonsBackground(Context context, int sourceType, int dpSize, boolean withStroke,boolean selected, String feedId) {
    GradientDrawable gd = new GradientDrawable();
    gd.setShape(GradientDrawable.OVAL);
    gd.setSize(OSUtil.convertDPToPixels(dpSize), OSUtil.convertDPToPixels(dpSize));
    switch (sourceType) {
      case 0:
      case 3:
        if (selected) {
          gd.setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.secondary_color,feedId));
          if (withStroke) {
            gd.setStroke(OSUtil.convertDPToPixels(3), CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.background_color,feedId));
          }
        } else {
          gd.setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,feedId));
          if (withStroke) {
            gd.setStroke(OSUtil.convertDPToPixels(3), CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.background_color,feedId));
          }
        }
        break;
      case 1:
        if (selected) {
          gd.setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,feedId));
          if (withStroke) {
            gd.setStroke(OSUtil.convertDPToPixels(3), CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.background_color,feedId));
          }
        } else {
          gd.setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.secondary_color,feedId));
          if (withStroke) {
            gd.setStroke(OSUtil.convertDPToPixels(3), CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.background_color,feedId));
          }
        }
        break;
      case 2:
        if (selected) {
          gd.setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,feedId));
          if (withStroke) {
            gd.setStroke(OSUtil.convertDPToPixels(3), CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.background_color,feedId));
          }
        } else {
          gd.setColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.secondary_color,feedId));
          if (withStroke) {
            gd.setStroke(OSUtil.convertDPToPixels(3), CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.background_color,feedId));
          } 
        }
        break;
      default:
        break;
    }
    return gd;
  }

  
  /**
   * Index order is fixed as like, comment, share, retweet.
   */
  private static ImageLoader.ImageHolder[] createIconsImageHolders(boolean selected, String feedId) {
    ImageLoader.ImageHolder[] res = new ImageLoader.ImageHolder[4];
    res[0] = new ImageLoader.ImageHolder(CombinedFeedCustomizationUtil.getLikeIconUrl(selected,feedId));
    res[1] = new ImageLoader.ImageHolder(CombinedFeedCustomizationUtil.getCommentIconUrl(selected,feedId));
    res[2] = new ImageLoader.ImageHolder(CombinedFeedCustomizationUtil.getShareIconUrl(selected,feedId));
    res[3] = new ImageLoader.ImageHolder(CombinedFeedCustomizationUtil.getRetweetIconUrl(selected,feedId));
    return res;
  }

  @SuppressWarnings("deprecation")
  public  static void setInlineQuestionUi(Context context, ViewGroup inlineQuestionHolder,final ImageLoader.ImageHolder imageHolder, final String feedId, boolean isFixedSourceEntry, String sourceId) {
    
    ArrayList<APFeedAnswer> answers = (ArrayList<APFeedAnswer>) CombinedFeedUtil.getAnswers(imageHolder);
    
    // Every answer takes two children, its row then its divider, so childViewCount / 2 is the
    // number of rows already built.
    int childViewCount = inlineQuestionHolder.getChildCount();
    
    // Fixed-source entries get a top padding of 7 dp on tablets and 5 dp elsewhere; the other
    // sides keep their padding.
    if (isFixedSourceEntry) {
      inlineQuestionHolder.setPadding(inlineQuestionHolder.getPaddingLeft(), //
          OSUtil.isTablet() ? OSUtil.convertDPToPixels(7) : OSUtil.convertDPToPixels(5), //
          inlineQuestionHolder.getPaddingRight(), inlineQuestionHolder.getPaddingBottom());
    }
    
    // Only the shortfall is inflated: with 4 answers and 6 children the loop adds one row and
    // divider pair; with more rows than answers it adds none and the surplus is hidden below.
    for (int i = 0; i < answers.size() - childViewCount/2; i++) {
      
      // Inflating against the holder without attaching gives the row the holder's layout params;
      // addView then attaches it just before its divider.
      ViewGroup answerLayout = (ViewGroup) OSUtil.getLayoutInflater(context).inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_quiz_answer"),inlineQuestionHolder,false);
      
      //apply customization
      answerLayout.findViewById(OSUtil.getResourceId("answer_container")).setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.secondary_color,sourceId));
      ((TextView)answerLayout.findViewById(OSUtil.getResourceId("answer_text"))).setTextColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId));
      
      ((TextView)answerLayout.findViewById(OSUtil.getResourceId("results_text"))).setTextColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId));
      
      inlineQuestionHolder.addView(answerLayout);
      LinearLayout divider = new LinearLayout(context);
      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OSUtil.isTablet() ? OSUtil.convertDPToPixels(7) : OSUtil.convertDPToPixels(5));
      divider.setLayoutParams(param);
      inlineQuestionHolder.addView(divider);
    }

    // Each percentage is capped at what is left of 100, so rounding cannot push the total past
    // 100: fractions 0.6 and 0.45 give 60, then min(40, 45) = 40.
    int remainding = 100;
    
    for (int i = 0; i < inlineQuestionHolder.getChildCount(); i++) {
      
      // Odd children are dividers; divider i stays shown while answer i / 2 exists, so the divider
      // after the last shown answer is visible too.
      if (i % 2 != 0) {
        View divider = inlineQuestionHolder.getChildAt(i);
        divider.setVisibility(i/2 < answers.size() ? View.VISIBLE : View.GONE);
        continue;
      }
      
      int answerIdx = i / 2;
      
      if (answerIdx >= answers.size()) {
        inlineQuestionHolder.getChildAt(i).setVisibility(View.GONE);
        continue;
      }
      
      APFeedAnswer answer = answers.get(answerIdx);
      
      int answerPercentage = Math.min(remainding, (int) Math.round(answer.getFraction() * 100.0));
      remainding -= answerPercentage;

      final ViewGroup answerListItem = (ViewGroup) inlineQuestionHolder.getChildAt(i);
      
      // The tag is created once per row and later only has its answerId updated, which keeps its
      // progressBarTask reachable for setAnsweredColors to stop.
      if (answerListItem.getTag() == null) {
        CombinedFeedUtil.AnswerExtraData extraData = new CombinedFeedUtil.AnswerExtraData();
        extraData.answerId = answer.getId();
        answerListItem.setTag(extraData);
      } else {
        ((CombinedFeedUtil.AnswerExtraData) answerListItem.getTag()).answerId = answer.getId();
      }

      answerListItem.setVisibility(View.VISIBLE);

      ImageView answer_icon = (ImageView)answerListItem.findViewById(OSUtil.getResourceId("answer_icon"));
      
      ((TextView) answerListItem.findViewById(OSUtil.getResourceId("answer_text"))).setText(answer.getText());
      final APFeedEntry entry = CombinedFeedUtil.createFeedEntry(imageHolder);
      // A non-null stored answer means this question was already answered in this feed; the row is
      // marked selected only when that stored id equals the row's answer id.
      final String previousAnswer = FeedPersistentUtil.getAnswerQuestionAnswered(feedId, entry.getId());
      if (previousAnswer != null && previousAnswer.equals(((CombinedFeedUtil.AnswerExtraData) answerListItem.getTag()).answerId)) {
        setAnsweredColors(context,answerListItem,true, answerPercentage, previousAnswer != null, sourceId);
      } else {
        setAnsweredColors(context,answerListItem,false, answerPercentage, previousAnswer != null, sourceId);
      }
      // A row stays clickable only while the question is unanswered and alive; until then its
      // results text and icon stay hidden.
      if (previousAnswer == null && CombinedFeedUtil.isQuestionAlive(imageHolder)) {
        // parseBoolean gives false for a missing extension or any value other than "true",
        // ignoring case, so such entries are handled as quizzes.
        boolean isPoll = Boolean.parseBoolean(imageHolder.getExtension("IS_POLL"));
        answerListItem.setOnClickListener(new AnswerClickListener(context,feedId,entry,imageHolder.getExtension("INLINE_QUESTION_ID"),imageHolder.getExtension("FEED_WIDGET_QUESTION_URL"),answer,sourceId,isPoll));
        showResultsContainer(answerListItem,false);
        answer_icon.setVisibility(View.GONE);
      } else {
        // Once answered or closed, every child of the holder loses its click listener; quizzes
        // then mark each answer with a correct or wrong icon whose background is tinted by the
        // main color, while polls show no icon.
        disableOtherAnswers(answerListItem);
        if (!Boolean.parseBoolean(imageHolder.getExtension("IS_POLL"))) {
          answer_icon.setImageDrawable(context.getResources().getDrawable(
                  answer.isCorrect() ? OSUtil.getDrawableResourceIdentifier("combined_feed_quiz_entry_correct_answer") : OSUtil
                      .getDrawableResourceIdentifier("combined_feed_quiz_entry_wrong_answer")));
          answer_icon.setVisibility(View.VISIBLE);
          Drawable drawable = answer_icon.getBackground();
          if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter((CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId)),android.graphics.PorterDuff.Mode.MULTIPLY));
          }
        } else {
          answer_icon.setVisibility(View.GONE);
        }
        showResultsContainer(answerListItem, true);
      }
    }
  }

  /**
   * The left compound drawable is turned opaque white with SRC_ATOP, keeping its shape, and the
   * background is multiplied by the main color; both drawables must exist or a
   * NullPointerException follows.
   */
  public static void setNewStoriesColors(Context context, View view, String sourceId) {
    TextView newStoriesView = (TextView) view.findViewById(OSUtil.getResourceId("new_stories_textview"));
    newStoriesView.getCompoundDrawables()[0].setColorFilter(new PorterDuffColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_ATOP));
    view.getBackground().setColorFilter(new PorterDuffColorFilter((CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId)),android.graphics.PorterDuff.Mode.MULTIPLY));
    newStoriesView.setTextColor(0xFFFFFFFF);
  }

  /**
   * mutate() gives this ImageView its own drawable state, so the filter does not tint other views
   * sharing that drawable. Liked icons are multiplied by the main color; otherwise opaque white is
   * used, which leaves the icon's own colors and replaces an earlier tint.
   */
  public static void setLikeIcon(Context context,ImageView likeIcon, boolean liked, boolean withDirectLike, String sourceId) {
    Drawable d = likeIcon.getDrawable();
    if (liked) {
      d.mutate().setColorFilter(new PorterDuffColorFilter((CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId)),android.graphics.PorterDuff.Mode.MULTIPLY));
    } else {
      d.mutate().setColorFilter(new PorterDuffColorFilter((0xFFFFFFFF),android.graphics.PorterDuff.Mode.MULTIPLY));
    }
  }

  /**
   * Tints as setLikeIcon does, keyed on withDirectRetweet.
   */
  @SuppressWarnings("deprecation")
  public static void updateRetweetIconUI(Context context, boolean withDirectRetweet, ImageView retweetIcon, String sourceId) {
    Drawable d = retweetIcon.getDrawable();
    if (withDirectRetweet) {
      d.mutate().setColorFilter(new PorterDuffColorFilter((CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId)),android.graphics.PorterDuff.Mode.MULTIPLY));
    } else {
      d.mutate().setColorFilter(new PorterDuffColorFilter((0xFFFFFFFF),android.graphics.PorterDuff.Mode.MULTIPLY));
    }
  }

  /**
   * The view's tag must already hold an AnswerExtraData, as setInlineQuestionUi ensures, or the
   * dereference below throws. Selected rows get the selected background and half-transparent black
   * text (alpha 0x80); others get a white background and the answer text color resource.
   */
  public static  void setAnsweredColors(Context context, View view, boolean selected, int percentage, boolean alreadyAnswered, String sourceId) {
    TextView resultsTextview = (TextView) view.findViewById(OSUtil.getResourceId("results_text"));
    TextView answerTextview = (TextView) view.findViewById(OSUtil.getResourceId("answer_text"));
    CombinedFeedUtil.ProgressBarTask progressBarTask = new CombinedFeedUtil.ProgressBarTask(resultsTextview, percentage);
    CombinedFeedUtil.AnswerExtraData extraData = (CombinedFeedUtil.AnswerExtraData) view.getTag();
    if (extraData.progressBarTask != null) {
      // Stopping the earlier task keeps two tasks from writing to the same results text when a row
      // is rebound.
      extraData.progressBarTask.setStopFlag(true);
    }
    extraData.progressBarTask = progressBarTask;
    view.setTag(extraData);
    //custom main color
    View imageContainer = view.findViewById(OSUtil.getResourceId("image_container"));
    if (imageContainer != null) {
      Drawable imageBgDrawable = imageContainer.getBackground();
      imageBgDrawable.setColorFilter(new PorterDuffColorFilter((CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId)),android.graphics.PorterDuff.Mode.MULTIPLY));
    }
    if (selected) {
      view.findViewById(OSUtil.getResourceId("answer_container")).setBackgroundResource(OSUtil.getColorResourceIdentifier("combined_feed_selected_answer"));
      resultsTextview.setTextColor(Color.parseColor("#80000000"));
      answerTextview.setTextColor(Color.parseColor("#80000000"));
    } else {
      view.findViewById(OSUtil.getResourceId("answer_container")).setBackgroundColor(Color.WHITE);
      resultsTextview.setTextColor(context.getResources().getColor(OSUtil.getColorResourceIdentifier("combined_feed_answer_text")));
      answerTextview.setTextColor(context.getResources().getColor(OSUtil.getColorResourceIdentifier("combined_feed_answer_text")));
    }
    // THREAD_POOL_EXECUTOR lets the tasks of several rows run in parallel instead of queueing on
    // AsyncTask's default serial executor.
    progressBarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  private static  void showResultsContainer(ViewGroup view, boolean show) {
    if (!show) {
      view.findViewById(OSUtil.getResourceId("results_text")).setVisibility(View.GONE);
    } else {
      view.findViewById(OSUtil.getResourceId("results_text")).setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clears the listener on every child of the view's parent, the view itself and the dividers
   * included; the view must already sit in a ViewGroup.
   */
  public static  void disableOtherAnswers(View view) {
    for (int i = 0; i < ((ViewGroup)view.getParent()).getChildCount(); i++) {
      ((ViewGroup)view.getParent()).getChildAt(i).setOnClickListener(null);
    }
  }

  /**
   * The bar's track takes the text color, while its fill and the container take the main color.
   */
  public static  void setAudioPlayerColors(Context context, ProgressBar audioProgressBar, ViewGroup mediaPlayerContainer, String sourceId) {
      audioProgressBar.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.text_color,sourceId));
      mediaPlayerContainer.setBackgroundColor(CombinedFeedCustomizationUtil.getAreaColor(context,CombinedFeedCustomizationUtil.CustomizationArea.main_color,sourceId));
      audioProgressBar.setProgressDrawable(CombinedFeedViewsUtil.createProgressDrawable(context,sourceId));
  }
  
}
