/*
 * Builds and drives a launch configuration tab where the user picks one runtime (Android, iOS,
 * Windows, Mac or remote) by radio button and fills in its settings. createControl fetches local
 * addresses and builds one row per runtime, registering each row's widgets in runtimeWidgets under
 * their attribute keys; that registry drives both restoring and saving. doInitializeForm restores
 * widgets from per-runtime attribute maps, doPerformApply writes them back as string maps, and
 * validate checks only the row whose radio button is selected. Small listener classes in this
 * package call back into package-visible members to enable rows, pick hosts and schedule updates.
 */
package org.mivinex.lua.debug.launch.config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mivinex.common.CommonConstants;
import org.mivinex.common.ccconsole.CCConsole;
import org.mivinex.common.manager.CocosLaunchManager;
import org.mivinex.common.manager.ProjectManager;
import org.mivinex.common.ui.dialogs.Dialogs;
import org.mivinex.common.ui.utils.SWTFactory;
import org.mivinex.common.utils.SystemInfo;
import org.mivinex.dltk.debug.ui.launchConfigurations.ScriptLaunchConfigurationTab;
import org.mivinex.ldt.core.internal.LuaLanguageToolkit;
import org.mivinex.lua.Activator;
import org.mivinex.lua.LuaUtils2;
import org.mivinex.lua.debug.launch.LaunchAttributeKeys;
import org.mivinex.lua.debug.launch.Messages;
import org.mivinex.lua.debug.launch.runtime.AbstractRuntime;
import org.mivinex.lua.debug.launch.runtime.AndroidRuntime;
import org.mivinex.lua.debug.launch.runtime.IOSRuntime;
import org.mivinex.lua.debug.launch.runtime.MacRuntime;
import org.mivinex.lua.debug.launch.runtime.Win32Runtime;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public class LuaRemoteLaunchTab extends ScriptLaunchConfigurationTab {

	/**
	 * Filled in createControl; these addresses populate the host combos, and a null or empty array
	 * makes validation fail for any selected row with a combo.
	 */
	private String[]				localAddresses	= null;

	Combo 							remoteHostCombo;
	Combo							androidHostCombo;
	private Combo 					remotePlatformCombo;

	/**
	 * Runtime id to (attribute key to widget); each row stores its radio button under "target_id"
	 * plus Button, StringFieldEditor or Combo widgets, and restore, apply and validate dispatch on
	 * those three widget types.
	 */
	Map<String, Map<String, Object>> runtimeWidgets = new HashMap<String, Map<String, Object>>();
	/**
	 * Null until doInitializeForm runs; kept so selectSavedItem can read saved host values later.
	 */
	ILaunchConfiguration			launchConfig;

	/**
	 * One instance shared by every row button and combo, so any selection asks the tab to schedule
	 * its update job.
	 */
	private SelectionListener		selectionListener	= new UpdateSelectionListener(this);
	private ModifyListener			modifyListener		= new UpdateModifyListener(this);
	/**
	 * Attached only to the remote device text, so typing an address moves the remote host combo to
	 * a matching entry.
	 */
	private ModifyListener			ipModifyListener	= new HostTextModifyListener(this);

	public LuaRemoteLaunchTab(final String schema) {
		super(schema);
	}

	@Override
	public String getName() {
		return Messages.remoteTab_title;
	}

	public Image getImage() {
		return Activator.getDefault().getImageRegistry().get("icons/obj16/lua_attach_maintab.gif"); //$NON-NLS-1$
	}

	@Override
	protected void doInitializeForm(final ILaunchConfiguration configuration) {
		// Stored before restoring because restoreWidgets reaches selectSavedItem, which reads
		// launchConfig.
		launchConfig = configuration;
		try {
			restoreWidgets(configuration);
		} catch (final CoreException e) {
			e.printStackTrace();
		}
	}

	void restoreWidgets(final ILaunchConfiguration configuration) throws CoreException {
		for (final String runtime_id : runtimeWidgets.keySet()) {
			// Each runtime's settings live in one map attribute named by its id; when it is
			// absent, the LaunchAttributeKeys defaults are used.
			final Map<String, String> map = configuration.getAttribute(runtime_id,
					LaunchAttributeKeys.defaultAttributes(runtime_id));
			final Map<String, Object> widgets = runtimeWidgets.get(runtime_id);
			Object widget = null;
			for (final String key : widgets.keySet()) {
				widget = widgets.get(key);
				if (widget instanceof Button) {
					final Button button = (Button) widget;
					// Boolean.valueOf gives false for a missing or non-"true" value, so the
					// "true"/"false" strings written by doPerformApply round-trip.
					button.setSelection(Boolean.valueOf(map.get(key)));
					// Setting the selection programmatically sends no event, so one is fired by
					// hand to let the row's listeners enable or disable its details to match.
					button.notifyListeners(SWT.Selection, new Event());
				} else if (widget instanceof StringFieldEditor) {
					final StringFieldEditor editor = (StringFieldEditor) widget;
					editor.setStringValue(map.get(key));
				} else if (widget instanceof Combo) {
					final Combo combo = (Combo) widget;
					if (key.equals("ios.simulator_family")) {
						// The stored text is looked up in the same list the combo was filled from;
						// an unknown value gives -1, which Combo.select ignores, leaving the
						// current selection.
						combo.select(CommonConstants.IOS_SIMULATOR_FAIMILY.indexOf(map.get(key)));
					} else if (key.equals("remote.platform")) {
						combo.select(CommonConstants.PLATFORMS.indexOf(map.get(key)));
					} else if (key.equals("android.host") || key.equals("remote.host")) {
						// Host combos are matched by text with a non-loopback fallback instead of
						// by index, because their items depend on this machine's current
						// addresses.
						selectSavedItem(combo, runtime_id, key);
					}
				}
			}
		}
	}

	protected void doPerformApply(final ILaunchConfigurationWorkingCopy configuration) {
		// Fixed debugger session settings written on every apply, whatever runtime is chosen.
		configuration.setAttribute("dbpg_waiting_timeout", 30000);
		configuration.setAttribute("dbgp_session_id", "luaidekey"); //$NON-NLS-1$

		Map<String, String> map = null;

		for (final String runtime_id : runtimeWidgets.keySet()) {
			final Map<String, Object> widgets = runtimeWidgets.get(runtime_id);
			// ### save runtime target id.
			final Button btn = (Button) widgets.get("target_id");
			// Only the selected row records its id, so target_id names the chosen runtime; if no
			// button is selected, the previous target_id stays.
			if (btn.getSelection()) {
				configuration.setAttribute("target_id", runtime_id);
			}
			// Every runtime's values are saved, not only the chosen one, so switching rows keeps
			// what was entered; the radio button itself is stored under "target_id" as "true" or
			// "false", which restoreWidgets reads back.
			map = new HashMap<String, String>();
			Object widget = null;
			for (final String key : widgets.keySet()) {
				widget = widgets.get(key);
				if (widget instanceof Button) {
					final Button button = (Button) widget;
					map.put(key, String.valueOf(button.getSelection()));
				} else if (widget instanceof StringFieldEditor) {
					final StringFieldEditor editor = (StringFieldEditor) widget;
					map.put(key, editor.getStringValue());
				} else if (widget instanceof Combo) {
					final Combo combo = (Combo) widget;
					// A combo with no selection, for example an empty host list when no local
					// addresses were found, saves an empty value.
					map.put(key, combo.getText());
				}
			}
			configuration.setAttribute(runtime_id, map);
		}
	}

	@Override
	protected boolean validate() {
		// Runtime checks run only after the inherited checks pass, so a runtime error message
		// never replaces an earlier one.
		if (super.validate()) {
			if (validateRuntimes()) {
				return true;
			}
		}
		return false;
	}

	public boolean canSave() {
		return validate();
	}

	/**
	 * Checks only the row whose radio button is selected and stops at the first problem, setting
	 * an error message; widgets are visited in HashMap order, so which problem is reported first
	 * is not fixed, and with no row selected the result is true.
	 */
	protected boolean validateRuntimes() {
		String runtime_id = null;
		Map<String, Object> widgets = null;
		Button btn = null;
		StringFieldEditor editor = null;
		Object widget = null;

		for (final Iterator<String> iter = runtimeWidgets.keySet().iterator(); iter.hasNext();) {
			runtime_id = iter.next();
			widgets = runtimeWidgets.get(runtime_id);
			btn = (Button) widgets.get("target_id"); // ### load runtime target id
			if (!btn.getSelection()) {
				continue;
			}
			for (final Iterator<String> _iter = widgets.keySet().iterator(); _iter.hasNext();) {
				widget = widgets.get(_iter.next());
				if (widget instanceof StringFieldEditor) {
					editor = (StringFieldEditor) widget;
					if (editor.getStringValue() == null || editor.getStringValue().isEmpty()) {
						// Turns the label into a field name, e.g. "Runtime Path: " trims to
						// "Runtime Path:", loses its last character and becomes "runtime path";
						// the label is taken to end in a colon.
						String message = editor.getLabelText().trim();
						message = message.substring(0, message.length() - 1).toLowerCase(); // ### remove ':'
						setErrorMessage(NLS.bind(Messages.please_specify_args, new String[] {
								message, btn.getText()
						}));
						return false;
					}
					// Path editors also need the file to exist inside the project.
					if (editor instanceof RuntimePathEditor) {
						if (!validateRuntimePath(editor)) {
							return false;
						}
					}
				} else if (widget instanceof Combo && !hasLocalAddresses()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Sets the error message itself, so callers only have to return false.
	 */
	protected boolean hasLocalAddresses() {
		if (localAddresses == null || localAddresses.length == 0) {
			setErrorMessage(Messages.can_not_get_ip_on_pc_msg);
			return false;
		}
		return true;
	}

	/**
	 * Each failed check overwrites message, so the last one wins: with no project and an empty
	 * path, the runtime message is shown. The path is resolved against the project location, e.g.
	 * project at /ws/game and path bin/app.apk gives /ws/game/bin/app.apk, which must exist.
	 */
	protected boolean validateRuntimePath(final StringFieldEditor editor) {
		String message = null;
		final String projectname = getProjectName();
		if (projectname == null || projectname.isEmpty()) {
			message = Messages.select_project_first;
		}

		final IProject project = ProjectManager.getProjectByName(projectname);
		if (project == null) {
			message = Messages.select_a_valid_project;
		}

		String runtimePath = editor.getStringValue();
		runtimePath = runtimePath != null ? runtimePath.trim() : "";

		if (runtimePath.isEmpty()) {
			message = Messages.select_runtime;
		} else if (project != null) {
			final StringBuilder sb = new StringBuilder(project.getLocation().toOSString());
			sb.append(File.separator).append(runtimePath);
			final File f = new File(sb.toString());
			if (!f.exists()) {
				message = Messages.select_a_valid_runtime;
			}
		}

		if (message != null) {
			setErrorMessage(message);
			return false;
		}

		return true;
	}

	/**
	 * Tries a console connection to targetIp and reports the outcome in a dialog; a project must
	 * be selected first.
	 */
	public void testTargetIp(final String targetIp) {
		final IProject project = ProjectManager.getProjectByName(getProjectName());
		if (project == null) {
			Dialogs.showMessageDialog(Messages.select_project_first);
			return;
		}

		// Default console port for platforms other than Mac and Windows, whose port comes from the
		// project instead.
		int localconsole_port = 6010;

		final String platform = remotePlatformCombo.getItem(remotePlatformCombo.getSelectionIndex());
		if (platform.equals("Mac") || platform.equals("Windows")) {
			localconsole_port = CocosLaunchManager.getConsolePort(project);
		}

		// A null console means the connection failed; the error dialog then shows the address and
		// port tried.
		final CCConsole console = CCConsole.getCCConsole(targetIp, localconsole_port, "UTF-8", 500L);

		if (console != null) {
			// The connection is only a probe, so it is closed at once.
			console.disconnect();
			Dialogs.showMessageDialog(org.mivinex.common.messages.Messages.remote_test_success, MessageDialog.CONFIRM);
		} else {
			Dialogs.showMessageDialog(NLS.bind(org.mivinex.common.messages.Messages.remote_runtime_connect_err_msg,
					targetIp, localconsole_port));
		}
	}

	/**
	 * The tab builds its whole UI here rather than in doCreateControl.
	 */
	public void createControl(final Composite parent) {
		// Must run before createRuntimeGroups, because the Android and remote host combos are
		// filled from these addresses.
		localAddresses = LuaUtils2.getLocalAddresses();

		final Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		final GridLayout topLayout = new GridLayout();
		topLayout.verticalSpacing = 0;
		container.setLayout(topLayout);

		createProjectEditor(container);
		createVerticalSpacer(container, 1);
		createCustomSections(container);
		createVerticalSpacer(container, 1);
		createRuntimeGroups(container);
		createVerticalSpacer(container, 1);
		Dialog.applyDialogFont(container);
	}

	/**
	 * One row per runtime from the runtime manager, in list order; an id other than the five
	 * handled ones still gets an empty widget map.
	 */
	private void createRuntimeGroups(final Composite parent) {
		final Group group = SWTFactory.createGroup(parent, org.mivinex.common.messages.Messages.select_runtime_label, 3, 3,
				GridData.FILL_HORIZONTAL);
		final List<AbstractRuntime> runtimes = Activator.getCocosRuntimeManager().getRuntimes();
		AbstractRuntime runtime = null;

		for (int i = 0; i < runtimes.size(); i++) {
			final Map<String, Object> map = new HashMap<String, Object>();
			runtime = runtimes.get(i);
			if ("android".equals(runtime.id())) {
				createAndroidRow(group, runtime, map);
			} else if ("win32".equals(runtime.id())) {
				createWin32Row(group, runtime, map);
			} else if ("ios".equals(runtime.id())) {
				createIosRow(group, runtime, map);
			} else if ("mac".equals(runtime.id())) {
				createMacRow(group, runtime, map);
			} else if ("remote".equals(runtime.id())) {
				createRemoteRow(group, runtime, map);
			}
			// Keyed by runtime id, matching the attribute names used by restore and apply.
			runtimeWidgets.put(runtime.id(), map);
		}
	}

	/**
	 * Android row: radio button, info text, a host combo of local addresses, and a nested
	 * composite holding the runtime path editor.
	 */
	private void createAndroidRow(final Composite composite, final AbstractRuntime runtime,
			final Map<String, Object> configurations) {
		final Button button = SWTFactory.createRadioButton(composite, runtime.name(), 3);
		makeButtonBold(button, composite);

		final Composite detailsComposite = SWTFactory.createComposite(composite, 3, 3, GridData.FILL_HORIZONTAL);
		((GridData) detailsComposite.getLayoutData()).horizontalIndent = 10;
		((GridData) detailsComposite.getLayoutData()).widthHint = 480;

		// The runtime object is stored on the button under the runtime's own name.
		button.setData(runtime.name(), runtime);
		button.addSelectionListener(selectionListener);

		final StringBuilder sb = new StringBuilder().append(org.mivinex.common.messages.Messages.andriod_use_adb_mode_tips)
				.append(Messages.host_ip_tips);
		addInfoText(detailsComposite, sb.toString());

		final Label l = new Label(detailsComposite, SWT.NONE);
		l.setText(Messages.host_ip_label);
		GridDataFactory.swtDefaults().span(1, 1).grab(false, false).indent(0, 0).applyTo(l);

		// Read-only and created with no selection; restoreWidgets or AndroidSelectionListener
		// picks the saved or first non-loopback address.
		androidHostCombo = SWTFactory.createCombo(detailsComposite, SWT.BORDER | SWT.READ_ONLY, 0, new String[0]);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).indent(0, 0).applyTo(androidHostCombo);
		for (int i = 0; i < localAddresses.length; i++) {
			androidHostCombo.add(localAddresses[i]);
		}
		androidHostCombo.addSelectionListener(selectionListener);
		// Nested inside detailsComposite; AndroidSelectionListener toggles both because
		// setChildrenEnabled only reaches direct children.
		final Composite hostComposite = SWTFactory.createComposite(detailsComposite, 3, 3, GridData.FILL_HORIZONTAL);

		final RuntimePathEditor editor = createPathEditor(runtime, hostComposite);
		final Text text = editor.getTextControl(hostComposite);
		text.addModifyListener(modifyListener);

		configurations.put("target_id", button);
		configurations.put("android.host", androidHostCombo);
		configurations.put("android.runtime_path", editor);

		// Added after the shared listener, and SWT notifies in order of adding, so the update job
		// is requested before the row is enabled or disabled.
		button.addSelectionListener(new AndroidSelectionListener(this, detailsComposite, button, hostComposite));
	}

	/**
	 * iOS row: simulator family combo and runtime path editor sit directly in the details
	 * composite, so one enabling call covers them.
	 */
	private void createIosRow(final Composite composite, final AbstractRuntime runtime,
			final Map<String, Object> configurations) {
		final Button button = SWTFactory.createRadioButton(composite, runtime.name(), 3);
		makeButtonBold(button, composite);
		button.setData(runtime.name(), runtime);
		button.addSelectionListener(selectionListener);

		final Composite detailsComposite = SWTFactory.createComposite(composite, 3, 3, GridData.FILL_HORIZONTAL);
		((GridData) detailsComposite.getLayoutData()).horizontalIndent = 10;

		final Label l = new Label(detailsComposite, SWT.NONE);
		l.setText(org.mivinex.common.messages.Messages.ios_simulator_device);
		GridDataFactory.swtDefaults().span(1, 1).grab(false, false).indent(0, 0).applyTo(l);

		// Items come from the same list restoreWidgets indexes into, so saved family names map
		// back to positions.
		final Combo familyCombo = SWTFactory.createCombo(detailsComposite, SWT.READ_ONLY, 2,
				CommonConstants.IOS_SIMULATOR_FAIMILY.toArray(new String[0]));
		familyCombo.addSelectionListener(selectionListener);

		final RuntimePathEditor editor = createPathEditor(runtime, detailsComposite);
		final Text text = editor.getTextControl(detailsComposite);
		text.addModifyListener(modifyListener);

		configurations.put("target_id", button);
		configurations.put("ios.simulator_family", familyCombo);
		configurations.put("ios.runtime_path", editor);

		button.addSelectionListener(new IosSelectionListener(this, detailsComposite, button));
	}

	/**
	 * Windows row: only a runtime path editor, toggled by Win32SelectionListener.
	 */
	private void createWin32Row(final Composite composite, final AbstractRuntime runtime,
			final Map<String, Object> configurations) {
		final Button button = SWTFactory.createRadioButton(composite, runtime.name(), 3);
		makeButtonBold(button, composite);
		button.setData(runtime.name(), runtime);
		button.addSelectionListener(selectionListener);

		final Composite detailsComposite = SWTFactory.createComposite(composite, 3, 3, GridData.FILL_HORIZONTAL);
		((GridData) detailsComposite.getLayoutData()).horizontalIndent = 10;

		final RuntimePathEditor editor = createPathEditor(runtime, detailsComposite);
		final Text text = editor.getTextControl(detailsComposite);
		text.addModifyListener(modifyListener);

		configurations.put("target_id", button);
		configurations.put("win32.runtime_path", editor);

		button.addSelectionListener(new Win32SelectionListener(this, detailsComposite, button));
	}

	/**
	 * Mac row: only a runtime path editor, registered under "mac.runtime_path".
	 */
	private void createMacRow(final Composite composite, final AbstractRuntime runtime,
			final Map<String, Object> configurations) {
		final Button button = SWTFactory.createRadioButton(composite, runtime.name(), 3);
		makeButtonBold(button, composite);
		button.setData(runtime.name(), runtime);
		button.addSelectionListener(selectionListener);

		final Composite detailsComposite = SWTFactory.createComposite(composite, 3, 3, GridData.FILL_HORIZONTAL);
		((GridData) detailsComposite.getLayoutData()).horizontalIndent = 10;

		final RuntimePathEditor editor = createPathEditor(runtime, detailsComposite);
		final Text text = editor.getTextControl(detailsComposite);
		text.addModifyListener(modifyListener);

		configurations.put("target_id", button);
		configurations.put("mac.runtime_path", editor);

		button.addSelectionListener(new EnableOnSelectListener(this, detailsComposite, button));
	}

	/**
	 * Remote row: target platform combo, host combo, and a device address editor in a nested
	 * composite.
	 */
	private void createRemoteRow(final Composite composite, final AbstractRuntime runtime,
			final Map<String, Object> configurations) {
		final Button button = SWTFactory.createRadioButton(composite, runtime.name(), 3);
		makeButtonBold(button, composite);

		final Composite detailsComposite = SWTFactory.createComposite(composite, 3, 3, GridData.FILL_HORIZONTAL);
		((GridData) detailsComposite.getLayoutData()).horizontalIndent = 10;
		((GridData) detailsComposite.getLayoutData()).widthHint = 480;
		button.setData(runtime.name(), runtime);
		button.addSelectionListener(selectionListener);

		StringBuilder sb = new StringBuilder().append(org.mivinex.common.messages.Messages.remote_runtime_tips)
				.append(Messages.host_ip_tips);
		addInfoText(detailsComposite, sb.toString());

		Label l = new Label(detailsComposite, SWT.NONE);
		l.setText(org.mivinex.common.messages.Messages.remote_platform);
		GridDataFactory.swtDefaults().span(1, 1).grab(false, false).indent(0, 0).applyTo(l);

		remotePlatformCombo = SWTFactory.createCombo(detailsComposite, SWT.BORDER | SWT.READ_ONLY, 0, new String[0]);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).indent(0, 0).applyTo(remotePlatformCombo);
		for (String str : CommonConstants.PLATFORMS) {
			remotePlatformCombo.add(str);
		}
		// Starts on the first platform so testTargetIp finds a selected item even before any
		// configuration is restored.
		remotePlatformCombo.select(0);
		remotePlatformCombo.addSelectionListener(selectionListener);

		l = new Label(detailsComposite, SWT.NONE);
		l.setText(Messages.host_ip_label);
		GridDataFactory.swtDefaults().span(1, 1).grab(false, false).indent(0, 0).applyTo(l);

		remoteHostCombo = SWTFactory.createCombo(detailsComposite, SWT.BORDER | SWT.READ_ONLY, 0, new String[0]);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).indent(0, 0).applyTo(remoteHostCombo);
		// Loopback is listed first; selectSavedItem skips it when choosing a fallback.
		remoteHostCombo.add("127.0.0.1");
		for (int i = 0; i < localAddresses.length; i++) {
			remoteHostCombo.add(localAddresses[i]);
		}
		remoteHostCombo.addSelectionListener(selectionListener);

		final Composite hostComposite = SWTFactory.createComposite(detailsComposite, 1, 3, GridData.FILL_HORIZONTAL);

		// Device address field; an empty value fails validation like any other empty editor.
		final StringFieldEditor deviceEditor = new TestIpEditor(this, "host",
				org.mivinex.common.messages.Messages.target_ip_name, hostComposite);
		final Text text = deviceEditor.getTextControl(hostComposite);
		text.addModifyListener(modifyListener);
		// Besides scheduling an update, each edit selects the first host entry starting with the
		// typed text.
		text.addModifyListener(ipModifyListener);

		configurations.put("target_id", button);
		configurations.put("remote.platform", remotePlatformCombo);
		configurations.put("remote.host", remoteHostCombo);
		configurations.put("remote.device", deviceEditor);

		button.addSelectionListener(new RemoteToggleListener(this, detailsComposite, button, hostComposite));
	}

	void selectSavedItem(final Combo combo, final String runtime_id, final String key) {
		final String[] values = combo.getItems();
		String savedValue = "";
		try {
			if (launchConfig != null) {
				// A missing key leaves savedValue null, which equals no item.
				savedValue = launchConfig.getAttribute(runtime_id, new HashMap<String, String>()).get(key);
			}
		} catch (final CoreException e) {
			e.printStackTrace();
		}

		boolean bselect = false;
		int firstUnloopbackAddrIndex = -1;

		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(savedValue)) {
				combo.select(i);
				bselect = true;
				break;
			}
			if (firstUnloopbackAddrIndex < 0) {
				if (!"127.0.0.1".equals(values[i])) {
					firstUnloopbackAddrIndex = i;
				}
			}
		}

		if (bselect == false) {
			combo.select(firstUnloopbackAddrIndex < 0 ? 0 : firstUnloopbackAddrIndex);
		}
		combo.setEnabled(true);
	}

	/**
	 * Selects the first remote host starting with prefix and leaves the selection as is when none
	 * matches; an empty prefix matches the first item, 127.0.0.1.
	 */
	void selectHostByPrefix(final String prefix) {
		final String[] values = remoteHostCombo.getItems();
		for (int i = 0; i < values.length; i++) {
			if (values[i].startsWith(prefix)) {
				remoteHostCombo.select(i);
				break;
			}
		}
	}

	/**
	 * Adds a wrapped, read-only note across all three columns, in blue italic text.
	 */
	private void addInfoText(final Composite detailsComposite, final String text) {
		final GridDataFactory gdf = GridDataFactory.fillDefaults().grab(true, false).span(3, 1).indent(0, 0);
		final Font font = getNoteFont();
		final Text infoLabel = new Text(detailsComposite, SWT.WRAP);
		gdf.applyTo(infoLabel);
		infoLabel.setText(text);
		infoLabel.setFont(font);
		infoLabel.setForeground(infoLabel.getShell().getDisplay().getSystemColor(SWT.COLOR_BLUE));
		// Disabled so the note takes no input.
		infoLabel.setEnabled(false);
		infoLabel.setEditable(false);
	}

	/**
	 * Left empty because createControl builds the whole form.
	 */
	@Override
	protected void doCreateControl(final Composite parent) {
	}

	/**
	 * Uses the italic variant of the text font from the JFace registry, falling back to the plain
	 * text font or the default font.
	 */
	private Font getNoteFont() {
		final Font textFont = JFaceResources.getTextFont();
		if (textFont == null) {
			return JFaceResources.getDefaultFont();
		}
		final FontData[] fontData = textFont.getFontData();
		if (fontData.length > 0) {
			final Font italic = JFaceResources.getFontRegistry().getItalic(JFaceResources.TEXT_FONT);
			return italic != null ? italic : textFont;
		}
		return textFont;
	}

	@Override
	protected String getNatureID() {
		return LuaLanguageToolkit.getDefault().getNatureId();
	}

	void updateLabelColor(final Label l, final boolean enabled) {
		if (SystemInfo.isMac) {
			// ### for OSX,The widgets works just like the disabled for the button and label.
			// The color of widget does not change when the widget enable property set.
			if (enabled) {
				l.setForeground(l.getParent().getForeground());
			} else {
				l.setForeground(l.getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
			}
		}
	}

	/**
	 * enable or disable all children of composite.
	 */
	void setChildrenEnabled(final Composite composite, final boolean enable) {
		// Only direct children change, so the children of a nested composite keep their state;
		// labels also get their color updated for Mac.
		final Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].setEnabled(enable);
			if (children[i] instanceof Label) {
				updateLabelColor((Label) children[i], enable);
			}
		}
	}

	/**
	 * create the runtime path editor matching the runtime type.
	 */
	RuntimePathEditor createPathEditor(final AbstractRuntime runtime, final Composite parent) {
		// Stays null for any runtime other than these four; the remote row uses no path editor.
		RuntimePathEditor editor = null;
		if (runtime instanceof AndroidRuntime) {
			editor = new ApkPathEditor(this, runtime.name(), Messages.runtime_path_label, parent);
		} else if (runtime instanceof Win32Runtime) {
			editor = new ExePathEditor(this, runtime.name(), Messages.runtime_path_label, parent);
		} else if (runtime instanceof IOSRuntime) {
			editor = new IosAppPathEditor(this, runtime.name(), Messages.runtime_path_label, parent);
		} else if (runtime instanceof MacRuntime) {
			editor = new MacAppPathEditor(this, runtime.name(), Messages.runtime_path_label, parent);
		}
		return editor;
	}

	void makeButtonBold(final Button button, final Composite composite) {
		// Allocates a new Font each time, disposed with the button.
		final FontData fd = button.getFont().getFontData()[0];
		// Only the first FontData entry is made bold and used for the new font.
		fd.setStyle(SWT.BOLD);
		final Font font = new Font(composite.getDisplay(), fd);
		button.setFont(font);
		button.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				font.dispose();
			}
		});
	}

	/**
	 * Empties each row's widget map and drops the registry; restore, apply and validate iterate
	 * runtimeWidgets, so none of them may run after this.
	 */
	@Override
	public void dispose() {
		super.dispose();
		Map<String, Object> map = null;
		for (final String key : runtimeWidgets.keySet()) {
			map = runtimeWidgets.get(key);

			map.clear();
			map = null;
		}
		runtimeWidgets = null;
	}
}
