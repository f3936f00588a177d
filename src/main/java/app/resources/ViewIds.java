/*
 * Holds public static int fields read by other code; every name ends in its value written in
 * hexadecimal, e.g. 0x7f09002a is 2131296298, and the values rise with the names in declaration
 * order.
 */
package app.resources;

/**
 * The class is abstract and holds only static fields, so it is not instantiated directly; because
 * the fields are not final, any code may reassign one, and every later reader sees the new value.
 */
public abstract class ViewIds {
    public static int id7f09002a = 2131296298;
    public static int id7f09002b = 2131296299;
    public static int id7f09002c = 2131296300;
    public static int id7f09002f = 2131296303;
    public static int id7f090030 = 2131296304;
    public static int id7f090032 = 2131296306;
    public static int id7f090036 = 2131296310;
    public static int id7f090038 = 2131296312;
    public static int id7f090039 = 2131296313;
    public static int id7f090040 = 2131296320;
    public static int id7f090055 = 2131296341;
    public static int id7f09005f = 2131296351;
    public static int id7f090060 = 2131296352;
    public static int id7f090061 = 2131296353;
    public static int id7f090062 = 2131296354;
    public static int id7f090064 = 2131296356;
    public static int id7f090074 = 2131296372;
    public static int id7f0900b1 = 2131296433;
    public static int id7f0900bf = 2131296447;
    public static int id7f0900d0 = 2131296464;
    public static int id7f0900d1 = 2131296465;
    public static int id7f0900d2 = 2131296466;
    public static int id7f0900e0 = 2131296480;
    public static int id7f0900e4 = 2131296484;
    public static int id7f0900e9 = 2131296489;
    public static int id7f0900ef = 2131296495;
    public static int id7f090102 = 2131296514;
    public static int id7f090103 = 2131296515;
    public static int id7f090106 = 2131296518;
    public static int id7f090107 = 2131296519;
    public static int id7f090108 = 2131296520;
    public static int id7f09010a = 2131296522;
}
