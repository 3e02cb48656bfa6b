/*
 * Runs the sign-up request off the main thread. doInBackground first makes sure a GCM registration
 * id is available, reusing the one saved in AppPreferences and registering only when none is
 * stored. It then posts a CMDSignUp command with the mobile number, name, Android ID and Firebase
 * token, and turns the reply's data into a UserDetail. onPostExecute hands the response to the
 * listener on the main thread. Instances are built through getInstance, which sets every field
 * doInBackground reads.
 */
package ixrizo.hcf.com.vshare.network;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.datamodels.UserDetail;
import ixrizo.hcf.com.vshare.network.cmds.CMDSignUp;
import ixrizo.hcf.com.vshare.network.cmds.Cmd;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.Util;

public class SignUpHandler extends AsyncTask<Void, Void, NetworkResponse> {
    private Context context;
    private String mNumber;
    String mName;
    private WSEventListener signUpEventListener;
    private GoogleCloudMessaging gcm;

    public static SignUpHandler getInstance(Context context, String mNumber,
                                            String name, WSEventListener signUpEventListener) {
        SignUpHandler regTask = new SignUpHandler();
        regTask.signUpEventListener = signUpEventListener;
        regTask.context = context;
        regTask.mNumber = mNumber;
        regTask.mName = name;
        return regTask;
    }

    @Override
    protected NetworkResponse doInBackground(Void... params) {
        NetworkResponse response;
        try {
            // gcm is null on every fresh instance, so this block runs once per task. It loads the
            // stored id into AppGlobals.gcmRegId, which device_token reads below.
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
                AppGlobals.gcmRegId = AppPreferences.getInstance(context).getGcmRegisteredId();
                if (AppGlobals.gcmRegId == null) {
                    // register blocks on the network, which fits doInBackground. The new id is
                    // saved so later sign-ups reuse it instead of registering again.
                    AppGlobals.gcmRegId = gcm.register("YOUR_GCM_SENDER_ID");
                    AppPreferences.getInstance(context).setGcmRegisteredId(AppGlobals.gcmRegId);
                    Log.v("GCM Registered Id:->", "Device registered, registration success");
                }
            }

            Cmd cmd = new CMDSignUp();
            cmd.addData("app_id", "YOUR_APP_ID");
            cmd.addData("username", "demo_user");
            cmd.addData("mobile", mNumber);
            cmd.addData("username", mName);
            cmd.addData("device_token", AppGlobals.gcmRegId);

            String unique_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            cmd.addData("device_unique_id",unique_id);
            String IID_TOKEN = FirebaseInstanceId.getInstance().getToken();
            cmd.addData("firebase_token",IID_TOKEN);
            // The URL is the services base followed by the command name, for example servicesUrl()
            // plus "signup_revised".
            response = NetworkMgr.httpPost(NetworkConstants.servicesUrl()
                    + cmd.getCmd(), cmd.getJsonData());
            String dataStr = response.getJsonDataString();
            if (dataStr != null) {
                // Runs only when the reply carries a "data" field; otherwise response.data stays
                // null.
                response.data = Util.getJsonToClassObject(dataStr,UserDetail.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty NetworkResponse with respStr null. For it, isSuccess()
            // is false and getMessage() returns its default text.
            response = new NetworkResponse();
        }
        return response;
    }

    @Override
    protected void onPostExecute(NetworkResponse result) {
        super.onPostExecute(result);
        // Runs on the main thread. The listener set through getInstance must be non-null here.
        signUpEventListener.onWSResultEvent(result);
    }
}
