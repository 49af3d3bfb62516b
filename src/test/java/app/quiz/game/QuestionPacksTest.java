package app.quiz.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.melsatia.quizoff.AppRunner;
import com.melsatia.quizoff.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packs the game reads, through its own loading code, and the drawables it names from them. */
@RunWith(RobolectricTestRunner.class)
public class QuestionPacksTest {
    private static final String[] PACKS = {"f_000_1", "000_1", "000_2", "000_3", "000_4", "000_5", "000_6", "000_7"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final GameFragment reader = new GameFragment();

    /** Opens a game as the player chooser and the Endless tile do; the game loads its questions as it opens. */
    private static GameFragment openGame(MainActivity activity, String extra) {
        GameFragment game = new GameFragment();
        Bundle args = new Bundle();
        args.putString("passedExtra", extra);
        game.setArguments(args);
        game.show(activity.getSupportFragmentManager(), "clasicGameDialog");
        AppRunner.idle(0);
        return game;
    }

    /** The records of a pack as the game splits them; it draws indexes below the last split entry. */
    private List<String[]> records(String pack) throws Exception {
        List<String[]> records = new ArrayList<>();
        String[] items = reader.readStream(context.getAssets().open(pack)).split(Pattern.quote("|%%|"));
        for (int i = 0; i < items.length - 1; i++) {
            String record = AesDecryptor.decrypt(items[i]);
            assertEquals(items[i], record);
            records.add(record.trim().split(Pattern.quote("|@@|")));
        }
        return records;
    }

    @Test
    public void twelvePlayerClassicGameLoadsAFullSetFromEachCategoryAndEndlessFromTheFreePack() {
        AppRunner.returningUser().commit();
        MainActivity activity = AppRunner.start();
        StringBuilder players = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            players.append("P").append(i).append("|@@|");
        }
        // 12 players x 10 questions; category 1 reads the free pack while not pro.
        for (int category = 1; category <= 7; category++) {
            GameFragment game = openGame(activity, "1|%%|" + players + "|%%|" + category);
            assertEquals("category " + category, 120, game.answerList.size());
            game.dismiss();
            AppRunner.idle(500);
        }
        // Endless mixes the categories: 18 questions from the free pack while not pro.
        assertEquals(18, openGame(activity, "3|%%|Internal|@@||%%|1").answerList.size());
    }

    @Test
    public void everyRecordPassesTheGameCheckAndEachPackFillsItsLargestGame() throws Exception {
        for (String pack : PACKS) {
            List<String[]> records = records(pack);
            // A pro Classic game draws 120 different records from a pack, Endless 18 from the free one.
            assertTrue(pack + " has " + records.size(), records.size() >= (pack.startsWith("f_") ? 18 : 120));
            for (String[] fields : records) {
                assertEquals(pack + " " + fields[0], 6, fields.length);
                assertTrue(pack + " " + fields[0], reader.isValidQuestion(fields));
            }
        }
    }

    @Test
    public void everyDrawableBuiltByNameResolves() throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            names.add("dice_" + i);
        }
        for (int i = 1; i <= 90; i++) {
            names.add("prefix_bingo_" + i);
        }
        for (String[] fields : records("000_6")) {
            if (fields[5].equals("3")) {
                names.add("prefix_" + fields[0]);
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (context.getResources().getIdentifier(name, "drawable", "com.melsatia.quizoff") == 0) {
                missing.add(name);
            }
        }
        assertEquals(new ArrayList<String>(), missing);
    }
}
