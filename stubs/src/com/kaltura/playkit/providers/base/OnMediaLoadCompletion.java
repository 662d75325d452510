/* Stand-in for the PlayKit providers (com.kaltura.playkit.providers, not served): the result of a media load. */
package com.kaltura.playkit.providers.base;

import com.kaltura.netkit.connect.response.ResultElement;
import com.kaltura.netkit.utils.OnCompletion;
import com.kaltura.playkit.PKMediaEntry;

public interface OnMediaLoadCompletion extends OnCompletion<ResultElement<PKMediaEntry>> {
}
