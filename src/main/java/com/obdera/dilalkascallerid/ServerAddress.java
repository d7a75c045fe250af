/*
 * Builds every endpoint by plain concatenation onto base(), so the setting must end with '/'. For
 * example, a base ending in '/' gives "<base>search". base() reads MyApplication.appContext on
 * every call, so it throws a NullPointerException until AppInitializer.init has run.
 */
package com.obdera.dilalkascallerid;

// The lookup server's addresses, all built from one setting: R.string.server_address.
public abstract class ServerAddress {

    public static String base() {
        return MyApplication.appContext.getString(R.string.server_address);
    }

    public static String fallbackSearch() {
        return base() + "search/fallback";
    }

    public static String search() {
        return base() + "search";
    }

    public static String lookup() {
        // Ends in '?' so that callers can append a query pair such as QueryEncoder.encode's output
        // directly.
        return base() + "lookup?";
    }

    // The lookup for the second country that a number search checks for.
    public static String secondCountryLookup() {
        return lookup();
    }

    public static String nameSearch() {
        return base() + "names?";
    }

    // The lookup for the first country that a number search checks for.
    public static String firstCountryLookup() {
        return lookup();
    }
}
