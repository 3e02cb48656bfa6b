/*
 * Holds one document listing as an id, a name and three lists, typed MyFolderList, ShareFolderList
 * and ShareFileList, each reached through a plain getter and setter pair. The class and all three
 * element types implement Serializable, so the whole model and its entries can go through Java
 * serialization together.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentModel implements Serializable{

    private int id;
    private String name;
    /**
     * Each list field has the same name as its element class, and the accessors below spell out
     * the fully qualified type so the class and the field read apart; lists never set stay null,
     * and getters hand back the stored list itself.
     */
    ArrayList<MyFolderList> MyFolderList;
    ArrayList<ShareFolderList> ShareFolderList;
    ArrayList<ShareFileList> ShareFileList;

    public int getId() {
        return id;
    }

    public ArrayList<ixrizo.hcf.com.vshare.datamodels.MyFolderList> getMyFolderList() {
        return MyFolderList;
    }

    public void setMyFolderList(ArrayList<ixrizo.hcf.com.vshare.datamodels.MyFolderList> myFolderList) {
        MyFolderList = myFolderList;
    }

    public ArrayList<ixrizo.hcf.com.vshare.datamodels.ShareFolderList> getShareFolderList() {
        return ShareFolderList;
    }

    public void setShareFolderList(ArrayList<ixrizo.hcf.com.vshare.datamodels.ShareFolderList> shareFolderList) {
        ShareFolderList = shareFolderList;
    }

    public ArrayList<ixrizo.hcf.com.vshare.datamodels.ShareFileList> getShareFileList() {
        return ShareFileList;
    }

    public void setShareFileList(ArrayList<ixrizo.hcf.com.vshare.datamodels.ShareFileList> shareFileList) {
        ShareFileList = shareFileList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
