/*
 * Posts a command to the services endpoint and turns the reply's "data" field into a model object.
 * It does this either as an AsyncTask whose listener receives the result on the main thread, or
 * synchronously through sendApiRequest on the caller's thread. Both paths check
 * AppGlobals.isOnline first, post apiParams to servicesUrl() plus action, and replace a null reply
 * or any exception with a status-0 failure from setDefaultResponse. The action is stored on the
 * returned response, where the caller can read which command it answers.
 */
package ixrizo.hcf.com.vshare.network;

import android.os.AsyncTask;

import ixrizo.hcf.com.vshare.AppGlobals;
import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.utilities.Util;

public class WSInteraction extends AsyncTask<Void, Void, NetworkResponse> {
    private WSEventListener wsEventListener;
    /**
     * httpMethod is matched case-sensitively against "post". apiParams is the request body, and
     * action is both the URL suffix and the tag copied onto the result.
     */
    private String httpMethod, apiParams, action;
    private Class<?> modelClass;

    public static WSInteraction getInstance(String httpMethod, String apiParams,
                                            String action, Class<?> modelClass, WSEventListener wsEventListener) {
        WSInteraction wsInteraction = new WSInteraction();
        wsInteraction.httpMethod = httpMethod;
        wsInteraction.apiParams = apiParams;
        wsInteraction.action = action;
        wsInteraction.modelClass = modelClass;
        wsInteraction.wsEventListener = wsEventListener;

        return wsInteraction;
    }

    @Override
    protected NetworkResponse doInBackground(Void... params) {
        // A method other than "post" sends nothing and answers with this failure.
        NetworkResponse nResponse = NetworkResponse.setDefaultResponse(0, "Server not responding");

        try {
            if (AppGlobals.isOnline) {
                // POST method is called
                if (httpMethod.equals("post")) {
                    nResponse = NetworkMgr.httpPost(
                            NetworkConstants.servicesUrl()+action, apiParams);

                    if (nResponse != null) {
                        String dataStr = nResponse.getJsonDataString();

                        // With a modelClass, the data string is mapped to that type. Without one,
                        // null is passed on as the target type. A reply without data leaves
                        // nResponse.data null.
                        if (dataStr != null && modelClass != null) {
                            nResponse.data = Util.getJsonToClassObject(dataStr, modelClass);
                        } else if (dataStr != null && modelClass == null) {
                            nResponse.data = Util.getJsonToClassObject(dataStr, null);
                        }
                    } else {
                        nResponse = NetworkResponse.setDefaultResponse(0, "Server not responding");
                    }

                } else if (httpMethod.equals("get")) {
                }
            } else {
                // Offline, nothing is sent and the caller gets status 0 with this message, so
                // isSuccess() is false.
                nResponse = NetworkResponse.setDefaultResponse(0, "No internet connection available");
            }
        } catch (Exception e) {
            // Any exception lands here, including the NullPointerException from a null httpMethod,
            // and becomes the same status-0 failure.
            nResponse = NetworkResponse.setDefaultResponse(0, "Server not responding");
        }

        return (nResponse);
    }


    @Override
    protected void onPostExecute(NetworkResponse nResponse) {
        super.onPostExecute(nResponse);
        // nResponse is never null here, because doInBackground returns a response on every path.
        // The action is therefore stamped on every outcome, default failures included.
        nResponse.action = action;
        wsEventListener.onWSResultEvent(nResponse);
    }



    /**
     * Follows the same steps as doInBackground but runs on the calling thread and returns the
     * response instead of notifying a listener.
     */
    public static NetworkResponse sendApiRequest(String httpMethod, String apiParams,
                                                 String action, Class<?> modelClass) {
        NetworkResponse nResponse = NetworkResponse.setDefaultResponse(0, "Server not responding");

        try {
            if (AppGlobals.isOnline) {
                // POST method is called
                if (httpMethod.equals("post")) {
                    nResponse = NetworkMgr.httpPost(
                            NetworkConstants.servicesUrl() +action, apiParams);

                    if (nResponse != null) {
                        String dataStr = nResponse.getJsonDataString();

                        if (dataStr != null && modelClass != null) {
                            nResponse.data = Util.getJsonToClassObject(dataStr, modelClass);
                        } else if (dataStr != null && modelClass == null) {
                            nResponse.data = Util.getJsonToClassObject(dataStr, null);
                        }
                    } else {
                        nResponse = NetworkResponse.setDefaultResponse(0, "Server not responding");
                    }

                } else if (httpMethod.equals("get")) {
                }
            } else {
                // The offline text comes from a string resource through AppGlobals.appContext,
                // unlike the fixed text used by the async task.
                nResponse = NetworkResponse.setDefaultResponse(0, AppGlobals.appContext.getString(R.string.no_internet_access));
            }
        } catch (Exception e) {
            nResponse = NetworkResponse.setDefaultResponse(0, "Server not responding");
        }


        // nResponse is non-null on every path above, so every returned response carries the
        // action.
        nResponse.action = action;


        return nResponse;
    }
}
