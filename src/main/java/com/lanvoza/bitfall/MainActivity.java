package com.lanvoza.bitfall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.lanvoza.bitfall.GooglePlay.GooglePlayLogin;

public class MainActivity extends Activity {
	private static final String TAG = MainActivity.class.getSimpleName();

    public GameSurface gameSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        InitialiseLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Signs in silently on every resume, including the first after onCreate.
		GooglePlayLogin.signInSilently(this);
	}
    
    
    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing the activity, so the static
        // game state stays in place.
        moveTaskToBack(true);
    }


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends this surface's game thread; a new activity's surface starts its own.
		gameSurface.onPause();
	}

	
	private void InitialiseLayout() {
        gameSurface = new GameSurface(this, this);

        //Setting the layout params to wrap content is needed so that the size of the surface view can be set in the gameSurface class
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                																   ViewGroup.LayoutParams.WRAP_CONTENT);
        gameSurface.setLayoutParams(layoutParams);
        
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.addView(gameSurface);
		
        setContentView(relativeLayout);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the sign-in request code is handled; other results pass through to the base class
		// alone.
		if (requestCode == GooglePlayLogin.RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			// A cancelled sign-in screen returns no data, and then no result.
			GooglePlayLogin.onActivityResult(this, result != null && result.isSuccess());
		}
	}
}
