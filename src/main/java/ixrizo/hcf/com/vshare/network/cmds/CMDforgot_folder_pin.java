/*
 * Command for the "forgot_folder_pin" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDforgot_folder_pin extends AbstractCmd {
    @Override
    public String getCmd() {
        return "forgot_folder_pin";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
