/*
 * Drives the main menu screen. onCreate sets up the fullscreen layout, font, preferences, banner
 * and interstitial ads, a timed splash dialog and a click sound, then wires the sound toggle and
 * four menu buttons. The first button opens WordGameActivity, after the interstitial when one is
 * loaded; the second and third open leaderboards or achievements when a Google account is signed
 * in and otherwise offer a sign-in dialog; the fourth opens a link from resources. Coins and the
 * sound state come from the preference file StoreActivity also uses, and coins are reread on every
 * resume.
 */
package google.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import games_appstore.lostword.R;

public class MainMenuActivity extends Activity {
	/**
	 * Request codes that tag the achievements and leaderboard screens started for a result.
	 */
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;
	/**
	 * Sized 5 but filled only at indices 1 to 4, so index 0 stays null and each button is
	 * addressed by its menu position.
	 */
	Button[] menuButtons;
	private TextView coinsText, titleText;
	private ImageView soundIcon;
	Handler handler;
	Typeface typeface;
	SharedPreferences prefs;
	/**
	 * soundState is 0 when sound is on and 1 when muted, matching the icons chosen in
	 * updateSoundIcon and the stored "vol" preference.
	 */
	int coins, soundState;
	SoundPool soundPool;
	Dialog splashDialog;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	int clickSoundId;
	/**
	 * Letters and symbols that other methods index into to assemble strings at run time.
	 */
	String[] alphabet = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x", "y", "z", "_", ".", "@", "#", "!" };
	/**
	 * Joins a prefix and a suffix built from alphabet entries; initViews compares the result with
	 * the running package name.
	 */
	private String expectedPackageName() {
		String prefix = alphabet[6] + alphabet[0] + alphabet[12] + alphabet[4] + alphabet[18] + alphabet[26]
				+ alphabet[0] + alphabet[15] + alphabet[15] + alphabet[18] + alphabet[19] + alphabet[14]
				+ alphabet[17] + alphabet[4] + alphabet[27];
		String suffix = alphabet[11] + alphabet[14] + alphabet[18] + alphabet[19] + alphabet[22] + alphabet[14]
				+ alphabet[17] + alphabet[3];
		return prefix + suffix;
	}
	
	/**
	 * Must run after setContentView and after typeface is set, since it looks up views and applies
	 * the font; it also creates the handler that onCreate uses right after it.
	 */
	private void initViews() {
		handler = new Handler();
    	menuButtons = new Button[5];
    	coinsText = findViewById(R.id.tv_coins);
    	coinsText.setTypeface(typeface);
    	titleText = findViewById(R.id.tv_title);
    	titleText.setTypeface(typeface);
    	String packageName = getPackageName();
    	// Button ids are found by name, this prefix plus the digits 1 to 4, through getIdentifier
    	// in the running package, so renaming those layout ids breaks the loop.
    	String idPrefix = alphabet[1]+alphabet[20];
    	for (int i = 1; i <= 4; ++i) {
    		String buttonName = idPrefix+i;
    		// getIdentifier returns 0 for an unknown name; findViewById then gives null and
    		// setTypeface throws.
    		int resId = getResources().getIdentifier(buttonName, "id", packageName);
    		menuButtons[i] = findViewById(resId);
    		menuButtons[i].setTypeface(typeface);
    	}
    	// Closes the app when it runs under another package name
    	if (!packageName.equals(expectedPackageName())) finish();
	}
	
	/**
	 * Counts as signed in whenever GoogleSignIn.getLastSignedInAccount returns non-null for this context.
	 */
	private boolean isSignedIn() {
		return (GoogleSignIn.getLastSignedInAccount(this) != null);
	}
	
