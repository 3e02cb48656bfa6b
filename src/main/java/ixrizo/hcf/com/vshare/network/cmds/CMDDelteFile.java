/*
 * Command for the "delete_file" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDDelteFile extends AbstractCmd {
    @Override
    public String getCmd() {
        return "delete_file";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
