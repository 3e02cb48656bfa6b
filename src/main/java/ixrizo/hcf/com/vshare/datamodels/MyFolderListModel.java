package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

/**
 * An entry of ResposneMyFolderList's list; nothing reads its fields.
 */
public class MyFolderListModel implements Serializable {
}
