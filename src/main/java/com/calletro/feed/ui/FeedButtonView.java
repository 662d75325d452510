/*
 * Shows the combined feed button and changes it when message broker events arrive. A
 * FEED_BROADCAST_OFF event hides the view and any other event shows it. Each event is then handed
 * to FeedLoadingUtil along with its parameter. The view must live in an Activity context, because
 * event handling casts the context to post its work to the UI thread.
 */
package com.calletro.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calletro.feed.util.FeedLoadingUtil;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.OSUtil;

/**
 * Listens for broker events and updates the feed button accordingly.
 */
public class FeedButtonView extends RelativeLayout implements IAPBrokerListener {
    private Context context;

    public FeedButtonView(Context context) {
        this(context, null);
    }

    public FeedButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_button"), this, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, not only the first one.
        FeedLoadingUtil.initFeedLoading(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener on detach stops broker events from reaching a view that is no
        // longer in a window.
        com.calletro.msgbroker.APMessageBroker.getInstance().removeListener(this);
    }

    @Override
    public void onBrokerEventOccurred(final Integer event, final Object param) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (APBrokerNotificationTypes.FEED_BROADCAST_OFF == event.intValue()) {
                    FeedButtonView.this.setVisibility(View.GONE);
                } else {
                    FeedButtonView.this.setVisibility(View.VISIBLE);
                }
                FeedLoadingUtil.setFeedButton(event, param, (Activity) context);
            }
        });
    }
}
