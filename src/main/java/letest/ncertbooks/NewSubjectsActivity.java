package letest.ncertbooks;

/**
 * Subjects of a class: shows the title it was given.
 */
public class NewSubjectsActivity extends SubjectsActivity {
}
