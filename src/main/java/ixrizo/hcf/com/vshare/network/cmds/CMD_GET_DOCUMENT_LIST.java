/*
 * Command for the "get_my_drive_data" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMD_GET_DOCUMENT_LIST extends AbstractCmd{
    @Override
    public String getCmd() {
        return "get_my_drive_data";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
