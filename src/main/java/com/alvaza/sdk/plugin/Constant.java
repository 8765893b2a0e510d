package com.alvaza.sdk.plugin;

public class Constant {
    /** 1 selects the nads engine, anything else the ads engine. */
    public static int ngads_ctrl;
}
