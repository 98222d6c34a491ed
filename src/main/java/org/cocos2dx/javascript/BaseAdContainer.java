/*
 * Holds an ad's name, placement id and load status; status is not set here and starts null.
 */
package org.cocos2dx.javascript;

/**
 * Description: 广告容器基类
 */
public class BaseAdContainer {

    protected String name;

    // 广告位 id
    protected String codeId;

    protected AdStatus status;

    public BaseAdContainer(String name, String adId) {
        this.name = name;
        this.codeId = adId;
    }
}
