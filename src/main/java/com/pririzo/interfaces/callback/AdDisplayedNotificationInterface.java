/*
 * Gives one notification per ad format (banner, native, interstitial, rewarded, splash), each with
 * a placement id and a string-to-string map.
 */
package com.pririzo.interfaces.callback;

import java.util.HashMap;

public interface AdDisplayedNotificationInterface {

    void OnBanners(String placementId, HashMap<String, String> bannersMap);

    void OnNatives(String placementId, HashMap<String, String> nativesMap);

    void OnInters(String placementId, HashMap<String, String> intersMap);

    void OnRewards(String placementId, HashMap<String, String> rewardsMap);

    void OnSplashs(String placementId, HashMap<String, String> splashsMap);

}
