package com.brineria.channel_mi;

public class ChannelSDKConst {
    public static final String ChannelName = "mi";
    public static final String ChannelVersion = "1";

    /**
     * this variable defines GameCenter is always Test mode.
     */
    public static final boolean ForceTest = false;
}
