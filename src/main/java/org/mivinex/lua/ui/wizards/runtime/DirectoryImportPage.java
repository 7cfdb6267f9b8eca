package org.mivinex.lua.ui.wizards.runtime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.mivinex.common.messages.Messages;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.common.utils.CharacterUtil;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.internal.WorkingSet;

/**
 * First wizard page: takes the project name and location and an optional existing directory whose
 * checked files are imported.
 */
public class DirectoryImportPage extends WizardPage implements ICheckStateListener, FocusListener {

    RuntimeConfigPage detailsPage;
    private Text nameText;
    DirectoryFieldEditor locationEditor;
    DirectoryFieldEditor resourceLocationEditor;
    CheckboxTreeViewer resourceTree;
    Button fromResourceButton;
    Composite treeButtonBar;
    private WorkingSetSection projectCreator;
    Button useWorkspaceButton;
    Group locationGroup;
    private Label messageLabel;
    private ISelection selection;
    String projectName;
    private String projectPath;
    private boolean validated;
    private String resPath;

    public DirectoryImportPage(ISelection iselection) {
        super("FirstPage");
        setTitle(Messages.create_project_title);
        setDescription(Messages.create_project_lua_description);
        selection = iselection;
    }

    public void createControl(Composite composite) {
        Composite composite1 = new Composite(composite, SWT.NONE);
        setControl(composite1);
        composite1.setLayout(new GridLayout(3, false));
        Label label = new Label(composite1, 131072);
        GridData griddata = new GridData(4, 16777216, false, false, 1, 1);
        label.setLayoutData(griddata);
        label.setText(Messages.create_project_project_name);
        
        // Assumes the next page is a RuntimeConfigPage, because the name listener pushes the
        // project name into it.
        detailsPage = (RuntimeConfigPage) this.getNextPage();
        
        nameText = new Text(composite1, SWT.BORDER);
        GridData griddata1 = new GridData(4, 16777216, true, false, 1, 1);
        nameText.setLayoutData(griddata1);
        nameText.setText(Messages.create_project_default_lua_name);
        nameText.addFocusListener(this);
        nameText.setToolTipText(Messages.create_project_project_name_tip);
        nameText.addModifyListener(new ProjectNameListener(this));
        new Label(composite1, 0);
        locationGroup = new Group(composite1, SWT.NONE);
        locationGroup.setLayout(new GridLayout(3, false));
        GridData griddata2 = new GridData(4, 4, false, false, 3, 2);
        griddata2.heightHint = 60;
        locationGroup.setLayoutData(griddata2);
        useWorkspaceButton = new Button(locationGroup, SWT.CHECK);
        GridData griddata3 = new GridData(4, 16777216, false, false, 3, 1);
        useWorkspaceButton.setLayoutData(griddata3);
        useWorkspaceButton.setText(Messages.create_project_project_workspace);
        useWorkspaceButton.setToolTipText(Messages.create_project_project_workspace_tip);
        // The workspace location is the default, so the location editor starts disabled and filled
        // with the workspace path.
        useWorkspaceButton.setSelection(true);
        useWorkspaceButton.addFocusListener(this);
        useWorkspaceButton.addSelectionListener(new WorkspaceLocationListener(this));
        IPath ipath = Platform.getLocation();
        locationEditor = new DirectoryFieldEditor("projectPath", Messages.create_project_project_location, locationGroup);
        locationEditor.setEnabled(false, locationGroup);
        locationEditor.getTextControl(locationGroup).setText(ipath.toString());
        locationEditor.getTextControl(locationGroup).addFocusListener(this);
        locationEditor.getTextControl(locationGroup).setToolTipText(Messages.create_project_project_location_tip);
        locationEditor.getTextControl(locationGroup).addModifyListener(new ValidationListener(this));
        // A working set selected when the wizard opened becomes the preselected working set for
        // the new project.
        if (selection instanceof StructuredSelection) {
            Object obj = ((StructuredSelection) selection).getFirstElement();
            if (obj instanceof WorkingSet)
                getProjectCreator().setWorkingSets(new WorkingSet[] {
                    (WorkingSet) obj
                });
        }
        createResourceGroup(composite1);
        getProjectCreator().createControl(composite1);
        (new Label(composite1, 258)).setLayoutData(new GridData(4, 128, true, false, 4, 1));
        messageLabel = new Label(composite1, 64);
        messageLabel.setLayoutData(new GridData(4, 4, true, true, 3, 1));
        // Validates at once so the default name and workspace path set the initial error message
        // and completion state.
        validatePage();
        nameText.selectAll();
    }

