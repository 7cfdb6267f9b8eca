/*
 * Supplies the tree's labels: a File shows its bare name with the workbench's shared folder or
 * file icon, and any other element shows the text unknown with no icon.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

class FileLabelProvider extends LabelProvider
{

    final DirectoryImportPage owner;

    FileLabelProvider(DirectoryImportPage directoryImportPage)
    {
        this.owner = directoryImportPage;
    }

    public String getText(Object element)
    {
        if (element instanceof File)
            return ((File) element).getName();
        else
            return "unknown";
    }

    public Image getImage(Object element)
    {
        // Shared workbench images belong to the workbench, so this provider never disposes them.
        if (element instanceof File)
        {
            boolean isFolder = ((File) element).isDirectory();
            Image image;

            // isDirectory is false for a path that no longer exists, so a vanished folder gets the
            // file icon.
            if (isFolder)
            {
                image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
            }
            else
            {
                image = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
            }

            return image;
        }

        return null;
    }

}
