/*
 * Exposes display fields of an atom feed entry: the title prefers a non-empty promotion name over
 * the entry title, while duration, start and end times default to empty or null for subclasses to
 * supply.
 */
package com.calletro.genericapp.androidTv.feed;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.util.StringUtil;

import java.util.Date;

public class DataEntryAdapter {

    protected APAtomEntry entry;

    public DataEntryAdapter(APAtomEntry entry){
        this.entry = entry;
    }

    public String getTitle(){
        String promotionName = entry.getPromotionName();
        if(StringUtil.isNotEmpty(promotionName)){
            return promotionName;
        }
        return entry.getTitle();
    }

    public String getDuration(){
        return "";
    }

    public Date getEndTime(){
        return null;
    }

    public Date getStartTime(){
        return null;
    }
}
