/*
 * Filename filter for child entries in the import tree: it accepts any name that does not begin
 * with a dot, so .svn is hidden while main.lua passes.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;
import java.io.FilenameFilter;

class VisibleFileFilter implements FilenameFilter
{

    final FileTreeContentProvider provider;

    VisibleFileFilter(FileTreeContentProvider provider)
    {
        this.provider = provider;
    }

    public boolean accept(File dir, String name)
    {
        return name.startsWith(".") == false;
    }

}
