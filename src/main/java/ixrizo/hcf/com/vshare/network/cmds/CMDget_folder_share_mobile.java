/*
 * Command for the "get_folder_share_mobile" endpoint; its addData override only calls
 * AbstractCmd's version.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDget_folder_share_mobile extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_folder_share_mobile";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
