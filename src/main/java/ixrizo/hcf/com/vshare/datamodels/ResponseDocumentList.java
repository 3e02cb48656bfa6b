/*
 * Wraps a list of DocumentDetailListModel entries; getList returns the stored list itself, or null
 * if none was set.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.util.ArrayList;

public class ResponseDocumentList {
    private ArrayList<DocumentDetailListModel> list;

    public ArrayList<DocumentDetailListModel> getList() {
        return list;
    }

    public void setList(ArrayList<DocumentDetailListModel> list) {
        this.list = list;
    }
}
