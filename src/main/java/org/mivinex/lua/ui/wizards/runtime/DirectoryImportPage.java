/*
 * Builds and validates the first page of a project wizard: project name, location (the workspace
 * by default or a custom directory) and an optional existing resource directory whose files are
 * picked in a checkbox tree. Every edit is routed through validatePage, which stops at the first
 * problem and reports it through updateStatus, so the error message and the page's completion
 * change together. Small listener classes in the package hold this page and use its
 * package-private fields directly. Checking config.json at the resource root loads a RuntimeConfig
 * into the following RuntimeConfigPage, and the getters give the wizard the validated name, path
 * and checked files.
 */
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

public class DirectoryImportPage extends WizardPage implements ICheckStateListener, FocusListener {

    /**
     * The wizard's next page, taken in createControl; it receives the package name, bundle
     * identifier, title and loaded runtime config.
     */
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
    /**
     * Copy of the name text as of the last validatePage call; ProjectNameListener reads it right
     * after validating.
     */
    String projectName;
    private String projectPath;
    private boolean validated;
    private String resPath;

    public DirectoryImportPage(ISelection selection) {
        super("FirstPage");
        setTitle(Messages.create_project_title);
        setDescription(Messages.create_project_lua_description);
        this.selection = selection;
    }

    /**
     * Lays out the name, location group, resource group and working set section in a three-column
     * grid, then validates once so the page starts with the right error message and completion
     * state.
     */
    public void createControl(Composite composite) {
        Composite container = new Composite(composite, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(3, false));
        Label label = new Label(container, SWT.RIGHT);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        label.setText(Messages.create_project_project_name);
        
        // The cast assumes the wizard places a RuntimeConfigPage after this page.
        detailsPage = (RuntimeConfigPage) this.getNextPage();
        
        nameText = new Text(container, SWT.BORDER);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // The default name is set before the modify listener is added, so no validation runs while
        // the location and resource controls do not exist yet.
        nameText.setText(Messages.create_project_default_lua_name);
        nameText.addFocusListener(this);
        nameText.setToolTipText(Messages.create_project_project_name_tip);
        nameText.addModifyListener(new ProjectNameListener(this));
        new Label(container, SWT.NONE);
        locationGroup = new Group(container, SWT.NONE);
        locationGroup.setLayout(new GridLayout(3, false));
        GridData locationData = new GridData(SWT.FILL, SWT.FILL, false, false, 3, 2);
        locationData.heightHint = 60;
        locationGroup.setLayoutData(locationData);
        useWorkspaceButton = new Button(locationGroup, SWT.CHECK);
        useWorkspaceButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1));
        useWorkspaceButton.setText(Messages.create_project_project_workspace);
        useWorkspaceButton.setToolTipText(Messages.create_project_project_workspace_tip);
        useWorkspaceButton.setSelection(true);
        useWorkspaceButton.addFocusListener(this);
        useWorkspaceButton.addSelectionListener(new WorkspaceLocationListener(this));
        IPath workspaceLocation = Platform.getLocation();
        locationEditor = new DirectoryFieldEditor("projectPath", Messages.create_project_project_location, locationGroup);
        locationEditor.setEnabled(false, locationGroup);
        // The same ordering applies here: the workspace path is filled in before
        // ValidationListener is attached, because validatePage would otherwise read controls not
        // yet created.
        locationEditor.getTextControl(locationGroup).setText(workspaceLocation.toString());
        locationEditor.getTextControl(locationGroup).addFocusListener(this);
        locationEditor.getTextControl(locationGroup).setToolTipText(Messages.create_project_project_location_tip);
        locationEditor.getTextControl(locationGroup).addModifyListener(new ValidationListener(this));
        // If the wizard was opened on a working set, the new project is preselected into it.
        if (selection instanceof StructuredSelection) {
            Object element = ((StructuredSelection) selection).getFirstElement();
            if (element instanceof WorkingSet)
                getProjectCreator().setWorkingSets(new WorkingSet[] {
                    (WorkingSet) element
                });
        }
        createResourceGroup(container);
        getProjectCreator().createControl(container);
        new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 4, 1));
        messageLabel = new Label(container, SWT.WRAP);
        messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        validatePage();
        nameText.selectAll();
    }

    /**
     * Builds the resource group. Its path editor, tree and button bar start disabled and are tied
     * to the 'Create From Existing Resource' checkbox through UseDirectoryToggleListener.
     */
    void createResourceGroup(Composite composite) {
        Group group = new Group(composite, SWT.NONE);
        group.setFont(composite.getFont());
        GridLayout groupLayout = new GridLayout(1, false);
        groupLayout.marginWidth = 10;
        group.setLayout(groupLayout);
        GridData groupData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
        groupData.heightHint = 250;
        group.setLayoutData(groupData);
        Composite resourceComposite = new Composite(group, SWT.NONE);
        resourceComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        fromResourceButton = new Button(resourceComposite, SWT.CHECK);
        fromResourceButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
        fromResourceButton.setText("Create From Existing Resource");
        resourceLocationEditor = new DirectoryFieldEditor("resPath", "Resource Location:", resourceComposite);
        resourceLocationEditor.setEnabled(false, resourceComposite);
        resourceTree = new CheckboxTreeViewer(resourceComposite);
        GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
        treeData.horizontalSpan = 2;
        // The tree asks for about 25 characters of width and 10 lines of height in the current
        // font.
        treeData.widthHint = new PixelConverter(resourceTree.getControl()).convertWidthInCharsToPixels(25);
        treeData.heightHint = new PixelConverter(resourceTree.getControl()).convertHeightInCharsToPixels(10);
        resourceTree.getControl().setLayoutData(treeData);
        resourceTree.getControl().setEnabled(false);
        treeButtonBar = new Composite(resourceComposite, SWT.NONE);
        GridLayout buttonBarLayout = new GridLayout();
        buttonBarLayout.marginWidth = 0;
        buttonBarLayout.marginHeight = 0;
        treeButtonBar.setLayout(buttonBarLayout);
        GridData buttonBarData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        buttonBarData.horizontalAlignment = SWT.FILL;
        treeButtonBar.setLayoutData(buttonBarData);
        GridData buttonData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // One content provider is shared by the tree and the Select All listener, so both see the
        // same roots.
        FileTreeContentProvider contentProvider = new FileTreeContentProvider(this);
        Button selectAllButton = new Button(treeButtonBar,SWT.PUSH);
        selectAllButton.setLayoutData(buttonData);
        selectAllButton.setText("Select All");
        selectAllButton.addSelectionListener(new CheckAllRootsListener(this, contentProvider));
        Dialog.applyDialogFont(selectAllButton);
        Button deselectAllButton = new Button(treeButtonBar,SWT.PUSH);
        deselectAllButton.setLayoutData(buttonData);
        deselectAllButton.setText("Deselect All");
        deselectAllButton.addSelectionListener(new UncheckAllListener(this));
        Dialog.applyDialogFont(deselectAllButton);
        Button refresh = new Button(treeButtonBar,SWT.PUSH);
        refresh.setLayoutData(buttonData);
        refresh.setText("Refresh");
        refresh.addSelectionListener(new RefreshFromPathListener(this));
        Dialog.applyDialogFont(refresh);
        setChildrenEnabled(treeButtonBar, false);
        resourceTree.setLabelProvider(new FileLabelProvider(this));
        resourceTree.setContentProvider(contentProvider);
        resourceTree.setComparator(new FolderFirstComparator(this));
        resourceTree.setInput(null);
        resourceTree.addCheckStateListener(this);
        fromResourceButton.addSelectionListener(new UseDirectoryToggleListener(this, resourceComposite));
        resourceLocationEditor.getTextControl(resourceComposite).addModifyListener(new PathTextModifyListener(this));
    }

    /**
     * Enables or disables only the direct children of the composite; grandchildren are left as
     * they are.
     */
    void setChildrenEnabled(Composite composite, boolean enabled) {
        for (Control control : composite.getChildren()) {
            control.setEnabled(enabled);
        }
    }

    /**
     * Checks the existing-resource option and writes its own error status on failure. When the
     * option is off, it passes without looking at the path or the tree.
     */
    boolean isResourceSourceValid() {
        if (!fromResourceButton.getSelection()) {
            return true;
        }
        
        String resourcePath = resourceLocationEditor.getStringValue();
        if (resourcePath == null || resourcePath.equals("")) {
            updateStatus(Messages.create_project_validate_res_location_null);
            return false;
        }
        
        File file = new File(resourcePath);
        if (!file.exists()) {
            updateStatus(Messages.create_project_validate_res_location_not_exist);
            return false;
        }
        
        // At least one file or folder must be checked in the tree.
        if (resourceTree.getCheckedElements().length == 0) {
            updateStatus(Messages.create_project_validate_res_select);
            return false;
        }
        
        return true;
    }

    /**
     * Re-reads the name and path fields and runs the checks in order, returning at the first
     * failure after setting its message. Only if every check passes, including
     * isResourceSourceValid, is the error cleared and the page marked complete.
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
            // Spaces are rejected as well as control characters: a tab (9) or space (32) fails c
            // <= ' ', and DEL (127) or any non-ASCII character such as 'é' (233) fails c >=
            // '\177'.
            if (c <= ' ' || c >= '\177') {
                updateStatus(Messages.create_project_validate_project_path_ascii);
                return;
            }
        }
        
        // The name format check is left to CharacterUtil and runs only after the path checks pass.
        if (!CharacterUtil.instance.isCocosProjectFormat(projectName)) {
            updateStatus(Messages.create_project_validate_project_valid_name);
            return;
        }
        
        File file = new File(projectPath);
        if (!file.exists()) {
            updateStatus(Messages.create_project_validate_project_valid_path);
            return;
        }
        
        // File.list returns null when the path is not a directory or cannot be read, so an
        // existing plain file is rejected here.
        String[] names = file.list();
        if (names == null) {
            updateStatus(Messages.create_project_validate_project_valid_path);
            return;
        }
        // Any existing file or folder in the location with the project's name blocks creation; the
        // match is case-sensitive.
        for (String name : names) {
            if (name.equals(projectName)) {
                updateStatus(Messages.create_project_validate_project_project_name_exists);
                return;
            }
        }
        
        // Also rejects names already used by a project in the workspace, even if that project
        // lives in another location.
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            if (project.getName().equals(projectName)) {
                updateStatus(Messages.create_project_validate_project_workspace_exists);
                return;
            }
        }
        
        // On failure isResourceSourceValid has already set the message, so nothing is written
        // here.
        if (isResourceSourceValid()) {
            updateStatus(null);
        }
    }

    /**
     * A null message means no error, which is also the only case that marks the page complete.
     */
    private void updateStatus(String message) {
        setErrorMessage(message);
        setPageComplete(message == null);
    }

    /**
     * Returns the name captured by the last validatePage call, turning an empty name into null.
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
     * Each checked tree element is cast to File, so the content provider must supply File
     * elements; checked folders are included alongside files.
     */
    public List getSelectedResources() {
        List list = new ArrayList();
        for (Object element : resourceTree.getCheckedElements()) {
            list.add((File) element);
        }
        return list;
    }

    /**
     * Returns null when the resource path does not exist on disk.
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

    public void focusGained(FocusEvent event) {
    }

    /**
     * Leaving any of the name, workspace or location fields clears the free-text message label
     * under the separator.
     */
    public void focusLost(FocusEvent event) {
        messageLabel.setText("");
    }

    /**
     * Creates the working set section lazily, so createControl can set working sets on it before
     * its controls are built.
     */
    public final WorkingSetSection getProjectCreator() {
        if (projectCreator == null) {
            projectCreator = new WorkingSetGroup();
        }
        return projectCreator;
    }


    /**
     * The busy cursor covers the subtree update, which runs synchronously on the UI thread.
     */
    public void checkStateChanged(CheckStateChangedEvent event) {
        BusyIndicator.showWhile(resourceTree.getControl().getDisplay(), new CheckedStateRunnable(this, event));
    }

    // Returns 0 when no child is checked, 2 when all are checked, 1 otherwise.
    int getSubtreeState(TreeItem item) {
        // Example: three children, none grayed and one checked, give uncheckedCount 2, which
        // matches neither 3 nor 0, so the result is 1. A leaf with no children gives 0, because 0
        // equals the child count.
        int uncheckedCount = 0;
        TreeItem[] children = item.getItems();
        for (TreeItem child : children) {
            // A grayed child is itself partly checked, so the parent is partly checked whatever
            // the other children hold.
            if (child.getGrayed()) {
                return 1;
            }
            if (!child.getChecked())
                uncheckedCount++;
        }

        if (children.length == uncheckedCount)
            return 0;
        if (uncheckedCount == 0)
            return 2;
        else
            return 1;
    }

    /**
     * Ungrays every descendant but not the item itself; CheckedStateRunnable ungrays the item
     * separately.
     */
    void clearGrayedRecursive(TreeItem item) {
        for (TreeItem child : item.getItems()) {
            child.setGrayed(false);
            clearGrayedRecursive(child);
        }
    }

    /**
     * Reacts only when the toggled element is config.json directly in the resource root, for
     * example /res/config.json with root /res. Checking an ancestor folder does not match, since
     * only the toggled element is compared.
     */
    void updateRuntimeConfig(CheckStateChangedEvent event) {
        File file = (File) event.getElement();
        File resourceRoot = getResourceRoot();
        // With no existing resource root there is no config file to track.
        if (resourceRoot == null)
            return;
        File configFile = new File(resourceRoot.getAbsolutePath() + File.separator + "config.json");
        if (file.getAbsolutePath().equals(configFile.getAbsolutePath())) {
            if (event.getChecked()) {
                // Checking the file loads it as the details page's old runtime config; unchecking
                // removes it.
                RuntimeConfig config = new RuntimeConfig(file.getAbsolutePath());
                detailsPage.setOldRuntimeConfig(config);
            } else {
                detailsPage.setOldRuntimeConfig(null);
            }
        }
    }
}
