/*
 * Four mutable static ints, each named by its value in hexadecimal.
 */
package app.resources;

public abstract class StringIds {
    public static int string7f0f0004 = 2131689476;
    public static int string7f0f011a = 2131689754;
    public static int string7f0f0126 = 2131689766;
    public static int string7f0f0127 = 2131689767;
}
