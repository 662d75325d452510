/*
 * Callback that receives an AMEventType together with an untyped data object whose type depends on
 * the event.
 */
package net.ixvino.artisdk.api;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMembers;

@Keep
@KeepClassMembers
public interface AMEventListener {
	public void onAMSDKEvent(AMEventType evt, Object data);
}
