/*
 * Builds a read-only, monospaced, scrollable window holding the text GetURLContents fetches from a
 * URI. A read failure is shown as the window's text instead of being thrown.
 */
package org.solnerix.iw.app.tk;

import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.solnerix.iw.app.browser.util.GetURLContents;

/**
 * A window showing the source text of the document at a URI.
 */
public class HTMLFrame extends JFrame
{
    public HTMLFrame(String title, String uri)
    {
        super(title);
        JTextArea source = new JTextArea();
        source.setEditable(false);
        source.setFont(new Font("Monospaced", Font.PLAIN, 12));
        try
        {
            source.setText(GetURLContents.exec(uri));
        }
        catch (Exception e)
        {
            source.setText("Can not read " + uri + ": " + e);
        }
        // Moves the caret to the start so the scroll pane opens on the top of the text.
        source.setCaretPosition(0);
        getContentPane().add(new JScrollPane(source));
        // Closing disposes only this window and leaves the application running.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(700, 500);
    }
}
