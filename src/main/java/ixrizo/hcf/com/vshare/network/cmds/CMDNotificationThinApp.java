/*
 * Command for the "notifications_thinapp" endpoint; its addData override only calls AbstractCmd's
 * version.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDNotificationThinApp extends AbstractCmd {
    @Override
    public String getCmd() {
        return "notifications_thinapp";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
