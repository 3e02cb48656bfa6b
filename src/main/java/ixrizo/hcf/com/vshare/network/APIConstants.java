/*
 * Holds the field names shared by request and response payloads, the status value meaning success,
 * and the text used when the server gives no answer.
 */
package ixrizo.hcf.com.vshare.network;

public class APIConstants {
    public static final String FLD_CMD = "cmd";
    public static final String FLD_DATA = "data";
    public static final String FLD_STATUS = "status";
    public static final String FLD_MESSAGE = "message";
    public static final String FLD_USER_ID = "user_id";
    public static final String VAL_UNKNOWN = "Server not responding";

    public static final int SUCCESS = 1;
}
