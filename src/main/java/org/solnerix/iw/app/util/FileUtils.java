/*
 * Copies a text resource from a URL into a local file line by line, and prepares the target file
 * and its missing parent directories beforehand. downloadFromURL picks the target path and calls
 * prepareFileForWriting, which calls prepareDirectory only for a file that does not exist yet,
 * then streams the lines across. downloadFromURL and prepareFileForWriting print failures and
 * return false or null instead of throwing.
 */
package org.solnerix.iw.app.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Stack;

public class FileUtils
{
    /**
     * Returns false if opening, reading or writing fails. Each line is written back with the
     * platform line separator, so line endings may differ from the source.
     */
    public static boolean downloadFromURL(String urlStr, String outfile)
    {
        boolean success = true;
        String dest = outfile;
        File file = null;
        File dir = new File(dest);
        if (!dir.exists() || dir.isDirectory())
        {
            // A directory target gets the fixed file name iw.owl inside it, e.g. /tmp/out becomes
            // /tmp/out/iw.owl on Unix.
            if (dir.isDirectory())
                dest = dest + System.getProperty("file.separator")
                        + "iw.owl";
            file = prepareFileForWriting(dest);
        } else
        {
            // An existing file is used as it is; FileWriter truncates it before writing.
            file = dir;
        }
        String line = null;
        BufferedReader input = null;
        BufferedWriter output = null;
        try
        {
            URL owl = new URL(urlStr);
            input = new BufferedReader(new InputStreamReader(owl.openStream()));
            output = new BufferedWriter(new FileWriter(file));
            while ((line = input.readLine()) != null)
                output.write(line + System.getProperty("line.separator"));
            input.close();
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            success = false;
        } finally
        {
            // closing again after a full copy does nothing; after a failure it frees the handles
            try
            {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns an empty file, or null if any step throws; an existing file is deleted and
     * recreated, while a new one has its parent directories made first.
     */
    public static File prepareFileForWriting(String filename)
    {
        File file = null;
        File parentDir = null;
        try
        {
            file = new File(filename);
            if (!file.exists())
                prepareDirectory(file.getAbsoluteFile().getParent());
            else
                file.delete();
            file.createNewFile();
        } catch (Exception e)
        {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static void prepareDirectory(String dir)
    {
        File currentDir = new File(dir);
        // we have to create a stack, root downward
        Stack dirlist = new Stack();
        File parentDir = null;
        if (!currentDir.exists())
        {
            // create all ancestors
            parentDir = currentDir.getParentFile();
            // Walks upward and pushes each missing ancestor until one exists; for /a/b/c with only
            // /a present, only /a/b is pushed.
            while (parentDir != null && !parentDir.exists())
            {
                dirlist.push(parentDir.getAbsolutePath());
                parentDir = parentDir.getParentFile();
            }
            // create from root downward
            while (!dirlist.empty())
            {
                String subdir = (String) dirlist.pop();
                parentDir = null;
                parentDir = new File(subdir);
                parentDir.mkdir();
            }
            // finally create current dir.
            currentDir.mkdir();
        }
    }
}
