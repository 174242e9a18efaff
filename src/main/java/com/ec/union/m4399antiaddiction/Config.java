/*
 * Holds constant settings for the OperateCenter adapter: the platform name, version and permission
 * list copied into BaseEntry, the init-parameter key for the game key, the SDK main class name
 * used for the presence check, and two error texts.
 */
package com.ec.union.m4399antiaddiction;

public class Config {
    /** 平台名称 **/
    public static final String PLATFORM_NAME = "";
    /** 平台版本 **/
    public static final String PLATFORM_VER = "";
    /** 平台依赖权限 **/
    public static final String[] PLATFORM_PERMISSION = {};

    // 游戏key
    public static final String GAME_KEY = "gameKey";

    // 加载类，对应SDK的主类
    public static final String CLS_NM = "cn.m4399.operate.OperateCenter";

    /** 主类未导入 */
    public static final String AD_MAIN_CLS_NOT_EXIST = "";
    /** gameKey为空 */
    public static final String AD_EMPTY_GAME_KEY = GAME_KEY + "为空...";

}
