package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;

public class HelpActivity extends BaseActivity
{
	private ExpandableListView helpList;

	/**
	 * Runs after initViews so it can use helpList. The body adds nothing.
	 */
	public void setupContent() {

	}

	public void backToMain(View v)
	{
		this.finish();
	}
	
	
	private void initViews()
	{
	    helpList=(ExpandableListView)findViewById(IdRes.help_list);
	    // The listener is set on the list view itself, not on its items.
	    helpList.setOnClickListener(new HelpClickListener(this));
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_help);
        
        initViews();
        setupContent();
        
    }
}
