package app.quiz.game;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import b.j.d.l;

import com.melsatia.quizoff.GameCursorLayout;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.R;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Most static helpers take the fragment as an explicit argument and catch every exception, so a
 * failing step silently ends only that helper.
 */
public class GameFragment extends l
{
	/**
	 * Static bitmaps shared by every instance; applyBoardStyle shows one of them according to
	 * activeBoard.
	 */
	public static Bitmap bingoTopBitmap;
	public static Bitmap bingoBottomBitmap;
	public AlphaAnimation blinkAnimation;
	public TextView timerText;
	public TextView countC;
	public TextView countB;
	public GameCursorLayout cursorLayout;
	public TextView questionText;
	public RelativeLayout answersOuter;
	public ImageView answerIcon;
	public ImageView anchorImage;
	public ImageView cardBack;
	public ImageView bottomLeftIcon;
	public RelativeLayout answerLayoutA;
	public ImageView centerBadge;
	public RelativeLayout answerLayoutB;
	public ImageView answerIcon2;
	public RelativeLayout answerLayoutC;
	public ImageView backgroundImage;
	public TextView bodyText;
	public ImageView backgroundImage2;
	public ImageView answerImageB;
	public ScrollView contentScroll;
	public ImageView answerImageB2;
	public RelativeLayout rootLayout;
	public RelativeLayout altSlotLayout;
	public ImageView answerAUserImage;
	public FrameLayout frameTop;
	public LinearLayout avatarRowLayout;
	public ImageView answerBUserImage;
	public FrameLayout frameLeft;
	public TextView atomicNumberText;
	public ImageView answerImageA;
	public RelativeLayout bingoBoardLayout;
	public FrameLayout frameCenter;
	public TextView elementTypeText;
	public ImageView startIcon;
	public RelativeLayout bottomLayoutB;
	public TextView answerCText;
	public ImageView answerCUserImage;
	public TextView bonusCount;
	public CardView cardView;
	public ImageView hintBadge;
	public ImageView hintIcon2;
	public String flagCode;
	public ArrayList<String> answerList;
	public LinearLayout rowOne;
	public ImageView bingoBoardImage;
	public TextToSpeech tts;
	public ImageView anchorIcon;
	public ProgressBar loadingBar;
	public ImageView bannerIcon;
	public LinearLayout bingoTopLayout;
	public ImageView congratsBgOne;
	public ImageView bingoMarkLeft;
	public FrameLayout frameCenter2;
	public ImageView bingoMarkRight;
	public FrameLayout overlayLayout;
	public FrameLayout frameBottom;
	public Drawable defaultDrawable;
	public List<Card> players;
	public ArrayList<String> optionList;
	public Drawable diceDrawable;
	public ValueAnimator pulseAnimator;
	public String firstLabel;
	public LinearLayout answerRow;
	public ImageView progressArrow;
	public String secondLabel;
	public ImageView bonusBOrigin;
	public LinearLayout answerRow2;
	public MediaPlayer soundPlayer;
	public GestureDetector gestureDetector;
	public LinearLayout buttonRow;
	public RelativeLayout congratsOuter;
	public ImageView congratsAvatarImage;
	public TextView congratsAvatarText;
	public LinearLayout bonusRow;
	public ArrayList<Integer> answerIndices;
	public ImageView countdownImage;
	public ArrayList<Integer> answerOrder;
	public LinearLayout answerRowTop;
	public ArrayList<Integer> calledNumbers;
	public LinearLayout answerRowBottom;
	public ArrayList<Integer> correctAnswersB;
	public ImageView blinkImage;
	public ArrayList<Integer> answeredHistory;
	public final Random random = new Random();
	public final List<Integer> answerIds = new ArrayList<>();
	public Handler animHandler = null;
	public Handler mainHandler2 = null;
	public boolean ttsEnabled = false;
	public boolean answered = false;
	public int currentIndex = -1;
	public int choiceCount = -1;
	public int streak = 0;
	public String selectedAnswer = "";
	public String answerKey = "";
	public String categoryKey = "";
	public boolean answered2 = false;
	public boolean answered3 = false;
	public int countdownSeconds = 10;
	public CountDownTimer countdownTimer = null;
	public boolean ttsReady = false;
	public boolean busy = false;
	public boolean paused = false;
	public int bonusMultiplier = 3;
	public int comboCount = 1;
	public int hintCount = 3;
	public boolean awaitingTap = false;
	public boolean answerSubmitted = false;
	public String categoryName = "";
	public int delayMs = 10;
	public boolean aiOpponentActive = false;
	public boolean isTeal = false;
	public int roundNumber = 1;
	public int colCount = 1;
	public int rowCount = 1;
	public int attempts = 1;
	public int maxAttempts = 1;
	public int groupIndex = 1;
	public boolean bonusA = false;
	public boolean bonusB = false;
	public int correctCount2 = 0;
	public int streak2 = 0;
	public int lastHintId = 0;
	public int targetId = -1;
	public boolean dragging = false;
	public boolean animating = false;
	public boolean aiSpeedBoost = false;
	/**
	 * -1 means no move is pending; selectAnswer sets 1 or 2 and finishRound resets it.
	 */
	public int answerType = -1;
	public String avatarName = "";
	public boolean aiWaiting = false;
	public boolean autoAdvance = false;
	public int activeBoard = 1;

