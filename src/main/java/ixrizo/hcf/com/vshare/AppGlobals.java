/*
 * Sets up process-wide state when the app process starts. onCreate stores the application context
 * and a static instance, turns on Firebase offline persistence before any database reference is
 * taken, prepares the app directory and fonts, and registers a connectivity receiver. It then
 * records the online state at start-up and the stored registration id. Public static fields hold
 * flags and counters that other screens share. The image loader and a round letter-drawable
 * builder are built lazily on their first call and reused afterwards.
 */
package ixrizo.hcf.com.vshare;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ixrizo.hcf.com.vshare.network.NCChangeReceiver;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;
import ixrizo.hcf.com.vshare.utilities.FontTypeface;
import ixrizo.hcf.com.vshare.utilities.TextDrawable;
import ixrizo.hcf.com.vshare.utilities.Util;

public class AppGlobals extends Application {

    public static Context appContext = null;
    public static String gcmRegId = null;
    public static boolean isOnline = false;
    public static volatile Handler applicationHandler = null;
    public static int totalNotificationCount;
    public static int totalChatNotificationCount;
    public static Long total_unreadcount;
    public static int dashBoardNotificationTabCount;
    public static int dashBoardQuestTabCount;
    public static int questTabCount;
    public static int stafftabCount;
    public static int tabnumber;

    private NCChangeReceiver ncChangeReceiver;

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

    public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // getImageLoader builds its configuration from appContext, so a call made before this
        // assignment would pass null.
        appContext = this.getApplicationContext();

        // initialize the application singleton
        Instance = this;

        // Firebase only accepts setPersistenceEnabled before the database instance is used in any
        // other way, which is why this runs ahead of the getReference call further down.
        setupFirebase();
        // Initialize the app directory
        Util.getAppDirectory("root", appContext);
        // this will load all the fonts and cache it for future uses.
        FontTypeface.loadAppFonts(getApplicationContext());
        // Broadcast for network connectivity change.
        ncChangeReceiver = new NCChangeReceiver();
        // The receiver stays registered for connectivity-change broadcasts for the life of the
        // process; isOnline is then seeded with the state at start-up.
        registerReceiver(ncChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        isOnline = Util.isDeviceOnline(this.getApplicationContext());

        gcmRegId = AppPreferences.getInstance(appContext).getGcmRegisteredId();

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();

        // Read from the database
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });


    }

    private void setupFirebase() {
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    private static AppGlobals Instance;

    // get the singleton instance.
    public static AppGlobals getInstance() {
        return Instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // before any start-up code needs them.
        MultiDex.install(this);
    }

    private static ImageLoader imageLoader;

    public static ImageLoader getImageLoader() {
        // The shared ImageLoader is initialised once with the default configuration; later calls
        // return the same object without calling init again.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration
                    .createDefault(appContext));
        }
        return imageLoader;
    }

    private static TextDrawable.IBuilder mDrawableBuilder;

    // Provides Builder for custom TextDrawable.
    public static TextDrawable getRoundedTextDrawable(String channelname) {
        // One round builder is created on first use and reused for every drawable.
        if (mDrawableBuilder == null) {
            mDrawableBuilder = TextDrawable.builder().round();
        }
        TextDrawable drawable;
        // The first letter is taken after upper-casing: "video" gives "V" with the colour
        // Util.getTextColorCode returns for "video". Null, empty, or a name such as "9news" whose
        // first character is not a letter gives "M" with the colour for "Mbroadcast".
        if (channelname != null && !channelname.equals("")
                && Character.isLetter(channelname.toUpperCase().charAt(0)))
            drawable = mDrawableBuilder.build(
                    String.valueOf(channelname.toUpperCase().charAt(0)),
                    Util.getTextColorCode(channelname));
        else
            drawable = mDrawableBuilder.build("M",
                    Util.getTextColorCode("Mbroadcast"));
        return drawable;
    }
}
