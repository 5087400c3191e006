/*
 * Titles a subject's book screen from its subjectName extra rather than title.
 */
package letest.ncertbooks;

/**
 * Books of a subject: shows the subject name it was given.
 */
public class BooksActivity extends SubjectsActivity {

    @Override
    protected String getTitleKey() {
        return "subjectName";
    }
}