    /**
     * Builds the existing-resource group; the path editor, tree and buttons all start disabled
     * until the checkbox is ticked.
     */
    void createResourceGroup(Composite composite) {
        Group group = new Group(composite, 0);
        group.setFont(composite.getFont());
        GridLayout gridlayout = new GridLayout(1, false);
        gridlayout.marginWidth = 10;
        group.setLayout(gridlayout);
        GridData griddata = new GridData(4, 4, true, true, 3, 1);
        griddata.heightHint = 250;
        group.setLayoutData(griddata);
        Composite composite1 = new Composite(group, 0);
        composite1.setLayoutData(new GridData(4, 4, true, false, 3, 1));
        fromResourceButton = new Button(composite1, SWT.CHECK);
        GridData griddata1 = new GridData(4, 4, true, false, 3, 1);
        fromResourceButton.setLayoutData(griddata1);
        fromResourceButton.setText("Create From Existing Resource");
        resourceLocationEditor = new DirectoryFieldEditor("resPath", "Resource Location:", composite1);
        resourceLocationEditor.setEnabled(false, composite1);
        resourceTree = new CheckboxTreeViewer(composite1);
        GridData griddata2 = new GridData(4, 4, true, true);
        griddata2.horizontalSpan = 2;
        griddata2.widthHint = (new PixelConverter(resourceTree.getControl())).convertWidthInCharsToPixels(25);
        griddata2.heightHint = (new PixelConverter(resourceTree.getControl())).convertHeightInCharsToPixels(10);
        resourceTree.getControl().setLayoutData(griddata2);
        resourceTree.getControl().setEnabled(false);
        treeButtonBar = new Composite(composite1, 0);
        GridLayout gridlayout1 = new GridLayout();
        gridlayout1.marginWidth = 0;
        gridlayout1.marginHeight = 0;
        treeButtonBar.setLayout(gridlayout1);
        GridData griddata3 = new GridData(2);
        griddata3.horizontalAlignment = 4;
        treeButtonBar.setLayoutData(griddata3);
        GridData griddata6 = new GridData(4, 4, true, true);
        // One content provider is shared by the tree and the Select All listener, so both see the
        // same roots.
        FileTreeContentProvider contentProvider = new FileTreeContentProvider(this);
        Button button = new Button(treeButtonBar,SWT.PUSH);
        button.setLayoutData(griddata6);
        button.setText("Select All");
        button.addSelectionListener(new CheckAllRootsListener(this, contentProvider));
        Dialog.applyDialogFont(button);
        Button button3 = new Button(treeButtonBar,SWT.PUSH);
        button3.setLayoutData(griddata6);
        button3.setText("Deselect All");
        button3.addSelectionListener(new UncheckAllListener(this));
        Dialog.applyDialogFont(button3);
        Button refresh = new Button(treeButtonBar,SWT.PUSH);
        refresh.setLayoutData(griddata6);
        refresh.setText("Refresh");
        refresh.addSelectionListener(new RefreshFromPathListener(this));
        Dialog.applyDialogFont(refresh);
        setChildrenEnabled(treeButtonBar, false);
        resourceTree.setLabelProvider(new FileLabelProvider(this));
        resourceTree.setContentProvider(contentProvider);
        resourceTree.setComparator(new FolderFirstComparator(this));
        // Null input leaves the tree empty until a resource path is entered.
        resourceTree.setInput(null);
        resourceTree.addCheckStateListener(this);
        fromResourceButton.addSelectionListener(new UseDirectoryToggleListener(this, composite1));
        resourceLocationEditor.getTextControl(composite1).addModifyListener(new PathTextModifyListener(this));
    }

