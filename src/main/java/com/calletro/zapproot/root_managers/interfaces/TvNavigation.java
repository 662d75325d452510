package com.calletro.zapproot.root_managers.interfaces;

/** A TV root navigation that can take the focus back to its headers; by default it keeps the focus where it is. */
public interface TvNavigation {
    default void requestFocus() {
    }
}
