/*
 * Command for the "get_channel_subscribers" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDSubscribeList extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_channel_subscribers";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
