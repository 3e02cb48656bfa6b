/*
 * Wraps the raw body of one HTTP reply. respStr holds the text, and getJsonObject parses it into a
 * JSONObject and caches it for the accessors that read the "status", "message" and "data" fields.
 * setDefaultResponse builds a local failure reply in the same JSON shape, so callers read real and
 * synthetic replies through the same methods. data is left for callers to fill with a model object
 * parsed from the "data" field.
 */
package ixrizo.hcf.com.vshare.network;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class NetworkResponse implements Serializable {
    private static final long serialVersionUID = 1l;
    public int netRespCode = -1;
    public String action = null;
    public String respStr = null;
    /**
     * Filled lazily by toJson. It stays null while respStr is null or not valid JSON, so parsing
     * is tried again on each later call.
     */
    private JSONObject jsonObject = null;
    public Object data = null;

    public NetworkResponse() {
        this.netRespCode = -1;
        this.respStr = null;
        this.data = null;
        this.action = null;
    }

    public static NetworkResponse setDefaultResponse(int status, String message) {
        NetworkResponse response = new NetworkResponse();

        try {
            response.netRespCode = -1;
            JSONObject dataObj = new JSONObject();
            dataObj.put("status", status);
            dataObj.put("message", message);
            response.respStr = dataObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public JSONObject getJsonObject() {
        // Parses at most once per valid body. The cached object is reused by every accessor below.
        if( this.jsonObject == null ) {
            toJson();
        }

        return this.jsonObject;
    }

    private void toJson() {
        try {
            if( respStr != null ) {
                // A parse failure is swallowed and leaves jsonObject null. Callers then get a
                // NullPointerException from getJsonObject(), and their own catch blocks absorb it.
                jsonObject = new JSONObject(respStr);
            }
        } catch (Exception e) {}
    }

    /**
     * Returns null when the body has no "data" field, or is empty or unparsable.
     */
    public String getJsonDataString() {
        String dataObj = null;

        try {
            dataObj = getJsonObject().getString("data");
        } catch (Exception e) {}

        return dataObj;
    }

    public boolean isSuccess() {
        boolean success = false;

        if( respStr != null && !TextUtils.isEmpty(respStr) ) {
            try {
                int status = getJsonObject().getInt("status");
                // A missing or non-integer "status" throws inside the try, so the method reports
                // false.
                success = (status == APIConstants.SUCCESS) ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    public int getStatusCode() {
        int statusCode = 0;

        if( respStr != null && !TextUtils.isEmpty(respStr) ) {
            try {
                // Stays 0 for an empty body or a missing status, so a setDefaultResponse(0, ...)
                // reply and an unreadable reply give the same code.
                statusCode = getJsonObject().getInt("status");
            } catch (Exception e) {
            }
        }

        return statusCode;
    }

    public String getMessage() {
        String message = "Server not responding";

        if( respStr != null && !TextUtils.isEmpty(respStr) ) {
            try {
                // The cast throws if "message" is not a string. The caught exception keeps the
                // default text.
                message = (String) getJsonObject().get("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return message;
    }
}
