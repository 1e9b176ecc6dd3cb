// Stand-in for the Mimo ad SDK's ad types, not the SDK itself.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL,
    AD_REWARDED_VIDEO,
    AD_BANNER
}
