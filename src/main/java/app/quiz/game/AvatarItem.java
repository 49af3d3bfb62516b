/*
 * Holds one avatar's file name and its type, where "1" marks a bundled asset.
 */
package app.quiz.game;

public class AvatarItem {
    public String avatarFile;
    public String avatarType;
}
