/*
 * Wraps a list of MyFolderListModel entries, a different type from MyFolderList; getList returns
 * null until set.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.util.ArrayList;

public class ResposneMyFolderList {

    ArrayList<MyFolderListModel> list;

    public ArrayList<MyFolderListModel> getList() {
        return list;
    }

    public void setList(ArrayList<MyFolderListModel> list) {
        this.list = list;
    }
}
