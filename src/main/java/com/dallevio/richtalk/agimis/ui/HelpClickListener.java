package com.dallevio.richtalk.agimis.ui;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final HelpActivity activity;
     HelpClickListener(HelpActivity _activity) {
        this.activity=_activity;
    }

    @Override
    public void onClick(View v) {
    }
}