	public static int getScore(GameFragment game)
	{
		return game.roundNumber;
	}

	public static int getLevel(GameFragment game)
	{
		return game.colCount;
	}

	public static int getTotalQuestions(GameFragment game)
	{
		return game.rowCount;
	}

	public static int getAttempts(GameFragment game)
	{
		return game.attempts;
	}

	public static int getMaxAttempts(GameFragment game)
	{
		return game.maxAttempts;
	}

	public static int getRoundNumber(GameFragment game)
	{
		return game.groupIndex;
	}

	public static boolean isBonusA(GameFragment game)
	{
		return game.bonusA;
	}

	public static boolean isSoundEnabled(GameFragment game)
	{
		return game.bonusB;
	}

	public static TextView getTimerText(GameFragment game)
	{
		return game.timerText;
	}

	public static TextView getScoreText(GameFragment game)
	{
		return game.countC;
	}

	public static TextView getCountB(GameFragment game)
	{
		return game.countB;
	}

	public static String getQuestionType(GameFragment game)
	{
		return game.selectedAnswer;
	}

	public static Drawable getDefaultDrawable(GameFragment game)
	{
		return game.defaultDrawable;
	}

	public static ImageView getLeftBadge(GameFragment game)
	{
		return game.answerIcon;
	}

	public static ImageView getLeftAvatar(GameFragment game)
	{
		return game.anchorImage;
	}

	public static ImageView getRightBadge(GameFragment game)
	{
		return game.cardBack;
	}

	public static ImageView getSideIcon(GameFragment game)
	{
		return game.bottomLeftIcon;
	}

	public static ImageView getCenterBadge(GameFragment game)
	{
		return game.centerBadge;
	}

	public static ImageView getMenuIcon(GameFragment game)
	{
		return game.answerIcon2;
	}

	public static ImageView getProfileIcon(GameFragment game)
	{
		return game.answerImageA;
	}

	public static boolean isEndReached(GameFragment game)
	{
		return game.isTeal;
	}

	public static boolean isGameRunning(GameFragment game)
	{
		return game.answered;
	}

	public static ImageView getStartIcon(GameFragment game)
	{
		return game.startIcon;
	}

	public static boolean isHintShown(GameFragment game)
	{
		return game.aiWaiting;
	}

	public static int getBonusMultiplier(GameFragment game)
	{
		return game.bonusMultiplier;
	}

	public static int getComboCount(GameFragment game)
	{
		return game.comboCount;
	}

	public static int getHintCount(GameFragment game)
	{
		return game.hintCount;
	}

	public static int setDelayMs(GameFragment game, int n)
	{
		game.delayMs = n;
		return n;
	}

	public static int setBonusMultiplier(GameFragment game, int n)
	{
		game.bonusMultiplier = n;
		return game.bonusMultiplier;
	}

	public static boolean setGameRunning(GameFragment game, boolean b)
	{
		game.answered = b;
		return game.answered;
	}

