/*
 * Shared state of an ad container: the slot name, the code id and a load status that stays null
 * until a subclass sets it.
 */
package org.cocos2dx.javascript;

/**
 * 广告容器基类：广告位名称、广告位 id 与加载状态
 */
public abstract class BaseAdContainer {

    public enum AdStatus {
        LOADING, LOADED, ERROR
    }

    protected final String name;
    protected final String codeId;
    protected AdStatus status;

    public BaseAdContainer(String name, String codeId) {
        this.name = name;
        this.codeId = codeId;
    }
}
