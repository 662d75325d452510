package com.calletro.genericapp.application;

import com.calletro.genericapp.components.adapters.RecyclerBaseAdapter;

import dagger.Component;

/** The framework app's Dagger component: fills the cell adapters' UI-builder parts. */
@Component
public interface GenericApplicationComponent {
    void inject(RecyclerBaseAdapter adapter);
}
