package com.calletro.player.wrappers;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that holds a player's video view. */
public class PlayerViewWrapper extends FrameLayout {
    public PlayerViewWrapper(Context context) {
        super(context);
    }
}
