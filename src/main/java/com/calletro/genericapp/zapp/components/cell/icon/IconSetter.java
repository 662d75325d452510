package com.calletro.genericapp.zapp.components.cell.icon;

import android.view.View;

import com.calletro.loader.image.ImageLoader.ImageHolder;

/** Marks a bound cell with the icon of what its item is. */
public interface IconSetter {
    void setIcon(View cell, ImageHolder holder);
}
