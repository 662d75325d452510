/*
 * Lists four playback states of video content and maps each one to a lowercase word: "play",
 * "pause", "resume" or "stop".
 */
package net.ixvino.artisdk.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public enum AMContentState {
	VIDEO_STATE_PLAY, VIDEO_STATE_PAUSE, VIDEO_STATE_RESUME, VIDEO_STATE_STOP;
	
	public static final String VideoStatePlay = "play";
	public static final String VideoStatePause = "pause";
	public static final String VideoStateResume = "resume";
	public static final String VideoStateStop = "stop";
	
	public static String getStringValue(AMContentState state) {
		// Every constant has a case, so this empty default is never returned for a non-null state.
		// A null state throws NullPointerException at the switch.
		String ret = "";
		switch (state) {
		case VIDEO_STATE_PLAY:
			ret = AMContentState.VideoStatePlay;
			break;
		case VIDEO_STATE_PAUSE:
			ret = AMContentState.VideoStatePause;
			break;
		case VIDEO_STATE_RESUME:
			ret = AMContentState.VideoStateResume;
			break;
		case VIDEO_STATE_STOP:
			ret = AMContentState.VideoStateStop;
			break;
		}
		return ret;
	}
}