    void setChildrenEnabled(Composite composite, boolean flag) {
        Control acontrol[] = composite.getChildren();
        int i = acontrol.length;
        for (int j = 0; j < i; j++) {
            Control control = acontrol[j];
            control.setEnabled(flag);
        }
    }

    /**
     * Reports an error and returns false when importing from a resource is ticked but the path is
     * empty or missing or nothing is checked; otherwise true.
     */
    boolean isResourceSourceValid() {
        if (!fromResourceButton.getSelection()) {
            return true;
        }
        
        String s = resourceLocationEditor.getStringValue();
        if (s == null || s.equals("")) {
            updateStatus(Messages.create_project_validate_res_location_null);
            return false;
        }
        
        File file = new File(s);
        if (!file.exists()) {
            updateStatus(Messages.create_project_validate_res_location_not_exist);
            return false;
        }
        
        if (resourceTree.getCheckedElements().length == 0) {
            updateStatus(Messages.create_project_validate_res_select);
            return false;
        }
        
        return true;
    }

    /**
     * Stops at the first failing rule with its message; the page is complete only if every rule
     * passes.
     */
    final void validatePage() {
        projectName = nameText.getText();
        projectPath = locationEditor.getTextControl(locationGroup).getText();
        
        if (projectName.length() == 0) {
            updateStatus(Messages.create_project_validate_project_name_none);
            return;
        }
        
        if (projectPath.length() == 0) {
            updateStatus(Messages.create_project_validate_project_path_none);
            return;
        }
        
        // The project path must consist of printable ASCII characters only.
        for (int i = 0; i < projectPath.length(); i++) {
            char c = projectPath.charAt(i);
            // Space and the control characters below it, DEL and every non-ASCII character are all
            // rejected.
            if (c <= ' ' || c >= '\177') {
                updateStatus(Messages.create_project_validate_project_path_ascii);
                return;
            }
        }
        
        if (!CharacterUtil.instance.isCocosProjectFormat(projectName)) {
            updateStatus(Messages.create_project_validate_project_valid_name);
            return;
        }
        
        File file = new File(projectPath);
        if (!file.exists()) {
            updateStatus(Messages.create_project_validate_project_valid_path);
            return;
        }
        
        // list() returns null when the path is not a directory or cannot be read.
        String astring[] = file.list();
        if (astring == null) {
            updateStatus(Messages.create_project_validate_project_valid_path);
            return;
        }
        String astring1[] = astring;
        int j = astring.length;
        // A file or folder with the project name in the location would clash with the new project
        // folder.
        for (int k = 0; k < j; k++) {
            String s = astring1[k];
            if (s.equals(projectName)) {
                updateStatus(Messages.create_project_validate_project_project_name_exists);
                return;
            }
        }
        
        IProject[] aiproject = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        IProject[] aiproject1 = aiproject;
        int l = aiproject.length;
        for (int i1 = 0; i1 < l; i1++) {
            String s1;
            
            IProject iproject = aiproject1[i1];
            s1 = iproject.getName();
            if (s1.equals(projectName)) {
                updateStatus(Messages.create_project_validate_project_workspace_exists);
                return;
            }
        }
        
        // When the resource check fails it has already set its own message, so the status is not
        // cleared.
        if (isResourceSourceValid()) {
            updateStatus(null);
        }
    }

    /**
     * A null message clears the error and marks the page complete.
     */
    private void updateStatus(String s) {
        setErrorMessage(s);
        setPageComplete(s == null);
    }

