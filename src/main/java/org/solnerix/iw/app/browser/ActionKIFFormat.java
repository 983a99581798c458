/*
 * Menu action that sets the shared UIBrowser display format to KIF and then asks it to update.
 */
package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

class ActionKIFFormat extends GenericAction
{
    public ActionKIFFormat()
    {
        super("KIF Format", NO_ICON);

    }
    public void actionPerformed(ActionEvent e)
    {
        UIBrowser _ui = UIBrowser.getInstance();
        _ui.setFormat("KIF");
        _ui.updateIWApp();
    }
    public boolean shouldBeEnabled()
    {
        UIBrowser _ui = UIBrowser.getInstance();
        // Disabled while the format already equals KIF, compared without regard to letter case.
        return (!_ui.getFormat().equalsIgnoreCase("KIF"));
    }
}
