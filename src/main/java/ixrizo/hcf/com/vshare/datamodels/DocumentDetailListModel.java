/*
 * Holds one file row as the folder listing reply describes it, read through getters only; the
 * dwonloading flag is the single field with a setter.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

/**
 * One file of a folder, as get_file_list_from_folder lists it. dwonloading is local state only.
 */
public class DocumentDetailListModel implements Serializable {
    private int id;
    private String file_name;
    private String file_type;
    private String file_path;
    private String download_name;
    private int share_count;
    private int download_count;
    private String fileStaticPath;
    /**
     * transient keeps this flag out of Java serialization, so a deserialized copy starts at false;
     * Gson also skips transient fields by default.
     */
    private transient boolean dwonloading;

    public int getId() {
        return id;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getDownload_name() {
        return download_name;
    }

    public int getShare_count() {
        return share_count;
    }

    public int getDownload_count() {
        return download_count;
    }

    public String getFileStaticPath() {
        return fileStaticPath;
    }

    public boolean isDwonloading() {
        return dwonloading;
    }

    public void setDwonloading(boolean dwonloading) {
        this.dwonloading = dwonloading;
    }
}
