/*
 * Hilt-implemented entry point that fills the injected members of a WebViewFragment.
 */
package com.dalbenix.ui.webView;

public interface WebViewFragment_GeneratedInjector {
  void injectWebViewFragment(WebViewFragment fragment);
}
