/*
 * One key and value pair of text, fixed at construction.
 */
package modelclasses;

public class PaysleepModel {
    private String key;
    private String value;

    public PaysleepModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
