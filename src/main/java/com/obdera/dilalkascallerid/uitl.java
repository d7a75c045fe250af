package com.obdera.dilalkascallerid;

// The lookup server's addresses, all built from one setting: R.string.server_address.
public abstract class uitl {

    public static String a() {
        return MyApplication.appContext.getString(R.string.server_address);
    }

    public static String b() {
        return a() + "search/fallback";
    }

    public static String c() {
        return a() + "search";
    }

    public static String d() {
        return a() + "lookup?";
    }

    public static String e() {
        return d();
    }

    public static String f() {
        return a() + "names?";
    }

    public static String g() {
        return d();
    }
}
