package com.anythink.core.api;

/**
 * 替身: 广告 SDK 回调中携带的广告信息 (调用方不读取任何成员).
 */
public class ATAdInfo {
}
