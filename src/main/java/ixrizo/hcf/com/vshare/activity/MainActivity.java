/*
 * Serves as the app's launch screen. A user whose stored preferences report verified is forwarded
 * at once to DocumentActivity; anyone else gets a five-page walkthrough and the start of a chain
 * of runtime permission requests. The walkthrough state lives in the counter field, which the next
 * button's listener advances one page per tap; the fifth tap or the skip button opens
 * SignUpActivity through goToSignUp. Each permission method requests a single permission only if
 * it is not yet held, and onRequestPermissionsResult links them so that one grant leads to the
 * next request.
 */
package ixrizo.hcf.com.vshare.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixrizo.hcf.com.vshare.R;
import ixrizo.hcf.com.vshare.utilities.AppPreferences;

public class MainActivity extends Activity 
{


	/**
	 * Page indicators, one per walkthrough page; the dot for the current page is tinted red and
	 * the others are reset to white.
	 */
	ImageView dot1,dot2,dot3,dot4,dot5;
	ImageView logo;
	TextView skip,next;
	LinearLayout llmain;
	/**
	 * The five walkthrough pages; only one is visible at a time, and the layout shows page one
	 * first.
	 */
	LinearLayout lltext1,lltext2,lltext3,lltext4,lltext5;
	/**
	 * Created when the activity is constructed on the main thread, so the delayed page swaps it
	 * posts run on the UI thread and may touch views.
	 */
	private Handler mHandler =new Handler();
	/**
	 * Counts taps on next: values 1 to 4 move from page n to page n+1, and 5 leaves for sign-up;
	 * it is incremented before it is compared, so the first tap sees 1.
	 */
	Integer counter=0;

	/**
	 * Request codes must differ from one another, because onRequestPermissionsResult picks the
	 * next step by code alone.
	 */
	private static final int
			READ_CONTACTS_PERMISSIONS_REQUEST = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// All setup sits in the else branch, so a verified user never inflates the layout; finish
		// drops this screen from the back stack.
		if(AppPreferences.getInstance(this).isVerified())
		{
			Intent home = new Intent(this, DocumentActivity.class);
			startActivity(home);
			finish();
		}
		else
		{
			// Only the contacts request is started here; the later requests come from the result
			// callback. If contacts is already granted, nothing is requested, no result arrives,
			// and the chain does not move on.
			getPermissionToReadUserContacts();
			setContentView(R.layout.activity_main);
			dot1 = (ImageView) findViewById(R.id.dot1);
			dot2 = (ImageView) findViewById(R.id.dot2);
			dot3 = (ImageView) findViewById(R.id.dot3);
			dot4 = (ImageView) findViewById(R.id.dot4);
			dot5 = (ImageView) findViewById(R.id.dot5);


			logo = (ImageView) findViewById(R.id.logo);
			skip = (TextView) findViewById(R.id.skip);
			next = (TextView) findViewById(R.id.next);
			lltext1 = (LinearLayout) findViewById(R.id.lltext1);
			lltext2 = (LinearLayout) findViewById(R.id.lltext2);
			lltext3 = (LinearLayout) findViewById(R.id.lltext3);
			lltext4 = (LinearLayout) findViewById(R.id.lltext4);
			lltext5 = (LinearLayout) findViewById(R.id.lltext5);
			llmain = (LinearLayout) findViewById(R.id.llmain);


			// MULTIPLY tints the dot by multiplying its pixels by the colour. The background
			// alternates green and circleblue2 by page: page 1 green, 2 blue, 3 green, 4 blue, 5
			// green.
			dot1.setColorFilter(getResources().getColor( R.color.red ), PorterDuff.Mode.MULTIPLY);
			llmain.setBackgroundColor(getResources().getColor(R.color.green_color));


			// The splash_walk_anim animation is applied to the logo once, when the walkthrough is
			// shown.
			Animation walk_anim = AnimationUtils.loadAnimation(this, R.anim.splash_walk_anim);
			logo.startAnimation(walk_anim);


			// Each tap slides the current page out and, after a short delay, the next page in
			next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					counter=counter+1;
					// Example: the first tap slides page one out, then after the delay shows page
					// two, moves the red dot from dot1 to dot2, and turns the background blue.
					if(counter==1) {
						Animation slide_to_left = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_left1);
						lltext1.startAnimation(slide_to_left);
						// The swap runs 500 ms after the slide-out starts, so the outgoing page
						// stays on screen while it slides instead of vanishing at once.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() { 
								// GONE takes the old page out of the layout, so the incoming page
								// takes its place rather than sitting beside it.
								lltext1.setVisibility(View.GONE);
								lltext2.setVisibility(View.VISIBLE);
								Animation from_right_anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_from_right1);
								lltext2.startAnimation(from_right_anim);