	public static LinearLayout getCenterPanel(GameFragment game)
	{
		return game.answerRow;
	}

	public static int setComboCount(GameFragment game, int n)
	{
		game.comboCount = n;
		return game.comboCount;
	}

	public static int setHintCount(GameFragment game, int n)
	{
		game.hintCount = n;
		return game.hintCount;
	}

	public static String getStatusText(GameFragment game)
	{
		return game.categoryName;
	}

	public static String setAvatarName(GameFragment game, String s)
	{
		game.avatarName = s;
		return game.avatarName;
	}

	/**
	 * Loads "avatars/<name>.webp" from assets. Returns null when the asset cannot be opened or
	 * cannot be decoded. The stream is closed in finally, even after the early return.
	 */
	public static Bitmap openAvatarAsset(GameFragment game, String name)
	{
		Bitmap bitmap = null;
		InputStream stream = null;

		try
		{
			try
			{
				stream = game.q0().getAssets().open("avatars/" + name + ".webp");
			}
			catch (IOException ignored)
			{
				return bitmap;
			}

			bitmap = BitmapFactory.decodeStream(stream);
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}

		return bitmap;
	}

	public static void playRoundEnd(GameFragment game)
	{
		// Does nothing while paused or while MainActivity.unusedFlag is set.
		if (!game.paused && !MainActivity.unusedFlag)
		{
			game.answerSubmitted = true;

			try
			{
				if (MainActivity.useAudio && MainActivity.soundLoaded)
				{
					MainActivity.soundPool.play(MainActivity.userAnswerSound, 1.0F, 1.0F, 1, 0, 1.0F);
				}

				if (game.ttsEnabled && game.tts != null)
				{
					game.tts.stop();
				}

			}
			catch (Exception var6)
			{
			}

			(new Handler(Looper.getMainLooper())).postDelayed(new RandomFlashTask(game), 2000L);
			(new Handler(Looper.getMainLooper())).postDelayed(new AnswerRevealTask(game), 3000L);
		}
	}

	public static void setInputEnabled(GameFragment game, boolean b)
	{
		game.showQuestion(b);
	}

	public static void stopBlink(GameFragment game)
	{
		try
		{
			if (game.blinkAnimation != null)
			{
				game.blinkAnimation.cancel();
				// Clearing the reference makes a repeat call skip cancel. INVISIBLE keeps the
				// image's layout space.
				game.blinkAnimation = null;
			}

			game.blinkImage.setVisibility(View.INVISIBLE);
		}
		catch (Exception var2)
		{
		}
	}

	public static void checkAnswer(GameFragment game, int choice)
	{
		try
		{
			boolean isCorrect;
			// Choices 1, 2 and 3 match "a", "b" and "c". Any other choice counts as wrong, with no
			// highlight and no sound.
			switch (choice)
			{
				case 1:
					if (game.selectedAnswer.equals("a"))
					{
						game.awardPoints();
						game.showScoreAnimation();
						isCorrect = true;
					}
					else
					{
						isCorrect = false;
						game.highlightWrongAnswer(1);
						game.playFeedbackSound();
					}
					break;
				case 2:
					if (game.selectedAnswer.equals("b"))
					{
						game.awardPoints();
						game.showScoreAnimation();
						isCorrect = true;
					}
					else
					{
						isCorrect = false;
						game.highlightWrongAnswer(2);
						game.playFeedbackSound();
					}
					break;
				case 3:
					if (game.selectedAnswer.equals("c"))
					{
						game.awardPoints();
						game.showScoreAnimation();
						isCorrect = true;
					}
					else
					{
						isCorrect = false;
						game.highlightWrongAnswer(3);
						game.playFeedbackSound();
					}
					break;
				default:
					isCorrect = false;
			}

			// autoAdvance is cleared before the turn moves on.
			game.autoAdvance = false;
			game.advanceTurn(isCorrect);
		}
		catch (Exception var4)
		{
			// Any exception, including a null selectedAnswer, still advances the turn as a wrong
			// answer.
			game.advanceTurn(false);
		}
	}

