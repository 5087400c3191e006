package letest.ncertbooks.mcq.activity;

import letest.ncertbooks.SubjectsActivity;

/**
 * Training or challenge start of a category: shows the title it was given.
 */
public class MCQIntermediateActivity extends SubjectsActivity {
}
