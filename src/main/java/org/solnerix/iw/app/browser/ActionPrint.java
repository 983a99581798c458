/*
 * Declares the "Print..." menu action, passing only its label to GenericAction.
 */
package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

class ActionPrint extends GenericAction
{
    public ActionPrint()
    {
        super("Print...");
    }

    public void actionPerformed(ActionEvent ae)
    {
    }
}
