// Stand-in for com.npaw.youbora.lib6.balancer.models.BalancerStats (NPAW Youbora SDK, not served):
// the CDN balancer's saved statistics, read from JSON by Gson; the fields are the stand-in's own.
package com.npaw.youbora.lib6.balancer.models;

import java.util.Map;

public class BalancerStats {
    public String profileName;
    public Map<String, Object> cdnStats;
}
