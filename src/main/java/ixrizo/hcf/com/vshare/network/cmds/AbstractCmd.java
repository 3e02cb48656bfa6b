package ixrizo.hcf.com.vshare.network.cmds;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.network.APIConstants;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;

/**
 * Shapes every request body: {"cmd": getCmd(), "user_id": the stored user's id, "data": the
 * added values in the order they were added}. Before sign-up stores a user, user_id is left out.
 */
public abstract class AbstractCmd implements Cmd {

    private final LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();

    @Override
    public LinkedHashMap<String, Object> getData() {
        return data;
    }

    @Override
    public void addData(String key, Object value) {
        data.put(key, value);
    }

    @Override
    public String getJsonData() {
        JSONObject body = new JSONObject();
        try {
            JSONObject values = new JSONObject();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                values.put(entry.getKey(), entry.getValue());
            }
            body.put(APIConstants.FLD_CMD, getCmd());
            if (AppGlobals.appContext != null) {
                body.put(APIConstants.FLD_USER_ID,
                        AppPreferences.getInstance(AppGlobals.appContext).getUserId());
            }
            body.put(APIConstants.FLD_DATA, values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
