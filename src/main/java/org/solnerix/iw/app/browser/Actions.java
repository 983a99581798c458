/*
 * Keeps a shared list of GenericAction objects and refreshes the enabled state of each one in a
 * single pass.
 */
package org.solnerix.iw.app.browser;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Station between Menu and GenericAction.
 */
public class Actions
{
    static Vector _allActions = new Vector(100);

    public static void updateAllEnabled()
    {
        GenericAction action;

        Enumeration actions = _allActions.elements();
        while(actions.hasMoreElements())
        {
            // Each element is cast on read, so the list must hold only GenericAction instances.
            action = (GenericAction) actions.nextElement();
            action.updateEnabled();
        }
    }
}
