/*
 * Defines eleven distinct int mode identifiers, numbered consecutively from 1001 to 1011, with no
 * behavior of its own.
 */
package com.pelraren.bezier;

public class BezierConfig {

    /**
     * Values increase by one per constant, so a new mode added after the last one would take 1012.
     */
    public static final int MODE_000F_089F_058F_1F = 1001;
    public static final int MODE_003F_066F_058F_1F = 1002;
    public static final int MODE_093F_000F_058F_1F = 1003;
    public static final int MODE_033F_000F_031F_1F = 1004;
    public static final int MODE_033F_000F_022F_1F = 1005;
    public static final int MODE_017F_000F_000F_1F = 1006;
    public static final int MODE_021F_000F_017F_1F = 1007;
    public static final int MODE_033F_000F_000F_1F = 1008;
    public static final int MODE_060F_000F_040F_1F = 1009;
    public static final int MODE_033F_000F_067F_1F = 1010;
    public static final int MODE_025F_010F_025F_1F = 1011;
}
