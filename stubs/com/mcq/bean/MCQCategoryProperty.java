// Stand-in for the MCQ library's category bean (not served): what a category screen is opened with.
package com.mcq.bean;

import java.io.Serializable;
import java.util.HashMap;

public class MCQCategoryProperty implements Serializable, Cloneable {
    private int id, catId, imageResId;
    private String title, host, imageUrl;
    private boolean useImageResId, seeAnswer;
    private HashMap<Integer, int[]> imageRes;
    private HashMap<Integer, String[]> titleRes;

    public int getId() { return id; }
    public MCQCategoryProperty setId(int id) { this.id = id; return this; }
    public int getCatId() { return catId; }
    public MCQCategoryProperty setCatId(int catId) { this.catId = catId; return this; }
    public String getTitle() { return title; }
    public String getHost() { return host; }
    public MCQCategoryProperty setHost(String host) { this.host = host; return this; }
    public String getImageUrl() { return imageUrl; }
    public MCQCategoryProperty setImageUrl(String imageUrl) { this.imageUrl = imageUrl; return this; }
    public int getImageResId() { return imageResId; }
    public MCQCategoryProperty setImageResId(int imageResId) { this.imageResId = imageResId; return this; }
    public boolean isUseImageResId() { return useImageResId; }
    public MCQCategoryProperty setUseImageResId(boolean useImageResId) { this.useImageResId = useImageResId; return this; }
    public MCQCategoryProperty setSeeAnswer(boolean seeAnswer) { this.seeAnswer = seeAnswer; return this; }
    public HashMap<Integer, int[]> getImageRes() { return imageRes; }
    public MCQCategoryProperty setImageRes(HashMap<Integer, int[]> imageRes) { this.imageRes = imageRes; return this; }
    public HashMap<Integer, String[]> getTitleRes() { return titleRes; }
    public MCQCategoryProperty setTitleRes(HashMap<Integer, String[]> titleRes) { this.titleRes = titleRes; return this; }

    /** A shallow copy, of the same class. */
    public MCQCategoryProperty getClone() {
        try {
            return (MCQCategoryProperty) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
