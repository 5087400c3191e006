package letest.ncertbooks;

/**
 * Chemistry DPP notes: shows the title it was given.
 */
public class ChemstryDPPActivity extends SubjectsActivity {
}
