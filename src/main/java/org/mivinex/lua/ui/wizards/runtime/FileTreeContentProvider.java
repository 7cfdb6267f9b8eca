/*
 * Feeds the import tree from the file system. getElements lists the input directory's direct
 * entries, skipping dot-names and names in CommonConstants.IGNORED_FILE_OR_DIR, and keeps that
 * list in roots so listRoots can hand it to CheckAllRootsListener. Deeper levels come from
 * getChildren, which drops only dot-names through VisibleFileFilter. Apart from the root list
 * nothing is cached, so each call reads the disk again.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mivinex.common.CommonConstants;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class FileTreeContentProvider implements ITreeContentProvider
{

    /**
     * Holds the last top-level list served by getElements; it starts empty, so listRoots returns
     * no elements until a File input has been shown.
     */
    List roots;

    final DirectoryImportPage owner;

    FileTreeContentProvider(DirectoryImportPage owner)
    {
        this.owner = owner;
        roots = new ArrayList();
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    public Object[] getElements(Object element)
    {
        if (element instanceof File)
        {
            File fDirectory = (File) element;
            ArrayList<File> list = new ArrayList<File>(20);
            // Replaced before filling, so an input whose listFiles fails leaves roots empty rather
            // than holding the previous directory's entries.
            roots = list;

            File[] subDirectories = fDirectory.listFiles();
            // listFiles() returns null when the input is not a readable directory
            if (subDirectories != null)
            {
                for (File subFile : subDirectories)
                {
                    // Example: .git and .project are dropped by the dot test, while other names
                    // are dropped only if the ignore set contains them.
                    if (subFile.getName().startsWith(".") == false
                            && CommonConstants.IGNORED_FILE_OR_DIR.contains(subFile.getName()) == false)
                    {
                        list.add(subFile);
                    }
                }
            }

            return list.toArray();
        }
        // A non-File input, such as null after a missing path, returns null and leaves roots
        // untouched.
        return null;
    }

    public Object[] listRoots()
    {
        return roots.toArray();
    }

    public Object[] getChildren(Object element)
    {
        if (element instanceof File)
        {
            return ((File) element).listFiles(new VisibleFileFilter(this));
            // may return NULL;
        }
        return null;
    }

    public Object getParent(Object element)
    {
        return null;
    }

    public boolean hasChildren(Object element)
    {

        if (element instanceof File)
        {
            // list() is null for a non-directory or unreadable path and empty for an empty folder;
            // both cases give no expand arrow.
            return ((File) element).list() == null ? false : (((File) element).list().length == 0 ? false : true);
        }
        return false;
    }

}
