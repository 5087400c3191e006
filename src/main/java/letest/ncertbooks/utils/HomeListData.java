/*
 * Builds a new map on every call, so callers may change it freely. Ids 6099 and 6070 map to
 * PublisherModels with the flag true and false.
 */
package letest.ncertbooks.utils;

import java.util.HashMap;

import letest.ncertbooks.model.PublisherModel;

/**
 * The app's home data by id.
 */
public class HomeListData {

    /** Holds a PublisherModel for each DPP type id that the play mode screen opens. */
    public static HashMap<Integer, Object> getFullHomedata() {
        HashMap<Integer, Object> data = new HashMap<>();
        data.put(6099, new PublisherModel(true));
        data.put(6070, new PublisherModel(false));
        return data;
    }
}
