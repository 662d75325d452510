package com.calletro.genericapp.androidTv.helpers;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.model.APVodItem;

/** Turns an atom entry into the platform model the player and the authorization check take. */
public class ModelBridge {
    public APVodItem createVodItemFromAtom(APAtomEntry entry) {
        return new APVodItem(entry.getId(), entry.getTitle(), entry.getMediaUrl(),
                entry.getExtension("external_id", String.class));
    }
}
