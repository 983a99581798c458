/*
 * Cut menu action built from its label alone; shouldBeEnabled always returns false.
 */
package org.solnerix.iw.app.browser;

class ActionCut extends GenericAction
{
    public ActionCut()
    {
        super("Cut");
    }

    public boolean shouldBeEnabled()
    {
        return false;
    }
}
