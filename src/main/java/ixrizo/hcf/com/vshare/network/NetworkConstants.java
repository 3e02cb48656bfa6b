package ixrizo.hcf.com.vshare.network;

public class NetworkConstants {

    public static final int NET_RESP_SUCCESS = 1;
    /**
     * All failure codes are negative and distinct from the success value 1.
     */
    public static final int NET_RESP_FAILURE = -1000;
    public static final int NET_REQ_TIMEOUT = -1001;
    public static final int INVALID_URL = -1002;
    public static final int NET_EXCEPTION = -1003;
    public static final int FILE_NOT_FOUND = -1004;
    public static final int OUT_OF_MEMORY_ERROR = -1005;

    /**
     * Base of every service URL; the system property vshare.services.url points it elsewhere,
     * such as at the stand-in service on this machine.
     */
    public static String servicesUrl() {
        return System.getProperty("vshare.services.url", "https://vshare-api.example/vshare/services/");
    }

}
