/*
 * Shows the help topics from the help_topics string array as an expandable list whose groups have
 * no children. initViews looks up the list and attaches a HelpClickListener for group clicks, then
 * setupContent builds the adapter and sets it on the list.
 */
package com.dallevio.richtalk.agimis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.dallevio.richtalk.agimis.IdRes;
import com.dallevio.richtalk.agimis.LayoutIds;
import com.dallevio.richtalk.agimis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpActivity extends BaseActivity
{
	private ExpandableListView helpList;

	/**
	 * Runs after initViews so it can use helpList: one group per help topic, with no children.
	 */
	public void setupContent() {
		List<Map<String, String>> topics = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// Each topic gets a one-entry map under "topic" and a matching empty child list, so groups
		// and child lists stay aligned by index, as SimpleExpandableListAdapter expects.
		for (String topic : getResources().getStringArray(R.array.help_topics)) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("topic", topic);
			topics.add(item);
			children.add(new ArrayList<Map<String, String>>());
		}
		// Groups map the "topic" key to text1 of the built-in layout; the child from and to arrays
		// are empty because there are no child rows.
		helpList.setAdapter(new SimpleExpandableListAdapter(this, topics,
				android.R.layout.simple_expandable_list_item_1, new String[] { "topic" },
				new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
				new String[0], new int[0]));
	}

	public void backToMain(View v)
	{
		this.finish();
	}
	
	
	private void initViews()
	{
	    helpList=(ExpandableListView)findViewById(IdRes.help_list);
	    helpList.setOnGroupClickListener(new HelpClickListener(this));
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
