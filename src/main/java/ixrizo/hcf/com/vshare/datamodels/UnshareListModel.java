/*
 * Pairs an id with a share_with_mobile value, the entry type of ResponseUnshareList's list; when
 * unset, id defaults to 0 and the mobile to null.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

public class UnshareListModel implements Serializable {

    private int id;
    private String share_with_mobile;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShare_with_mobile() {
        return share_with_mobile;
    }

    public void setShare_with_mobile(String share_with_mobile) {
        this.share_with_mobile = share_with_mobile;
    }
}
