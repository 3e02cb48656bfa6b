package ixrizo.hcf.com.vshare;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Generated from the app manifest's permission declaration. It changes only when the
         * manifest does.
         */
        public static final java.lang.String C2D_MESSAGE="com.vshare.file.folder.permission.C2D_MESSAGE";
    }
}
