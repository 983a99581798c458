/*
 * Menu action that sets the shared UIBrowser display format to the English local pretty-name
 * variant and then asks it to update.
 */
package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

class ActionEnglishLocalPrettyFormat extends GenericAction
{
    public ActionEnglishLocalPrettyFormat()
    {
        super("English Format(local pretty-name)", NO_ICON);

    }
    public void actionPerformed(ActionEvent e)
    {
        UIBrowser _ui = UIBrowser.getInstance();
        // This string must match the one tested in shouldBeEnabled, or the action stays enabled
        // after being chosen.
        _ui.setFormat("English(Local Pretty)");
        _ui.updateIWApp();
    }
    public boolean shouldBeEnabled()
    {
        UIBrowser _ui = UIBrowser.getInstance();
        return (!_ui.getFormat().equalsIgnoreCase("English(Local Pretty)"));
    }
}
