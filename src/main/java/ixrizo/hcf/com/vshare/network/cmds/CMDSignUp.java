/*
 * Command for the "signup_revised" endpoint, posted by SignUpHandler; addData delegates to
 * AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDSignUp extends AbstractCmd{
    @Override
    public String getCmd() {
        return "signup_revised";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
