/*
 * Describes one shared file record: the file's own fields, such as type, name, size, path, folder
 * id, counts, status and timestamps, plus the fields of the share that links it, such as share id,
 * status, timestamps, both mobiles and both user ids. All state is plain fields behind getter and
 * setter pairs with no checks. Implementing Serializable lets it travel inside DocumentModel's
 * list.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

public class ShareFileList implements Serializable {

    /**
     * Ints default to 0 and strings to null when a value is never set, so a stored 0 cannot be
     * told apart from a missing id or count.
     */
    private int id;
    /**
     * user_id and thinapp_id have package access, so other classes in this package can read and
     * write them without the accessors.
     */
    int user_id;
    private String mobile;
    private String file_type;
    private String file_name;
    /**
     * file_size is kept as text, so sorting by it compares strings: "10" sorts before "9", and any
     * arithmetic needs parsing first.
     */
    private String file_size;
    private String file_path;
    private int drive_folder_id;
    /**
     * This and the created, modified and drive_share_modified timestamps are strings; no date
     * parsing happens in this class.
     */
    private String drive_share_created;
    private String drive_share_status;
    private int file_count;
    int thinapp_id;
    private String status;
    private int share_count;
    private String created;
    private String modified;
    private int drive_share_id;
    private String share_with_mobile;
    private String share_from_mobile;
    private int share_from_user_id;
    private int share_to_user_id;
    private String drive_share_modified;
    private String download_name;

    /**
     * fileStaticPath is camelCase, unlike the other fields, and is a second path kept beside
     * file_path.
     */
    private String fileStaticPath;

    public String getFileStaticPath() {
        return fileStaticPath;
    }

    public void setFileStaticPath(String fileStaticPath) {
        this.fileStaticPath = fileStaticPath;
    }

    public String getDownload_name() {
        return download_name;
    }

    public void setDownload_name(String download_name) {
        this.download_name = download_name;
    }


    /**
     * These accessors drop the underscore, so getSharecount and setSharecount, not getShare_count,
     * reach share_count; MyFolderList and ShareFolderList use getShare_count for their field of
     * the same name.
     */
    public int getSharecount() {
        return share_count;
    }

    public void setSharecount(int sharecount) {
        this.share_count = sharecount;
    }

    public int getFile_count() {
        return file_count;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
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

    public int getThinapp_id() {
        return thinapp_id;
    }

    public void setThinapp_id(int thinapp_id) {
        this.thinapp_id = thinapp_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public int getDrive_folder_id() {
        return drive_folder_id;
    }

    public void setDrive_folder_id(int drive_folder_id) {
        this.drive_folder_id = drive_folder_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    /**
     * drive_share_id is a separate id from id; ShareFolderList carries a field of the same name.
     */
    public int getDrive_share_id() {
        return drive_share_id;
    }

    public void setDrive_share_id(int drive_share_id) {
        this.drive_share_id = drive_share_id;
    }

    public String getShare_with_mobile() {
        return share_with_mobile;
    }

    public void setShare_with_mobile(String share_with_mobile) {
        this.share_with_mobile = share_with_mobile;
    }

    public String getShare_from_mobile() {
        return share_from_mobile;
    }

    public void setShare_from_mobile(String share_from_mobile) {
        this.share_from_mobile = share_from_mobile;
    }

    /**
     * Both user ids and both mobiles are independent fields; nothing here keeps share_from_user_id
     * consistent with share_from_mobile, or share_to_user_id with share_with_mobile.
     */
    public int getShare_from_user_id() {
        return share_from_user_id;
    }

    public void setShare_from_user_id(int share_from_user_id) {
        this.share_from_user_id = share_from_user_id;
    }

    public int getShare_to_user_id() {
        return share_to_user_id;
    }

    public void setShare_to_user_id(int share_to_user_id) {
        this.share_to_user_id = share_to_user_id;
    }

    public String getDrive_share_status() {
        return drive_share_status;
    }

    public void setDrive_share_status(String drive_share_status) {
        this.drive_share_status = drive_share_status;
    }

    public String getDrive_share_created() {
        return drive_share_created;
    }

    public void setDrive_share_created(String drive_share_created) {
        this.drive_share_created = drive_share_created;
    }

    public String getDrive_share_modified() {
        return drive_share_modified;
    }

    public void setDrive_share_modified(String drive_share_modified) {
        this.drive_share_modified = drive_share_modified;
    }
}