								dot1.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.MULTIPLY);
								dot2.setColorFilter(getResources().getColor( R.color.red ), PorterDuff.Mode.MULTIPLY);
								llmain.setBackgroundColor(getResources().getColor(R.color.circleblue2));

							}
						}, 500);

					}else if(counter==2){

						Animation slide_to_left = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_left1);
						lltext2.startAnimation(slide_to_left);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								lltext2.setVisibility(View.GONE);
								lltext3.setVisibility(View.VISIBLE);
								Animation from_right_anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_from_right1);
								lltext3.startAnimation(from_right_anim);

								dot2.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.MULTIPLY);
								dot3.setColorFilter(getResources().getColor( R.color.red ), PorterDuff.Mode.MULTIPLY);
								llmain.setBackgroundColor(getResources().getColor(R.color.green_color));

							}
						}, 500);

					}else if(counter==3){
						Animation slide_to_left = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_left1);
						lltext3.startAnimation(slide_to_left);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								lltext3.setVisibility(View.GONE);
								lltext4.setVisibility(View.VISIBLE);
								Animation from_right_anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_from_right1);
								lltext4.startAnimation(from_right_anim);

								dot3.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.MULTIPLY);
								dot4.setColorFilter(getResources().getColor( R.color.red ), PorterDuff.Mode.MULTIPLY);
								llmain.setBackgroundColor(getResources().getColor(R.color.circleblue2));

							}
						}, 500);
					}else if(counter==4){
						Animation slide_to_left = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_to_left1);
						lltext4.startAnimation(slide_to_left);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								lltext4.setVisibility(View.GONE);
								lltext5.setVisibility(View.VISIBLE);
								Animation from_right_anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.slide_from_right1);
								lltext5.startAnimation(from_right_anim);

								dot4.setColorFilter(getResources().getColor( R.color.white ), PorterDuff.Mode.MULTIPLY);
								dot5.setColorFilter(getResources().getColor( R.color.red ), PorterDuff.Mode.MULTIPLY);
								llmain.setBackgroundColor(getResources().getColor(R.color.green_color));
								// After page five appears, the button reads Done; the next tap
								// brings counter to 5 and leaves.
								next.setText("Done");
							}
						}, 500);
					}else if(counter==5){
						goToSignUp();
					}
				}
			});

			// Skip leaves from any page, without waiting for the remaining pages or pending swaps.
			skip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					goToSignUp();
				}
			});
		}
	}
	
	
	/**
	 * The custom transition is set right after startActivity so it applies to this switch; finish
	 * keeps the walkthrough out of the back stack.
	 */
	private void goToSignUp(){
		Intent signup = new Intent(this, SignUpActivity.class);
		startActivity(signup);
		overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
		finish();
	}


	/**
	 * The request runs only while the permission is missing; the user's answer comes back
	 * asynchronously in onRequestPermissionsResult under READ_CONTACTS_PERMISSIONS_REQUEST.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void getPermissionToReadUserContacts()
	{
		if (ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale("android.permission.READ_CONTACTS")) {
				requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSIONS_REQUEST);

			} else {
				requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, READ_CONTACTS_PERMISSIONS_REQUEST);
			}
		}
	}

	/**
	 * Each of the remaining permission methods has its own request code declared just above it, so
	 * onRequestPermissionsResult can tell which step of the chain finished.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 333;
	@TargetApi(Build.VERSION_CODES.M)
	public void getpermissionforcamera()
	{
		// The same pattern as the contacts method: it requests only when the permission is not
		// held, and the result is routed by MY_PERMISSIONS_REQUEST_CAMERA.
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
				requestPermissions(new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);

			} else {
				requestPermissions(new String[]{android.Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
			}
		}
	}
	private static final int MY_PERMISSIONS_REQUEST_Access_Coarese_Location = 454;
	@TargetApi(Build.VERSION_CODES.M)
	public void getpermissionforaccesscoarselocation()
	{
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")) {
				requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_Access_Coarese_Location);

			} else {
				requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_Access_Coarese_Location);
			}
		}
	}

	private static final int MY_PERMISSIONS_REQUEST_Access_Fine_Location = 565;
	@TargetApi(Build.VERSION_CODES.M)
	public void getpermissionfineLocation()
	{
		if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
				requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_Access_Fine_Location);

			} else {
				requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_Access_Fine_Location);
			}
		}
	}
	/**
	 * This code is an instance field, unlike the static codes around it; it only has to stay
	 * distinct from them.
	 */
	private final int STORAGE_PERMISSION_RC = 112;
	@TargetApi(Build.VERSION_CODES.M)
	public void  getpermissionforStorage()
	{
		if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
				requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_RC);

			} else {
				requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_RC);
			}
		}
	}
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 23;
	@TargetApi(Build.VERSION_CODES.M)
	public void  getpermissionforWriteExternalStorage()
	{
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
				requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

			} else {
				requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
			}
		}
	}
	// Chains the permission requests; a denied permission is requested again unless never to be asked
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[], @NonNull int[] grantResults) {
		// Each request code starts the next permission when granted, one request at a time, and
		// asks again for the same one when denied while the system still offers its dialog: after
		// "never ask again" it would deny at once, round and round. The order is contacts, camera,
		// read storage, write storage, fine location, and coarse location last. A result is a
		// grant only when it holds exactly one entry and that entry is granted. An empty result
		// asks nothing again.
		boolean askAgain = permissions.length == 1 && shouldShowRequestPermissionRationale(permissions[0]);
		// Trace: contacts granted leads to camera, camera granted leads to read storage, read
		// storage to write storage, write storage to fine location, and fine location to coarse
		// location.
		if (requestCode == READ_CONTACTS_PERMISSIONS_REQUEST) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) getpermissionforcamera();
			else if (askAgain) getPermissionToReadUserContacts();
		} else if (requestCode == STORAGE_PERMISSION_RC) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getpermissionforWriteExternalStorage();
			} else if (askAgain) getpermissionforStorage();
		} else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				getpermissionfineLocation();
			else if (askAgain) getpermissionforWriteExternalStorage();
		} else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) getpermissionforStorage();
			else if (askAgain) getpermissionforcamera();
		} else if (requestCode == MY_PERMISSIONS_REQUEST_Access_Fine_Location) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				getpermissionforaccesscoarselocation();
			else if (askAgain) getpermissionfineLocation();
		} else if (requestCode == MY_PERMISSIONS_REQUEST_Access_Coarese_Location) {
			// Coarse location is the end of the chain, so a grant here does nothing; the empty
			// statement only lets the else branch handle a denial.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) ;
			else if (askAgain) getpermissionforaccesscoarselocation();
		} else {
			// Codes not matched above are passed to the base class unchanged.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}



	

}
