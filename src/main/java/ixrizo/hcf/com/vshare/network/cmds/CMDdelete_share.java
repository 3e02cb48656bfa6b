/*
 * Command for the "delete_share" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDdelete_share extends AbstractCmd{
    @Override
    public String getCmd() {
        return "delete_share";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
