/*
 * Holds one subscriber's id, owner flag, mobile and optional channel id. Its fixed
 * serialVersionUID keeps serialized copies readable as long as the fields stay compatible.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

public class Subscriber implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String is_owner;
    private String mobile;
    /**
     * The channel a stored subscriber belongs to; left null, it stays out of a share's JSON.
     */
    private Long channel_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String isOwner) {
        this.is_owner = isOwner;
    }

    /**
     * getSubscriber_id and setSubscriber_id are a second pair over the same id field, so
     * setSubscriber_id(7) makes getId() return 7 too.
     */
    public int getSubscriber_id() {
        return id;
    }

    public void setSubscriber_id(int subscriber_id) {
        this.id = subscriber_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(Long channel_id) {
        this.channel_id = channel_id;
    }
}
