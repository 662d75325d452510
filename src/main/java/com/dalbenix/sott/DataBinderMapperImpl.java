/*
 * Creates data-binding objects for 50 layouts. getDataBinder turns a layout resource id into a
 * small local number through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the
 * expected string and builds the matching binding class. getLayoutId goes the other way, from a
 * tag string to a layout resource id, through InnerLayoutIdLookup. convertBrIdToString maps
 * bindable-property ids to names through InnerBrLookup. All three tables are static, are filled
 * once in static initializers and are only read afterwards, so every instance shares them.
 * collectDependencies adds one more mapper from the base adapters library, so lookups are not
 * limited to this class.
 */
package com.dalbenix.sott;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalbenix.sott.databinding.ActivityActivationCodeBindingImpl;
import com.dalbenix.sott.databinding.ActivityEpgTimePickerBindingImpl;
import com.dalbenix.sott.databinding.ActivityHomeBindingImpl;
import com.dalbenix.sott.databinding.ActivityIntroScreenBindingImpl;
import com.dalbenix.sott.databinding.ActivityLinearDetailsBindingImpl;
import com.dalbenix.sott.databinding.ActivityMobileNumberBindingImpl;
import com.dalbenix.sott.databinding.ActivityMovieDetailsBindingImpl;
import com.dalbenix.sott.databinding.ActivityOtpcodeBindingImpl;
import com.dalbenix.sott.databinding.ActivityPlayerBindingImpl;
import com.dalbenix.sott.databinding.ActivityQrcodeBindingImpl;
import com.dalbenix.sott.databinding.ActivitySearchBindingImpl;
import com.dalbenix.sott.databinding.ActivitySeeMoreBindingImpl;
import com.dalbenix.sott.databinding.ActivitySplashBindingImpl;
import com.dalbenix.sott.databinding.ActivitySponseredDetailBindingImpl;
import com.dalbenix.sott.databinding.ActivityWelcomeBindingImpl;
import com.dalbenix.sott.databinding.CalendarCardViewBindingImpl;
import com.dalbenix.sott.databinding.CustomAssetCardViewBindingImpl;
import com.dalbenix.sott.databinding.CustomCarousalCardViewBindingImpl;
import com.dalbenix.sott.databinding.CustomHeroCardViewBindingImpl;
import com.dalbenix.sott.databinding.CustomLandscapeCardViewBindingImpl;
import com.dalbenix.sott.databinding.CustomPortraitCardViewBindingImpl;
import com.dalbenix.sott.databinding.EpgCardViewBindingImpl;
import com.dalbenix.sott.databinding.FragmentEpgTimePickerBindingImpl;
import com.dalbenix.sott.databinding.FragmentExitBindingImpl;
import com.dalbenix.sott.databinding.FragmentHelpBindingImpl;
import com.dalbenix.sott.databinding.FragmentLanguageSettingsBindingImpl;
import com.dalbenix.sott.databinding.FragmentLogoutBindingImpl;
import com.dalbenix.sott.databinding.FragmentManageDevicesBindingImpl;
import com.dalbenix.sott.databinding.FragmentPlayerTracksBindingImpl;
import com.dalbenix.sott.databinding.FragmentPlayerVideoQualityBindingImpl;
import com.dalbenix.sott.databinding.FragmentProfileBindingImpl;
import com.dalbenix.sott.databinding.FragmentQrBindingImpl;
import com.dalbenix.sott.databinding.FragmentSearchBindingImpl;
import com.dalbenix.sott.databinding.FragmentSeasonAndEpisodesBindingImpl;
import com.dalbenix.sott.databinding.FragmentSnackbarBindingImpl;
import com.dalbenix.sott.databinding.FragmentVideoQualityBindingImpl;
import com.dalbenix.sott.databinding.IconItemBindingImpl;
import com.dalbenix.sott.databinding.IndicatorItemBindingImpl;
import com.dalbenix.sott.databinding.IntroContainerBindingImpl;
import com.dalbenix.sott.databinding.ItemEpgTimePickerBindingImpl;
import com.dalbenix.sott.databinding.KeryboardAlphabetBindingImpl;
import com.dalbenix.sott.databinding.LayoutAppUpdateBindingImpl;
import com.dalbenix.sott.databinding.LayoutCommonErrorBindingImpl;
import com.dalbenix.sott.databinding.LayoutMoreInfoBindingImpl;
import com.dalbenix.sott.databinding.MenuItemBindingImpl;
import com.dalbenix.sott.databinding.NoConnectionBindingImpl;
import com.dalbenix.sott.databinding.NumberKeyboardBindingImpl;
import com.dalbenix.sott.databinding.RelatedCardViewBindingImpl;
import com.dalbenix.sott.databinding.ResizableAssetCardViewBindingImpl;
import com.dalbenix.sott.databinding.SeekbarThumbnailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout methods rely on four records per layout staying in step: a LAYOUT_ constant, its
 * entry in INTERNAL_LAYOUT_ID_LOOKUP, its switch case, and its tag in InnerLayoutIdLookup. To add
 * a layout by hand you must touch all four. If one is missing, getDataBinder and getLayoutId stop
 * agreeing about that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 50 with no gaps. 0 is left unused because SparseIntArray.get returns 0
   * for a missing key, and getDataBinder treats any result not above 0 as a layout it does not
   * handle.
   */
  private static final int LAYOUT_ACTIVITYACTIVATIONCODE = 1;

  /**
   * Numbers follow the alphabetical order of the layout file names. Renumbering is harmless if the
   * table and the switch change together, since the constants are private and never leave this
   * class.
   */
  private static final int LAYOUT_ACTIVITYEPGTIMEPICKER = 2;

  private static final int LAYOUT_ACTIVITYHOME = 3;

  private static final int LAYOUT_ACTIVITYINTROSCREEN = 4;

  private static final int LAYOUT_ACTIVITYLINEARDETAILS = 5;

  private static final int LAYOUT_ACTIVITYMOBILENUMBER = 6;

  private static final int LAYOUT_ACTIVITYMOVIEDETAILS = 7;

  private static final int LAYOUT_ACTIVITYOTPCODE = 8;

  private static final int LAYOUT_ACTIVITYPLAYER = 9;

  private static final int LAYOUT_ACTIVITYQRCODE = 10;

  private static final int LAYOUT_ACTIVITYSEARCH = 11;

  private static final int LAYOUT_ACTIVITYSEEMORE = 12;

  private static final int LAYOUT_ACTIVITYSPLASH = 13;

  private static final int LAYOUT_ACTIVITYSPONSEREDDETAIL = 14;

  private static final int LAYOUT_ACTIVITYWELCOME = 15;

  private static final int LAYOUT_CALENDARCARDVIEW = 16;

  private static final int LAYOUT_CUSTOMASSETCARDVIEW = 17;

  private static final int LAYOUT_CUSTOMCAROUSALCARDVIEW = 18;

  private static final int LAYOUT_CUSTOMHEROCARDVIEW = 19;

  private static final int LAYOUT_CUSTOMLANDSCAPECARDVIEW = 20;

  private static final int LAYOUT_CUSTOMPORTRAITCARDVIEW = 21;

  private static final int LAYOUT_EPGCARDVIEW = 22;

  private static final int LAYOUT_FRAGMENTEPGTIMEPICKER = 23;

  private static final int LAYOUT_FRAGMENTEXIT = 24;

  private static final int LAYOUT_FRAGMENTHELP = 25;

  private static final int LAYOUT_FRAGMENTLANGUAGESETTINGS = 26;

  private static final int LAYOUT_FRAGMENTLOGOUT = 27;

  private static final int LAYOUT_FRAGMENTMANAGEDEVICES = 28;

  private static final int LAYOUT_FRAGMENTPLAYERTRACKS = 29;

  private static final int LAYOUT_FRAGMENTPLAYERVIDEOQUALITY = 30;

  private static final int LAYOUT_FRAGMENTPROFILE = 31;

  private static final int LAYOUT_FRAGMENTQR = 32;

  private static final int LAYOUT_FRAGMENTSEARCH = 33;

  private static final int LAYOUT_FRAGMENTSEASONANDEPISODES = 34;

  private static final int LAYOUT_FRAGMENTSNACKBAR = 35;

  private static final int LAYOUT_FRAGMENTVIDEOQUALITY = 36;

  private static final int LAYOUT_ICONITEM = 37;

  private static final int LAYOUT_INDICATORITEM = 38;

  private static final int LAYOUT_INTROCONTAINER = 39;

  private static final int LAYOUT_ITEMEPGTIMEPICKER = 40;

  private static final int LAYOUT_KERYBOARDALPHABET = 41;

  private static final int LAYOUT_LAYOUTAPPUPDATE = 42;

  private static final int LAYOUT_LAYOUTCOMMONERROR = 43;

  private static final int LAYOUT_LAYOUTMOREINFO = 44;

  private static final int LAYOUT_MENUITEM = 45;

  private static final int LAYOUT_NOCONNECTION = 46;

  private static final int LAYOUT_NUMBERKEYBOARD = 47;

  private static final int LAYOUT_RELATEDCARDVIEW = 48;

  private static final int LAYOUT_RESIZABLEASSETCARDVIEW = 49;

  /**
   * 50 is both the highest local id and the number of layouts. It is also the initial capacity
   * given to both layout tables.
   */
  private static final int LAYOUT_SEEKBARTHUMBNAIL = 50;

  /**
   * Keys are R.layout resource ids, which are large and unrelated ints and cannot index an array
   * directly. This table folds them into the dense range 1 to 50 that the switch in getDataBinder
   * branches on.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // Put order does not matter, because SparseIntArray keeps its keys sorted and finds them by
    // binary search. A repeated key would overwrite the earlier value and leave one constant
    // unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_activation_code, LAYOUT_ACTIVITYACTIVATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_epg_time_picker, LAYOUT_ACTIVITYEPGTIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_intro_screen, LAYOUT_ACTIVITYINTROSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_linear_details, LAYOUT_ACTIVITYLINEARDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_mobile_number, LAYOUT_ACTIVITYMOBILENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_movie_details, LAYOUT_ACTIVITYMOVIEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_otpcode, LAYOUT_ACTIVITYOTPCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_qrcode, LAYOUT_ACTIVITYQRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_see_more, LAYOUT_ACTIVITYSEEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_sponsered_detail, LAYOUT_ACTIVITYSPONSEREDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.calendar_card_view, LAYOUT_CALENDARCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.custom_asset_card_view, LAYOUT_CUSTOMASSETCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.custom_carousal_card_view, LAYOUT_CUSTOMCAROUSALCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.custom_hero_card_view, LAYOUT_CUSTOMHEROCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.custom_landscape_card_view, LAYOUT_CUSTOMLANDSCAPECARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.custom_portrait_card_view, LAYOUT_CUSTOMPORTRAITCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.epg_card_view, LAYOUT_EPGCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_epg_time_picker, LAYOUT_FRAGMENTEPGTIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_exit, LAYOUT_FRAGMENTEXIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_language_settings, LAYOUT_FRAGMENTLANGUAGESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_logout, LAYOUT_FRAGMENTLOGOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_manage_devices, LAYOUT_FRAGMENTMANAGEDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_player_tracks, LAYOUT_FRAGMENTPLAYERTRACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_player_video_quality, LAYOUT_FRAGMENTPLAYERVIDEOQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_qr, LAYOUT_FRAGMENTQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_season_and_episodes, LAYOUT_FRAGMENTSEASONANDEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_snackbar, LAYOUT_FRAGMENTSNACKBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.fragment_video_quality, LAYOUT_FRAGMENTVIDEOQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.icon_item, LAYOUT_ICONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.indicator_item, LAYOUT_INDICATORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.intro_container, LAYOUT_INTROCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.item_epg_time_picker, LAYOUT_ITEMEPGTIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.keryboard_alphabet, LAYOUT_KERYBOARDALPHABET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.layout_app_update, LAYOUT_LAYOUTAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.layout_common_error, LAYOUT_LAYOUTCOMMONERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.layout_more_info, LAYOUT_LAYOUTMOREINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.menu_item, LAYOUT_MENUITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.no_connection, LAYOUT_NOCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.number_keyboard, LAYOUT_NUMBERKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.related_card_view, LAYOUT_RELATEDCARDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.resizable_asset_card_view, LAYOUT_RESIZABLEASSETCARDVIEW);
    // Last of the 50 entries. A layout left out of this block makes getDataBinder return null for
    // it, even when a case for it exists in the switch.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dalbenix.sott.R.layout.seekbar_thumbnail, LAYOUT_SEEKBARTHUMBNAIL);
  }

  /**
   * Builds the binding for a layout with a single root view. Example: for R.layout.activity_home
   * the table gives 3, so the LAYOUT_ACTIVITYHOME case runs. If the root's tag equals
   * "layout/activity_home_0", the result is a new ActivityHomeBindingImpl wrapping component and
   * view. For an id not in the table, view is never touched and the result is null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key comes back as 0 instead of throwing. That is what lets the test below work as
    // the check for a layout this class does not know.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known here. Views of any other layout get null
      // whatever their tag is.
      final Object tag = view.getTag();
      // A null tag is treated as an error, not a miss. It throws RuntimeException rather than
      // returning null, so a caller cannot confuse it with the unknown-layout result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each value the table can produce, 1 to 50, has its own case, and each case ends in a
      // return or a throw, so control never runs from one case into the next. There is no default
      // branch: a positive value without a case would leave the switch and reach the final return
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTIVATIONCODE: {
          // equals is called on the string literal, not on the tag. A tag that is not a String
          // therefore just fails the comparison and reaches the throw, with no exception from the
          // comparison itself. The literal must equal the key used for the same layout in
          // InnerLayoutIdLookup, or getLayoutId and this check will disagree.
          if ("layout/activity_activation_code_0".equals(tag)) {
            return new ActivityActivationCodeBindingImpl(component, view);
          }
          // A tag that is present but different means the view and the layout id do not match. The
          // message names the expected layout and echoes the tag actually received, so you can
          // tell which view was passed.
          throw new IllegalArgumentException("The tag for activity_activation_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEPGTIMEPICKER: {
          if ("layout/activity_epg_time_picker_0".equals(tag)) {
            return new ActivityEpgTimePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_epg_time_picker is invalid. Received: " + tag);
        }
        // Same two-step check as the first case. Local id 3 selects it, and the tag literal and
        // binding class name the same layout as the constant.
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTROSCREEN: {
          if ("layout/activity_intro_screen_0".equals(tag)) {
            return new ActivityIntroScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLINEARDETAILS: {
          if ("layout/activity_linear_details_0".equals(tag)) {
            return new ActivityLinearDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_linear_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOBILENUMBER: {
          if ("layout/activity_mobile_number_0".equals(tag)) {
            return new ActivityMobileNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mobile_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOVIEDETAILS: {
          if ("layout/activity_movie_details_0".equals(tag)) {
            return new ActivityMovieDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_movie_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTPCODE: {
          if ("layout/activity_otpcode_0".equals(tag)) {
            return new ActivityOtpcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otpcode is invalid. Received: " + tag);
        }
        // Local id 9. A view tagged for another layout, such as "layout/activity_home_0", fails
        // the equals here and throws. It is never redirected to the case that would accept it.
        case  LAYOUT_ACTIVITYPLAYER: {
          if ("layout/activity_player_0".equals(tag)) {
            return new ActivityPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODE: {
          if ("layout/activity_qrcode_0".equals(tag)) {
            return new ActivityQrcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEEMORE: {
          if ("layout/activity_see_more_0".equals(tag)) {
            return new ActivitySeeMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_see_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPONSEREDDETAIL: {
          if ("layout/activity_sponsered_detail_0".equals(tag)) {
            return new ActivitySponseredDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sponsered_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        // From here on the cases cover layouts whose names do not start with activity_. The
        // structure is the same; only the constant, the literal and the class change, and all
        // three must name one layout.
        case  LAYOUT_CALENDARCARDVIEW: {
          if ("layout/calendar_card_view_0".equals(tag)) {
            return new CalendarCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMASSETCARDVIEW: {
          if ("layout/custom_asset_card_view_0".equals(tag)) {
            return new CustomAssetCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_asset_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMCAROUSALCARDVIEW: {
          if ("layout/custom_carousal_card_view_0".equals(tag)) {
            return new CustomCarousalCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_carousal_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMHEROCARDVIEW: {
          if ("layout/custom_hero_card_view_0".equals(tag)) {
            return new CustomHeroCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_hero_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMLANDSCAPECARDVIEW: {
          if ("layout/custom_landscape_card_view_0".equals(tag)) {
            return new CustomLandscapeCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_landscape_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMPORTRAITCARDVIEW: {
          if ("layout/custom_portrait_card_view_0".equals(tag)) {
            return new CustomPortraitCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_portrait_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EPGCARDVIEW: {
          if ("layout/epg_card_view_0".equals(tag)) {
            return new EpgCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for epg_card_view is invalid. Received: " + tag);
        }
        // Local id 23. An activity layout and a fragment layout can share part of a name, for
        // example activity_epg_time_picker and fragment_epg_time_picker, but their tags differ, so
        // each case accepts only its own root.
        case  LAYOUT_FRAGMENTEPGTIMEPICKER: {
          if ("layout/fragment_epg_time_picker_0".equals(tag)) {
            return new FragmentEpgTimePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_epg_time_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXIT: {
          if ("layout/fragment_exit_0".equals(tag)) {
            return new FragmentExitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHELP: {
          if ("layout/fragment_help_0".equals(tag)) {
            return new FragmentHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLANGUAGESETTINGS: {
          if ("layout/fragment_language_settings_0".equals(tag)) {
            return new FragmentLanguageSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_language_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGOUT: {
          if ("layout/fragment_logout_0".equals(tag)) {
            return new FragmentLogoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMANAGEDEVICES: {
          if ("layout/fragment_manage_devices_0".equals(tag)) {
            return new FragmentManageDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_devices is invalid. Received: " + tag);
        }
        // Local id 29. The tag comparison is exact and case-sensitive, so
        // "layout/fragment_player_tracks_0" is accepted and any other spelling throws.
        case  LAYOUT_FRAGMENTPLAYERTRACKS: {
          if ("layout/fragment_player_tracks_0".equals(tag)) {
            return new FragmentPlayerTracksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_tracks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERVIDEOQUALITY: {
          if ("layout/fragment_player_video_quality_0".equals(tag)) {
            return new FragmentPlayerVideoQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_video_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQR: {
          if ("layout/fragment_qr_0".equals(tag)) {
            return new FragmentQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEASONANDEPISODES: {
          if ("layout/fragment_season_and_episodes_0".equals(tag)) {
            return new FragmentSeasonAndEpisodesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_season_and_episodes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSNACKBAR: {
          if ("layout/fragment_snackbar_0".equals(tag)) {
            return new FragmentSnackbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_snackbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOQUALITY: {
          if ("layout/fragment_video_quality_0".equals(tag)) {
            return new FragmentVideoQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_quality is invalid. Received: " + tag);
        }
        // Local id 37. The binding is created with the component passed in, unchanged, for every
        // case; this method does not read or check the component.
        case  LAYOUT_ICONITEM: {
          if ("layout/icon_item_0".equals(tag)) {
            return new IconItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for icon_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INDICATORITEM: {
          if ("layout/indicator_item_0".equals(tag)) {
            return new IndicatorItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for indicator_item is invalid. Received: " + tag);
        }
        case  LAYOUT_INTROCONTAINER: {
          if ("layout/intro_container_0".equals(tag)) {
            return new IntroContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for intro_container is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPGTIMEPICKER: {
          if ("layout/item_epg_time_picker_0".equals(tag)) {
            return new ItemEpgTimePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_epg_time_picker is invalid. Received: " + tag);
        }
        // Example: R.layout.keryboard_alphabet maps to 41. A root tagged
        // "layout/keryboard_alphabet_0" yields a KeryboardAlphabetBindingImpl. A root tagged
        // "layout/number_keyboard_0" reaches the IllegalArgumentException, because each case
        // checks only its own tag.
        case  LAYOUT_KERYBOARDALPHABET: {
          if ("layout/keryboard_alphabet_0".equals(tag)) {
            return new KeryboardAlphabetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for keryboard_alphabet is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAPPUPDATE: {
          if ("layout/layout_app_update_0".equals(tag)) {
            return new LayoutAppUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMMONERROR: {
          if ("layout/layout_common_error_0".equals(tag)) {
            return new LayoutCommonErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_common_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOREINFO: {
          if ("layout/layout_more_info_0".equals(tag)) {
            return new LayoutMoreInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_info is invalid. Received: " + tag);
        }
        case  LAYOUT_MENUITEM: {
          if ("layout/menu_item_0".equals(tag)) {
            return new MenuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
        }
        // Local id 46. As in every case, the binding is built directly from view, with no further
        // lookup after the tag matches.
        case  LAYOUT_NOCONNECTION: {
          if ("layout/no_connection_0".equals(tag)) {
            return new NoConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for no_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_NUMBERKEYBOARD: {
          if ("layout/number_keyboard_0".equals(tag)) {
            return new NumberKeyboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for number_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_RELATEDCARDVIEW: {
          if ("layout/related_card_view_0".equals(tag)) {
            return new RelatedCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for related_card_view is invalid. Received: " + tag);
        }
        case  LAYOUT_RESIZABLEASSETCARDVIEW: {
          if ("layout/resizable_asset_card_view_0".equals(tag)) {
            return new ResizableAssetCardViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for resizable_asset_card_view is invalid. Received: " + tag);
        }
        // Local id 50, the last case. After it the switch and the positive-id block both close,
        // leading to the shared null return.
        case  LAYOUT_SEEKBARTHUMBNAIL: {
          if ("layout/seekbar_thumbnail_0".equals(tag)) {
            return new SeekbarThumbnailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for seekbar_thumbnail is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Every known id either
    // returns a binding or throws above.
    return null;
  }

  /**
   * Overload that takes an array of root views. It returns null for a null or empty array before
   * any lookup. For a known layout it only requires views[0] to carry a tag and throws
   * RuntimeException if it does not. Every path that does not throw returns null, so this method
   * builds no binding from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check protects the views[0] access below. Without it an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is read; the rest of the array is never looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Whether the layout is known or not, and whenever the tag check passes, the result is null.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. Example: "layout/fragment_qr_0" becomes
   * R.layout.fragment_qr. A null tag and an unknown tag both give 0, the same not-found value that
   * INTERNAL_LAYOUT_ID_LOOKUP uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here, before InnerLayoutIdLookup is touched, means a null tag never causes that
    // table to be loaded.
    if (tag == null) {
      return 0;
    }
    // The first use of InnerLayoutIdLookup runs its static initializer, so the 50-entry map is
    // built on the first tag lookup, not when this class loads. The Integer is unboxed only after
    // the null test, which avoids a NullPointerException for an unknown tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a bindable-property id to its name. Ids 0 to 35 have names; any other id, negative or
   * above 35, gives null because SparseArray.get returns null for a missing key. Example: 21 gives
   * "menuModel" and 13 gives "isAdded".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This is the first use of InnerBrLookup, so the first call here fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new one-element list holding a new instance of the base adapters library's
   * mapper. The initial capacity 1 fits that single entry. Callers get their own list, so changing
   * it has no effect on later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the property-name table. As a static nested class it is initialized only on first use,
   * by convertBrIdToString, so the names are not built in runs that never ask for them.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the dense ids 0 to 35, and capacity 36 fits the 36 entries. After "_all", the names
     * are in sorted order, so the ids follow the order of the names.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(36);

    static {
      // Id 0 holds "_all"; property names start at id 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "asset");
      sKeys.put(2, "button1Text");
      sKeys.put(3, "button2Text");
      sKeys.put(4, "channelUrl");
      sKeys.put(5, "clickListener");
      sKeys.put(6, "description2Text");
      sKeys.put(7, "description3Text");
      sKeys.put(8, "descriptionText");
      sKeys.put(9, "dunningType");
      sKeys.put(10, "expiry_time");
      sKeys.put(11, "focusListener");
      sKeys.put(12, "imageUrl");
      sKeys.put(13, "isAdded");
      sKeys.put(14, "isDowngrade");
      sKeys.put(15, "isFirst");
      sKeys.put(16, "isFromSearch");
      sKeys.put(17, "isLogoutFragment");
      sKeys.put(18, "isOkCancel");
      sKeys.put(19, "isSeeMoreCard");
      sKeys.put(20, "isSeries");
      sKeys.put(21, "menuModel");
      sKeys.put(22, "myListDrawable");
      sKeys.put(23, "negativeText");
      sKeys.put(24, "nextAsset");
      sKeys.put(25, "nextImageUrl");
      sKeys.put(26, "nextPlanName");
      sKeys.put(27, "onboarding_url");
      sKeys.put(28, "positiveText");
      sKeys.put(29, "progressbarasset");
      sKeys.put(30, "showButton1");
      sKeys.put(31, "showButton2");
      sKeys.put(32, "showIcon");
      sKeys.put(33, "snackBarMsg");
      sKeys.put(34, "subscriptionModel");
      // 35 is the highest id, so convertBrIdToString(36) already returns null.
      sKeys.put(35, "titleText");
    }
  }

  /**
   * Holds the tag-to-layout map used by getLayoutId and, like InnerBrLookup, is initialized on
   * first use. Its keys are exactly the tag literals tested in getDataBinder. A tag accepted there
   * therefore maps back here to the same R.layout id that chose the case.
   */
  private static class InnerLayoutIdLookup {
    /**
     * String keys need a HashMap rather than a SparseArray. Values are boxed R.layout ids, and a
     * missing key gives null, which getLayoutId turns into 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // Each tag is "layout/" plus the layout name plus "_0". A tag added here without a matching
      // table entry and case would let getLayoutId resolve a layout that getDataBinder then
      // returns null for.
      sKeys.put("layout/activity_activation_code_0", com.dalbenix.sott.R.layout.activity_activation_code);
      sKeys.put("layout/activity_epg_time_picker_0", com.dalbenix.sott.R.layout.activity_epg_time_picker);
      sKeys.put("layout/activity_home_0", com.dalbenix.sott.R.layout.activity_home);
      sKeys.put("layout/activity_intro_screen_0", com.dalbenix.sott.R.layout.activity_intro_screen);
      sKeys.put("layout/activity_linear_details_0", com.dalbenix.sott.R.layout.activity_linear_details);
      sKeys.put("layout/activity_mobile_number_0", com.dalbenix.sott.R.layout.activity_mobile_number);
      sKeys.put("layout/activity_movie_details_0", com.dalbenix.sott.R.layout.activity_movie_details);
      sKeys.put("layout/activity_otpcode_0", com.dalbenix.sott.R.layout.activity_otpcode);
      sKeys.put("layout/activity_player_0", com.dalbenix.sott.R.layout.activity_player);
      sKeys.put("layout/activity_qrcode_0", com.dalbenix.sott.R.layout.activity_qrcode);
      sKeys.put("layout/activity_search_0", com.dalbenix.sott.R.layout.activity_search);
      sKeys.put("layout/activity_see_more_0", com.dalbenix.sott.R.layout.activity_see_more);
      sKeys.put("layout/activity_splash_0", com.dalbenix.sott.R.layout.activity_splash);
      sKeys.put("layout/activity_sponsered_detail_0", com.dalbenix.sott.R.layout.activity_sponsered_detail);
      sKeys.put("layout/activity_welcome_0", com.dalbenix.sott.R.layout.activity_welcome);
      sKeys.put("layout/calendar_card_view_0", com.dalbenix.sott.R.layout.calendar_card_view);
      sKeys.put("layout/custom_asset_card_view_0", com.dalbenix.sott.R.layout.custom_asset_card_view);
      sKeys.put("layout/custom_carousal_card_view_0", com.dalbenix.sott.R.layout.custom_carousal_card_view);
      sKeys.put("layout/custom_hero_card_view_0", com.dalbenix.sott.R.layout.custom_hero_card_view);
      sKeys.put("layout/custom_landscape_card_view_0", com.dalbenix.sott.R.layout.custom_landscape_card_view);
      sKeys.put("layout/custom_portrait_card_view_0", com.dalbenix.sott.R.layout.custom_portrait_card_view);
      sKeys.put("layout/epg_card_view_0", com.dalbenix.sott.R.layout.epg_card_view);
      sKeys.put("layout/fragment_epg_time_picker_0", com.dalbenix.sott.R.layout.fragment_epg_time_picker);
      sKeys.put("layout/fragment_exit_0", com.dalbenix.sott.R.layout.fragment_exit);
      sKeys.put("layout/fragment_help_0", com.dalbenix.sott.R.layout.fragment_help);
      sKeys.put("layout/fragment_language_settings_0", com.dalbenix.sott.R.layout.fragment_language_settings);
      sKeys.put("layout/fragment_logout_0", com.dalbenix.sott.R.layout.fragment_logout);
      sKeys.put("layout/fragment_manage_devices_0", com.dalbenix.sott.R.layout.fragment_manage_devices);
      sKeys.put("layout/fragment_player_tracks_0", com.dalbenix.sott.R.layout.fragment_player_tracks);
      sKeys.put("layout/fragment_player_video_quality_0", com.dalbenix.sott.R.layout.fragment_player_video_quality);
      sKeys.put("layout/fragment_profile_0", com.dalbenix.sott.R.layout.fragment_profile);
      sKeys.put("layout/fragment_qr_0", com.dalbenix.sott.R.layout.fragment_qr);
      sKeys.put("layout/fragment_search_0", com.dalbenix.sott.R.layout.fragment_search);
      sKeys.put("layout/fragment_season_and_episodes_0", com.dalbenix.sott.R.layout.fragment_season_and_episodes);
      sKeys.put("layout/fragment_snackbar_0", com.dalbenix.sott.R.layout.fragment_snackbar);
      sKeys.put("layout/fragment_video_quality_0", com.dalbenix.sott.R.layout.fragment_video_quality);
      sKeys.put("layout/icon_item_0", com.dalbenix.sott.R.layout.icon_item);
      sKeys.put("layout/indicator_item_0", com.dalbenix.sott.R.layout.indicator_item);
      sKeys.put("layout/intro_container_0", com.dalbenix.sott.R.layout.intro_container);
      sKeys.put("layout/item_epg_time_picker_0", com.dalbenix.sott.R.layout.item_epg_time_picker);
      sKeys.put("layout/keryboard_alphabet_0", com.dalbenix.sott.R.layout.keryboard_alphabet);
      sKeys.put("layout/layout_app_update_0", com.dalbenix.sott.R.layout.layout_app_update);
      sKeys.put("layout/layout_common_error_0", com.dalbenix.sott.R.layout.layout_common_error);
      sKeys.put("layout/layout_more_info_0", com.dalbenix.sott.R.layout.layout_more_info);
      sKeys.put("layout/menu_item_0", com.dalbenix.sott.R.layout.menu_item);
      sKeys.put("layout/no_connection_0", com.dalbenix.sott.R.layout.no_connection);
      sKeys.put("layout/number_keyboard_0", com.dalbenix.sott.R.layout.number_keyboard);
      sKeys.put("layout/related_card_view_0", com.dalbenix.sott.R.layout.related_card_view);
      sKeys.put("layout/resizable_asset_card_view_0", com.dalbenix.sott.R.layout.resizable_asset_card_view);
      // Last of the 50 tags, pairing with the LAYOUT_SEEKBARTHUMBNAIL case and its entry in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/seekbar_thumbnail_0", com.dalbenix.sott.R.layout.seekbar_thumbnail);
    }
  }
}
