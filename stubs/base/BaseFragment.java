// Stand-in for the maker's base library (not served): the app's base Fragment.
package base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
