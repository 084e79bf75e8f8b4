/*
 * Holds an is_show int plus a title and a message. It has getters only, so app code cannot change
 * a tip once it has been received.
 */
package com.cymezo.YicunIDPhoto.domain;

/** The popup that api/V3/get_popup answers. */
public class WindowTip {
    private int is_show;
    private String popup_title;
    private String popup_msg;

    public int getIs_show() {
        return is_show;
    }

    public String getPopup_title() {
        return popup_title;
    }

    public String getPopup_msg() {
        return popup_msg;
    }
}
