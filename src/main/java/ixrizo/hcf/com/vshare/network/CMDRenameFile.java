/*
 * A command named "rename_file" whose addData only forwards to AbstractCmd, leaving the inherited
 * data handling unchanged.
 */
package ixrizo.hcf.com.vshare.network;

import ixrizo.hcf.com.vshare.network.cmds.AbstractCmd;

public class CMDRenameFile extends AbstractCmd {

    @Override
    public String getCmd() {

        return "rename_file";
    }

    @Override
    public void addData(String key, Object value) {
        super.addData(key, value);
    }
}
