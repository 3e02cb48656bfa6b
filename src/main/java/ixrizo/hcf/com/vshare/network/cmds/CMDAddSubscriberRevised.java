/*
 * Command for the "add_subscriber_revised" endpoint; its addData override only calls AbstractCmd's
 * version.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDAddSubscriberRevised extends AbstractCmd {
    @Override
    public String getCmd() {
        return "add_subscriber_revised";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
