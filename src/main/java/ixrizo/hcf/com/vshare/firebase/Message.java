/*
 * Carries one push message's fields between parsing and storage, with a getter and a setter for
 * each field except flag, which can only be set.
 */
package ixrizo.hcf.com.vshare.firebase;

import java.io.Serializable;

/**
 * One push message: what MyFirebaseMessagingService reads from the data payload, and what the
 * notification tables store of it.
 */
public class Message implements Serializable {
    private String message;
    private String title;
    /**
     * Write-only in this class: no getter reads it back.
     */
    private String flag;
    /**
     * A plain int, so when it is never set it stays 0.
     */
    private int channel_id;
    private int count;
    private String firebase_reference;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFirebase_reference() {
        return firebase_reference;
    }

    public void setFirebase_reference(String firebase_reference) {
        this.firebase_reference = firebase_reference;
    }
}
