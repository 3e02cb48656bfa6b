/*
 * Callback through which network tasks deliver a finished NetworkResponse to their caller.
 */
package ixrizo.hcf.com.vshare.network;

public interface WSEventListener {
    public void onWSResultEvent(NetworkResponse nResponse);
}
