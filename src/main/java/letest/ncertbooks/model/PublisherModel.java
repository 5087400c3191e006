/*
 * Holds one immutable flag, read through getIsTabsShow, which HomeListData sets for each id.
 */
package letest.ncertbooks.model;

/**
 * Home data of a publisher-style entry, such as a DPP type.
 */
public class PublisherModel {
    private final boolean isTabsShow;

    public PublisherModel(boolean isTabsShow) {
        this.isTabsShow = isTabsShow;
    }

    public boolean getIsTabsShow() {
        return isTabsShow;
    }
}
