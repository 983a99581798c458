package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

class ActionRawFormat extends GenericAction
{
    /**
     * Default constructor.
     */
    public ActionRawFormat()
    {
        super("Raw Format", NO_ICON);

    }

    /**
     * Change mode to raw
     *
     * @param e event
     */
    public void actionPerformed(ActionEvent e)
    {
        UIBrowser _ui = UIBrowser.getInstance();
        _ui.setFormat("Raw");
        _ui.updateIWApp();
    }

    /**
     * Not enabled if already in Raw mode
     * @return result
     */
    public boolean shouldBeEnabled()
    {
        UIBrowser _ui = UIBrowser.getInstance();
        return (!_ui.getFormat().equalsIgnoreCase("Raw"));
    }
}
