/*
 * Command for the "resend_code" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDResendOTP extends AbstractCmd {
    @Override
    public String getCmd() {
        return "resend_code";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