	public static void scheduleReveal(GameFragment game, final int n2, final int n3)
	{
		try
		{
			if (!MainActivity.unusedFlag)
			{
				if (n2 == 1)
				{
					// Every stepper gets the same final position, computed once as start plus
					// steps. For example, a start of 4 and 3 steps gives a target of 7, with
					// steppers posted at 0, 250 and 500 ms. With zero or negative steps nothing is
					// posted.
					final int n = game.correctCount2 + n3;

					for(int i = 0; i < n3; ++i)
					{
						// Player 1 steps run on mainHandler2 and all others on animHandler. Both
						// fields start as null, and if one is still null the exception is caught
						// and no step is scheduled.
						game.mainHandler2.postDelayed(new FirstPlayerStepper(game, n, n2), (long)(i * 250));
					}
				}
				else
				{

					final int n = game.streak2 + n3;
					for(int i = 0; i < n3; ++i)
					{
						game.animHandler.postDelayed(new PathStepper(game, n, n2), (long)(i * 250));
					}

				}
			}
		}
		catch (Exception var5)
		{
		}
	}

	public static void startCountdown(GameFragment game)
	{
		try
		{
			// A countdown starts only while countdownTimer is null, so calling this again while a
			// timer is held does nothing.
			if (game.countdownTimer == null)
			{
				game.countdownImage.setVisibility(View.VISIBLE);
				if (game.ttsEnabled)
				{
					game.countdownSeconds = 5;
					game.countdownImage.setImageResource(R.drawable.five);
				}
				else
				{
					game.countdownSeconds = 10;
					game.countdownImage.setImageResource(R.drawable.ten);
				}

				// The timer runs for 12000 ms with a tick every 1000 ms, so up to 12 ticks, which
				// is longer than either displayed start of 5 or 10 seconds.
				game.countdownTimer = new GameCountdownTimer(game, 12000L, 1000L).start();
			}
		}
		catch (Exception var2)
		{
		}
	}

	public static void selectAnswer(GameFragment game, int n2)
	{
		try
		{
			int n;
			if (n2 == 1)
			{
				n = game.correctCount2;
				// The lists are checked in this order and the first match wins, so a position in
				// more than one list uses the earliest branch. answerType 1 or 2 is left set for
				// finishRound.
				if (game.answerIndices.contains(n))
				{
					game.targetId = n;
					game.answerType = 1;
					game.applyPanelTheme();
				}
				else if (game.correctAnswersB.contains(n))
				{
					game.targetId = n;
					game.answerType = 2;
					game.applyPanelTheme();
				}
				else if (game.answerOrder.contains(n))
				{
					game.targetId = n;
					game.animateMove();
				}
				else
				{
					// When neither list matches and both players share one position, the combined
					// avatar is shown before the panel switches.
					if (n == game.streak2)
					{
						game.showCombinedAvatar();
					}
					game.switchPanel();
				}
			}
			else
			{
				n = game.streak2;
				if (game.answerIndices.contains(n))
				{
					game.targetId = n;
					game.answerType = 1;
					game.applyPanelTheme();
				}
				else if (game.correctAnswersB.contains(n))
				{
					game.targetId = n;
					game.answerType = 2;
					game.applyPanelTheme();
				}
				else if (game.answerOrder.contains(n))
				{
					game.targetId = n;
					game.animateMove();
				}
				else
				{
					if (game.correctCount2 == n)
					{
						game.showCombinedAvatar();
					}

					game.switchPanel();
				}
			}
		}
		catch (Exception var3)
		{
		}
	}

	public static void markCellFound(GameFragment game, int n)
	{
		try
		{
			// Side 1 marks the left cell and sets dragging. Every other value marks the right cell
			// and sets animating. showAnswerResult clears these flags again.
			if (n == 1)
			{
				ViewStyles.setLayeredBackground(game.bingoMarkLeft, R.drawable.pb);
				game.dragging = true;
			}
			else
			{
				ViewStyles.setLayeredBackground(game.bingoMarkRight, R.drawable.pb);
				game.animating = true;
			}

			if (MainActivity.soundLoaded && MainActivity.useAudio)
			{
				MainActivity.soundPool.play(MainActivity.jailLockSound, 1.0F, 1.0F, 1, 0, 1.0F);
			}
		}
		catch (Exception var4)
		{
		}
	}

