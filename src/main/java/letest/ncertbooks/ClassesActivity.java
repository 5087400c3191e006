package letest.ncertbooks;

/**
 * Classes of a DPP type: shows the title it was given.
 */
public class ClassesActivity extends SubjectsActivity {
}
