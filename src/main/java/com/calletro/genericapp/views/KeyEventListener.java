package com.calletro.genericapp.views;

import android.view.KeyEvent;
import android.view.View;

/** A view that takes the screen's key events while it is visible (D-pad and remote keys). */
public interface KeyEventListener extends View.OnKeyListener {
    @Override
    boolean onKey(View view, int keyCode, KeyEvent event);

    boolean isVisible();

    View getView();
}
