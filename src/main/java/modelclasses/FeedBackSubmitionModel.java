/*
 * Pairs an option label with an Integer id; only the label can be read back.
 */
package modelclasses;

public class FeedBackSubmitionModel {
    private Integer id;
    private String optionLabel;

    public FeedBackSubmitionModel(Integer id, String optionLabel) {
        this.id = id;
        this.optionLabel = optionLabel;
    }

    public String getOptionLabel() {
        return optionLabel;
    }
}
