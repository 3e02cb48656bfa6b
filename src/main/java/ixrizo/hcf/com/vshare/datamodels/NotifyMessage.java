/*
 * Bundles one notification's channel, message and counts as public fields with no accessors; the
 * Long ids stay null when unset.
 */
package ixrizo.hcf.com.vshare.datamodels;

public class NotifyMessage {
    public String channel_name, message, type, thumb_url;
    public Long channel_id, msg_id;
    public int channel_count, unread_count;
}
