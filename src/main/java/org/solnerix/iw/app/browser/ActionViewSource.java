package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

import org.solnerix.iw.app.tk.HTMLFrame;
import org.solnerix.iw.app.tk.ToolkitUI;

/**
 * View the sourcecode of the page.
 */
class ActionViewSource extends GenericAction
{
    public ActionViewSource()
    {
        super("Source", NO_ICON);
    }

    public void actionPerformed(ActionEvent ae)
    {
        // create a frame showing the source of the URI
        ToolkitUI tkInstance = ToolkitUI.getInstance();
        HTMLFrame _source =
                new HTMLFrame(tkInstance.getURI(), tkInstance.getURI());
        _source.setVisible(true);
    }

    public boolean shouldBeEnabled()
    {
        return true;
    }
}
