/*
 * Holds one save archive (id, title, content, extension data, update time, user and game ids) and
 * builds one from a server JSON object. Text fields arrive in two shapes: parse Base64-decodes
 * them before storing, the constructors store whatever they are given, and the three text setters
 * Base64-encode their argument first. Getters return the stored value unchanged, so which shape
 * they give back depends on how the field was last written.
 */
package com.m3839.sdk.archives.bean;

import com.m3839.sdk.common.EncryptHelper;

import org.json.JSONObject;

public class GameArchivesDataBean {
    /**
     * {@link #gameId} Use {@link #userId}
     */
    @Deprecated
    private String gameId;
    private String userId;
    /**
     * Slot number. parse fills it from the JSON key "index", and it is 0 when that key is missing
     * or not numeric.
     */
    private int archivesId;
    /**
     * Base64 encoded by the setter
     */
    private String archivesTitle;
    /**
     * Base64 encoded by the setter
     */
    private String archivesContent;

    /**
     * 存档扩展信息，由setter进行Base64编码
     */
    private String archivesExt;

    /**
     * 存档保存时间
     */
    private String updateTime;

    public GameArchivesDataBean() {
    }

    /**
     * Builds an archive with no user or game id, so both stay null. parse uses this constructor,
     * and all four strings are stored as passed, with no Base64 step.
     */
    public GameArchivesDataBean(int archivesId,
                                String archivesTitle,
                                String archivesContent,
                                String archivesExt,
                                String updateTime) {
        this.archivesId = archivesId;
        this.archivesTitle = archivesTitle;
        this.archivesContent = archivesContent;
        this.archivesExt = archivesExt;
        this.updateTime = updateTime;
    }

    /**
     * @param userId         用户ID
     * @param archivesId     存档ID
     * @param archivesTitle  存档名
     * @param archivesContent    存档内容
     * @param archivesExt    存档扩展信息
     * @param updateTime     存档最后更新时间
     */
    public GameArchivesDataBean(
            String userId,
            int archivesId,
            String archivesTitle,
            String archivesContent,
            String archivesExt,
            String updateTime) {
        this.userId = userId;
        this.archivesId = archivesId;
        this.archivesTitle = archivesTitle;
        this.archivesContent = archivesContent;
        this.archivesExt = archivesExt;
        this.updateTime = updateTime;
    }

    @Deprecated
    public GameArchivesDataBean(
            String gameId,
            String userId,
            int archivesId,
            String archivesTitle,
            String archivesContent,
            String archivesExt,
            String updateTime) {
        this.gameId = gameId;
        this.userId = userId;
        this.archivesId = archivesId;
        this.archivesTitle = archivesTitle;
        this.archivesContent = archivesContent;
        this.archivesExt = archivesExt;
        this.updateTime = updateTime;
    }

    /**
     * Returns null for a null object. Missing keys do not throw: optInt gives 0 and optString
     * gives an empty string, which is still passed to b64Decode. The content is read from the key
     * "data", not "content".
     */
    public static GameArchivesDataBean parse(JSONObject data) {
        if (data == null) return null;
        int index = data.optInt("index");
        String title = EncryptHelper.b64Decode(data.optString("title"));
        String content = EncryptHelper.b64Decode(data.optString("data"));
        String ext = EncryptHelper.b64Decode(data.optString("ext"));
        // The update time is kept as raw text and is not decoded like the three fields above.
        String updateTime = data.optString("updateTime");

        return new GameArchivesDataBean(index, title,
                content, ext, updateTime);
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public String getArchivesExt() {
        return archivesExt;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    @Deprecated
    public String getGameId() {
        return gameId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Stores the Base64 form, so getArchivesContent afterwards returns encoded text, not the
     * argument. setArchivesTitle and setArchivesExt behave the same way.
     */
    public void setArchivesContent(String archivesContent) {
        this.archivesContent = EncryptHelper.b64Encode(archivesContent);
    }

    public void setArchivesExt(String archivesExt) {
        this.archivesExt = EncryptHelper.b64Encode(archivesExt);
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = EncryptHelper.b64Encode(archivesTitle);
    }

    @Deprecated
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "{" +
                "\"archivesId\":" + archivesId +
                ", \"archivesTitle\":" + archivesTitle +
                ", \"archivesContent\":" + archivesContent +
                ", \"archivesExt=\":" + archivesExt +
                "}";
    }
}
