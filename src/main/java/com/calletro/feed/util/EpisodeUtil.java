/*
 * Caches each source's episode list as JSON in AppData under EPISODES_LIST_KEY plus the source id,
 * and picks the live or nearest upcoming episode by comparing start and end times in milliseconds
 * with the current clock. Each lookup re-reads and re-parses the stored JSON.
 */
package com.calletro.feed.util;

import com.calletro.stars.commons.model.APEpisode;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EpisodeUtil {
  
  public static String EPISODES_LIST_KEY = "episodes_list_key_";
  public static Boolean isEpisodeOn = false;
  
  public static void saveEpisodesList(String sourceId,String episodesJson) {
  
      AppData.setProperty(EPISODES_LIST_KEY + sourceId,episodesJson);

  }
  
  public static List<APEpisode> loadEpisodesList(String sourceId) {
    String episodesListJson = AppData.getProperty(EPISODES_LIST_KEY + sourceId);
    // An absent or empty string gives null, which isEpisodeListNotLoaded reads as not loaded.
    if (!StringUtil.isEmpty(episodesListJson)) {
      Gson gson = new Gson();
      // The anonymous TypeToken subclass keeps the generic type, so Gson builds APEpisode elements
      // rather than maps.
      Type listType = new TypeToken<List<APEpisode>>(){}.getType();
      return gson.fromJson(episodesListJson, listType);
    }
    return null;
  }

  public static APEpisode getCurrentEpisode(String sourceId) {
    List<APEpisode> episodesList = loadEpisodesList(sourceId);
    
    if (episodesList != null) {
      for (APEpisode episode : episodesList) {
        // Both bounds are inclusive, and the first live episode in list order wins.
        if (episode.getStartsInMilli() <= System.currentTimeMillis() && episode.getEndsInMilli() >= System.currentTimeMillis()) {
          return episode;
        }
      }
    }

    return null;  
  }
  
  /**
   * With a live episode that episode is returned. Otherwise the episode with the smallest
   * start-minus-now among those still to start is picked, or null when none is. The first start
   * time is used only as the initial bound to beat.
   */
  public static APEpisode getNextEpisode(String sourceId) {
    List<APEpisode> episodesList = loadEpisodesList(sourceId);
    APEpisode result = null;
    
    if (episodesList != null && !episodesList.isEmpty()) {
      long leastStartDate = episodesList.get(0).getStartsInMilli();
      if (getCurrentEpisode(sourceId) == null) {
        for (APEpisode episode : episodesList) {
           long diff = episode.getStartsInMilli() - System.currentTimeMillis();
           if (diff > 0 && leastStartDate > diff) {
             result = episode;
             leastStartDate = diff;
           } 
        }
      }  else {
        result = getCurrentEpisode(sourceId);
      }
    }

    return result;  
  }
  
  /**
   * Makes the same choice as getNextEpisode, but looks up the live episode only once, before the
   * list is checked.
   */
  public static APEpisode getEpisode(String sourceId) {
    List<APEpisode> episodesList = loadEpisodesList(sourceId);
    APEpisode result = getCurrentEpisode(sourceId);

    if (episodesList != null && !episodesList.isEmpty()) {
      long leastStartDate = episodesList.get(0).getStartsInMilli();
      if (result == null) {
        for (APEpisode episode : episodesList) {
          long diff = episode.getStartsInMilli() - System.currentTimeMillis();
          if (diff > 0 && leastStartDate > diff) {
            result = episode;
            leastStartDate = diff;
          } 
        }
      }  
    }

    return result;  
  }

  /**
   * Also true when the stored JSON is an empty string.
   */
  public static boolean isEpisodeListNotLoaded(String sourceId) {
    return loadEpisodesList(sourceId) == null;
  }
  
  
}
