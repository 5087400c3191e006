// Stand-in for the MCQ library's list screen (not served): shows the category it was opened with.
package com.mcq.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mcq.bean.MCQCategoryProperty;

public class MCQListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCQCategoryProperty property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        TextView text = new TextView(this);
        text.setText("MCQ list of category " + property.getId());
        text.setCompoundDrawablesWithIntrinsicBounds(0, property.getImageResId(), 0, 0);
        setContentView(text);
        setTitle(property.getTitle());
    }
}
