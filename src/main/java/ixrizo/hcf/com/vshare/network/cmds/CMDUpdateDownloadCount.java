/*
 * Command for the "update_download_count" endpoint; its addData override only calls AbstractCmd's
 * version.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDUpdateDownloadCount extends AbstractCmd {
    @Override
    public String getCmd() {
        return "update_download_count";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
