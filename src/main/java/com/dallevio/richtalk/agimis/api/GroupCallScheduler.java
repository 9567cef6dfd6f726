/*
 * Process-wide singleton that defers a group call. Callers set pendingAction and post resetTask to
 * handler; when it runs, it performs the action and then clears pendingAction and lastTime. Only
 * action 2 does anything. If a default outgoing group id is stored, it calls the stored group
 * code, or, when there is none, builds a group from a stored JSON list of terminals.
 */
package com.dallevio.richtalk.agimis.api;

import android.content.Context;
import android.os.Handler;

import com.dallevio.richtalk.agimis.domain.GroupEntity;
import com.dallevio.richtalk.agimis.domain.TerminalEntity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupCallScheduler {
    Context context;
    /**
     * getInstance is synchronized, and the Context of the first caller is kept for the life of the
     * process, so contexts passed later are ignored.
     */
    private static volatile GroupCallScheduler instance = null;

    public long lastTime = 0L;

    public int pendingAction = 0;
    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * builds the scheduler, so resetTask runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable resetTask = new GroupCallTask();

    private GroupCallScheduler(Context context) {
        this.context = context;
    }

    public synchronized static GroupCallScheduler getInstance(Context context) {
        if (instance == null)
            instance = new GroupCallScheduler(context);
        return instance;
    }

    /**
     * Expects an object holding a "terminals" array of objects with terminal, userName and
     * groupId; optString turns missing fields into empty strings. A missing array throws
     * JSONException, which is caught, and the set parsed so far is returned.
     */
    private Set parseTerminals(String response) {
        Set terminals = new HashSet();
        try {
            if (!StringUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("terminals");
                if (jsonArray == null || jsonArray.length() == 0)
                    return terminals;

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    terminals.add(new TerminalEntity(obj
                            .optString("terminal"), obj
                            .optString("userName"), obj
                            .optString("groupId")));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return terminals;

    }

    private void dispatchAction(int pendingAction) {
        switch (pendingAction) {
            case 2:
                // The stored id only decides whether anything happens; the call itself uses the
                // code or the terminal list.
                if (!StringUtils.isEmpty(PreferenceStore.getInstance(context).getProperty(
                        "defaultGroupOutId"))) {

                    String groupOutCode = PreferenceStore.getInstance(context).getProperty(
                            "defaultGroupOutCode");
                    // A predefined group code takes precedence over the temporary terminal list.
                    if (!StringUtils.isEmpty(groupOutCode)) {
                        CallHelper.callPredefinedGroup(context, groupOutCode);
                    } else {
                        String terminalResponse = PreferenceStore.getInstance(context)
                                .getProperty("tempGroupCall");

                        if (!StringUtils.isEmpty(terminalResponse)) {
                            Set terminals = parseTerminals(terminalResponse);

                            // An empty parsed set ends the action without placing any call.
                            if (terminals == null || terminals.size() == 0)
                                return;

                            GroupEntity group = new GroupEntity();
                            group.terminals.addAll(terminals);

                            CallHelper.callGroup(context, group);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    class GroupCallTask implements Runnable {

        @Override
        public void run() {
            // pendingAction is read when the task runs, so the last value set before that moment
            // is the one acted on. It is then cleared.
            dispatchAction(pendingAction);
            pendingAction = 0;
            lastTime = 0L;
        }
    }

}
