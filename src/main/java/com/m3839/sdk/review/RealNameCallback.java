package com.m3839.sdk.review;

/**
 * After a real-name success the anti-addiction session starts again, so the server answers for
 * the user's new age.
 */
public final class RealNameCallback {
    public final ReviewManager manager;

    public RealNameCallback(ReviewManager manager) {
        this.manager = manager;
    }

    public void onRealNameSuccess() {
        // The re-init uses the manager's stored activity, ids and callback, so the game keeps
        // getting its results as before.
        manager.init(manager.activity, manager.appId, manager.userId, manager.callback);
    }
}
