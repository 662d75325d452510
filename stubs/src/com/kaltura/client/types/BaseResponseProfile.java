/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): base of the response profiles. */
package com.kaltura.client.types;

public class BaseResponseProfile extends ObjectBase {
}
