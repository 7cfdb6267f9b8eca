/*
 * Wizard page that gathers runtime settings: orientation, project title, simulator size, and
 * custom package and bundle identifiers. createControl builds the widgets and attaches listeners
 * from this package, which write back into package-private fields and call validate. validate
 * copies the form into the RuntimeConfig from getConfig, checks both identifiers, and sets the
 * error message and page-complete flag. createControl must run before any listener or restore, and
 * the previous page must be a DirectoryImportPage. On each showing, setVisible resets the form
 * from the config given to setOldRuntimeConfig, or to defaults.
 */
package org.mivinex.lua.ui.wizards.runtime;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mivinex.common.CommonPlugin;
import org.mivinex.common.manager.PathManager;
import org.mivinex.common.manager.ResourceManager;
import org.mivinex.common.messages.Messages;
import org.mivinex.common.model.RuntimeConfig;
import org.mivinex.common.model.Simulator;
import org.mivinex.common.utils.CharacterUtil;
import org.mivinex.lua.ui.wizards.CocosProjectWizard;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

public class RuntimeConfigPage extends WizardPage implements FocusListener {

	/**
	 * Segments of package names and bundle identifiers are split on this character; it is escaped
	 * with a backslash before use in split because a bare dot in a regex matches any character.
	 */
	private static final char PACKAGE_SEPARATOR = '.';
	/**
	 * Appended as the last device entry; comparing against it tells updateSizeFields and
	 * applyFormTo whether the size comes from the width and height texts.
	 */
	private final String customSizeLabel = "Custom...";

	private static final String LANDSCAPE_ICON_PATH = "icons/phone_landscope.png";
	private static final String PORTRAIT_ICON_PATH = "icons/phone_portrait.png";
	private static final String INFO_ICON_PATH = "icons/info_obj.gif";

	// UI fields
	Text bundleIdentifierText;
	Text packageNameText;

	/**
	 * Mirrors of the two identifier texts: seeded at the end of createControl and refreshed by the
	 * modify listeners on every edit.
	 */
	String packageName;
	String bundleIdentifier;

	Label iosBundleLabel;// ios相关字段
	Label androidPackageLabel;// android相关字段

	Button customProjectButton;// 自定义工程

	/**
	 * Tracks the custom-project checkbox; CustomProjectListener writes it and checkCustomRuntime
	 * returns it.
	 */
	boolean customRuntime;

	private Composite formComposite;
	private Text titleText;

	Label orientationImageLabel;
	private Combo deviceCombo;
	Combo orientationCombo;
	private Text heightText;
	private Text widthText;
	private Label heightLabel;
	private Label widthLabel;

	Link iosSavedLink;
	Link androidSavedLink;

	/**
	 * Created lazily by getConfig and reused; validate overwrites its name, orientation and size
	 * on each successful pass.
	 */
	private RuntimeConfig config;
	private RuntimeConfig oldConfig;

	// images are registered under the icon path with a "lua" suffix
	static {
		// Runs once when the class loads, before any page exists, so later lookups by these
		// suffixed keys find the images.
		ResourceManager.IMAGE.put(
				LANDSCAPE_ICON_PATH + "lua",
				CommonPlugin
						.getImageDescriptor(RuntimeConfigPage.LANDSCAPE_ICON_PATH));
		ResourceManager.IMAGE.put(
				PORTRAIT_ICON_PATH + "lua",
				CommonPlugin
						.getImageDescriptor(RuntimeConfigPage.PORTRAIT_ICON_PATH));
		ResourceManager.IMAGE.put(
				INFO_ICON_PATH + "lua",
				CommonPlugin
						.getImageDescriptor(RuntimeConfigPage.INFO_ICON_PATH));
	}

	public RuntimeConfigPage() {
		super("Runtime");
		setTitle(Messages.runtime_config_title);
	}

