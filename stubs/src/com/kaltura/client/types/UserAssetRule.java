/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a rule that applies to the user for an
 * asset. */
package com.kaltura.client.types;

import com.kaltura.client.enums.RuleType;

public class UserAssetRule extends ObjectBase {
    private RuleType ruleType;

    public RuleType getRuleType() { return ruleType; }
}
