package com.anythink.core.api;

/**
 * 替身: 广告 SDK 的错误信息.
 */
public class AdError {

    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
