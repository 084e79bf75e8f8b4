package com.umeng.socialize.bean;

/** Stand-in for the share SDK's platforms (not served): only WeChat is shared to. */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here; Umeng's enum lists many platforms.
     */
    WEIXIN
}
