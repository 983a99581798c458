/*
 * Copy menu action built from its label alone; shouldBeEnabled always returns false.
 */
package org.solnerix.iw.app.browser;

class ActionCopy extends GenericAction
{
    public ActionCopy()
    {
        super("Copy");
    }

    public boolean shouldBeEnabled()
    {
        return false;
    }
}
