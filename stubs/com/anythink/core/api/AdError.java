package com.anythink.core.api;

/**
 * Stand-in for the ad network SDK's error (not the real SDK): a code and a description.
 */
public class AdError {

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Lacks the platform code and message that the SDK's string also holds.
     */
    public String printStackTrace() {
        return "code[" + code + "] desc[" + desc + "]";
    }
}
