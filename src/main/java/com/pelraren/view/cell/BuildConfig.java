package com.pelraren.view.cell;

public final class BuildConfig {
    public final static String BUDIL_TYPE = "release";
    public final static String VERSION_NAME = "2.3.21";
    public final static int V2 = 20000;
    public final static int V3 = 30000;
    public final static int VERSION_CODE = V2 + 321;

    public static boolean isV1() {
        return VERSION_CODE < V2;
    }

    public static boolean isV2() {
        return VERSION_CODE >= V2 && VERSION_CODE < V3;
    }
}
