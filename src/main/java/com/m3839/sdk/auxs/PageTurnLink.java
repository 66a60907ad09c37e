package com.m3839.sdk.auxs;

/** A page's link in the external app (kbLink) and on the web (webLink). */
public class PageTurnLink {
    /**
     * Both links are final, so a parsed link never changes.
     */
    public final String kbLink;
    public final String webLink;

    public PageTurnLink(String kbLink, String webLink) {
        this.kbLink = kbLink;
        this.webLink = webLink;
    }
}
