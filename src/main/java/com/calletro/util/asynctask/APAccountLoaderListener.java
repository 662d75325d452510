package com.calletro.util.asynctask;

import android.app.Activity;

import com.calletro.app.CustomApplication;
import com.calletro.app.AccountNoticeHelper;
import com.calletro.billing.utils.PurchaseHandler;
import com.calletro.billing.utils.InventoryLoader;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APAccount;
import com.calletro.model.APModel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.search.SuggestionProvider;
import com.calletro.util.takeover.TakeoverManager;

/**
 * Base class that allows skipping context when job started
 *
 */
public abstract class APAccountLoaderListener extends APModelLoaderTaskListener {

    /**
     * When true, a deprecated account shows the deprecation dialog and the load stops there.
     */
    protected boolean handleDepraction = true;

    /**
     * Uses the application context, so no activity is available to show dialogs in onTaskComplete
     * for this constructor.
     */
    public APAccountLoaderListener() {
        super(CustomApplication.getAppContext());
        handleDepraction = false; // we don't want to show depratece message when don't have context
    }

    public APAccountLoaderListener(Activity activity) {
        this(activity, true);
    }

    public APAccountLoaderListener(Activity activity, boolean handleDepraction) {
        super(activity);
        this.handleDepraction = handleDepraction;
    }

    @Override
    public void onTaskStart() {
        initStaticState();
    }

    @Override
    public void onTaskComplete(APModel result) {
        final APAccount account = (APAccount) result;

        AchievementCenter.initAchievementCenterIfNeeded();

        // The Facebook app id is copied from the string resource into the properties on every
        // completed load.
        AppData.setProperty("facebookAppId", mContext.getResources().getString(OSUtil.getStringResourceIdentifier("fb_app_id")));

        // Account keys are used only when either stored Twitter property is empty. If the account
        // lacks either key, placeholder strings are stored instead, so both properties end up
        // non-empty.
        if (StringUtil.isEmpty(AppData.getProperty("twitterKey")) || StringUtil.isEmpty(AppData.getProperty("twitterSecret"))) {
            String consumerKey = account.getTwitter_consumer_key();
            String consumerSecret = account.getTwitter_consumer_secret();

            if (StringUtil.isEmpty(consumerKey) || StringUtil.isEmpty(consumerSecret)) {
                consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
                consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
            }

            AppData.setProperty("twitterKey", consumerKey);
            AppData.setProperty("twitterSecret", consumerSecret);
        }

        // This is null when the no-argument constructor supplied the application context.
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        AccountNoticeHelper accountHelper = new AccountNoticeHelper(activity, account);
        boolean shouldContinue = true;

        if ((handleDepraction) && accountHelper.isDeprecated()) {
            accountHelper.createDeprecationDialog().show();
            shouldContinue = false;
        }

        // The update dialog needs an activity and is skipped for deprecated accounts. For example,
        // a deprecated account with handleDepraction false shows no dialog and continues like a
        // normal account.
        if (activity != null && !accountHelper.isDeprecated() && accountHelper.isUpdateNeeded()) {
            accountHelper.createUpdateDialog().show();

            shouldContinue = false;
        }

        // When a dialog was shown, neither subclass callback is called for this load.
        if (shouldContinue) {
            AppData.getInstance().setAccount(account);
            AppData.setAccountLoadedSuccessfully();
            checkForSubscription(account);
        }
    }

    /**
     * Paid accounts with in-app billing available wait for the InventoryLoader; both of its shown
     * callbacks continue with the account. Free accounts, or devices without billing, continue at
     * once.
     */
    private void checkForSubscription(final APAccount account) {
        if (!account.isFree() && OSUtil.isIabServiceAvailable(mContext)) {
            InventoryLoader inventoryLoader = new InventoryLoader(mContext, new PurchaseHandler.PurchaseHandlerI() {
                @Override
                public void onInventoryEmpty() {
                    handleApplicationDataLoaded(account);
                }

                @Override
                public void onError() {
                    handleApplicationDataLoaded(account);
                }
            });
            inventoryLoader.load();
        } else {
            handleApplicationDataLoaded(account);
        }
    }

    @Override
    public void handleException(Exception e) {
        handleApplicationDataLoadFailed(e);
    }

    /**
     * This is protected so subclasses can clear more state or less.
     */
    protected void initStaticState() {
        AppData.clearAccountData();
        SuggestionProvider.clearSearchableItems();
        TakeoverManager.clear();
        AchievementCenter.clearInstatnce();
        ImageLoader.clearCache();
    }

    protected abstract void handleApplicationDataLoaded(APAccount account);

    protected abstract void handleApplicationDataLoadFailed(Exception e);
}
