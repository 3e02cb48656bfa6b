package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

/**
 * An entry of SubscriberResponseParser's response list; serializable so the parser is.
 */
public class SubscriberResponse implements Serializable {
    private static final long serialVersionUID = 1L;
}
