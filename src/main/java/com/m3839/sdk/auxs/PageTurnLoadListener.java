/*
 * On failure, finishInit ends init at once with the load's code and message, and the forced-update
 * check never starts. On success, the map replaces manager.pageTurnLinks before checkForceSdk
 * runs, so that check already sees the new links.
 */
package com.m3839.sdk.auxs;

import com.m3839.sdk.common.interfaces.OnRequestListener;

import java.util.Map;

/** Init's first step: keeps the page links, then runs the forced-update check. */
public final class PageTurnLoadListener implements OnRequestListener<Map<Integer, PageTurnLink>> {

    public final AuxManager manager;

    public PageTurnLoadListener(AuxManager manager) {
        this.manager = manager;
    }

    @Override
    public void loadSuccess(Map<Integer, PageTurnLink> links) {
        manager.pageTurnLinks = links;
        manager.checkForceSdk();
    }

    @Override
    public void loadFailure(int code, String msg) {
        manager.finishInit(code, msg);
    }
}
