/*
 * Command for the "get_subscribe_channels" endpoint; its addData override only calls AbstractCmd's
 * version.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDSubscriberChannel extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_subscribe_channels";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
