package com.calletro.genericapp.application;

import com.calletro.app.CustomApplication;
import com.calletro.session.SessionStorage;
import com.calletro.storage.LocalStorage;
import com.calletro.storage.SecureSharedPreferencesRepository;
import com.calletro.storage.SharedPreferencesRepository;

/**
 * The framework app's Application: the shared set-up of CustomApplication, then the local (plain and secure) and session stores.
 */
public class GenericApplication extends CustomApplication {

    /** Told when the loaded account has been taken in and the app's own loading may go on. */
    public interface AccountLoadHandledListener {
        void proceedAfterAccountLoadHandled();
    }

    private GenericApplicationComponent genericApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        genericApplicationComponent = DaggerGenericApplicationComponent.create();
        LocalStorage.INSTANCE.init(new SharedPreferencesRepository(this), new SecureSharedPreferencesRepository(this));
        SessionStorage.INSTANCE.init(this);
    }

    public void handleAccountLoaded(AccountLoadHandledListener listener) {
        listener.proceedAfterAccountLoadHandled();
    }

    public GenericApplicationComponent getGenericApplicationComponent() {
        return genericApplicationComponent;
    }

    public static GenericApplication getApplication() {
        return (GenericApplication) CustomApplication.getApplication();
    }
}
