/*
 * Describes one save archive and starts three network operations on it: query all archives, read
 * one, and save one. Each operation runs the same checks in order: an app context exists, the
 * asset file hykb_archive.ini exists, the network is connected, and the account user id is not
 * empty. Save also requires a title, checked before the user id. The first two failures only show
 * a toast and return without storing the listener; later failures report through the listener.
 * When every check passes, a task is built from this object and started, so the fields and
 * listener stored here are what the task is handed.
 */
package com.m3839.sdk.archives.v2;

import android.content.Context;

import com.m3839.sdk.archives.ArchivesAccount;
import com.m3839.sdk.archives.QueryAllArchivesTask;
import com.m3839.sdk.archives.ReadArchiveTask;
import com.m3839.sdk.archives.SaveArchiveTask;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.AssetsUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.StringUtils;
import com.m3839.sdk.common.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class HykbV2GameArchives {
    /**
     * 存档ID
     */
    public int archivesId;
    /**
     * 存档名（必填）
     */
    public String archivesTitle;
    /**
     * 存档内容
     */
    public String archivesContent;

    /**
     * 存档内容的二进制数组
     */
    public byte[] archivesContentBytes;

    /**
     * 存档文件的绝对路径
     */
    public String archiveFilePath;
    /**
     * 存档更新时间
     */
    public String updateTime;
    /**
     * Each operation stores its own listener, so a read and a save started on the same object
     * report to separate callbacks. A later call of the same operation that gets past the config
     * check replaces the earlier listener.
     */
    public HykbV2ArchivesListener saveListener;
    public HykbV2ArchivesListener readListener;
    public HykbV2AllArchivesListener queryListener;

    public String getArchiveFilePath() {
        return archiveFilePath;
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public byte[] getArchivesContentBytes() {
        return archivesContentBytes;
    }

    /**
     * Wraps the byte array in a new stream on every call without copying it, so later changes to
     * the array show through. Returns null when no bytes are set.
     */
    public InputStream getArchivesContentIs() {
        if (archivesContentBytes != null) {
            return new ByteArrayInputStream(archivesContentBytes);
        }
        return null;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public HykbV2AllArchivesListener getQueryListener() {
        return queryListener;
    }

    public HykbV2ArchivesListener getReadListener() {
        return readListener;
    }

    public HykbV2ArchivesListener getSaveListener() {
        return saveListener;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void queryAllArchive(HykbV2AllArchivesListener listener) {
        Context context = CommonMananger.getInstance().getContext();
        if (context == null) {
            ToastUtil.showToast("not find user info");
            return;
        }

        boolean hasConfig = AssetsUtils.hasConfig(CommonMananger.getInstance().getContext(), "hykb_archive.ini");
        if (!hasConfig) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        // Stored only after the config check passes, so the toast-only failures above leave any
        // earlier listener in place.
        this.queryListener = listener;

        // Code 102 is reported when there is no connection. The listener may be null, and then the
        // failure is silent.
        if (!NetworkUtils.isConnected(context)) {
            if (this.queryListener != null) {
                this.queryListener.onFailed(102, "网络异常");
            }
            return;
        }

        // An empty or missing account user id fails with 20003, and no task starts.
        if (StringUtils.isEmpty(ArchivesAccount.getUserId())) {
            if (this.queryListener != null) {
                this.queryListener.onFailed(20003, "Illegal user");
            }
        } else {
            new QueryAllArchivesTask(this).start();
        }
    }

    public void readArchive(HykbV2ArchivesListener listener) {
        Context context = CommonMananger.getInstance().getContext();
        if (context == null) {
            ToastUtil.showToast("not find user info");
            return;
        }

        boolean hasConfig = AssetsUtils.hasConfig(CommonMananger.getInstance().getContext(), "hykb_archive.ini");
        if (!hasConfig) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        this.readListener = listener;

        if (!NetworkUtils.isConnected(context)) {
            if (this.readListener != null) {
                this.readListener.onFailed(102, "网络异常");
            }
            return;
        }

        if (StringUtils.isEmpty(ArchivesAccount.getUserId())) {
            if (this.readListener != null) {
                this.readListener.onFailed(20003, "Illegal user");
            }
        } else {
            // Read does not check the title or any other field of this object before starting the
            // task.
            new ReadArchiveTask(this).start();
        }
    }

    public void saveArchive(HykbV2ArchivesListener listener) {
        Context context = CommonMananger.getInstance().getContext();
        if (context == null) {
            ToastUtil.showToast("not find user info");
            return;
        }

        boolean hasConfig = AssetsUtils.hasConfig(CommonMananger.getInstance().getContext(), "hykb_archive.ini");
        if (!hasConfig) {
            ToastUtil.showToast("找不到该功能的配置文件，请查看SDK的接入文档");
            return;
        }

        this.saveListener = listener;

        if (!NetworkUtils.isConnected(context)) {
            if (this.saveListener != null) {
                this.saveListener.onFailed(102, "网络异常");
            }
            return;
        }

        // Only save checks the title, and it does so before the user check, so a save that lacks
        // both reports 20001, not 20003.
        if (StringUtils.isEmpty(getArchivesTitle())) {
            if (saveListener != null) {
                saveListener.onFailed(20001, "Missing Archive title parameter.");
            }
            return;
        }

        if (StringUtils.isEmpty(ArchivesAccount.getUserId())) {
            if (this.saveListener != null) {
                this.saveListener.onFailed(20003, "Illegal user");
            }
            return;
        }
        // Reached only when all five checks pass.
        new SaveArchiveTask(this).start();
    }

    public void setArchiveFilePath(String archiveFilePath) {
        this.archiveFilePath = archiveFilePath;
    }

    public void setArchivesContent(String archivesContent) {
        this.archivesContent = archivesContent;
    }

    public void setArchivesContentBytes(byte[] archivesContentBytes) {
        this.archivesContentBytes = archivesContentBytes;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = archivesTitle;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
