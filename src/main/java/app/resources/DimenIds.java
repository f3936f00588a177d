/*
 * Holds public static int fields whose names end in the hexadecimal form of their values, e.g.
 * 0x7f070017 is 2131165207; none is final, so each can be reassigned.
 */
package app.resources;

public abstract class DimenIds {
    public static int dimen7f070017 = 2131165207;
    public static int dimen7f070018 = 2131165208;
    public static int dimen7f07003c = 2131165244;
    public static int dimen7f07003d = 2131165245;
    public static int dimen7f07003e = 2131165246;
    public static int dimen7f070083 = 2131165315;
    public static int dimen7f070084 = 2131165316;
    public static int dimen7f070086 = 2131165318;
    public static int dimen7f070087 = 2131165319;
}
