package org.cocos2dx.javascript;

/**
 * Description: 游戏环境配置
 */
public class GameEnvironment {

    // 渠道号, 作为 chan 参数发给认证服务器
    public static String channel = "taptap";

    // 认证服务器地址, 可用系统属性 auth.server 指向本机
    public static String authServer = System.getProperty("auth.server", "https://auth.example");

    // 激励视频广告位 id
    public static String rewardAdId = System.getProperty("reward.ad.id", "reward_video");

    // 渠道账号与支付 SDK
    public static Platform mPlatform = new ChannelPlatform();
}
