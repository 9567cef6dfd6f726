package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.R;

public class HelpInfoActivity extends BaseActivity
{
    private LinearLayout infoLayout;

    /**
     * Runs after initViews so it can use infoLayout: shows the text of the topic HelpActivity passed.
     */
    public void setupContent() {
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        text.setText(getResources().getStringArray(R.array.help_texts)[getIntent().getIntExtra("topic", 0)]);
        infoLayout.addView(text);
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void backToMain(View v)
    {
        this.finish();
    }
    
    private void initViews(){
        infoLayout=(LinearLayout)findViewById(IdRes.info_layout);
        // The info section stays hidden until setupContent fills it.
        infoLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_help_info);
        
        initViews();
        setupContent();
    }
}
