/*
 * Static flags and a data file path kept as process-wide game state.
 */
package org.cocos2dx.javascript;

public class GameEnvironment {

    /**
     * 是否是第一次使用游戏
     */
    public static boolean firstTime;

    /**
     * 快游戏数据文件
     */
    public static final String QUICKGAMEFILE = "/qmsl/quickgame.dat";

    public static boolean initSDK = false;
}
