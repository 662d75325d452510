/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): the player's state. */
package com.kaltura.playkit;

public enum PlayerState { IDLE, LOADING, READY, BUFFERING }
