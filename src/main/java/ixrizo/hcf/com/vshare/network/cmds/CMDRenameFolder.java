/*
 * Command for the "rename_folder" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDRenameFolder extends AbstractCmd {
    @Override
    public String getCmd() {
        return "rename_folder";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
