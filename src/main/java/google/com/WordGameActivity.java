/*
 * Runs one screen of an Arabic word-guessing game: four clue lines are shown, and the player
 * spells the hidden answer by tapping twelve letter buttons into up to seven answer slots. Clues
 * and answers come from one string array read in blocks of five starting at level, so each solved
 * or skipped question adds 5 to level. A button tap goes through placeLetter and then checkAnswer,
 * a slot tap goes through removeLetter, and the paid helpers revealHint, deleteLetter and
 * skipLevel spend coins. Level, coins, xp and revealed slot positions are kept in
 * SharedPreferences through saveInt, so onCreate can rebuild the round. Between questions an
 * interstitial ad may show, and a shared screenshot can earn xp through a timer and
 * onActivityResult.
 */
package google.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import games_appstore.lostword.R;

public class WordGameActivity extends Activity {


    Button shareButton ,hintButton;
    SharedPreferences prefs;

    private ImageView goldIcon;

    /**
     * Only getExpectedPackage reads this table, picking entries by index to build a string.
     */
    String [] alphabet = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
            "u", "v", "w", "x", "y", "z", "_", ".", "@", "#", "!"};
    /**
     * Flat array read from R.array.srr1 in onCreate: entries level to level+3 are the clues,
     * level+4 is the answer, and an answer equal to "end" opens the end-game dialog.
     */
    private String [] questions;

    SoundPool soundPool;
    int levelUpSound;
    int dialogSound;
    int wrongSound;
    /**
     * Loaded by loadAdRequest at start and again after every close, and shown between questions by
     * showAdThenNextQuestion.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    int moneySound;
    int revealSound;
    int tvRevealSound;

    /**
     * The four clue lines, filled by loadQuestion at once or one per second after a level-up.
     */
    private TextView clueView1,clueView2,clueView3,clueView4;

    /**
     * Only indices 0 to 6 are bound in onCreate, so an answer can use at most seven slots; the
     * other entries are never assigned.
     */
    private TextView [] answerViews = new TextView[10];

    /**
     * Main-thread handler for the delayed level-up dialog, the staggered clues and the
     * wrong-answer background reset; onDestroy removes everything still queued on it.
     */
    private Handler handler = new Handler();

    /**
     * Shuffled copy of the Arabic letters, minus the answer's letters, whose head supplies the
     * decoy buttons.
     */
    ArrayList<String> letterPool;

    private TextView questionNumView,coinsView,xpView;
    private Button [] letterButtons = new Button[12];
    /**
     * Permutation of button indices reshuffled per question: its first answerLength entries name
     * the buttons carrying answer letters, the rest name the decoys, and deleteLetter relies on
     * that split.
     */
    int[] buttonOrder = {0,1,2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    Random random;
    /**
     * When true, the next loadQuestion reveals the clues one per second; the last delayed post
     * sets it back to false.
     */
    private Boolean levelUpPending;
    // Set by the reward in checkAnswer and cleared by loadQuestion, so a question pays only once.
    private boolean solved;
    /**
     * Allows one rewarded share per question: loadQuestion sets it, and the share dialog clears it
     * when a share starts the timer.
     */
    private Boolean shareAvailable;
    /**
     * While true, the timer adds one to shareSeconds each second; awardShareXp clears it.
     */
    private Boolean shareRequested;
    /**
     * Slot chosen by the latest revealHint.
     */
    int revealIndex;
    int answerLength;
    /**
     * Index of the current question's first clue: 1, 6, 11 and so on, so entry 0 of questions is
     * never read.
     */
    int level = 1;
    /**
     * Displayed question number, derived from level in loadQuestion.
     */
    int stage;
    /**
     * Matches the default onCreate uses when reading "coins" from preferences.
     */
    int coins = 100;
    private Timer timer;
    /**
     * Seconds counted while a rewarded share is pending, compared with 10 in awardShareXp.
     */
    int shareSeconds;
    int xp;

    int letterClickSound2;
    int buttonSound;
    String answer;
    LinearLayout lettersLayout;

    Typeface typeface;
    int letterClickSound;

    // Package name the game expects to run under, assembled letter by letter
    private String getExpectedPackage()
    {
        // initViews compares the app's package name with the joined result of these two pieces and
        // finishes the activity when they differ.
        String one = alphabet[6] + alphabet[0] + alphabet[12] + alphabet[4] + alphabet[18] +alphabet[26] + alphabet[0] + alphabet[15] + alphabet[15] + alphabet[18] + alphabet[19] + alphabet[14] + alphabet[17] + alphabet[4] + alphabet[27];
        String two = alphabet[11] + alphabet[14]+ alphabet[18] + alphabet[19] + alphabet[22] + alphabet[14]+ alphabet[17] + alphabet[3] ;
        return one + two;
    }


    /**
     * Compares the slots with the answer position by position. Only when all answerLength slots
     * match does it grant the reward, once per question: the next 5-entry block, 10 coins and
     * 10 xp, all persisted, with the saved reveals cleared.
     */
    private void checkAnswer(){
        // match counts agreeing slots from the start; because the loop breaks at the first
        // mismatch, it reaches answerLength only if every slot is correct.
        int match =0;
        for (int  i =0 ; i<answerLength;i++){
            // An empty slot never equals a letter, so an unfilled slot counts as a mismatch and
            // goes to showWrongAnswer, which returns without effect. For example, with a
            // four-letter answer, three correct slots and the last one empty, match stops at 3.
            if (answerViews[i].getText().equals(String.valueOf(answer.charAt(i)))){
                match++;
                if (match == answerLength && !solved){
                    solved = true;

                    soundPool.play(levelUpSound, 1, 1, 0, 0, 1);
                    Animation alphaAnim = AnimationUtils.loadAnimation(this,  R.anim.blink);
                    lettersLayout.startAnimation(alphaAnim);
                    // Moves on to the next five-entry block; for example, level 6 becomes 11, and
                    // loadQuestion then shows stage (11 + 4) / 5 = 3.
                    level =level + 5;
                    coins = coins + 10;
                    xp= xp+ 10;
                    // Makes the next loadQuestion stagger the clues instead of showing them at
                    // once.
                    levelUpPending = true;
                    saveInt("xp",xp);
                    saveInt("level",level);
                    saveInt("coins",coins);
                    // The saved reveals belonged to the answer just solved, so they must not be
                    // replayed on the next question.
                    clearSavedRound();
                    // The dialog opens 700 ms later, once the blink has started; onDestroy removes
                    // this post if the activity is destroyed first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLevelUpDialog();
                        }
                    }, 700);

                }
            }else {
                // The first mismatch is handed to showWrongAnswer, once. That method does nothing
                // until every slot holds a letter.
                showWrongAnswer(); break;}
        }}



    /**
     * Costs 20 coins, checked against the displayed total and taken only when a decoy is hidden.
     * It scans only buttonOrder[answerLength..11], so it only ever hides a decoy, never a button
     * carrying an answer letter.
     */
    private void deleteLetter() {
        // The total checked is parsed from coinsView's text rather than read from the coins field,
        // so the text must hold only digits.
        int displayedCoins = Integer.parseInt(coinsView.getText().toString());
        if (displayedCoins>=20){

            soundPool.play(buttonSound, 1, 1, 0, 0, 1);
            // Scans only decoy positions; for a four-letter answer t runs from 4 to 11, covering
            // the eight decoy buttons.
            for (int t = answerLength; t <= 11; t++) {
                if (letterButtons[buttonOrder[t]].getVisibility() == View.VISIBLE) {
                    letterButtons[buttonOrder[t]].setVisibility(View.INVISIBLE);
                    // Coins are taken inside the loop, so nothing is charged when every decoy is
                    // already hidden.
                    coins =coins - 20;
                    saveInt("coins",coins);
                    coinsView.setText(String.valueOf(coins));
                    break;
                }
            }
            soundPool.play(moneySound, 1, 1, 0, 0, 1);
        }
        else {openStore();}
    }


    /**
     * Shown when the answer entry is "end". It cannot be cancelled, so its button, which closes
     * the activity, is the only way out.
     */
    private void showEndGameDialog(){
        final Dialog dialog = new Dialog(this,R.style.customDialog_right_to_left);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.end_game);
        Button bu1 = dialog.findViewById(R.id.bu1);
        bu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Must run after onCreate binds the letter buttons and answer slots, because it sets their
     * typeface.
     */
    private void initViews()
    {
        questionNumView = findViewById(R.id.tv_quest_num);
        coinsView = findViewById(R.id.tv_coins);
        xpView = findViewById(R.id.tv_xp);
        String  packageName = this.getPackageName();


        xpView.setTypeface(typeface);
        coinsView.setTypeface(typeface);
        questionNumView.setTypeface(typeface);

        for (int i = 0;i<=11;i++){letterButtons[i].setTypeface(typeface);}
        // Only the seven bound slots are styled.
        for (int i = 0;i<=6;i++){answerViews[i].setTypeface(typeface);}

        // finish() only schedules the close; onCreate keeps running after this method returns.
        if (!packageName.equals(getExpectedPackage())){finish();}


    }


    /**
     * Help menu with four actions; each button runs its action and then dismisses the dialog.
     * Unlike the level-up and end dialogs, it stays cancellable.
     */
    private void showHelpDialog() {
        soundPool.play(dialogSound, 1, 1, 0, 0, 1);
        final Dialog dialog = new Dialog(this,R.style.customDialog_right_to_left);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.help);

        TextView title = dialog.findViewById(R.id.tv_title);
        title.setTypeface(typeface);

        ImageView close = dialog.findViewById(R.id.iv_close);
        Button bu_skip = dialog.findViewById(R.id.bu_skip);
        Button bu_ask = dialog.findViewById(R.id.bu_ask);

        Button bu_reveal = dialog.findViewById(R.id.bu_reveal);
        Button bu_del = dialog.findViewById(R.id.bu_del);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(buttonSound, 1, 1, 0, 0, 1);
                dialog.dismiss();
            }
        });

        bu_reveal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revealHint();
                dialog.dismiss();
            }
        });
        bu_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLetter();
                dialog.dismiss();
            }
        });
        bu_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(buttonSound, 1, 1, 0, 0, 1);
                // Unlike the share dialog, this path does not set shareRequested, so the timer
                // does not start counting for it.
                saveScreenshot();
                shareResult();
                dialog.dismiss();
            }
        });
        bu_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipLevel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Opened 700 ms after a solve. It cannot be cancelled, so the next question loads only through
     * its button.
     */
    private void showLevelUpDialog(){
        final Dialog dialog = new Dialog(this,R.style.customDialog_right_to_left);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.levelup);
        TextView tvText = dialog.findViewById(R.id.tv_text);

        TextView title = dialog.findViewById(R.id.tv_title);
        TextView lettext = dialog.findViewById(R.id.text1);
        TextView text = dialog.findViewById(R.id.tv_xp_sum);

        text.setTypeface(typeface);
        lettext.setTypeface(typeface);
        title.setTypeface(typeface);
        tvText.setTypeface(typeface);


        // nextInt(4) returns 0 to 3, so one of the four cases below always sets the text, and each
        // one quotes the solved answer.
        int messageIndex = random.nextInt(4);

        switch (messageIndex){


            case 0:
                tvText.setText("أحسنت .. ! الاجابة الصحيحة هي " +"(" + answer +")");

                break;
            case 1:
                tvText.setText( " ممتاز ..! الجواب الصحيح هو (" + answer + ")");
                break;
            case 2:
                tvText.setText("(" +answer +") هي الكلمة الصحيحة " );
                break;
            case 3:
                tvText.setText("(" +answer +") هو الجواب الصحيح");
                break;
        }

        Button bu1 = dialog.findViewById(R.id.bu1);
        bu1.setTypeface(typeface);
        bu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(buttonSound, 1, 1, 0, 0, 1);
                // Either shows the interstitial or loads the next question at once; the dialog is
                // dismissed in both cases.
                showAdThenNextQuestion();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Fallback of every paid helper when coins are short; onResume reloads coins from preferences
     * when this activity shows again.
     */
    private void openStore() {

        soundPool.play(buttonSound, 1, 1, 0, 0, 1);

        Intent i = new Intent(getApplicationContext(), StoreActivity.class);
        startActivity(i);
    }


    /**
     * Drops the reveal flag and the seven slot keys written by saveRevealedLetters, so onCreate
     * will not replay reveals from an earlier answer. It is called whenever the question changes
     * by a solve or a skip.
     */
    private void clearSavedRound(){
        prefs.edit()
                .remove("get_reveal")
                .remove("val0")
                .remove("val1")
                .remove("val2")
                .remove("val3")
                .remove("val4")
                .remove("val5")
                .remove("val6")
                .apply();
    }




    /**
     * Registers one test device, builds the request and loads the interstitial; the request is
     * kept in adRequest.
     */
    private void loadAdRequest(){
        AdRequest.Builder ads = new AdRequest.Builder();
        ads.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = ads.build();
        interstitialAd.loadAd(adRequest);
    }





    /**
     * Replays one saved reveal after loadQuestion has set answer and the buttons. n is a slot
     * index, and -1 means nothing was saved for that key. The slot gets its correct letter and is
     * locked and coloured like a revealHint slot, and the first button whose text matches that
     * letter is hidden.
     */
    private void revealSavedLetter(int n){

        if (n!=-1){
            answerViews[n].setText(String.valueOf(answer.charAt(n)));
            answerViews[n].setEnabled(false);
            answerViews[n].setTextColor(0xff00ff33);
            for (int i =0; i<=11;i++){
                if (letterButtons[i].getText().equals(String.valueOf(answer.charAt(n)))){
                    letterButtons[i].setVisibility(View.INVISIBLE);
                    break;
                }}
        }
    }





    /**
     * Costs 50 coins, checked against the displayed total. It picks a random slot that is not
     * already correct and is still enabled, then writes the correct letter there and locks the
     * slot. A solved word has no such slot, so nothing happens until the next question loads.
     */
    private void revealHint() {
        // A solved word has no enabled wrong slot, and the search loop below could not end without
        // one.
        if (solved) {return;}


        int displayedCoins = Integer.parseInt(coinsView.getText().toString());
        if (displayedCoins>=50){
            soundPool.play(buttonSound, 1, 1, 0, 0, 1);
            boolean found = false;

            // Draws random slots in 0 to answerLength-1 until one holds a wrong letter or nothing
            // and is still enabled.
            while(found==false){
                revealIndex = random.nextInt(answerLength);
                if (!answerViews[revealIndex].getText().equals(String.valueOf(answer.charAt(revealIndex)))&& answerViews[revealIndex].isEnabled()){

                    found = true;}
            }

            // If the letter about to be revealed sits in another slot where it does not belong,
            // that slot is emptied. For example, with answer ABC, C placed in slot 0 and slot 2
            // chosen, slot 0 is cleared and the already hidden C button now accounts for slot 2.
            for (int i =0;i<answerLength;i++){
                if (answerViews [i].getText().equals(String.valueOf(answer.charAt(revealIndex)))&&!answerViews[i].getText().equals(String.valueOf(answer.charAt(i)))){
                    answerViews [i].setText("");
                    break;
                }

            }



            // A wrong letter in the target slot is handed back by showing one hidden button with
            // the same text before the slot is overwritten.
            if (!answerViews [revealIndex].getText().equals("")){
                for (int p =0;p<=11;p++){
                    if (letterButtons[p].getText().equals(answerViews[revealIndex].getText().toString())&& letterButtons[p].getVisibility()==View.INVISIBLE){
                        letterButtons[p].setVisibility(View.VISIBLE);
                        break;
                    }}

            }

            answerViews[revealIndex].setText(String.valueOf(answer.charAt(revealIndex)));
            // Hides one visible button carrying the revealed letter; in the ABC example none is
            // visible, so nothing more is hidden.
            for (int i =0; i<=11;i++){
                if (letterButtons[i].getText().equals(String.valueOf(answer.charAt(revealIndex)))&&letterButtons[i].getVisibility()==View.VISIBLE){
                    letterButtons[i].setVisibility(View.INVISIBLE);
                    break;
                }}
            answerViews[revealIndex].setTextColor(0xff00ff33);
            coins = coins - 50;
            saveInt("coins",coins);
            saveInt("revealed",revealIndex);
            coinsView.setText(String.valueOf(coins));
            // A disabled slot ignores taps, so removeLetter cannot take it back;
            // saveRevealedLetters and the search above also use this state.
            answerViews[revealIndex].setEnabled(false);
            Animation alphaAnim = AnimationUtils.loadAnimation(this,R.anim.blink);
            answerViews[revealIndex].startAnimation(alphaAnim);
            soundPool.play(revealSound, 1, 1, 0, 0, 1);
            // The reveal may complete the word, so the answer is checked just as after a placed
            // letter.
            checkAnswer();
        }
        else {openStore();}
    }


    private void showAdThenNextQuestion(){

        // If isLoaded() is true, show() is called and the next question waits for the listener's
        // onAdClosed() callback, which also requests a new ad. Otherwise the question loads at once.
        if (interstitialAd.isLoaded()){interstitialAd.show();} else {loadQuestion();}
        // The listener is attached after show() is called; onAdClosed runs only once the player
        // dismisses the ad.
        interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdClosed() {
                loadQuestion();
                loadAdRequest();
            }
        });
    }




    /**
     * Puts the button's letter into the first empty slot among the first answerLength and hides
     * the button. When every slot is already full, only the click sound plays and the button stays
     * visible.
     */
    private void placeLetter(Button button)
    {
        String buttontext = button.getText().toString();

        soundPool.play(letterClickSound, 1, 1, 0, 0, 1);
        for (int i = 0;i<answerLength;i++){
            if (answerViews[i].getText().equals("")){
                answerViews[i].setText(buttontext);
                button.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }



    /**
     * Shares the image.jpg that saveScreenshot writes at the external storage root, together with
     * the app name and a store-page address built from the package name. Request code 1 routes the
     * return to onActivityResult and so to awardShareXp.
     */
    private void shareResult()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        String name = Environment.getExternalStorageDirectory() + "/image.jpg";
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(name)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_intent)+ "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.share_adress)), 1);

    }


    /**
     * Pays 10 xp only if more than ten timer ticks passed while shareRequested was true; for
     * example, returning after 12 seconds earns 10 xp and returning after 8 earns nothing. In both
     * cases the pending share ends and the count resets.
     */
    private void awardShareXp(){
        if (shareSeconds > 10){
            xp = xp + 10;
            saveInt("xp",xp);
            xpView.setText(String.valueOf(xp));
            Toast.makeText(getApplicationContext()," مبروك حصلت على 10 نقاط خبرة ", Toast.LENGTH_SHORT).show();
        }
        shareRequested = false;
        shareSeconds=0;
    }


    /**
     * Any return with request code 1 counts as a finished share, whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {awardShareXp();}}



    /**
     * Share dialog whose button saves a screenshot, opens the share chooser and, for the first
     * share of a question only, starts the xp timer.
     */
    private void showShareDialog() {
        soundPool.play(dialogSound, 1, 1, 0, 0, 1);
        final Dialog dialog = new Dialog(this,R.style.customDialog_right_to_left);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.share_dialog);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView lettext = dialog.findViewById(R.id.text1);

        lettext.setTypeface(typeface);
        tvTitle.setTypeface(typeface);

        ImageView close = dialog.findViewById(R.id.iv_closedlg);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button bu1 = dialog.findViewById(R.id.bu_share);
        bu1.setTypeface(typeface);

        bu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScreenshot();
                shareResult();
                // shareAvailable is set once per question by loadQuestion, so only the first share
                // starts counting; later shares still go out but show a notice and earn nothing.
                if (shareAvailable){
                    shareAvailable = false;
                    shareRequested = true;
                }
                else{
                    Toast.makeText(getApplicationContext(),"للحصول على المزيد من نقاط الخبرة عليك مشاركة سؤال اخر", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }



    /**
     * Fisher-Yates shuffle in place: from the last index down to 1, each entry is swapped with a
     * random index at or below it, so the 12-entry buttonOrder gets 11 swaps.
     */
    private void shuffleArray(int[] array) {

        Random rand = new Random();
        int arrayIndex = array.length -1;
        while (arrayIndex > 0){
            int index = rand.nextInt(arrayIndex + 1);
            int temp = array[index];
            array[index] = array[arrayIndex];
            array[arrayIndex] = temp;
            arrayIndex--;
        }
    }


    /**
     * Costs 200 coins, checked against the coins field rather than the displayed text. It advances
     * level by 5 like a solve but gives no coins or xp and shows no dialog.
     */
    private void skipLevel(){

        if (coins >= 200){
            soundPool.play(levelUpSound, 1, 1, 0, 0, 1);
            coins = coins -200;
            coinsView.setText(String.valueOf(coins));
            saveInt("coins",coins);
            levelUpPending = true;
            level= level + 5;
            saveInt("level",level);
            clearSavedRound();
            loadQuestion();
        }
        else {openStore();}

    }



    /**
     * Resets the board for the block starting at level: it clears and hides the slots, shows all
     * twelve buttons and fills the clues. It then sets the answer and spreads the answer letters
     * and the decoys over the buttons.
     */
    private void loadQuestion (){
        // Counts five-entry blocks: level 1 gives (1 + 4) / 5 = 1, level 6 gives 2 and level 11
        // gives 3.
        stage = (level + 4) /5;
        // Re-arms the one-time reward in checkAnswer for the new word.
        solved = false;
        xpView.setText(String.valueOf(xp));
        shareAvailable = true;
        questionNumView.setText(String.valueOf(stage));
        coinsView.setText(String.valueOf(coins));

        String [] letters = new String[] { "ا", "ب", "ت",   "ث", "ج", "ح", "خ", "د", "ذ", "ر", "ز",
                "س", "ش", "ص","ض","ط","ع","غ","ف","ق", "ك", "ل","م","ن","ة","ي","و"};
        List<String> stringList = Arrays.asList(letters);
        letterPool = new ArrayList<String>(stringList);
        // A fresh shuffled copy for each question makes the decoys differ from round to round.
        Collections.shuffle(letterPool);

        // Every bound slot is emptied, enabled, turned white and hidden; only the first
        // answerLength are shown again below.
        for (int i = 0; i<=6;i++){
            answerViews[i].setVisibility(View.GONE);
            answerViews[i].setText("");answerViews[i].setEnabled(true);
            answerViews[i].setTextColor(android.graphics.Color.WHITE);
        }

        for (int p = 0;p<=11;p++){
            letterButtons[p].setVisibility(View.VISIBLE);
        }

        clueView1.setVisibility(View.INVISIBLE);
        clueView2.setVisibility(View.INVISIBLE);
        clueView3.setVisibility(View.INVISIBLE);
        clueView4.setVisibility(View.INVISIBLE);

        final Animation myFadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tv_anim);


        // After a solve or a skip, the clues appear at 1, 2, 3 and 4 seconds, each with a sound
        // and a fade. The delayed posts read level when they run, not when they are posted.
        if (levelUpPending){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clueView1.setVisibility(View.VISIBLE);
                    soundPool.play(tvRevealSound, 1, 1, 0, 0, 1);
                    clueView1.setText(questions[level]);
                    clueView1.startAnimation(myFadeInAnimation);
                }
            }, 1000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clueView2.setVisibility(View.VISIBLE);
                    soundPool.play(tvRevealSound, 1, 1, 0, 0, 1);
                    clueView2.setText(questions[level +1]);
                    clueView2.startAnimation(myFadeInAnimation);
                }
            }, 2000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clueView3.setVisibility(View.VISIBLE);
                    soundPool.play(tvRevealSound, 1, 1, 0, 0, 1);
                    clueView3.setText(questions[level +2]);
                    clueView3.startAnimation(myFadeInAnimation);
                }
            }, 3000);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clueView4.setVisibility(View.VISIBLE);
                    soundPool.play(tvRevealSound, 1, 1, 0, 0, 1);
                    clueView4.setText(questions[level +3]);
                    clueView4.startAnimation(myFadeInAnimation);
                    // Cleared only after the fourth clue, so every later question shows its clues
                    // at once until the next level-up.
                    levelUpPending= false;
                }
            }, 4000);
        }

        else {
            clueView1.setVisibility(View.VISIBLE);
            clueView2.setVisibility(View.VISIBLE);
            clueView3.setVisibility(View.VISIBLE);
            clueView4.setVisibility(View.VISIBLE);
            clueView1.setText(questions[level]);
            clueView2.setText(questions[level +1]);
            clueView3.setText(questions[level +2]);
            clueView4.setText(questions[level +3]);
        }

        answer = questions [level +4];
        // The rest of the method still runs after the dialog opens.
        if (answer.equals("end")){showEndGameDialog();}
        answerLength = answer.length();
        for (int i=0;i<answerLength;i++){
            answerViews[i].setVisibility(View.VISIBLE);
        }

        // Decides which buttons get the answer letters: the buttons named by the first
        // answerLength entries.
        shuffleArray(buttonOrder);

        for (int i=0; i<answerLength; i++){
            // For example, a three-letter answer with buttonOrder starting 7, 2, 10 puts its
            // letters 0, 1 and 2 on buttons 7, 2 and 10.
            letterButtons[buttonOrder[i]].setText(String.valueOf(answer.charAt(i)));
        }

        for (int i=0; i<answerLength; i++){
            // Removing the answer letters keeps a decoy from repeating one of them; remove(Object)
            // drops one copy, and the pool holds each letter once.
            if (letterPool.contains(String.valueOf(answer.charAt(i)))){
                letterPool.remove(String.valueOf(answer.charAt(i)));
            }
        }

        // Decoys come from the head of the pool: a five-letter answer fills positions 5 to 11 with
        // pool entries 0 to 6. The pool starts with 27 letters, so at least 20 remain, more than
        // the 12 - answerLength needed.
        for (int i=answerLength; i<=11; i++){
            letterButtons[buttonOrder[i]].setText(letterPool.get(i-answerLength));
        }
    }


    /**
     * Leaves with the custom exit animation, which overridePendingTransition applies when called
     * right after finish().
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_out_1, R.anim.activity_out_2);
    }

    /**
     * Order matters here: views are bound before initViews styles them, questions are read before
     * loadQuestion, and saved reveals are replayed only after loadQuestion has set the answer and
     * the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelUpPending = false;
        shareAvailable = true;
        shareRequested = false;
        xp = 0;
        shareSeconds=0;
        timer = new Timer();
        random = new Random();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_activity);
        typeface = Typeface.createFromAsset(getAssets(),"fonts/next.otf");
        // Holds level, coins, xp, the vol setting and the saved reveal keys for this game.
        prefs =getApplicationContext().getSharedPreferences("low3253", Context.MODE_PRIVATE);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        clueView1 = findViewById(R.id.text1);
        clueView2 = findViewById(R.id.text2);
        clueView3 = findViewById(R.id.text3);
        clueView4 = findViewById(R.id.text4);
        clueView1.setTypeface(typeface);
        clueView2.setTypeface(typeface);
        clueView3.setTypeface(typeface);
        clueView4.setTypeface(typeface);

        letterButtons[0] = findViewById(R.id.bu1);
        letterButtons[1] = findViewById(R.id.bu2);
        letterButtons[2] = findViewById(R.id.bu3);
        letterButtons[3] = findViewById(R.id.bu4);
        letterButtons[4] = findViewById(R.id.bu5);
        letterButtons[5] = findViewById(R.id.bu6);
        letterButtons[6] = findViewById(R.id.bu7);
        letterButtons[7] = findViewById(R.id.bu8);
        letterButtons[8] = findViewById(R.id.bu9);
        letterButtons[9] = findViewById(R.id.bu10);
        letterButtons[10] = findViewById(R.id.bu11);
        letterButtons[11] = findViewById(R.id.bu12);
        shareButton = findViewById(R.id.share);
        hintButton = findViewById(R.id.hint);
        answerViews[0] = findViewById(R.id.tv0);
        answerViews[1] = findViewById(R.id.tv1);
        answerViews[2] = findViewById(R.id.tv2);
        answerViews[3] = findViewById(R.id.tv3);
        answerViews[4] = findViewById(R.id.tv4);
        answerViews[5] = findViewById(R.id.tv5);
        answerViews[6] = findViewById(R.id.tv6);


        // Up to six sounds can play at once; each load returns the id later passed to play.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 1);
        letterClickSound =  soundPool.load(this, R.raw.click1, 1);
        letterClickSound2 = soundPool.load(this, R.raw.click2, 1);
        levelUpSound = soundPool.load(this, R.raw.levelup, 1);
        dialogSound = soundPool.load(this, R.raw.open_dialog, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
        moneySound = soundPool.load(this, R.raw.money, 1);
        revealSound = soundPool.load(this, R.raw.reveal, 1);
        tvRevealSound = soundPool.load(this, R.raw.tvreveal, 1);
        buttonSound = soundPool.load(this, R.raw.button, 1);

        initViews();



        // A stored vol of 1 releases the pool right after loading, which turns off the game's
        // sounds for this session.
        if (prefs.getInt("vol",0) ==1){
        soundPool.release();}


        goldIcon = findViewById(R.id.iv_gold);

        lettersLayout = findViewById(R.id.letters_liner);

        questions = getResources().getStringArray(R.array.srr1);

        AdView bannerAdView = findViewById(R.id.adView);
        // Loads the banner ad with a plain request, separately from the interstitial.
        bannerAdView.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(this);
        // The ad unit id must be set before loadAdRequest asks for the first interstitial.
        interstitialAd.setAdUnitId(getString(R.string.Interstitia));
        loadAdRequest();

        // A saved level of 0 means nothing was saved yet, since level starts at 1; a new game
        // keeps the defaults of 100 coins and 0 xp.
        int savedLevel = prefs.getInt("level", 0);
        if (savedLevel!=0){
            level = savedLevel;
            coins = prefs.getInt("coins",100);
            xp = prefs.getInt("xp", 0);
            loadQuestion();
            // get_reveal is 1 only when saveRevealedLetters stored at least one locked slot for
            // this question.
            int get_reveal = prefs.getInt("get_reveal", 0);

            if (get_reveal == 1){
                // Missing keys read as -1, which revealSavedLetter skips.
                int val0 = prefs.getInt("val0", -1);
                int val1 = prefs.getInt("val1", -1);
                int val2 = prefs.getInt("val2", -1);
                int val3 = prefs.getInt("val3", -1);
                int val4 = prefs.getInt("val4", -1);
                int val5 = prefs.getInt("val5", -1);
                int val6 = prefs.getInt("val6", -1);
                revealSavedLetter(val0);
                revealSavedLetter(val1);
                revealSavedLetter(val2);
                revealSavedLetter(val3);
                revealSavedLetter(val4);
                revealSavedLetter(val5);
                revealSavedLetter(val6);

            }
        }

        else {loadQuestion();}


        // Counts the seconds spent away while a share is pending
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Each tick is handed to the UI thread, so shareSeconds and shareRequested are
                // read and changed only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (shareRequested) {shareSeconds++;}
                    }
                });
            }
        }, 0, 1000);


        goldIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });



        // Each of the twelve buttons places its letter and then checks the word; that check is
        // what leads to the reward or to the wrong-answer shake.
        letterButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[0]);
                checkAnswer();
            }
        });

        letterButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[1]);
                checkAnswer();
            }
        });

        letterButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[2]);
                checkAnswer();
            }
        });

        letterButtons[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[3]);
                checkAnswer();
            }
        });

        letterButtons[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[4]);
                checkAnswer();
            }
        });

        letterButtons[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[5]);
                checkAnswer();
            }
        });

        letterButtons[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[6]);
                checkAnswer();
            }
        });

        letterButtons[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[7]);
                checkAnswer();
            }
        });

        letterButtons[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[8]);
                checkAnswer();
            }
        });

        letterButtons[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[9]);
                checkAnswer();
            }
        });

        letterButtons[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[10]);
                checkAnswer();
            }
        });

        letterButtons[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeLetter(letterButtons[11]);
                checkAnswer();
            }
        });

        // Tapping a filled slot sends its letter back to a button; revealed slots are disabled and
        // ignore taps.
        answerViews[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[0]);
            }
        });

        answerViews[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[1]);
            }
        });

        answerViews[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[2]);
            }
        });


        answerViews[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[3]);
            }
        });

        answerViews[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[4]);
            }
        });


        answerViews[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[5]);
            }
        });

        answerViews[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLetter(answerViews[6]);
            }
        });


        // The share button and the hint button only open their dialogs; the actions run from the
        // dialog buttons.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
    }


    /**
     * Captures the whole window through the drawing cache into image.jpg at the external storage
     * root, at full JPEG quality. shareResult reads the same path. Any exception or error is
     * caught and printed, and the caller goes on to share anyway.
     */
    private void saveScreenshot() {
        try {

            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + "image.jpg";
            View v1 = getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bmp = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }




    /**
     * The timer and the handler's pending posts are cancelled here so they stop after the activity
     * is gone, and the level-up dialog never opens on it. Revealed slots are saved last, unless the
     * word is solved: its reward has already cleared them and moved on to the next question.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        timer.purge();
        timer= null;
        if (!solved) {saveRevealedLetters();}
    }


    /**
     * A slot counts as revealed when it holds a letter and is disabled, which only revealHint and
     * revealSavedLetter do. Key val plus the index stores the slot's own index; for example, a
     * reveal in slot 3 stores val3 = 3, which onCreate hands back to revealSavedLetter.
     */
    private void saveRevealedLetters(){

        for (int i = 0; i<=6;i++){
            if (!answerViews[i].getText().equals("")&&!answerViews[i].isEnabled()){
                saveInt("val" + i, i);
                saveInt("get_reveal", 1);
            }
        }

    }

    /**
     * Returns the slot's letter to the first hidden button with the same text and then empties the
     * slot. If no hidden button matches, the slot keeps its letter.
     */
    private void removeLetter(TextView textView ){
        if (!textView.getText().equals("")){
            soundPool.play(letterClickSound2, 1, 1, 0, 0, 1);
            String bt = textView.getText().toString();
            for (int i= 0; i<=11;i++){
                if (letterButtons[i].getText().equals(bt)&&letterButtons[i].getVisibility()==View.INVISIBLE){
                    letterButtons[i].setVisibility(View.VISIBLE);
                    textView.setText("");
                    break;}}}
    }


    /**
     * apply() queues the write and returns at once, so a call costs no disk wait on the UI thread.
     */
    private void saveInt(String key,int value){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    /**
     * Runs after onCreate and on every return, such as from the store: the saved total, or the
     * current field if none is saved, replaces coins and is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        coins =prefs.getInt("coins",coins);
        coinsView.setText(String.valueOf(coins));
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Counts filled slots. Only when all answerLength slots hold a letter does it flash the
     * letters area red, play the wrong sound and shake it. After 900 ms the background is set to a
     * colour with zero alpha, which is fully transparent.
     */
    private void showWrongAnswer() {
        int match = 0;
        for (int i = 0; i < answerLength; i++) {
            if (!answerViews[i].getText().equals("")) {
                match++;
                if (match == answerLength) {
                    lettersLayout.setBackgroundColor(0xffd30505);
                    soundPool.play(wrongSound, 1, 1, 0, 0, 1);
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_anim);
                    lettersLayout.startAnimation(shake);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lettersLayout.setBackgroundColor(0x00d31410);
                        }
                    }, 900);
                }
            }
        }
    }
}
