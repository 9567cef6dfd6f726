/*
 * Opens HelpInfoActivity for a tapped help topic and passes the group position as the topic extra.
 * Returning true consumes the click, so the list does nothing further with it.
 */
package com.dallevio.richtalk.agimis.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class HelpClickListener implements ExpandableListView.OnGroupClickListener {
    final HelpActivity activity;
     HelpClickListener(HelpActivity _activity) {
        this.activity=_activity;
    }

    /**
     * Opens the tapped topic's text; the topic has no children to expand.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Intent intent = new Intent(activity, HelpInfoActivity.class);
        intent.putExtra("topic", groupPosition);
        activity.startActivity(intent);
        return true;
    }
}
