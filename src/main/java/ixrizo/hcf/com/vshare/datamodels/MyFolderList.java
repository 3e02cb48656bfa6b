/*
 * Describes one folder of a user as plain fields with getter and setter pairs and no checks. The
 * first six fields carry the same names as the keys in the sample record below the class line, and
 * the rest add a pin, a lock state and a second path. Implementing Serializable lets it travel
 * inside DocumentModel's list when that model is serialized.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

public class MyFolderList implements Serializable {
    /**
     * "id": 1,
     * "user_id": 26,
     * "folder_name": "Hi",
     * "folder_path": "Hi",
     * "share_count": 0,
     * "file_count": 1
     */

    private int id;
    private int user_id;
    private String folder_name;
    private String folder_path;
    private int share_count;
    private int file_count;

    /**
     * pin and is_locked are kept as strings and stay null until set, unlike the int counts above,
     * which default to 0, so a missing count reads the same as a real 0.
     */
    private String pin;
    private String is_locked;
    /**
     * folderStaticPath is camelCase, unlike the snake_case fields above, and it is not among the
     * sample keys.
     */
    private String folderStaticPath;


    public String getFolderStaticPath() {
        return folderStaticPath;
    }

    public void setFolderStaticPath(String folderStaticPath) {
        this.folderStaticPath = folderStaticPath;
    }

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
