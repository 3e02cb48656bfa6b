/*
 * Describes one shared folder through plain getter and setter pairs. It has the same fields as
 * MyFolderList, minus folderStaticPath and plus drive_share_id. Each field name matches one of the
 * sample keys above, and Serializable lets it travel inside DocumentModel's list.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

public class ShareFolderList implements Serializable {
    /**
     * "id": 2,
     * "user_id": 26,
     * "folder_name": "Jhi",
     * "folder_path": "Jhi",
     * "is_locked": "N",
     * "pin": null,
     * "share_count": 0,
     * "file_count": 0,
     * "drive_share_id": 3
     */

    int id;
    /**
     * id, declared just above, has package access, unlike the private fields from here on, so
     * other classes in this package can set it directly.
     */
    private int user_id;
    private String folder_name;
    private String folder_path;
    private int share_count;
    private int file_count;
    private int drive_share_id;
    private String is_locked;
    /**
     * pin and is_locked stay null until set, so compare them null-safely, for example
     * "N".equals(getIs_locked()).
     */
    private String pin;



    public String getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(String is_locked) {
        this.is_locked = is_locked;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getFile_count() {
        return file_count;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
    }

    public int getDrive_share_id() {
        return drive_share_id;
    }

    public void setDrive_share_id(int drive_share_id) {
        this.drive_share_id = drive_share_id;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }
}
