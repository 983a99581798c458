package org.solnerix.iw.app.browser;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.solnerix.iw.app.tk.ToolkitUI;

/**
 * Builds the toolkit window's menus from the browser's actions. Call it after
 * UIBrowser.getInstance(): the format actions ask UIBrowser whether they are enabled.
 */
public class ToolkitMenus
{
    public static JMenuBar createMenuBar()
    {
        JMenuBar bar = new JMenuBar();
        JMenu file = bar.add(new JMenu("File"));
        file.add(new ActionBrowse());
        file.add(new ActionPrint());
        JMenu edit = bar.add(new JMenu("Edit"));
        edit.add(new ActionCopy());
        edit.add(new ActionCut());
        JMenu view = bar.add(new JMenu("View"));
        view.add(new ActionViewSource());
        JMenu format = bar.add(new JMenu("Format"));
        addFormat(format, new ActionRawFormat(), "Raw");
        addFormat(format, new ActionKIFFormat(), "KIF");
        addFormat(format, new ActionEnglishFormat(), "English");
        addFormat(format, new ActionEnglishLocalPrettyFormat(), "English(Local Pretty)");
        addFormat(format, new ActionEnglishPropPrettyFormat(), "English(Prop Pretty)");
        Actions.updateAllEnabled();
        return bar;
    }

    /**
     * UIBrowser.updateIWApp takes its format from the window, so the window learns the
     * chosen format before the action runs.
     */
    private static void addFormat(JMenu menu, GenericAction action, final String name)
    {
        menu.add(new JMenuItem(action)
        {
            protected void fireActionPerformed(ActionEvent e)
            {
                ToolkitUI.getInstance().setSentenceFormat(name);
                super.fireActionPerformed(e);
            }
        });
    }
}
