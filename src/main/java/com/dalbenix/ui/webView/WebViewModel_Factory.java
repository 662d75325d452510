/*
 * Dagger factory that builds a WebViewModel from an AdLogic and an ErrorBehaviour supplied through
 * providers. get resolves both on every call and passes them to newInstance, while create only
 * wraps the two providers.
 */
package com.dalbenix.ui.webView;

import com.dalbenix.ads.AdLogic;
import com.dalbenix.consts.ErrorBehaviour;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebViewModel_Factory implements Factory<WebViewModel> {
  private final Provider<AdLogic> adLogicProvider;

  private final Provider<ErrorBehaviour> errorBehaviourProvider;

  public WebViewModel_Factory(Provider<AdLogic> adLogicProvider,
      Provider<ErrorBehaviour> errorBehaviourProvider) {
    this.adLogicProvider = adLogicProvider;
    this.errorBehaviourProvider = errorBehaviourProvider;
  }

  @Override
  public WebViewModel get() {
    return newInstance(adLogicProvider.get(), errorBehaviourProvider.get());
  }

  public static WebViewModel_Factory create(Provider<AdLogic> adLogicProvider,
      Provider<ErrorBehaviour> errorBehaviourProvider) {
    return new WebViewModel_Factory(adLogicProvider, errorBehaviourProvider);
  }

  /**
   * Plain constructor call for callers that already hold both dependencies.
   */
  public static WebViewModel newInstance(AdLogic adLogic, ErrorBehaviour errorBehaviour) {
    return new WebViewModel(adLogic, errorBehaviour);
  }
}
