package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Base of the toolkit's menu actions. Each action registers itself in Actions, which
 * enables or disables them all after every change of the browser panel.
 */
abstract class GenericAction extends AbstractAction
{
    static final Icon NO_ICON = null;

    GenericAction(String name)
    {
        super(name);
        Actions._allActions.addElement(this);
    }

    GenericAction(String name, Icon icon)
    {
        super(name, icon);
        Actions._allActions.addElement(this);
    }

    public void actionPerformed(ActionEvent e)
    {
    }

    public boolean shouldBeEnabled()
    {
        return true;
    }

    public void updateEnabled()
    {
        setEnabled(shouldBeEnabled());
    }
}
