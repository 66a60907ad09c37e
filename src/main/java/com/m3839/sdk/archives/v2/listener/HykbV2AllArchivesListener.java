package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.bean.GameArchivesDataBean;

import java.util.List;

/**
 * Result of listing the user's archives.
 */
public interface HykbV2AllArchivesListener {

    /**
     * @param list the user's archives, decoded by {@link GameArchivesDataBean#parse}
     */
    void onSucceed(List<GameArchivesDataBean> list);

    /**
     * code is the server's code other than 1000, or the code of an HTTP error.
     */
    void onFailed(int code, String msg);
}
