/*
 * One API command: getCmd names the endpoint, addData collects fields in order, and getJsonData
 * gives the posted body.
 */
package ixrizo.hcf.com.vshare.network.cmds;

import java.util.LinkedHashMap;

public interface Cmd {

    public String getCmd();

    public LinkedHashMap<String, Object> getData();

    public String getJsonData();

    public void addData(String key, Object value);
}
