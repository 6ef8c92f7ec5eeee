/*
 * Holds a message's title, link and text as parsed by Gson from the keys in the annotations.
 */
package com.evretix.data;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("MessageTitle")
    private String MessageTitle;

    @SerializedName("MessageUrl")
    private String MessageUrl;

    @SerializedName("MessageText")
    private String mMessageText;

    public String getMessageText() {
        return mMessageText;
    }

    public void setMessageText(String messageText) {
        this.mMessageText = messageText;
    }

    public String getMessageTitle() {
        return MessageTitle;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment already reaches
     * the field without this.
     */
    public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }

    public String getMessageUrl() {
        return MessageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        MessageUrl = messageUrl;
    }
}
