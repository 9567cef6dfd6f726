package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;

public class HelpInfoActivity extends BaseActivity
{
    private LinearLayout infoLayout;

    /**
     * Runs after initViews so it can use infoLayout. The body adds nothing.
     */
    public void setupContent() {

    }

    public void backToMain(View v)
    {
        this.finish();
    }
    
    private void initViews(){
        infoLayout=(LinearLayout)findViewById(IdRes.info_layout);
        // The info section starts hidden, and nothing in this class shows it again.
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
