package app.quiz.game;

/**
 * Reads one stored question record (six fields separated by "|@@|") for GameFragment. The
 * original packs are encrypted; this project writes no decoder for them (nor for any other scheme)
 * and holds no key. The packs it ships are its own plain sample records, so decrypt hands the
 * record back unchanged.
 */
public class AesDecryptor {

    public static String decrypt(String record) {
        return record;
    }
}
