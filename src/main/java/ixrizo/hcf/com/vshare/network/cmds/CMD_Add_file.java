/*
 * Command for the "add_file" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMD_Add_file extends AbstractCmd {
    @Override
    public String getCmd() {
        return "add_file";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
