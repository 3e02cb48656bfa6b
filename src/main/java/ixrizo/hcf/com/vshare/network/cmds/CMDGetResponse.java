/*
 * Command for the "get_response_list" endpoint; addData simply delegates to AbstractCmd.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDGetResponse extends AbstractCmd {
    @Override
    public String getCmd() {
        return "get_response_list";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
