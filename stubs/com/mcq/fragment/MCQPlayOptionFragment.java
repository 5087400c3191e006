// Stand-in for the MCQ library's play options (not served): lists the option titles of its
// "cat_property" argument, each with its image when the property uses image resources.
package com.mcq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mcq.bean.MCQCategoryProperty;

import java.util.Map;

public class MCQPlayOptionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MCQCategoryProperty property = (MCQCategoryProperty) requireArguments().getSerializable("cat_property");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (Map.Entry<Integer, String[]> entry : property.getTitleRes().entrySet()) {
            int[] images = property.getImageRes().get(entry.getKey());
            for (int i = 0; i < entry.getValue().length; i++) {
                TextView option = new TextView(getContext());
                option.setText(entry.getValue()[i]);
                option.setCompoundDrawablesWithIntrinsicBounds(property.isUseImageResId() ? images[i] : 0, 0, 0, 0);
                layout.addView(option);
            }
        }
        return layout;
    }
}
