/*
 * Holds one user's profile and account fields, each behind a getter and setter pair, with a fixed
 * serialVersionUID. Most getters return the field as stored. getUsername and getEmail turn null
 * into an empty string, and is_exist has two accessor pairs over the same field.
 */
package ixrizo.hcf.com.vshare.datamodels;

import java.io.Serializable;

public class UserDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * user_id is a String here, while MyFolderList, ShareFolderList and ShareFileList keep user_id
     * as an int, so comparing across them needs a conversion, for example
     * Integer.toString(folder.getUser_id()).equals(user.getUser_id()).
     */
    private String user_id, email, mobile, image;
    /**
     * username and facebook_url have package access, so code in this package can read username
     * directly and skip the null-to-empty rule of getUsername.
     */
    String username;
    private String firebase_chat_email, admin_firebase_chat_email, firebase_chat_password;
    /**
     * These int fields default to 0 when never set, and no getter here maps them to booleans.
     */
    private int role_id, is_exist, isAppAdmin, isVerified, mbroadcast_app_id;
    String facebook_url;

    public int getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public String getFacebook_url() {
        return facebook_url;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public int getMbroadcast_app_id() {
        return mbroadcast_app_id;
    }

    public void setMbroadcast_app_id(int mbroadcast_app_id) {
        this.mbroadcast_app_id = mbroadcast_app_id;
    }

    public String getAdmin_firebase_chat_email() {
        return admin_firebase_chat_email;
    }

    public void setAdmin_firebase_chat_email(String admin_firebase_chat_email) {
        this.admin_firebase_chat_email = admin_firebase_chat_email;
    }

    public String getFirebase_chat_email() {
        return firebase_chat_email;
    }

    public void setFirebase_chat_email(String firebase_chat_email) {
        this.firebase_chat_email = firebase_chat_email;
    }

    public String getFirebase_chat_password() {
        return firebase_chat_password;
    }

    public void setFirebase_chat_password(String firebase_chat_password) {
        this.firebase_chat_password = firebase_chat_password;
    }

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getIsAppAdmin() {
        return isAppAdmin;
    }

    public void setIsAppAdmin(int isAppAdmin) {
        this.isAppAdmin = isAppAdmin;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public String getUsername() {
        // Returns "" instead of null, so callers can call length() or equals without a null check;
        // setUsername(null) still stores null.
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * is_exist() and is_exist(int) read and write the same field as getIs_exist and setIs_exist.
     */
    public int is_exist() {
        return is_exist;
    }

    public void is_exist(int is_exist) {
        this.is_exist = is_exist;
    }

    public String getEmail() {
        // Follows the same null-to-empty rule as getUsername, while image, mobile and the other
        // string getters can still return null.
        return email == null ? "" : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
