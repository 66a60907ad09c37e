/*
 * Turns a JSON object into a title, an HTML content string and an ordered list of buttons, each
 * with a name and two links. parse is the only builder, and the getters return the same public
 * fields it fills. A missing "title" or "content" key gives an empty string through optString, not
 * null.
 */
package com.m3839.sdk.auxs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Content of a biz or comment dialog: title, HTML content and the buttons' links. */
public class BizDialogInfo {

    public String title;
    public String content;
    public List<ButtonItem> buttons = new ArrayList<>();

    public static BizDialogInfo parse(JSONObject data) {
        BizDialogInfo info = new BizDialogInfo();
        info.title = data.optString("title");
        info.content = data.optString("content");
        JSONArray array = data.optJSONArray("buttons");
        // The null check sits in the loop condition, so a response without a "buttons" array
        // leaves the list empty instead of throwing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Buttons keep the array's order, and an absent key becomes "", so a button may carry
            // only one of its two links.
            info.buttons.add(new ButtonItem(item.optString("name"), item.optString("kbLink"),
                    item.optString("webLink")));
        }
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<ButtonItem> getButtons() {
        return buttons;
    }

    public static class ButtonItem {
        public final String name;
        public final String kbLink;
        public final String webLink;

        public ButtonItem(String name, String kbLink, String webLink) {
            this.name = name;
            this.kbLink = kbLink;
            this.webLink = webLink;
        }

        public String getName() {
            return name;
        }

        public String getKbLink() {
            return kbLink;
        }

        public String getWebLink() {
            return webLink;
        }
    }
}
