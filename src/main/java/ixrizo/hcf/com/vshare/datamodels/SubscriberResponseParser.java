/*
 * Holds a list of SubscriberResponse entries behind one getter and setter; the list is null until
 * set, and the fixed serialVersionUID pins its serialized form.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriberResponseParser implements Serializable {

    private static final long serialVersionUID = 1L;
    private ArrayList<SubscriberResponse> response;

    public ArrayList<SubscriberResponse> getResponse() {
        return response;
    }

    public void setResponse(ArrayList<SubscriberResponse> response) {
        this.response = response;
    }
}
