/*
 * Contract for a component that owns a UI layer's root view. It receives Android lifecycle, key,
 * orientation, URL and activity-result events, and reports readiness or failure through
 * StatusListener.
 */
package com.calletro.ui.interfaces;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

public interface IUILayerManager {

	public void start();

	public void setEventsListener(StatusListener listener);

	public boolean isReady();

	public View getRootView();

	public void onPause();
	
	public void onResume();
	
	public void onDestroy();

	public void onBackPressed();

	@SuppressWarnings("SameReturnValue")
	public boolean onKeyDown(int keyCode, KeyEvent event);

	public boolean onKeyDownDebug(int keyCode);
	
	public void orientationChange(int id, int rotation);
	
	public void handleURL(String url);

	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * This callback is registered through setEventsListener. onReady reports that the layer can be
	 * used, and onError carries the exception that stopped it.
	 */
	public interface StatusListener {
		void onReady();
		
		void onError(Exception e);
	}
}
