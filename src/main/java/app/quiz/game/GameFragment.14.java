package app.quiz.game;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melsatia.quizoff.MainActivity;
import com.melsatia.quizoff.Q_BINGO_BOTTOM_VIEW;
import com.melsatia.quizoff.Q_BINGO_TOP_VIEW;
import com.melsatia.quizoff.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GameFragment extends b.j.d.l {

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean isPurple = false;
    public static Bitmap bingoTopBitmap;
    public static Bitmap counterBitmap;
    public static Bitmap counterBitmap2;
    public static Bitmap bingoBottomBitmap;
    public static List<BingoCell> bingoDrawnCells;



    public static class Card {

        public final String name;
        public int score;
        public int count;
        public int attempts;

        public Card(String name, int count, int score, int attempts) {
            this.name = name;
            this.count = count;
            this.score = score;
            this.attempts = attempts;

        }

        public static int incrementAttempts(Card card) {
            // Post-increment, so this returns the attempt count from before the call.
            return card.attempts++;
        }

        public static int getScore(Card card) {
            return card.score;
        }

        public static int incrementScore(Card card) {
            // Post-increment, so this returns the score from before the call.
            return card.score++;
        }

        public static String getName(Card card) {
            return card.name;
        }

    }

    public static class BingoCell {
        public final Rect bounds;
        public final int number;
        public final int fillColor;
        public final int textColor;
        public boolean selected;
        public boolean isHighlighted;

        public BingoCell(Rect bounds, int number, int fillColor, int textColor, boolean selected, boolean isHighlighted) {
            this.bounds = bounds;
            this.number = number;
            this.fillColor = fillColor;
            this.textColor = textColor;
            this.selected = selected;
            this.isHighlighted = isHighlighted;
        }
    }

    public ArrayList<String> answeredHistory;
    public RelativeLayout rootLayout;
    public RelativeLayout backgroundLayer;
    public TextToSpeech tts;
    public ImageView hintIcon2, cardBack, backgroundImage, answerImageA, bingoMarkRight, ballImage2;
    public RelativeLayout answerLayoutA, answerBRow, dimPanel;
    public Q_BINGO_TOP_VIEW bingoTopView;
    public Q_BINGO_BOTTOM_VIEW bottomBoardView;
    public FrameLayout adContainer, frameTop;
    public ImageView badgeImageTwo;
    public LinearLayout rowOne, bingoTopLayout, avatarRowLayout;
    public Drawable defaultDrawable;
    public boolean aiSpeedBoost = false;

    /**
     * True only when every cell is highlighted. An empty list also gives true, and so does any
     * exception, such as bingoDrawnCells still being null before buildBoard has run.
     */
    public final boolean isBoardComplete() {
        try {
                for (int i = 0; i < bingoDrawnCells.size(); i++) {

                    if (!bingoDrawnCells.get(i).isHighlighted) {
                        return false;
                    }

                }

            return true;


        } catch (Exception e) {
        }
        return true;
    }

    public Animation flashAnimation = null;
    public boolean ttsReady = false;

    public boolean isTeal = false;
    public boolean addPlaceholder = false;
    public boolean celebrating = false;
    public boolean aiOpponentActive = false;
    public boolean aiWaiting = false;

    public boolean flipping = false;
    public String avatarName = "";
    public String ballLabel = "";

    public final List<Integer> answerIds = new ArrayList<>();
    public final Random random = new Random();

    public boolean ttsEnabled = false;
    public List<Card> players;

    public String answerKey = "", flagCode;

    public Drawable diceDrawable;


    public void showOpponent() {
        try {


            // The flag is only ever set here, never cleared, and only when speech is enabled,
            // ready and constructed.
            if(ttsEnabled && ttsReady && tts != null ) {
                aiOpponentActive = true;
            }

            View containerOpp = LayoutInflater.from(q0()).inflate(R.layout.ai_opponent_box, null);
            backgroundLayer.addView(containerOpp);

            TextView nameTextOpp = containerOpp.findViewById(R.id.aiopponentnameTV);

            RelativeLayout rlbg = containerOpp.findViewById(R.id.aiopponentbackgroundRL);

            // Later checks override earlier ones. aiWaiting wins over purple, and purple wins over
            // teal.
            if(isTeal) {
                rlbg.setBackground(b.f.e.a.d(q0(), R.drawable.cliffedgeopponent_bg));
            }

            if(isPurple) {
                rlbg.setBackground(b.f.e.a.d(q0(), R.drawable.snakesandladdersopponent_bg));
            }
            if(aiWaiting) {
                rlbg.setBackground(b.f.e.a.d(q0(), R.drawable.snakesandladdersopponent_bg));
            }

            RelativeLayout rl = containerOpp.findViewById(R.id.aiopponentrootRL);
            RelativeLayout rlMain = containerOpp.findViewById(R.id.aiopponentmainRL);

            // The main panel fills the inflated box and is centred in it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rlMain.setLayoutParams(params);

            ImageView imgAvatar = containerOpp.findViewById(R.id.avatarIV);

            rl.setVisibility(View.VISIBLE);

            imgAvatar.setBackgroundResource(R.drawable.images_slideshow);

            // The avatar background must be an animation-list drawable, or this cast throws. The
            // box was already added above, so the outer catch would leave it attached with no
            // reveal scheduled.
            AnimationDrawable mAnimBG = (AnimationDrawable) imgAvatar.getBackground();
                imgAvatar.setVisibility(View.VISIBLE);

                try {
                    if (MainActivity.soundLoaded && MainActivity.useAudio) {
                        // A loop count of 1 repeats the tick once after the first play. The stream
                        // id is kept so the reveal can stop it early.
                        MainActivity.noSoundId = MainActivity.soundPool.play(MainActivity.tickSound, 1.0f, 1.0f, 1, 1, 1f);
                    }
                    }
                    catch(Exception e){

                    }
            mAnimBG.start();
            Handler cssHandler = new Handler(Looper.getMainLooper());
            Runnable cssRunnable = new Runnable() {
                @Override
                public void run() {
                        try {
                            if (MainActivity.useAudio && MainActivity.soundLoaded) {
                                // Stops the tick started before the delay, even if it is still
                                // repeating.
                                MainActivity.soundPool.stop(MainActivity.noSoundId);
                                }
                        }
                        catch(Exception e){

                        }
                        try {
                            if (MainActivity.useAudio) {
                        Handler chmHandler = new Handler(Looper.getMainLooper());
                        Runnable chmRunnable = new Runnable() {
                            @Override
                            public void run() {try {
                                if (MainActivity.soundLoaded ) {
                                    MainActivity.soundPool.play(MainActivity.catcherSound, 1.0f, 1.0f, 1, 0, 1f);
                                    }
                            }
                            catch(Exception e){

                            }
                            }
                        };
                        // The catcher sound follows 250 ms after the tick stops. It needs useAudio
                        // when scheduled and soundLoaded when it fires.
                        chmHandler.postDelayed(chmRunnable, 250);
                            }
                        }
                        catch(Exception e){

                        }
                    try {
                        mAnimBG.stop();


                    // The frame the slideshow stopped on picks the opponent
                    Drawable currentImage = mAnimBG.getCurrent();

                    // Frames are matched by reference. If none matches, -1 falls to the default
                    // case and no opponent name, level or avatar is set.
                    int currentFrame = -1;

                    for (int i = 0; i < mAnimBG.getNumberOfFrames(); i++) {

                        if (mAnimBG.getFrame(i) == currentImage) {
                            currentFrame = i;
                            break;
                        }
                    }

                    // Each frame index fixes one opponent, and frames past 15 set nothing. The
                    // catcher level takes the higher of its two values when the end is reached,
                    // the purple mode is on or a hint is shown; frame 0, for example, gives 20
                    // instead of 10.
                    switch (currentFrame) {
                        case 0:
                            nameTextOpp.setText(A().getString(R.string.catcher_zero_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_zero_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 20);
                            } else {
                                setCatcherLevel(GameFragment.this, 10);
                            }
                            setAvatarName(GameFragment.this, "samantha");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.samantha));

                            break;
                        case 1:
                            nameTextOpp.setText(A().getString(R.string.catcher_one_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_one_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 28);
                            } else {
                                setCatcherLevel(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "richard");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.richard));

                            break;
                        case 2:
                            nameTextOpp.setText(A().getString(R.string.catcher_two_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_two_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 36);
                            } else {
                                setCatcherLevel(GameFragment.this, 18);
                            }
                            setAvatarName(GameFragment.this, "liliana");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.liliana));

                            break;
                        case 3:
                            nameTextOpp.setText(A().getString(R.string.catcher_three_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_three_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 32);
                            } else {
                                setCatcherLevel(GameFragment.this, 16);
                            }
                            setAvatarName(GameFragment.this, "fernando");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.fernando));

                            break;
                        case 4:
                            nameTextOpp.setText(A().getString(R.string.catcher_four_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_four_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 12);
                            } else {
                                setCatcherLevel(GameFragment.this, 6);
                            }
                            setAvatarName(GameFragment.this, "maya");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.maya));

                            break;
                        case 5:
                            nameTextOpp.setText(A().getString(R.string.catcher_five_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_five_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 36);
                            } else {
                                setCatcherLevel(GameFragment.this, 18);
                            }
                            setAvatarName(GameFragment.this, "aiguo");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.aiguo));

                            break;
                        case 6:
                            nameTextOpp.setText(A().getString(R.string.catcher_six_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_six_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 32);
                            } else {
                                setCatcherLevel(GameFragment.this, 16);
                            }
                            setAvatarName(GameFragment.this, "abigail");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.abigail));

                            break;
                        case 7:
                            nameTextOpp.setText(A().getString(R.string.catcher_seven_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_seven_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 20);
                            } else {
                                setCatcherLevel(GameFragment.this, 10);
                            }
                            setAvatarName(GameFragment.this, "aiden");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.aiden));

                            break;
                        case 8:
                            nameTextOpp.setText(A().getString(R.string.catcher_eight_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_eight_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 20);
                            } else {
                                setCatcherLevel(GameFragment.this, 10);
                            }
                            setAvatarName(GameFragment.this, "barbara");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.barbara));

                            break;
                        case 9:
                            nameTextOpp.setText(A().getString(R.string.catcher_nine_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_nine_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 28);
                            } else {
                                setCatcherLevel(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "simon");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.simon));

                            break;
                        case 10:
                            nameTextOpp.setText(A().getString(R.string.catcher_ten_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_ten_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 26);
                            } else {
                                setCatcherLevel(GameFragment.this, 12);
                            }
                            setAvatarName(GameFragment.this, "ibrahim");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.ibrahim));

                            break;
                        case 11:
                            nameTextOpp.setText(A().getString(R.string.catcher_eleven_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_eleven_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 26);
                            } else {
                                setCatcherLevel(GameFragment.this, 12);
                            }
                            setAvatarName(GameFragment.this, "aaliyah");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.aaliyah));

                            break;
                        case 12:
                            nameTextOpp.setText(A().getString(R.string.catcher_twelve_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_twelve_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 29);
                            } else {
                                setCatcherLevel(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "youssef");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.youssef));

                            break;
                        case 13:
                            nameTextOpp.setText(A().getString(R.string.catcher_thirteen_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_thirteen_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 29);
                            } else {
                                setCatcherLevel(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "irina");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.irina));

                            break;
                        case 14:
                            nameTextOpp.setText(A().getString(R.string.catcher_fourteen_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_fourteen_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 29);
                            } else {
                                setCatcherLevel(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "kija");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.kija));

                            break;
                        case 15:
                            nameTextOpp.setText(A().getString(R.string.catcher_fifteen_string));
                            setCatcherText(GameFragment.this, A().getString(R.string.catcher_fifteen_string));
                            if (isEndReached(GameFragment.this) || isPurple || isHintShown(GameFragment.this)) {
                                setCatcherLevel(GameFragment.this, 29);
                            } else {
                                setCatcherLevel(GameFragment.this, 14);
                            }
                            setAvatarName(GameFragment.this, "jin");
                            setCatcherDrawable(GameFragment.this, b.f.e.a.d(q0(), R.drawable.jin));

                            break;
                        default:
                            break;
                    }

                        // The opponent box stays on screen 3 seconds after the reveal before it is
                        // removed and the mode-specific update runs.
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                                backgroundLayer.removeView(containerOpp);
                                                if(isTeal) {
                                                    // In teal mode a placeholder card joins players only
                                                    // when addPlaceholder is set. The purple and
                                                    // aiWaiting branches always add one.
                                                    if (addPlaceholder) {
                                                        players.add(new Card("AINAME_PLACEHOLDER", 0, 0,0));
                                                    }

                                                    cardBack.setImageDrawable(diceDrawable);
                                                    cardBack.setBackground(b.f.e.a.d(q0(), R.drawable.pusher_unselected_bg));

                                                }
                                                else if(isPurple && aiSpeedBoost){
                                                    players.add(new Card("AINAME_PLACEHOLDER", 0, 0,0));
                                                    bingoMarkRight.setImageBitmap(avatarBitmapFor(GameFragment.this, avatarName));
                                                    backgroundImage.setImageBitmap(avatarBitmapFor(GameFragment.this, avatarName));

                                                }
                                                else if(aiWaiting && flipping){
                                                    players.add(new Card("AINAME_PLACEHOLDER", 0, 0,0));
                                                    bingoBottomBitmap = avatarBitmapFor(GameFragment.this, avatarName);

                                                    // The size comes from counterBitmap2, which must
                                                    // already be set. The scaled bitmap is then drawn by
                                                    // bottomBoardView after the invalidate below.
                                                    bingoBottomBitmap = Bitmap.createScaledBitmap(bingoBottomBitmap, counterBitmap2.getWidth() - (int) Dimensions.unit * 32, counterBitmap2.getHeight() - (int) Dimensions.unit * 32, false);

                                                    bottomBoardView.invalidate();
                                                    celebrating = false;
                                                }
                                                else {

                                                    answerImageA.setImageDrawable(diceDrawable);
                                                    rowOne.setBackgroundColor(b.f.e.a.b(q0(), R.color.trackOccupiedColor));

                                                }
                                                // Speech is skipped in purple and aiWaiting modes. A
                                                // null engine clears readiness and is rebuilt, and
                                                // an enabled but unready engine is initialised
                                                // again.
                                                if (!(isPurple || aiWaiting)) {
                                                        if (ttsEnabled && ttsReady) {
                                                            if (tts != null) {
                                                                String utteranceId = "TTS_ID";
                                                                Bundle ttsBundle = new Bundle();
                                                                ttsBundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                                                                // QUEUE_FLUSH drops any utterance still pending, so
                                                                // answerKey is spoken at once.
                                                                tts.speak(answerKey, TextToSpeech.QUEUE_FLUSH, ttsBundle, utteranceId);
                                                            } else {
                                                                ttsReady = false;
                                                                initTts();
                                                            }
                                                        } else if (ttsEnabled) {
                                                            initTts();
                                                        }
                                                    }
                                            }
                                    catch(Exception e){

                                    }
                                        }
                                    };
                        handler.postDelayed( runnable, 3*1000);
                            }
                    catch(Exception e){

                    }
                }
            };

            // Reveal the opponent after 2 to 4 seconds
            int delayInterval = new Random().nextInt(2000 + 1) + 2000;
                    cssHandler.postDelayed( cssRunnable, delayInterval);

                            }
            catch (Exception e){}

        }



     public void buildBoard() {
        try {
final int columnCount;
final int rowCount;

int currentOrientation = A().getConfiguration().orientation;


// Both orientations give 12 cells: landscape is 3 columns by 4 rows, portrait is 4 by 3.
if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
    columnCount = 3;
    rowCount = 4;
}
else
{
    columnCount = 4;
    rowCount = 3;
}

        // This reads the laid-out size of bingoTopView, so it must run after layout. At size 0 the
        // cells are 0 px, createScaledBitmap gets a negative size and throws, and the outer catch
        // leaves the board unbuilt.
        int viewHeight = bingoTopView.getHeight();
        int viewWidth = bingoTopView.getWidth();

        int cellHeight;
        int cellWidth;

        // Integer division, so leftover pixels stay uncovered at the edge. For example, 1000 / 3
        // gives 333 and leaves 1 px.
        cellHeight = viewHeight / rowCount;
        cellWidth =  viewWidth / columnCount;

            // Requires players to hold at least one entry. Otherwise get(0) throws and the board
            // is not built.
            bingoTopBitmap = loadAvatar(players.get(0).name);

            counterBitmap = BitmapFactory.decodeResource(this.A(), R.drawable.top_bingo_counter);


        // Bitmaps are scaled to the shorter cell side so they stay square and fit the cell. The
        // counter keeps a 10-unit margin in this branch but 32 units in the other.
        if(cellWidth > cellHeight){
            // The cast binds to Dimensions.unit alone, so the unit is truncated before
            // multiplying. A unit of 2.75 gives a 64 px margin, not 88.
            bingoTopBitmap = Bitmap.createScaledBitmap(bingoTopBitmap, cellHeight - (int) Dimensions.unit * 32, cellHeight - (int) Dimensions.unit * 32, false);
            counterBitmap = Bitmap.createScaledBitmap(counterBitmap, cellHeight - (int) Dimensions.unit * 10, cellHeight - (int) Dimensions.unit * 10, false);

        }
        else{
            bingoTopBitmap = Bitmap.createScaledBitmap(bingoTopBitmap, cellWidth - (int) Dimensions.unit * 32, cellWidth - (int) Dimensions.unit * 32, false);
            counterBitmap = Bitmap.createScaledBitmap(counterBitmap, cellWidth - (int) Dimensions.unit * 32, cellWidth - (int) Dimensions.unit * 32, false);


        }

        // This is a static list, replaced on each build and shared by every instance.
        // isBoardComplete reads it.
        bingoDrawnCells = new ArrayList<>();
                ArrayList<Integer> number = new ArrayList<Integer>();
        // Numbers 1 to 90 are shuffled and only the first 12 are used, so every cell number is
        // distinct and the lucky-number match below finds exactly one cell.
        for (int i = 1; i <= 90; i++)
                {
                    number.add(i);
                }

        Collections.shuffle(number);


        ArrayList<Integer> numbersAdded = new ArrayList<Integer>();

        int index = 0;

        int top = 0;

        // Cells are laid out row by row, left to right, taking shuffled numbers in that order. top
        // and left advance by whole cell sizes.
        for (int i = 0; i < rowCount; i++) {
            int left = 0;

            for (int j = 0; j < columnCount; j++) {
            // Checkerboard colouring: row parity picks the even or odd palette, and column parity
            // swaps fill and text colours within it.
            if(!isOdd(i)) {
                if(!isOdd(j)) {

                    bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), b.f.e.a.b(q0(), R.color.top_board_even_color_dark), b.f.e.a.c_2.a(q0(), R.color.top_board_even_color_light), false, false));

                }
                else {
                    bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), b.f.e.a.b(q0(), R.color.top_board_even_color_light), b.f.e.a.c_2.a(q0(), R.color.top_board_even_color_dark), false, false));

                }
            }
            else{
                if(!isOdd(j)) {
                bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), b.f.e.a.b(q0(), R.color.top_board_odd_color_light), b.f.e.a.c_2.a(q0(), R.color.top_board_odd_color_dark), false, false));

                }
                else {
                    bingoDrawnCells.add(new BingoCell(new Rect(left, top, left + cellWidth, top + cellHeight), number.get(index), b.f.e.a.b(q0(), R.color.top_board_odd_color_dark), b.f.e.a.c_2.a(q0(), R.color.top_board_odd_color_light), false, false));

                }
            }

                numbersAdded.add(number.get(index));
                // answerIds is appended to, not cleared, so numbers from an earlier build remain
                // in it.
                answerIds.add(number.get(index));
                left += cellWidth;
                index++;

            }
            top += cellHeight;
        }

        // One random cell of the board starts out already marked
        int luckyNumber;

        // This relies on the board holding exactly 12 cells. Both orientations give 3x4 or 4x3, so
        // nextInt(12) always indexes numbersAdded in bounds, and changing the grid means changing
        // this bound too.
        luckyNumber = numbersAdded.get(random.nextInt(12));
        for (int i = 0; i < bingoDrawnCells.size(); i++) {

                    if (bingoDrawnCells.get(i).number == luckyNumber) {
                        bingoDrawnCells.get(i).selected = true;
                        bingoDrawnCells.get(i).isHighlighted = true;
                        // Integer.valueOf makes this List.remove(Object), which removes the number
                        // itself. A bare int would remove by position and could drop another entry
                        // or throw.
                        answerIds.remove(Integer.valueOf(bingoDrawnCells.get(i).number));
                        break;
                    }

        }



    }


        catch(Exception e){


        }
        }






}
