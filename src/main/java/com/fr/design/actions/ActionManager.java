/*
 * Keeps one shared, lazily created registry of actions so they can all be refreshed at once:
 * registerAction appends an action, and update calls update on each registered entry in list
 * order.
 */
package com.fr.design.actions;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {

    private List actionList;
    private static ActionManager actionManager = null;

    public static ActionManager getActionManager() {
        if (actionManager == null) {
            actionManager = new ActionManager();
        }
        return actionManager;
    }

    private ActionManager() {
        actionList = new ArrayList();
    }

    public void registerAction(UpdateAction action) {
        actionList.add(action);
    }

    public void update() {
        int i = 0;
        for (int size = actionList.size(); i < size; i++) {
            Object obj = actionList.get(i);
            // Entries that are null or are not UpdateAction are skipped.
            if (obj != null && obj instanceof UpdateAction) {
                ((UpdateAction) obj).update();
            }
        }
    }
}
