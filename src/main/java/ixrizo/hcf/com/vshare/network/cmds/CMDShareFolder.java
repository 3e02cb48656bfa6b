/*
 * Command for the "add_share" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDShareFolder extends AbstractCmd {
    @Override
    public String getCmd() {
        return "add_share";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
