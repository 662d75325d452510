/*
 * Hosts whatever fragment a Serializable generator in the intent produces, inside
 * generic_set_fragment_frame. launchGenericSetFragmentActivity stores the title and the generator
 * as extras. On first creation, onCreate runs the generator, copies a non-empty title into the
 * fragment's arguments under "title" and adds the fragment. Broker events are handed to
 * GenericBaseActivityBehaviour. Key events go first to registered listeners, as in the main
 * activity.
 */
package com.calletro.genericapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;

import com.calletro.genericapp.R;
import com.calletro.genericapp.activities.base.GenericBaseActivityBehaviour;
import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.fragments.ReactNativeFragment;
import com.calletro.genericapp.views.KeyEventListener;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.ui.APUIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GenericSetFragmentActivity extends GenericBaseFragmentActivity implements ReactNativeFragment.ReactNativeFragmentListener, IAPBrokerListener {
    public final static String TITLE_ARGUMENT = "title";
    public static final String FRAGMENT_GENERATOR_ARGUMENT = "fragment_generator";
    /**
     * Only launchGenericSetFragmentActivity writes this extra; onCreate reads it back.
     */
    private static String TITLE_TEXT_KEY = "titlebar_text_key";
    private final List<KeyEventListener> keyEventHandlerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APUIUtils.hidingStatusBar(this);
        APUIUtils.setOrientation(this);
        String titleText = getIntent().getStringExtra(TITLE_TEXT_KEY);
        if (StringUtil.isNotEmpty(titleText)) {
            setTitle(titleText);
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(titleText);
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.generic_set_layout;
    }

    @Override
    public void onBrokerEventOccurred(Integer broadcastType, final Object passData) {
        // All broker events go through the shared behaviour helper with this activity as the host.
        GenericBaseActivityBehaviour.handleBrokerEvents(this, broadcastType, passData);
    }

    @Override
    public int getFragmentContainerID() {
        return R.id.generic_set_fragment_frame;
    }

    public void addFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(getFragmentContainerID(), fragment);
            transaction.commit();
        }
    }

    @Override
    public void hideTopBar() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // Besides hiding the action bar, the toolbar view's height is set to zero so it takes no
        // space.
        if (toolbarView != null) {
            toolbarView.getLayoutParams().height = 0;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first listener that is visible and returns true from onKey consumes the event;
        // otherwise default dispatch runs.
        for (KeyEventListener keyEventListener : keyEventHandlerList) {
            if (handleKeyEvent(keyEventListener, event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void addKeyEventHandler(KeyEventListener keyEventListener) {
        keyEventHandlerList.add(keyEventListener);
    }

    @Override
    public void removeKeyEventHandler(KeyEventListener keyEventListener) {
        keyEventHandlerList.remove(keyEventListener);
    }

    private boolean handleKeyEvent(KeyEventListener keyEventListener, KeyEvent event) {
        // Hidden or null listeners are skipped without calling onKey.
        return keyEventListener != null && keyEventListener.isVisible() && keyEventListener.onKey(keyEventListener.getView(), event.getKeyCode(), event);
    }

    /**
     * The generator travels in the intent, so it and any state it captures must be serializable.
     */
    public static void launchGenericSetFragmentActivity(Context context, String title, SerializableGenerator<Fragment> fragmentGenerator) {
        Intent intent = new Intent(context, GenericSetFragmentActivity.class);
        if (StringUtil.isNotEmpty(title)) {
            intent.putExtra(TITLE_TEXT_KEY, title);
        }
        if (fragmentGenerator != null) {
            intent.putExtra(FRAGMENT_GENERATOR_ARGUMENT, fragmentGenerator);
        }

        // From an activity the screen is started with request code UrlSchemeUtil.CATEGORY_REQUEST_CODE. Otherwise NEW_TASK is
        // needed to start from a context that is not an activity.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, UrlSchemeUtil.CATEGORY_REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Extends Serializable so a generator, including a lambda typed as this interface, can be
     * placed in intent extras.
     */
    public interface SerializableGenerator<T> extends Serializable {
        T generateSerializable();
    }

    private void addFragment(String titleText) {
        // Without the extra, no fragment is added and the frame stays empty.
        Serializable serializableExtra = getIntent().getSerializableExtra(FRAGMENT_GENERATOR_ARGUMENT);
        Fragment fragment = null;
        if (serializableExtra != null) {
            SerializableGenerator fragmentGenerator = (SerializableGenerator) serializableExtra;
            // The result is cast to Fragment, so a generator returning anything else fails here
            // with a ClassCastException.
            fragment = (Fragment) fragmentGenerator.generateSerializable();
        }
        if (fragment != null) {
            if (StringUtil.isNotEmpty(titleText)) {
                // Existing arguments are kept and only the title entry is added or overwritten.
                Bundle args = fragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putString(TITLE_ARGUMENT, titleText);
                fragment.setArguments(args);
            }

            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.generic_set_fragment_frame, fragment);
            transaction.commit();
        }
    }
}
