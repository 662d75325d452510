/*
 * Declares the member-injection method that SingletonC implements for MainApplication.
 */
package com.dalbenix;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
