package com.m3839.sdk.auxs;

/** Texts of the code dialog and the "where to get a code" link (shown when showLink is 1). */
public class CheckCodeInfo {
    public String title;
    public int showLink;
    public String linkText;
    /**
     * Same pair as in PageTurnLink: the external-app link and the web link.
     */
    public String kbLink;
    public String webLink;
}
