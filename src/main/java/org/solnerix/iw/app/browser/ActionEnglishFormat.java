/*
 * Menu action that sets the shared UIBrowser display format to English and then asks it to update.
 */
package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

class ActionEnglishFormat extends GenericAction
{
    public ActionEnglishFormat()
    {
        super("English Format", NO_ICON);
    }

    public void actionPerformed(ActionEvent e)
    {
        UIBrowser _ui = UIBrowser.getInstance();
        _ui.setFormat("English");
        _ui.updateIWApp();

    }

    public boolean shouldBeEnabled()
    {
        UIBrowser _ui = UIBrowser.getInstance();
        // The case-insensitive compare disables the action whenever the format already reads
        // English in any letter case.
        return (!_ui.getFormat().equalsIgnoreCase("English"));
    }
}
