package letest.ncertbooks.model;

import com.mcq.bean.MCQCategoryProperty;

/**
 * The app's MCQ category.
 */
public class CategoryProperty extends MCQCategoryProperty {
}
