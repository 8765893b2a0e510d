package com.alvaza.sdk.plugin;

public class o {
    /** ngads_ctrl from the config: 1 selects the nads engine, anything else the ads engine. */
    public static int c;
}