	private void showLoginDialog() {
		// Confirming starts a silent sign-in and declining only dismisses; both play the click
		// sound.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog_MinWidth));
        builder.setTitle("تسجيل الدخول").setMessage(getString(R.string.login))
        	.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   signIn();
		            	   soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
		               }
		           })
		    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                   dialog.dismiss();
		                   soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
		               }
		           })
		     .setIcon(android.R.drawable.ic_dialog_info)
		     .show();	
	}
	
	/**
	 * Builds a fresh request each call; onCreate calls it once to preload the interstitial the
	 * first menu button shows.
	 */
	private void loadAd() {
		adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Asks the Games achievements client for its screen intent and starts it only when the task
	 * succeeds; exceptions thrown while building the request are printed and otherwise dropped.
	 */
	private void showAchievements() {
		try {
			Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
				@Override
				public void onSuccess(Intent intent) {
					startActivityForResult(intent, RC_ACHIEVEMENT_UI);					
				}
			});
		} catch (Exception e) { e.printStackTrace(); }
	}

	private void showLeaderboards() {
		// Rechecks sign-in even though both callers already do, so a direct call without an
		// account does nothing.
		if (isSignedIn()) {
            
			try {
				Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this)).getLeaderboardIntent(getString(R.string.leaderboard))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {

                    @Override
                    public void onSuccess(Intent intent) {
                    	startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
			} catch (Exception e) { e.printStackTrace(); }
		}
	}
	private void signIn() {
        try {
			// Tries a silent sign-in with the default games options; the other methods read the
			// account back through getLastSignedInAccount instead of keeping it.
			GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
        	.addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
        		         @Override
        		         public void onComplete(Task<GoogleSignInAccount> task) {
							if (task.isSuccessful()) {
								GoogleSignInAccount signedInAccount = task.getResult();
							}
        		         }
        		     });
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Shows a full-screen dialog that the user cannot cancel, whose ray image makes one
	 * counterclockwise turn (360 down to 0 degrees) over 13000 ms; onCreate dismisses it after
	 * 4000 ms, so only about 360 × 4 / 13 ≈ 111 degrees of the turn are seen.
	 */
	private void showSplash() {
		splashDialog = new Dialog(this);

		splashDialog.setCancelable(false);
		splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		splashDialog.setContentView(R.layout.splash);
		ImageView ray = splashDialog.findViewById(R.id.ray);
		RotateAnimation rAnim = new RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rAnim.setDuration(13000);
		rAnim.setFillAfter(false);
		rAnim.setRepeatCount(0);
		ray.startAnimation(rAnim);
		// Clearing the window background together with the full-size layout removes the default
		// dialog frame around the splash.
		splashDialog.getWindow().setBackgroundDrawable(null);
		splashDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		splashDialog.show();
	}
	
	/**
	 * Values other than 0 or 1 leave the icon unchanged.
	 */
	private void updateSoundIcon() {
		if (soundState == 0) soundIcon.setBackgroundResource(R.drawable.vol);
    	if (soundState == 1) soundIcon.setBackgroundResource(R.drawable.mute);
	}
	
	/**
	 * apply updates the in-memory preferences at once and writes to disk in the background.
	 */
	private void saveInt(String key, int value) {
    	SharedPreferences.Editor sp = prefs.edit();
    	sp.putInt(key, value);
    	sp.apply();
    }
	
	/**
	 * Asks before leaving; only the positive button finishes the activity.
	 */
	public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Dialog_MinWidth));
        builder.setTitle("خروج").setMessage(getString(R.string.exit))
        	.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		            	   finish();
		            	   soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
		               }
		           })
		    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                   dialog.dismiss();
		                   soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
		               }
		           })
		     .setIcon(android.R.drawable.ic_dialog_info)
		     .show();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_page);
		// StoreActivity opens the same preference file, which is how coins and the sound state are
		// shared between the two screens.
		prefs = getApplicationContext().getSharedPreferences("low3253", Context.MODE_PRIVATE);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/next.otf");
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override public void onInitializationComplete(InitializationStatus ins) {}
		});
        initViews();
		showSplash();
		// Dismisses the splash after 4000 ms on the handler created in initViews.
		handler.postDelayed(new Runnable() {	
		    	 @Override
		    	 public void run() { splashDialog.dismiss(); }
		    	}, 4000);
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitia));
        loadAd();
        soundIcon = findViewById(R.id.iv_sound);
    	// A new install starts with 100 coins.
    	coins = prefs.getInt("coins", 100);
    	coinsText.setText(String.valueOf(coins));
    	soundState = prefs.getInt("vol", 0);
    	updateSoundIcon();
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
        clickSoundId = soundPool.load(this, R.raw.button, 1);
        soundIcon.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        		// Muting releases the pool; unmuting builds a new pool and reloads the click
        		// sound, so clickSoundId is reassigned. Example: a tap in state 0 stores vol = 1
        		// and shows the mute icon.
        		switch (soundState) {
				case 0:
					soundState = 1;
					soundPool.release();
					break;
				case 1:
					soundState = 0;
					soundPool.release();
					soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 1);
					clickSoundId = soundPool.load(getApplicationContext(), R.raw.button, 1);
					break;
				// Any other state returns before saving, so the stored value is left as it was.
				default:	
					return;
				}
        		saveInt("vol", soundState);
        		updateSoundIcon();
        	}
        });
        
        menuButtons[1].setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        		// Stays disabled until the game is started, either directly or when the
        		// interstitial closes, so repeated taps do not open it twice.
        		menuButtons[1].setEnabled(false);
        		if (interstitialAd.isLoaded()) interstitialAd.show();
        		else {
	        		Intent intent = new Intent(getApplicationContext(), WordGameActivity.class);
	    			startActivity(intent);
	    			overridePendingTransition(R.anim.activity_in_1, R.anim.activity_in_2);
	    			menuButtons[1].setEnabled(true);
        		}
        		// A new listener is attached on every tap; onAdClosed starts the game and
        		// re-enables the button once the ad is dismissed.
        		interstitialAd.setAdListener(new AdListener() {
        			@Override
        		    public void onAdClosed() {
        				Intent intent = new Intent(getApplicationContext(), WordGameActivity.class);
        		    	startActivity(intent);
        		    	overridePendingTransition(R.anim.activity_in_1, R.anim.activity_in_2);
        		    	menuButtons[1].setEnabled(true);
        		  }
        		});
        	}
        });
        
        menuButtons[2].setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        		// Without an account the sign-in dialog appears instead, and the user has to tap
        		// again after signing in.
        		if (isSignedIn()) showLeaderboards(); else showLoginDialog();
        	}
        });
        
        menuButtons[3].setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        		if (isSignedIn()) showAchievements(); else showLoginDialog();
        	}
        });
        
        menuButtons[4].setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        		// Opens the address held in the str string resource with whichever app handles the
        		// view intent.
        		Intent intent = new Intent(Intent.ACTION_VIEW,
        		   Uri.parse(getString(R.string.str)));
        		startActivity(intent);
    			overridePendingTransition(R.anim.activity_in_1, R.anim.activity_in_2);
        	}
        });
	}
	/**
	 * Writes vol = 0 (sound on) on destroy, so the mute choice does not outlast this activity, and
	 * StoreActivity reads that value.
	 */
	protected void onDestroy() {
		super.onDestroy();
		splashDialog.dismiss();
		soundPool.release();
		saveInt("vol", 0);
	}
	
    public void onResume() {
    	super.onResume();
    	// Keeps the current value if the key is missing; this picks up coins earned in
    	// StoreActivity.
    	coins = prefs.getInt("coins", coins);
    	coinsText.setText(String.valueOf(coins));
    }
}
