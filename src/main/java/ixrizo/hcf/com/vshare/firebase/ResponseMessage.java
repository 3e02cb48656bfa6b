/*
 * Declares an empty class with no fields or methods.
 */
package ixrizo.hcf.com.vshare.firebase;

public class ResponseMessage {
}
