/*
 * Lets the player earn coins by sharing the app, opening a developer page in the store, or sharing
 * to Facebook. Each button sets its request flag and turns counting on; a timer adds one to
 * secondsAway each second while counting, and onResume, when the user comes back, calls the
 * matching reward method. A reward pays 100 coins if the user stayed away long enough, and every
 * check resets the flag and the counter. Counts stored in the shared preference file cap the
 * rewards and hide buttons whose cap is reached, and a paid reward closes the screen after 2.5
 * seconds.
 */
package google.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import games_appstore.lostword.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StoreActivity extends Activity {
	private ImageView helpIcon, closeIcon;
	private Button shareButton, downloadButton, facebookButton;
	SharedPreferences prefs;
	SoundPool soundPool;
	int clickSoundId, moneySoundId, revealSoundId, coins;
    TextView coinsText, titleText, firstText, secondText;
    Typeface typeface;
    /**
     * Seconds spent away while counting; the reward methods compare it with 10 or 15 and reset it
     * to 0 after each check.
     */
    int secondsAway = 0;
    Handler handler = new Handler();
    /**
     * True from a button tap until the next reward check; the timer advances secondsAway only
     * while it is set.
     */
    boolean counting = false;
    boolean shareRequested = false;
    boolean downloadRequested = false;
    boolean facebookRequested = false;
    Timer timer = new Timer();
    
    /**
     * Blinks the coin text and plays the reveal sound to mark a reward.
     */
    private void flashCoins() {
    	Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    	coinsText.startAnimation(shake);
    	soundPool.play(revealSoundId, 1, 1, 0, 0, 1);
    }
    
    /**
     * Leaves 2500 ms for the toast and animation before the screen closes.
     */
    private void finishDelayed() {
    	handler.postDelayed(new Runnable() {	
   	     	@Override
   	     	public void run() { finish(); }
   	     	}, 2500);
    }
    
    /**
     * Needs at least 15 seconds away. Example: 20 seconds with down_app at 2 raises it to 3, adds
     * 100 coins and hides the button; 12 seconds pays nothing but still resets the state.
     */
    private void rewardDownload() {
    	int downCount = prefs.getInt("down_app", 0);
    	if (secondsAway >= 15) {
    		downCount++;
			saveInt("down_app", downCount);
			coins += 100;
			saveInt("coins", coins);
			coinsText.setText(String.valueOf(coins));
			flashCoins();
			soundPool.play(moneySoundId, 1, 1, 0, 0, 1);
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.success_share),
					Toast.LENGTH_SHORT).show();
			if (downCount == 3) downloadButton.setVisibility(View.GONE);
			finishDelayed();
    	}
    	// These resets run whether or not the reward was paid, so the next tap starts counting
    	// from zero.
    	counting = false;
		secondsAway = 0;
		downloadRequested = false;
    }
    
    /**
     * Needs 10 seconds away and more than 86400000 ms (24 × 60 × 60 × 1000, one day) since the
     * last paid share. With no LAST_RUN stored, the default -1 makes the difference exceed a day,
     * so the first share can pay.
     */
    private void rewardShare() {
    	if (secondsAway >= 10) {
			long LAST_RUN = prefs.getLong("LAST_RUN", -1);
			int shareCount = prefs.getInt("share_count", 0);
			long TIME_BETWEEN_RUNS = 86400000L;
			// Example: a share 25 hours after LAST_RUN pays and moves LAST_RUN to now; a share 2
			// hours after shows the try-later toast instead.
			if ((System.currentTimeMillis() - LAST_RUN) > TIME_BETWEEN_RUNS) {
				shareCount++;
				saveInt("share_count", shareCount);
				SharedPreferences.Editor sp = prefs.edit();
				sp.putLong("LAST_RUN", System
						.currentTimeMillis());
				sp.apply();
				coins += 100;
				saveInt("coins", coins);
				coinsText.setText(String.valueOf(coins));
				flashCoins();
				soundPool.play(moneySoundId, 1, 1, 0, 0, 1);
				Toast.makeText(getApplicationContext(),
						getString(R.string.success_share),
						Toast.LENGTH_SHORT).show();
				finishDelayed();
			} else
				Toast.makeText(getApplicationContext(),
						getString(R.string.try_latter_share),
						Toast.LENGTH_SHORT).show();
    	}
    	shareRequested = false;
		counting = false;
		secondsAway = 0;
    }
    
    /**
     * Sends the store link as plain text to the first installed activity whose package starts with
     * the Facebook app package; if none is found, it opens the web sharer address in a browser
     * instead.
     */
    private void shareOnFacebook() {
    	String appUrl = "https://play.google.com/store/apps/details?id=games_appstore.lostword";
    	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
    	sharingIntent.putExtra(Intent.EXTRA_TEXT, appUrl);
    	PackageManager pm = getPackageManager();
    	List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);

    	boolean facebookFound = false;
    	for (ResolveInfo app : activityList) {
    	    // Lowercases the package name before comparing, so letter case does not matter.
    	    if ((app.activityInfo.packageName).toLowerCase().startsWith("com.facebook.katana")) {

    	        sharingIntent.setPackage(app.activityInfo.packageName);
    	        facebookFound = true;
    	        break;
    	    }
    	}
    	if (!facebookFound) {
    	    String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + appUrl;
    	    sharingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
    	}
    	startActivity(sharingIntent);
    }
    
    /**
     * Follows the same flow as rewardDownload, with a 10 second threshold and a cap of 3 stored
     * under share_facebook.
     */
    private void rewardFacebookShare() {
    	int shareFacebook = prefs.getInt("share_facebook", 0);
    	if (secondsAway >= 10) {
    		shareFacebook++;
			saveInt("share_facebook", shareFacebook);
			coins += 100;
			saveInt("coins", coins);
			coinsText.setText(String.valueOf(coins));
			flashCoins();
			soundPool.play(moneySoundId, 1, 1, 0, 0, 1);
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.success_share),
					Toast.LENGTH_SHORT).show();
			if (shareFacebook == 3) facebookButton.setVisibility(View.GONE);
			finishDelayed();
    	}
    	counting = false;
		secondsAway = 0;
		facebookRequested = false;
    }
    
    private void saveInt(String key, int value) {
    	SharedPreferences.Editor sp = prefs.edit();
    	sp.putInt(key, value);
    	sp.apply();
    }
	
	/**
	 * Back closes the store without asking for confirmation.
	 */
	public void onBackPressed() { finish(); }
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(
        		android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.store_activity);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/next.otf");
        prefs = getApplicationContext().getSharedPreferences("low3253", Context.MODE_PRIVATE);
        // A separate pool of up to 5 streams for the click, money and reveal sounds.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        clickSoundId = soundPool.load(this, R.raw.button, 1);
        moneySoundId = soundPool.load(this, R.raw.money, 1);
        revealSoundId = soundPool.load(this, R.raw.reveal, 1);

        shareButton = findViewById(R.id.bu_share);
        downloadButton = findViewById(R.id.bu_down);
        facebookButton = findViewById(R.id.bu_share_face);
        coinsText = findViewById(R.id.tv_coins);
        titleText = findViewById(R.id.tv_title);
        firstText = findViewById(R.id.text1);
        secondText = findViewById(R.id.text2);

        coinsText.setTypeface(typeface);
        titleText.setTypeface(typeface);
        firstText.setTypeface(typeface);
        secondText.setTypeface(typeface);
        
        helpIcon = findViewById(R.id.iv_help);
        closeIcon = findViewById(R.id.iv_close);

        // Follows the mute state saved by MainMenuActivity by releasing the pool straight away.
        if (prefs.getInt("vol", 0) == 1) soundPool.release();
        int shareCount = prefs.getInt("share_count", 0);
        int downApp = prefs.getInt("down_app", 0);
        int shareFacebook = prefs.getInt("share_facebook", 0);
    	coins = prefs.getInt("coins", 100);
    	coinsText.setText(String.valueOf(coins));
    	// Hides buttons whose caps were reached earlier: 3 downloads, 3 Facebook shares, 7 plain
    	// shares.
    	if (downApp == 3) downloadButton.setVisibility(View.GONE);
    	if (shareFacebook == 3) facebookButton.setVisibility(View.GONE);
    	if (shareCount == 7) shareButton.setVisibility(View.GONE); 
        // Runs at once and then every 1000 ms for the life of the activity; onDestroy cancels it.
        timer.schedule(new TimerTask() {
             @Override
             public void run() {
                 // Increments on the UI thread, where counting and secondsAway are also set and
                 // reset.
                 runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                     	if (counting) secondsAway++;
                     }
                 });
             }
         }, 0, 1000);
        
        shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
				// The flag is set before the chooser opens, so onResume knows which reward to
				// check when the user returns.
				shareRequested = true;
				counting = true;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_intent_text)+"https://play.google.com/store/apps/details?id=games_appstore.lostword");
				startActivity(Intent.createChooser(intent, getResources()
						.getString(R.string.app_name)));
			}
		});
        downloadButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
				soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
				downloadRequested = true;
				counting = true;
				Intent intent = new Intent(Intent.ACTION_VIEW,
		        		   Uri.parse("https://play.google.com/store/apps/developer?id=sample_studio"));
		        		startActivity(intent);
    			overridePendingTransition(R.anim.activity_in_1, R.anim.activity_in_2);
        	}
        });
        facebookButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
				soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
				facebookRequested = true;
				counting = true;
				shareOnFacebook();
        	}
        });
        closeIcon.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
        		finish();
        	}
        	});
	}
	/**
	 * Stops the tick task and frees the sound pool along with the activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
		timer.cancel();
		timer.purge();
		timer = null;
	}
	
    /**
     * Also runs on first launch, when no flag is set and nothing is checked; each set flag leads
     * to its own reward method.
     */
    public void onResume() {
    	super.onResume();
    	if (shareRequested) rewardShare();
    	if (downloadRequested) rewardDownload();
    	if (facebookRequested) rewardFacebookShare();
    }
	/**
	 * Reports every touch on the activity as unhandled.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
		}
    }
