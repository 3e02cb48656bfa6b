/*
 * Command for the "delete_folder" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDDeleteDolder extends AbstractCmd {
    @Override
    public String getCmd() {
        return "delete_folder";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