	public static void revealCell(GameFragment game, int n, String s)
	{
		game.showResults(n, s);
	}

	public static void refreshBoard(GameFragment game)
	{
		game.releaseMedia();
	}

	public static void rotateView(GameFragment game, TextView view)
	{
		try
		{
			// Mode 1 with 0.5 turns the view once around its own centre. Going from 360 to 0 makes
			// the turn counterclockwise, and fillAfter keeps the end state.
			RotateAnimation animation = new RotateAnimation(360.0F, 0.0F, 1, 0.5F, 1, 0.5F);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(1000L);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		catch (Exception var3)
		{
		}
	}

	public static void bounceLayout(GameFragment game, RelativeLayout layout)
	{
		try
		{
			// Shrinks the layout to 70% over 500 ms with no reverse, so it stays small unless the
			// end listener or later code restores it.
			PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(RelativeLayout.SCALE_X, 1.0F, 0.7F);
			PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(RelativeLayout.SCALE_Y, 1.0F, 0.7F);
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout, p1, p2);
			animator.addListener(new AnimatorEndCleaner(game));
			animator.setRepeatCount(0);
			animator.setDuration(500L);
			animator.start();
		}
		catch (Exception var4)
		{
		}
	}

	public static void showAnswerResult(GameFragment game, int n)
	{
		if (n == 1)
		{
			try
			{
				game.bingoMarkLeft.setImageBitmap(game.loadAvatar(game.players.get(0).name));
				game.dragging = false;
			}
			catch (Exception var5)
			{
				// If the first player's avatar fails to load, this returns before switchPanel and
				// dragging stays true. For the other side a failed image is ignored and the panel
				// still switches.
				return;
			}
		}
		else
		{
			try
			{
				// With aiSpeedBoost the right mark shows diceDrawable instead of players[1]'s
				// avatar.
				if (game.aiSpeedBoost)
				{
					game.bingoMarkRight.setImageDrawable(game.diceDrawable);
				}
				else
				{
					game.bingoMarkRight.setImageBitmap(game.loadAvatar(game.players.get(1).name));
				}
			}
			catch (Exception var4)
			{
			}

			try
			{
				game.animating = false;
			}
			catch (Exception var3)
			{
				return;
			}
		}

		try
		{
			game.switchPanel();
			if (MainActivity.soundLoaded && MainActivity.useAudio)
			{
				MainActivity.soundPool.play(MainActivity.goUpSound, 1.0F, 1.0F, 1, 0, 1.0F);
			}
		}
		catch (Exception var2)
		{
		}
	}

	public static void setVoiceByName(GameFragment game, String s)
	{
		// "3rdParty" leaves the current voice as it is. Otherwise the first voice whose name
		// matches exactly is chosen. With no match, or a null tts, the voice is unchanged.
		if (!s.equals("3rdParty"))
		{
			try
			{
				Iterator iterator = game.tts.getVoices().iterator();

				while(iterator.hasNext())
				{
					Voice voice = (Voice)iterator.next();
					if (voice.getName().equals(s))
					{
						game.tts.setVoice(voice);
						return;
					}
				}
			}
			catch (Exception var4)
			{
			}
		}
	}

