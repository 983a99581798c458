/*
 * Menu action that sets the shared UIBrowser display format to the English propagate pretty-name
 * variant and then asks it to update.
 */
package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

class ActionEnglishPropPrettyFormat extends GenericAction
{
    public ActionEnglishPropPrettyFormat()
    {
        super("English Format(propagate pretty-name)", NO_ICON);
    }

    public void actionPerformed(ActionEvent e)
    {
        UIBrowser _ui = UIBrowser.getInstance();
        // This string must match the one tested in shouldBeEnabled, or the action stays enabled
        // after being chosen.
        _ui.setFormat("English(Prop Pretty)");
        _ui.updateIWApp();
    }

    public boolean shouldBeEnabled()
    {
        UIBrowser _ui = UIBrowser.getInstance();
        return (!_ui.getFormat().equalsIgnoreCase("English(Prop Pretty)"));
    }
}
