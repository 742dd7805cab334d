/*
 * Holds both values in final fields set once by the constructor; AdManager.init reads the type to
 * choose which load method receives the id.
 */
package adbase;

import com.valtemex.common_ad.AdType;

/**
 * One ad unit to set up: its id and its format.
 */
public class AdRequest {
    private final String adUnitId;
    private final AdType adType;

    public AdRequest(String adUnitId, AdType adType) {
        this.adUnitId = adUnitId;
        this.adType = adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdType getAdType() {
        return adType;
    }
}
