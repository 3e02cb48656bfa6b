/*
 * Command for the "add_folder" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMD_ADD_FOLDER extends AbstractCmd {
    @Override
    public String getCmd() {
        return "add_folder";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
