/*
 * Command for the "add_subscriber" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDAddSubscriber extends AbstractCmd{
    @Override
    public String getCmd() {
        return "add_subscriber";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