	/**
	 * Creates the config on first call and sets the two forward ports only then, so values written
	 * later by validate are kept.
	 */
	public RuntimeConfig getConfig() {
		if (config == null) {
			config = new RuntimeConfig(
					PathManager.instance.getLUAConfigPath());
			config.setForwardConsolePort(10089);
			config.setForwardUploadPort(10091);
		}
		return config;
	}

	/**
	 * Builds a fresh title-to-simulator map on each call; a repeated title keeps the later
	 * simulator, and an empty list gives an empty map.
	 */
	private Map getSimulatorMap() {
		Map map = new HashMap();
		RuntimeConfig config = this.getConfig();
		if (config == null)
			return map;
		List simulatorList = config.getSimulator_screen_size();
		Simulator sim;
		for (Iterator i = simulatorList.iterator(); i.hasNext();) {
			sim = (Simulator) i.next();
			map.put(sim.getTitle(), sim);
		}
		return map;
	}

	/**
	 * Returns the title of a simulator with exactly this width and height, or an empty string when
	 * none matches. With several matches, the first one met in HashMap order wins.
	 */
	private String findTitleForSize(int width, int height) {
		Map map = getSimulatorMap();
		Simulator sim;
		for (Iterator i = map.values().iterator(); i.hasNext();) {
			sim = (Simulator) i.next();
			if (sim.getHeight() == height && sim.getWidth() == width)
				return sim.getTitle();
		}
		return "";
	}

	/**
	 * Falls back to index 0, the alphabetically first simulator, when no item equals title.
	 * Combo.select sends no selection event, so callers must refresh dependent fields themselves.
	 */
	private void selectDevice(String title) {
		String[] items = this.deviceCombo.getItems();
		for (int n = 0; n < items.length; n++) {
			if (items[n].equals(title)) {
				this.deviceCombo.select(n);
				return;
			}
		}
		this.deviceCombo.select(0);
	}

