/*
 * Orders the import tree with folders ahead of files: ViewerComparator compares categories first,
 * then label text within a category.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;

import org.eclipse.jface.viewers.ViewerComparator;

class FolderFirstComparator extends ViewerComparator
{

    final DirectoryImportPage owner;

    FolderFirstComparator(DirectoryImportPage directoryImportPage)
    {
        this.owner = directoryImportPage;
    }

    public int category(Object element)
    {
        if (element instanceof File)
        {
            return ((File) element).isDirectory() ? 0 : 1;
        }

        // Non-File elements share category 0 with folders.
        return 0;
    }

}
