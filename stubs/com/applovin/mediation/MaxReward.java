// Stand-in for an AppLovin MAX reward, not the SDK: no member is called.
package com.applovin.mediation;

public class MaxReward {
}
