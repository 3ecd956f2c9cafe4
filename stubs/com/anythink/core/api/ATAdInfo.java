package com.anythink.core.api;

/**
 * Stand-in for the ad network SDK's ad info (not the real SDK): the placement of the ad.
 */
public class ATAdInfo {

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String printInfo() {
        return "placementId[" + placementId + "]";
    }
}