	public static void startRound(GameFragment game)
	{
		try
		{
			if (ViewStyles.flagTwo)
			{
				game.cursorLayout.setPointerVisible(false);
				game.cursorLayout.invalidate();
			}

			game.awaitingTap = true;
			game.overlayLayout.setVisibility(View.VISIBLE);
			game.overlayLayout.post(new BringToFrontTask(game));

			game.pulseAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
			// Repeats without end at 2 s per cycle, so it keeps running until something cancels
			// pulseAnimator.
			game.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
			game.pulseAnimator.setInterpolator(new LinearInterpolator());
			game.pulseAnimator.setDuration(2000L);
			game.pulseAnimator.addUpdateListener(new AnimationHeightListener(game));
			game.pulseAnimator.start();

			try
			{
				game.congratsAvatarText.setText(game.categoryKey + " " + game.A().getString(R.string.app_bonus_points));

				try
				{
					// currentIndex starts at -1, and an out-of-range index fails here. The avatar
					// is skipped but the scale animation still runs.
					game.congratsAvatarImage.setImageBitmap(game.loadAvatar(game.players.get(game.currentIndex).name));
				}
				catch (Exception var3)
				{
				}

				// Scales from 0 to full size around the view's centre over 1 s. fillBefore holds
				// the view at scale 0 until the animation starts.
				ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
				animation.setDuration(1000L);
				animation.setFillBefore(true);
				animation.setFillAfter(true);
				animation.setAnimationListener(new RotateOnAnimationEnd(game));
				game.congratsOuter.startAnimation(animation);
			}
			catch (Exception ignored0)
			{
			}

			game.playIntroSound();
		}
		catch (Exception ignored)
		{
		}
	}

	public static void finishRound(GameFragment game)
	{
		try
		{
			// The loading bar is hidden only once TTS is enabled and ready.
			if (game.ttsEnabled && game.ttsReady && game.loadingBar.getVisibility() == View.VISIBLE)
			{
				game.loadingBar.setVisibility(View.GONE);
			}

			if (ViewStyles.flagTwo)
			{
				game.cursorLayout.setPointerVisible(false);
				game.cursorLayout.invalidate();
			}

			game.contentScroll.setVisibility(View.GONE);
			// answerType is read once and reset to -1, so the same move is not replayed next
			// round. 1 animates the cursor to the target and 2 animates the line.
			if (game.answerType == 2)
			{
				game.animateLine();
				game.answerType = -1;
			}
			else if (game.answerType == 1)
			{
				game.animateCursorToTarget();
				game.answerType = -1;
			}
			else
			{
				if (game.correctCount2 == game.streak2)
				{
					game.showCombinedAvatar();
				}

				game.switchPanel();
			}
		}
		catch (Exception var1)
		{
		}
	}

	public static void applyBoardStyle(GameFragment game)
	{
		try
		{
			// Board 1 uses the top bitmap with green backgrounds, and every other value uses the
			// bottom bitmap with red ones. flagOne picks the _rtl answer backgrounds.
			if (game.activeBoard == 1)
			{
				game.bingoBoardImage.setImageBitmap(bingoTopBitmap);
				game.bingoBoardLayout.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.bingo_top_bg));
				game.questionText.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.question_green_bg));
				if (ViewStyles.flagOne)
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_green_bg_rtl));
				}
				else
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_green_bg));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_green_bg));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_green_bg));
				}
			}
			else
			{
				game.bingoBoardImage.setImageBitmap(bingoBottomBitmap);
				game.bingoBoardLayout.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.bingo_bottom_bg));
				game.questionText.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.question_red_bg));
				if (ViewStyles.flagOne)
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_red_bg_rtl));
				}
				else
				{
					game.answerLayoutA.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_red_bg));
					game.answerLayoutB.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_red_bg));
					game.answerLayoutC.setBackground(ContextCompat.getDrawable(game.q0(), R.drawable.answers_abc_tv_buttons_red_bg));
				}
			}

			// TTS is started only when enabled and not yet ready, so repeat calls do not start it
			// again.
			if (game.ttsEnabled && !game.ttsReady)
			{
				game.initTts();
			}

			game.showQuestion(false);
			game.contentScroll.setVisibility(View.VISIBLE);
			game.contentScroll.bringToFront();
			// Pending timers are cancelled before the automatic opponent's answer is scheduled.
			game.cancelTimers();
			// The automatic opponent answers after a random delay of one to three seconds
			if (game.autoAdvance && !game.paused && !MainActivity.unusedFlag)
			{
				// nextInt(2001) yields 0 to 2000, so the delay is 1000 to 3000 ms inclusive.
				int delay = (new Random()).nextInt(2001) + 1000;
				(new Handler(Looper.getMainLooper())).postDelayed(new RandomAnswerPicker(game), (long)delay);
			}
		}
		catch (Exception var3)
		{
		}
	}
}
