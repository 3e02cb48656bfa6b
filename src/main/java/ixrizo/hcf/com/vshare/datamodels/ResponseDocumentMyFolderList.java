/*
 * Same shape as ResponseDocumentAddFolder: one DocumentModel held in data_list, null until set.
 */
package ixrizo.hcf.com.vshare.datamodels;

public class ResponseDocumentMyFolderList {

    DocumentModel data_list;

    public DocumentModel getData_list() {
        return data_list;
    }

    public void setData_list(DocumentModel data_list) {
        this.data_list = data_list;
    }


}
