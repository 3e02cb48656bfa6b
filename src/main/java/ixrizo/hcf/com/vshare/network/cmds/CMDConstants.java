/*
 * String constant naming the sign-up command; CMDSignUp's getCmd returns its own value.
 */
package ixrizo.hcf.com.vshare.network.cmds;

public class CMDConstants {
    public static final String CMD_SIGNUP = "signup";
}
