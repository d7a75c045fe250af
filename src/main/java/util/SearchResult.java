/*
 * Holds one search hit. The id, number and prefix are fixed at construction, and only the name can
 * be replaced afterwards through setName; ResultAdapter shows the name and number.
 */
package util;

public class SearchResult {

    private final String id;
    private String name;
    private final String number;
    private final String prefix;

    public SearchResult(String id, String name, String number, String country, String prefix) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.prefix = prefix;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public String getPrefix() {
        return prefix;
    }
}
