/*
 * Wraps a list of UnshareListModel entries; getList hands back the stored list, or null before
 * setList.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.util.ArrayList;

public class ResponseUnshareList
{
    ArrayList<UnshareListModel> list;

    public ArrayList<UnshareListModel> getList() {
        return list;
    }

    public void setList(ArrayList<UnshareListModel> list) {
        this.list = list;
    }
}
