/*
 * Command for the "get_my_folder_list" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMD_GET_MY_FILE_LIST extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_my_folder_list";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
