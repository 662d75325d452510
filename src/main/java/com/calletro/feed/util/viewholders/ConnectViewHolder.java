/*
 * Caches the connection window's Facebook and Twitter button containers, close button and prompt
 * text, each looked up once from a given root view.
 */
package com.calletro.feed.util.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.util.OSUtil;

@SuppressWarnings("unused")
public class ConnectViewHolder {
	
	public ViewGroup fbConnectButton;
	public ViewGroup twConnectButton;
	public ImageView closeButton;
	public TextView connectText;
	
	/**
	 * Ids are resolved by name through OSUtil; a view that findViewById does not find under root
	 * leaves its field null.
	 */
	public ConnectViewHolder(View root) {
		fbConnectButton = (ViewGroup)root.findViewById(OSUtil.getResourceId("connect_facebook_button_container"));
		twConnectButton = (ViewGroup)root.findViewById(OSUtil.getResourceId("connect_twitter_button_container"));
		closeButton = (ImageView) root.findViewById(OSUtil.getResourceId("close_button_connection_window"));
		connectText = (TextView) root.findViewById(OSUtil.getResourceId("connect_text"));
	}

}
