package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

/**
 * Result of saving or reading one archive.
 */
public interface HykbV2ArchivesListener {

    /**
     * @param archives the archive that was saved (id and update time set) or read (title, content and update time set)
     */
    void onSucceed(HykbV2GameArchives archives);

    /**
     * code is the server's or the HTTP error's code, or 20002 when a save has no readable content.
     */
    void onFailed(int code, String msg);
}
