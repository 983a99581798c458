/*
 * Browse menu action with no icon; shouldBeEnabled always returns true.
 */
package org.solnerix.iw.app.browser;

class ActionBrowse extends GenericAction
{
    public ActionBrowse()
    {
        super("Browse", NO_ICON);
    }

    public boolean shouldBeEnabled()
    {
        return true;
    }
}
