/*
 * Command for the "get_file_list_from_folder" endpoint; its addData override only calls
 * AbstractCmd's version.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDget_file_list_from_folder extends AbstractCmd{
    @Override
    public String getCmd() {
        return "get_file_list_from_folder";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
