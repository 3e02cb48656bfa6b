/*
 * Command for the "verify_account" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDVerifyAccount extends AbstractCmd {
    @Override
    public String getCmd() {
        return "verify_account";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