	/**
	 * Sets the flag on control and then on every descendant, depth first; a null control is
	 * ignored.
	 */
	private void setEnabledRecursive(Control control, boolean b) {
		if (control == null)
			return;
		control.setEnabled(b);
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (Control child : children)
				setEnabledRecursive(child, b);
		}
	}

	/**
	 * Builds the orientation row, the project and size groups and the identifier groups, then
	 * seeds fields, attaches listeners and runs updateSizeFields and validate once so the page
	 * starts consistent.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Used by packageNameText directly and copied for bundleIdentifierText, because one
		// GridData must not be set on two controls.
		GridData grid = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayout(new GridLayout(1, false));
		setControl(composite);
		// * 0. Composite
		formComposite = new Composite(composite, SWT.NONE);
		formComposite.setLayout(new GridLayout(4, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gd.widthHint = 300;
		formComposite.setLayoutData(gd);
		// * 1. 横屏/竖屏设置
		Label label = new Label(formComposite, SWT.NONE);
		label.setLayoutData(new GridData(SWT.NONE, SWT.FILL, false, false,
				1, 1));
		label.setText("  " + Messages.runtime_config_orientation + "  ");
		orientationCombo = new Combo(formComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		orientationCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false,
				false, 1, 1));
		orientationCombo.setItems(new String[] {
				Messages.runtime_config_orientation_landscape,
				Messages.runtime_config_orientation_portrait });
		orientationCombo.select(0);
		orientationImageLabel = new Label(formComposite, SWT.NONE);
		orientationImageLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
				false, false, 1, 1));
		updateOrientationImage(Orientation.LANDSCAPE);
		// * 2. 自定义工程属性提示
		label = new Label(formComposite, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.RIGHT, SWT.FILL, true, false, 1, 1));
		label.setToolTipText(Messages.runtime_config_custom_runtime_tip);
		Image tipImg = ResourceManager.IMAGE.get(INFO_ICON_PATH + "lua");
		label.setImage(tipImg);
		// * 3. project和size设置
		Group projectSC = new Group(formComposite, SWT.NONE);
		projectSC.setLayout(new GridLayout(2, false));
		projectSC.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4,
				1));
		projectSC.setText(Messages.runtime_config_settings);
		label = new Label(projectSC, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		label.setText("  " + Messages.runtime_config_project + "  ");
		titleText = new Text(projectSC, SWT.BORDER);
		titleText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,
				1));
		titleText.setText(getProjectName());
		Group sizeSC = new Group(projectSC, SWT.NONE);
		sizeSC.setLayout(new GridLayout(5, false));
		sizeSC.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1));
		sizeSC.setText(Messages.runtime_config_size);
		label = new Label(sizeSC, SWT.NONE);
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		label.setText(Messages.runtime_config_device);
		deviceCombo = new Combo(sizeSC, SWT.DROP_DOWN | SWT.READ_ONLY);
		deviceCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				4, 1));
		// The items are simulator titles sorted alphabetically, with the custom label appended
		// last, so the custom entry is always at getItemCount() - 1.
		Set keySet = this.getSimulatorMap().keySet();
		String[] keyArray = (String[]) keySet.toArray(new String[keySet.size()]);
		Arrays.sort(keyArray);
		deviceCombo.setItems(keyArray);
		deviceCombo.add(customSizeLabel);
		label = new Label(sizeSC, SWT.NONE);
		widthLabel = new Label(sizeSC, SWT.NONE);
		widthLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		widthLabel.setText(Messages.runtime_config_width + "  ");
		widthText = new Text(sizeSC, SWT.BORDER);
		widthText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,
				1));
		widthText.setText("960");
		heightLabel = new Label(sizeSC, SWT.NONE);
		heightLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false,
				1, 1));
		heightLabel.setText(Messages.runtime_config_height + "  ");
		heightText = new Text(sizeSC, SWT.BORDER);
		heightText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1,
				1));
		heightText.setText("640");
		// * 运行时自定义
		Composite ccc = new Composite(composite, SWT.NONE);
		ccc.setLayout(new GridLayout(2, false));
		ccc.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.customProjectButton = new Button(ccc, SWT.CHECK);
		customProjectButton.setText(Messages.runtime_config_custom_project);
		customProjectButton
				.setToolTipText(Messages.runtime_config_custom_project_tip);
		customProjectButton.setSelection(false);
		customRuntime = customProjectButton.getSelection();
		// * 0. 自定义工程属性提示
		label = new Label(ccc, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
		label.setToolTipText(Messages.runtime_config_custom_project_tip);
		label.setImage(tipImg);
		GridData GRID_DATA_TEXT = new GridData(SWT.FILL, SWT.FILL, false, false,
				2, 1);
		DirectoryImportPage page = (DirectoryImportPage) getPreviousPage();
		// * 1. android 相关设置
		Group androidGroup = new Group(ccc, SWT.NONE);
		androidGroup.setText(Messages.runtime_config_bundle_android);
		androidGroup.setLayout(new GridLayout(2, false));
		androidGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		androidPackageLabel = new Label(androidGroup, SWT.NONE);
		androidPackageLabel.setEnabled(customProjectButton.getSelection());
		androidPackageLabel.setText(Messages.runtime_config_bundle_package
				+ "  :");
		packageNameText = new Text(androidGroup, SWT.BORDER);
		packageNameText.setEnabled(customProjectButton.getSelection());
		packageNameText.setLayoutData(grid);
		// The default is a fixed two-segment prefix plus the project name, giving at least the
		// three segments validate requires.
		packageNameText.setText("org.cocos2dx." + page.getProjectName());
		packageNameText
				.setToolTipText(Messages.runtime_config_bundle_package_tooltip);
		packageNameText.addFocusListener(this);
		// * 2. 已经保存的column
		androidSavedLink = new Link(androidGroup, SWT.NONE);
		androidSavedLink.setEnabled(customProjectButton.getSelection());
		androidSavedLink.setText(Messages.create_native_config_package_saved
				+ "<a>" + Messages.create_native_config_moreinfo + "</a>");
		androidSavedLink.setLayoutData(GRID_DATA_TEXT);
		// *2、ios相关设置
		Group iosGroup = new Group(ccc, SWT.NONE);
		iosGroup.setText(Messages.runtime_config_bundle_ios);
		iosGroup.setLayout(new GridLayout(2, false));
		iosGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		iosBundleLabel = new Label(iosGroup, SWT.NONE);
		iosBundleLabel.setEnabled(customProjectButton.getSelection());
		iosBundleLabel.setText(Messages.runtime_config_bundle_identifier);
		bundleIdentifierText = new Text(iosGroup, SWT.BORDER);
		bundleIdentifierText.setEnabled(customProjectButton.getSelection());
		bundleIdentifierText.setLayoutData(GridDataFactory.copyData(grid));
		bundleIdentifierText.setText("org.cocos2dx." + page.getProjectName());
		bundleIdentifierText
				.setToolTipText(Messages.runtime_config_bundle_identifier_tooltip);
		bundleIdentifierText.addFocusListener(this);
		// * 2. 已经保存的column
		iosSavedLink = new Link(iosGroup, SWT.NONE);
		iosSavedLink.setEnabled(customProjectButton.getSelection());
		iosSavedLink.setText(Messages.create_native_config_bid_saved + "<a>"
				+ Messages.create_native_config_moreinfo + "</a>");
		iosSavedLink.setLayoutData(GridDataFactory.copyData(GRID_DATA_TEXT));
		// iosGroup is shown only when the wizard's console version is at least 0.7, but validate
		// checks the bundle identifier either way.
		iosGroup.setVisible(((CocosProjectWizard) getWizard()).getConsoleVersion() >= 0.7f);
		// These fields are copied here because the modify listeners that normally keep them
		// current are not attached yet.
		packageName = packageNameText.getText();
		bundleIdentifier = bundleIdentifierText.getText();
		// Listeners go on only after every widget exists. The explicit updateSizeFields afterwards
		// is needed because selecting a device in addListeners fires no selection event.
		addListeners();
		updateSizeFields();
		validate();
	}

	/**
	 * Only swaps the image; callers that need the label resized must relayout its parent, as
	 * OrientationListener does.
	 */
	void updateOrientationImage(Orientation orientation) {
		switch (orientation) {
		case LANDSCAPE:
			Image landIamge = ResourceManager.IMAGE.get(LANDSCAPE_ICON_PATH + "lua");
			orientationImageLabel.setImage(landIamge);
			break;
		case PORTRAIT:
			Image portraitImage = ResourceManager.IMAGE.get(PORTRAIT_ICON_PATH + "lua");
			orientationImageLabel.setImage(portraitImage);
			break;

		default:
			break;
		}
	}

	/**
	 * Requires a selected device. A preset copies the simulator's size into the texts and disables
	 * them; the custom entry clears and enables them, so validate reports a size error until
	 * numbers are typed. Each setText fires validate.
	 */
	final void updateSizeFields() {
		boolean custom = deviceCombo
				.getItem(deviceCombo.getSelectionIndex()).equals(
						customSizeLabel);
		if (!custom) {
			Map sizeMap = getSimulatorMap();
			Simulator simulator = (Simulator) sizeMap.get(deviceCombo
					.getText());
			heightText.setText(String.valueOf(simulator.getHeight()));
			widthText.setText(String.valueOf(simulator.getWidth()));
		} else {
			heightText.setText("");
			widthText.setText("");
		}

		heightText.setEnabled(custom);
		widthText.setEnabled(custom);
		heightLabel.setEnabled(custom);
		widthLabel.setEnabled(custom);
	}

	/**
	 * Wires each input widget to its listener and preselects the device matching 960 by 640, or
	 * the first item when none matches.
	 */
	private void addListeners() {
		customProjectButton.addSelectionListener(new CustomProjectListener(
				this));
		orientationCombo.addSelectionListener(new OrientationListener(this));
		bundleIdentifierText.addModifyListener(new BundleIdentifierListener(
				this));
		packageNameText.addModifyListener(new PackageNameListener(this));
		titleText.addModifyListener(new TitleNameListener(this));
		widthText.addModifyListener(new WidthListener(this));
		heightText.addModifyListener(new HeightListener(this));
		deviceCombo.addSelectionListener(new DeviceListener(this));
		this.selectDevice(this.findTitleForSize(960, 640));
		iosSavedLink.addSelectionListener(new IosLinkListener(this));
		androidSavedLink.addSelectionListener(new AndroidLinkListener(this));
	}

	/**
	 * Requires the previous wizard page to be a DirectoryImportPage; otherwise the cast throws.
	 */
	private String getProjectName() {
		return ((DirectoryImportPage) this.getPreviousPage()).getProjectName();
	}

	/**
	 * Copies the form into config and returns whether it is usable. A bad title writes nothing,
	 * while a bad custom size is reported after name and orientation were written. For example,
	 * custom with width 1024 and an empty height returns false.
	 */
	private boolean applyFormTo(RuntimeConfig config) {
		String titleName = this.titleText.getText();
		if (!CharacterUtil.instance
				.isCocosProjectTitleFormat(titleName))
			this.showError(Messages.runtime_config_validate_project_name);
		else {
			config.setName(this.titleText.getText().trim());
			config.setIsLandscape(this.orientationCombo.getSelectionIndex() == 0);
			if (!this.deviceCombo.getText().equals(this.customSizeLabel)) {
				Map sizeMap = this.getSimulatorMap();
				Simulator simulator = (Simulator) sizeMap.get(this.deviceCombo
						.getText());
				config.setWidth(simulator.getWidth());
				config.setHeight(simulator.getHeight());
			} else if (CharacterUtil.instance
					.isPositiveNumber(this.widthText.getText())
					&& CharacterUtil.instance
							.isPositiveNumber(this.heightText.getText())) {
				config.setWidth(CharacterUtil.instance
						.getNumber(this.widthText.getText()));
				config.setHeight(CharacterUtil.instance
						.getNumber(this.heightText.getText()));
			} else {
				this.showError(Messages.runtime_config_validate_size);
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Called by every listener. The checks run form first, then package name, then bundle
	 * identifier, and only the first failure is shown; passing all of them clears the message and
	 * marks the page complete.
	 */
	final void validate() {
		RuntimeConfig config = getConfig();
		if (config == null) {
			this.setMessage(Messages.runtime_config_validate_framework_lua,
					WARNING);
			this.setEnabledRecursive(this.formComposite, false);
		} else {
			boolean correct = applyFormTo(config);
			if (!correct)
				return;
		}
		String packageName = packageNameText.getText();
		String bundleName = bundleIdentifierText.getText();

		// 检测包名的合法性
		String seperater = "" + PACKAGE_SEPARATOR;
		// For example, org.example.game splits into three parts and passes, while org.game gives
		// two and fails.
		String[] parts = packageName.split("\\" + seperater);
		if (parts.length < 3) {
			showError(Messages.runtime_config_validate_package);
			return;
		}
		// String.split drops trailing empty strings, so a.b.c. still gives three parts; comparing
		// the position after the last dot with the length catches the trailing dot.
		int pos = packageName.lastIndexOf(seperater) + 1;
		if (packageName.length() == pos) {
			showError(Messages.runtime_config_validate_package);
			return;
		}
		// Rejects empty inner or leading segments, as in a..b.c or .a.b, and any segment that is a
		// single space.
		for (String part : parts) {
			if (part.length() == 0 || part.equals(" ") || part == null) {
				showError(Messages.runtime_config_validate_package);
				return;
			}
		}
		// 检测Bundle Identifier的合法性
		parts = bundleName.split("\\" + seperater);
		if (parts.length < 3) {
			showError(Messages.runtime_config_validate_bundle);
			return;
		}
		pos = bundleName.lastIndexOf(seperater) + 1;
		if (bundleName.length() == pos) {
			showError(Messages.runtime_config_validate_bundle);
			return;
		}
		for (String part : parts) {
			if (part.length() == 0 || part.equals(" ") || part == null) {
				showError(Messages.runtime_config_validate_bundle);
				return;
			}
		}
		showError(null);
	}

	/**
	 * A null message clears the error and marks the page complete; any other message marks it
	 * incomplete.
	 */
	private void showError(String msg) {
		this.setErrorMessage(msg);
		this.setPageComplete(msg == null);
	}

	/**
	 * Returns null until createControl has run, whereas getBundleIdentifier returns an empty
	 * string in that case.
	 */
	public String getPackageName() {
		return packageName;
	}

	public String getBundleIdentifier() {
		if (bundleIdentifier == null)
			return "";
		return bundleIdentifier;
	}

	public void setTitleName(String titleName) {
		titleText.setText(titleName);
	}

	/**
	 * Replaces only the last segment, so org.example.old with new becomes org.example.new, and
	 * text without a dot is replaced whole. setText fires PackageNameListener, so the field and
	 * the validation follow.
	 */
	public void setPackageName(String subPackagefName) {
		String packageName = packageNameText.getText();
		String seperater = "" + PACKAGE_SEPARATOR;
		int index = packageName.lastIndexOf(seperater);
		if (index >= 0)
			packageName = packageName.substring(0, index + 1) + subPackagefName;
		else
			packageName = subPackagefName;
		packageNameText.setText(packageName);
	}

	public void setBundleIdentifier(String projectName) {
		String bundleName = bundleIdentifierText.getText();
		String seperater = "" + PACKAGE_SEPARATOR;
		int index = bundleName.lastIndexOf(seperater);
		if (index >= 0)
			bundleName = bundleName.substring(0, index + 1) + projectName;
		else
			bundleName = projectName;
		bundleIdentifierText.setText(bundleName);
	}

	/**
	 * Restores the form on every showing, so edits made before leaving the page are overwritten by
	 * the old config or the defaults when it is shown again.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible)
			this.restoreFromOldConfig();
	}

	/**
	 * Each select is followed by notifyListeners so the orientation or device listener runs. Width
	 * and height are written after the device notification because the custom entry makes
	 * updateSizeFields clear them; an unmatched 1000 by 700 selects custom, is cleared, then set
	 * back.
	 */
	private void restoreFromOldConfig() {
		int width, height;
		if (this.oldConfig == null) {
			// 重置为默认
			orientationCombo.select(0);
			orientationCombo.notifyListeners(SWT.Selection, new Event());
			titleText.setText(this.getProjectName());
			selectDevice(this.findTitleForSize(960, 640));
			deviceCombo.notifyListeners(SWT.Selection, new Event());
			return;
		}
		if (this.oldConfig.getIsLandscape())
			orientationCombo.select(0);
		else
			orientationCombo.select(1);
		orientationCombo.notifyListeners(SWT.Selection, new Event());

		String title = oldConfig.getName();
		titleText.setText(title);
		width = this.oldConfig.getWidth();
		height = this.oldConfig.getHeight();
		title = this.findTitleForSize(width, height);
		if ("".equals(title)) {
			deviceCombo.select(deviceCombo.getItemCount() - 1);
		} else {
			this.selectDevice(title);
		}
		deviceCombo.notifyListeners(SWT.Selection, new Event());
		widthText.setText(new StringBuilder().append(width).toString());
		heightText.setText(new StringBuilder().append(height).toString());
	}

	public void setOldRuntimeConfig(RuntimeConfig oldConfig) {
		this.oldConfig = oldConfig;
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	public boolean checkCustomRuntime() {
		return customRuntime;
	}

	final void openIosLink() {
		Program.launch(Messages.create_native_config_ios_link);
	}

	final void openAndroidLink() {
		Program.launch(Messages.create_native_config_android_link);
	}

}
