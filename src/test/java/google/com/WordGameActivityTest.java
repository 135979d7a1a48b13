/*
 * Drives WordGameActivity through the questions of the srr1 string array. Each question takes five
 * entries, four clues and then the answer, so the answer sits at level + 4, with level starting at
 * 1 and rising by 5 per question. Tests type answers by tapping letter buttons into slots and open
 * the hint and share dialogs by tapping their views. They check coins, xp and level both on screen
 * and in preferences. idleFor drives the timed steps: the wrong-answer flash, the delay before the
 * level-up dialog and the later showing of the next clues.
 */
package google.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import games_appstore.lostword.R;

public class WordGameActivityTest extends AppTest {

    private static final int[] LETTERS = {R.id.bu1, R.id.bu2, R.id.bu3, R.id.bu4, R.id.bu5, R.id.bu6,
            R.id.bu7, R.id.bu8, R.id.bu9, R.id.bu10, R.id.bu11, R.id.bu12};
    private static final int[] SLOTS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6};
    private static final int[] CLUES = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};

    private ActivityController<WordGameActivity> controller;
    private WordGameActivity game;
    private String[] questions;

    private void start() {
        controller = Robolectric.buildActivity(WordGameActivity.class).setup();
        game = controller.get();
        questions = questions();
    }

    private String text(int id) { return ((TextView) game.findViewById(id)).getText().toString(); }

    /**
     * Level 1 gives questions[5]: the clues sit at level to level + 3 and the answer right after
     * them.
     */
    private String answer() { return questions[prefs().getInt("level", 1) + 4]; }

    /**
     * Hidden buttons are skipped, so a letter already moved into a slot is not found again.
     */
    private View visibleLetter(String letter) {
        for (int id : LETTERS) {
            View button = game.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && text(id).equals(letter)) return button;
        }
        return null;
    }

    /** Types the word's letters into the slots that are still empty. */
    private void type(String word) {
        for (int i = 0; i < word.length(); i++) {
            // Slots already filled, for instance by a reveal, are skipped. A letter with no
            // visible button makes visibleLetter return null, and the click then throws.
            if (text(SLOTS[i]).isEmpty()) visibleLetter(String.valueOf(word.charAt(i))).performClick();
        }
    }

    private void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs what the dialog's click posted before the test reads the result.
        idle();
    }

    private void solveAndGoOn() {
        type(answer());
        // After 700 ms the level-up dialog has opened; its bu1 moves on to the next question.
        idleFor(700);
        tapInDialog(R.id.bu1);
    }

    /**
     * A disabled slot is a revealed one: exactly one must exist, holding the answer's letter at
     * that position.
     */
    private void assertOneSlotLockedWithItsLetter(String answer) {
        int locked = 0;
        for (int i = 0; i < answer.length(); i++) {
            TextView slot = game.findViewById(SLOTS[i]);
            if (!slot.isEnabled()) {
                locked++;
                assertEquals(String.valueOf(answer.charAt(i)), slot.getText().toString());
            }
        }
        assertEquals(1, locked);
    }

    private void assertStarted(Class<? extends Activity> activity) {
        assertEquals(activity.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstQuestionShowsCluesSlotsAndLetters() {
        start();
        assertEquals("1", text(R.id.tv_quest_num));
        assertEquals("100", text(R.id.tv_coins));
        assertEquals("0", text(R.id.tv_xp));
        // Question 1's clues are questions[1] to questions[4], and its answer is questions[5].
        for (int i = 0; i < 4; i++) assertEquals(questions[1 + i], text(CLUES[i]));
        String answer = questions[5];
        for (int i = 0; i < SLOTS.length; i++) {
            assertEquals(i < answer.length() ? View.VISIBLE : View.GONE, game.findViewById(SLOTS[i]).getVisibility());
        }
        // Each answer letter is removed once from the pool of button letters, which proves every
        // letter is offered, repeats included. What is left are decoys.
        StringBuilder decoys = new StringBuilder();
        for (int id : LETTERS) decoys.append(text(id));
        for (int i = 0; i < answer.length(); i++) {
            String letter = String.valueOf(answer.charAt(i));
            assertTrue(letter, decoys.indexOf(letter) >= 0);
            decoys.deleteCharAt(decoys.indexOf(letter));
        }
        // no decoy carries a letter of the answer
        for (int i = 0; i < decoys.length(); i++) assertEquals(-1, answer.indexOf(decoys.charAt(i)));
    }

    @Test
    public void wrongAnswerFlashesAndRightAnswerPaysAndLoadsTheNextQuestion() {
        start();
        String answer = answer();
        int typed = 0;
        // Taps up to answer.length() letters that are not in the answer, filling every slot with a
        // wrong word.
        for (int id : LETTERS) {
            if (typed < answer.length() && answer.indexOf(text(id)) < 0) { game.findViewById(id).performClick(); typed++; }
        }
        View row = game.findViewById(R.id.letters_liner);
        // A full wrong word turns the letters row red (0xffd30505); by 900 ms the colour has faded
        // to alpha 0.
        assertEquals(0xffd30505, ((ColorDrawable) row.getBackground()).getColor());
        idleFor(900);
        assertEquals(0, ((ColorDrawable) row.getBackground()).getAlpha());

        // a filled slot gives its letter back to its button
        String first = text(R.id.tv0);
        game.findViewById(R.id.tv0).performClick();
        assertEquals("", text(R.id.tv0));
        assertNotNull(visibleLetter(first));
        // Tapping every slot empties them all before the right answer is typed.
        for (int id : SLOTS) game.findViewById(id).performClick();

        type(answer);
        // before the dialog opens, a tapped decoy pays nothing more and a reveal finds no slot
        for (int id : LETTERS) if (game.findViewById(id).getVisibility() == View.VISIBLE) { game.findViewById(id).performClick(); break; }
        // This reveal comes after the word is full and charges nothing. Coins go from 100 to 110
        // only through the 10-coin solve reward, with xp 10 and level 1 + 5 = 6.
        game.findViewById(R.id.hint).performClick();
        tapInDialog(R.id.bu_reveal);
        assertEquals(110, prefs().getInt("coins", 0));
        assertEquals(10, prefs().getInt("xp", 0));
        assertEquals(6, prefs().getInt("level", 0));
        idleFor(700);
        // After 700 ms the level-up dialog shows, and its text contains the solved answer.
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) levelUp.findViewById(R.id.tv_text)).getText().toString().contains(answer));
        tapInDialog(R.id.bu1);
        assertEquals("2", text(R.id.tv_quest_num));
        assertEquals("110", text(R.id.tv_coins));
        assertEquals("10", text(R.id.tv_xp));
        // The last clue is hidden right after the move and shows within 4 s, by which time
        // question 2's clues (questions[6] to questions[9]) are all in place.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.text4).getVisibility());
        idleFor(4000);
        for (int i = 0; i < 4; i++) assertEquals(questions[6 + i], text(CLUES[i]));
        assertEquals(View.VISIBLE, game.findViewById(R.id.text4).getVisibility());
    }

    @Test
    public void hintsSpendCoinsAndOpenTheStoreWhenTooFew() {
        start();
        String answer = answer();
        game.findViewById(R.id.hint).performClick();
        // Reveal costs 50 coins (100 to 50) and locks one slot with its right letter.
        tapInDialog(R.id.bu_reveal);
        assertEquals("50", text(R.id.tv_coins));
        assertOneSlotLockedWithItsLetter(answer);

        game.findViewById(R.id.hint).performClick();
        // Delete costs 20 coins (50 to 30) and hides exactly one decoy button.
        tapInDialog(R.id.bu_del);
        assertEquals("30", text(R.id.tv_coins));
        int hiddenDecoys = 0;
        for (int id : LETTERS) {
            if (game.findViewById(id).getVisibility() != View.VISIBLE && answer.indexOf(text(id)) < 0) hiddenDecoys++;
        }
        assertEquals(1, hiddenDecoys);

        // At 10 coins every hint is too dear: each one opens StoreActivity instead and the balance
        // stays 10. pause and resume make the game reread the seeded coins.
        for (int tooDear : new int[] {R.id.bu_reveal, R.id.bu_del, R.id.bu_skip}) {
            prefs().edit().putInt("coins", 10).apply();
            controller.pause().resume();
            game.findViewById(R.id.hint).performClick();
            tapInDialog(tooDear);
            assertStarted(StoreActivity.class);
        }
        assertEquals("10", text(R.id.tv_coins));

        game.findViewById(R.id.hint).performClick();
        Dialog hints = ShadowDialog.getLatestDialog();
        tapInDialog(R.id.iv_close);
        assertFalse(hints.isShowing());

        game.findViewById(R.id.hint).performClick();
        // Ask shares a picture: a chooser started for a result, whose EXTRA_STREAM uri ends in
        // image.jpg.
        tapInDialog(R.id.bu_ask);
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image.jpg", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void skipMovesOnWithoutXp() {
        // 300 coins cover the skip, which costs 200 (300 to 100), takes level from 1 to 6 and
        // leaves xp at 0.
        prefs().edit().putInt("coins", 300).apply();
        start();
        game.findViewById(R.id.hint).performClick();
        tapInDialog(R.id.bu_skip);
        assertEquals("2", text(R.id.tv_quest_num));
        assertEquals(100, prefs().getInt("coins", 0));
        assertEquals(6, prefs().getInt("level", 0));
        assertEquals("0", text(R.id.tv_xp));
        idleFor(4000);
        // questions[9] is the fourth clue of question 2.
        assertEquals(questions[9], text(R.id.text4));
    }

    @Test
    public void firstShareOfAQuestionPaysXpAfterTenSecondsAway() throws Exception {
        start();
        idle();
        game.findViewById(R.id.share).performClick();
        tapInDialog(R.id.bu_share);
        Intent chooser = shadowOf(game).getNextStartedActivityForResult().intent;
        // 12 s of real time passes, beyond the 10 s the test name sets. receiveResult hands the
        // chooser's result to onActivityResult, which pays 10 xp and toasts the amount.
        Thread.sleep(12000);
        idle();
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("10", text(R.id.tv_xp));
        assertEquals(10, prefs().getInt("xp", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));

        // a second share of the same question pays nothing
        game.findViewById(R.id.share).performClick();
        tapInDialog(R.id.bu_share);
        // The toast shows at once, yet the chooser still starts; its result below leaves xp at 10.
        assertEquals("للحصول على المزيد من نقاط الخبرة عليك مشاركة سؤال اخر", ShadowToast.getTextOfLatestToast());
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("10", text(R.id.tv_xp));
    }

    @Test
    public void progressAndRevealedLettersSurviveReopening() {
        start();
        // One solve gives level 6, 110 coins and 10 xp; the reveal then costs 50, leaving 60, and
        // is saved with the progress.
        solveAndGoOn();
        String answer = answer();
        game.findViewById(R.id.hint).performClick();
        tapInDialog(R.id.bu_reveal);
        controller.pause().stop().destroy();

        // A fresh activity restores question 2, 60 coins, 10 xp and the locked revealed slot from
        // preferences.
        start();
        assertEquals("2", text(R.id.tv_quest_num));
        assertEquals("60", text(R.id.tv_coins));
        assertEquals("10", text(R.id.tv_xp));
        assertOneSlotLockedWithItsLetter(answer);
        // a solve clears the saved reveals, even when the game is left before its dialog opens
        type(answer);
        controller.pause().stop().destroy();
        // The delayed step runs after destroy: its dialog must not be showing, and get_reveal must
        // already be removed.
        idleFor(700);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs().contains("get_reveal"));
    }

    @Test
    public void endAnswerOpensTheEndDialogWhoseButtonClosesTheGame() {
        // level = length - 5 makes answer() read questions[length - 1], the entry end. Starting on
        // it shows the end dialog at once.
        prefs().edit().putInt("level", questions().length - 5).apply();
        start();
        assertEquals("end", answer());
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        tapInDialog(R.id.bu1);
        assertTrue(game.isFinishing());
    }

    @Test
    public void goldOpensTheStoreWhoseCoinsShowOnReturnAndBackClosesTheGame() {
        start();
        // The gold icon opens the store, coins written while away show on resume, and back
        // finishes the game without asking.
        game.findViewById(R.id.iv_gold).performClick();
        assertStarted(StoreActivity.class);
        prefs().edit().putInt("coins", 200).apply();
        controller.pause().resume();
        assertEquals("200", text(R.id.tv_coins));
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    private static String[] questions() {
        // The same array the game reads, so expectations follow the resource rather than fixed
        // words.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.srr1);
    }
}
