/*
 * Wraps one string with plain accessors. It starts as an empty string, so it reads non-null unless
 * a null is set.
 */
package com.tallatix.android.model.json.result;

public class CommentAddData {
    private String discordContent = "";

    public String getDiscordContent() {
        return discordContent;
    }

    public void setDiscordContent(String discordContent) {
        this.discordContent = discordContent;
    }
}
