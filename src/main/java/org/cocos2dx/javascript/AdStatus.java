/*
 * Three load states of an ad; BaseAdContainer keeps one in its status field.
 */
package org.cocos2dx.javascript;

/**
 * Description: 广告加载状态
 */
public enum AdStatus {
    LOADING, LOADED, ERROR
}