    /**
     * An empty name is returned as null, so callers only test for null.
     */
    public String getProjectName() {
        if (projectName == null || projectName.length() == 0) {
            return null;
        } else {
            return projectName;
        }
    }

    public String getProjectPath() {
        if (projectPath == null || projectPath.length() == 0) {
            return null;
        } else {
            return projectPath;
        }
    }

    /**
     * Every checked element is a File because the content provider supplies files.
     */
    public List getSelectedResources() {
        Object aobj[] = resourceTree.getCheckedElements();
        List list = new ArrayList();
        Object aobj1[] = aobj;
        int i = aobj.length;
        for (int j = 0; j < i; j++) {
            Object obj = aobj1[j];
            list.add((File) obj);
        }
        return list;
    }

    /**
     * Returns null when the entered resource path does not exist.
     */
    public File getResourceRoot() {
        File file = new File(resourceLocationEditor.getStringValue());
        if (file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public boolean isCreateFromResource() {
        return fromResourceButton.getSelection();
    }

    public void focusGained(FocusEvent focusevent) {
    }

    /**
     * Clears the message label whenever a watched control loses focus.
     */
    public void focusLost(FocusEvent focusevent) {
        messageLabel.setText("");
    }

    /**
     * Created lazily, as createControl may set working sets before the section builds its
     * controls.
     */
    public final WorkingSetSection getProjectCreator() {
        if (projectCreator == null) {
            projectCreator = new WorkingSetGroup();
        }
        return projectCreator;
    }


    public void checkStateChanged(CheckStateChangedEvent checkstatechangedevent) {
        // Checking a folder can cascade across a large subtree, so the work runs under a busy
        // cursor.
        BusyIndicator.showWhile(resourceTree.getControl().getDisplay(), new CheckedStateRunnable(this, checkstatechangedevent));
    }

    // Returns 0 when no child is checked, 2 when all are checked, 1 otherwise.
    int getSubtreeState(TreeItem treeitem) {
        int i = 0;
        TreeItem atreeitem[] = treeitem.getItems();
        TreeItem atreeitem1[] = atreeitem;
        int j = atreeitem.length;
        for (int k = 0; k < j; k++) {
            TreeItem treeitem1 = atreeitem1[k];
            if (treeitem1.getGrayed()) {
                return 1;
            }
            if (!treeitem1.getChecked())
                i++;
        }

        if (atreeitem.length == i)
            return 0;
        if (i == 0)
            return 2;
        else
            return 1;
    }

    /**
     * Clears the grayed mark on every descendant but not on the item itself.
     */
    void clearGrayedRecursive(TreeItem treeitem) {
        TreeItem atreeitem[] = treeitem.getItems();
        TreeItem atreeitem1[] = atreeitem;
        int i = atreeitem.length;
        for (int j = 0; j < i; j++) {
            TreeItem treeitem1 = atreeitem1[j];
            treeitem1.setGrayed(false);
            clearGrayedRecursive(treeitem1);
        }
    }

    /**
     * Only toggling config.json directly under the resource root changes the next page's old
     * runtime configuration.
     */
    void updateRuntimeConfig(CheckStateChangedEvent checkstatechangedevent) {
        File file = (File) checkstatechangedevent.getElement();
        File file1 = getResourceRoot();
        if (file1 == null)
            return;
        File file2 = new File((new StringBuilder(String.valueOf(file1.getAbsolutePath()))).append(File.separator).append("config.json").toString());
        if (file.getAbsolutePath().equals(file2.getAbsolutePath())) {
            if (checkstatechangedevent.getChecked()) {
                RuntimeConfig config = new RuntimeConfig(file.getAbsolutePath());
                detailsPage.setOldRuntimeConfig(config);
            } else {
                detailsPage.setOldRuntimeConfig(null);
            }
        }
    }
}
