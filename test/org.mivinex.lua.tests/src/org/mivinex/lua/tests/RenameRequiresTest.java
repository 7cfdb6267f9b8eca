/*
 * Runs the workbench's resource rename refactoring on files and folders of Lua projects and checks
 * how require strings in other Lua files are rewritten. Each test builds a project whose only
 * source folder is src and that contains src/app, writes Lua files, renames through a refactoring
 * made from a descriptor, and reads the files back as text. A last test checks the dotted module
 * name computed for a file below the source folder.
 */
package org.mivinex.lua.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mivinex.lua.tests.TestSupport.luaProject;
import static org.mivinex.lua.tests.TestSupport.write;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.CreateChangeOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceDescriptor;
import org.junit.Test;
import org.mivinex.lua.LuaUtils2;

/** The job "renaming a Lua file or folder updates the require paths that name it". */
public class RenameRequiresTest {

	// A Lua project whose .buildpath names the source folder src, with the folder src/app.
	private static IProject appProject(String name) throws CoreException {
		IProject project = luaProject(name);
		// The .buildpath is overwritten so src is the one source folder; the module-name test
		// relies on this, turning src/app/a.lua into app.a.
		write(project.getFile(".buildpath"), "<buildpath><buildpathentry kind=\"src\" path=\"src\"/></buildpath>");
		project.getFolder("src/app").create(true, true, null);
		return project;
	}

	private static String read(IFile file) throws Exception {
		// Contents are decoded as UTF-8; the charset test reads raw bytes itself.
		return new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Creates the refactoring from the registered rename contribution, for the resource's full
	 * path and its new last segment.
	 */
	private static Refactoring refactoring(IResource resource, String newName) throws CoreException {
		RenameResourceDescriptor descriptor = (RenameResourceDescriptor) RefactoringCore
				.getRefactoringContribution(RenameResourceDescriptor.ID).createDescriptor();
		descriptor.setResourcePath(resource.getFullPath());
		descriptor.setNewName(newName);
		return descriptor.createRefactoring(new RefactoringStatus());
	}

	// Renames through the workbench's resource rename refactoring, as Refactor > Rename does.
	private static void rename(IResource resource, String newName) throws Exception {
		PerformRefactoringOperation operation = new PerformRefactoringOperation(refactoring(resource, newName),
				CheckConditionsOperation.ALL_CONDITIONS);
		// The operation checks all conditions, then performs the change inside a workspace run; an
		// error status in the conditions fails the test.
		ResourcesPlugin.getWorkspace().run(operation, null);
		assertFalse(operation.getConditionStatus().hasError());
	}

	@Test
	public void renamingAFileRewritesTheTopLevelRequiresThatNameIt() throws Exception {
		IProject project = appProject("RenameFile");
		write(project.getFile("src/app/a.lua"), "return {}");
		IFile main = project.getFile("src/main.lua");
		// Top-level requires in slash and dotted form both name a.lua; require other and the
		// require inside function f must stay as they are.
		write(main, "require \"src/app/a\"\nrequire(\"src.app.a\")\nrequire \"other\"\n"
				+ "local function f()\n  require \"src/app/a\"\nend\n");
		IFile other = project.getFile("src/other.lua");
		// other.lua requires a different file, so its modification stamp must stay the same, which
		// shows it was not written at all.
		write(other, "require 'src/app/x'\n");
		long stamp = other.getModificationStamp();
		String before = read(main);

		// The inline rename of the workbench first checks and creates the change for a name it tries out.
		new CreateChangeOperation(new CheckConditionsOperation(refactoring(project.getFile("src/app/a.lua"), "aa.lua"),
				CheckConditionsOperation.ALL_CONDITIONS), RefactoringStatus.FATAL).run(null);
		// Checking and creating the change for aa.lua must not touch main.lua.
		assertEquals(before, read(main));
		rename(project.getFile("src/app/a.lua"), "b.lua");

		assertTrue(project.getFile("src/app/b.lua").exists());
		assertEquals("require \"src/app/b\"\nrequire(\"src.app.b\")\nrequire \"other\"\n"
				+ "local function f()\n  require \"src/app/a\"\nend\n", read(main));
		assertEquals(stamp, other.getModificationStamp());
	}

	@Test
	public void renamingAFolderRewritesThePathsBelowIt() throws Exception {
		IProject project = appProject("RenameFolder");
		write(project.getFile("src/app/a.lua"), "return {}");
		IFile main = project.getFile("src/main.lua");
		write(main, "require \"src/app/a\"\n");

		rename(project.getFolder("src/app"), "game");

		// Renaming src/app to game rewrites that path segment in requires of files below it.
		assertEquals("require \"src/game/a\"\n", read(main));
	}

	@Test
	public void renamingATopLevelFolderLeavesRequiresAndKeepsTheUpdateWorking() throws Exception {
		IProject project = appProject("RenameTopFolder");
		project.getFolder("res").create(true, true, null);
		write(project.getFile("src/app/a.lua"), "return {}");
		IFile main = project.getFile("src/main.lua");
		write(main, "require \"src/app/a\"\n");

		// res holds no Lua files, so its rename changes no requires, and the file rename after it
		// must still update main.lua.
		rename(project.getFolder("res"), "assets");
		rename(project.getFile("src/app/a.lua"), "b.lua");

		assertEquals("require \"src/app/b\"\n", read(main));
	}

	@Test
	public void namesEndingInLuaWithoutTheDotKeepTheirLetters() throws Exception {
		IProject project = appProject("RenameLuaSuffix");
		write(project.getFile("src/app/foolua.lua"), "return {}");
		IFile main = project.getFile("src/main.lua");
		write(main, "require \"src/app/foolua\"\nrequire 'src/app/foolua.lua'\n");

		rename(project.getFile("src/app/foolua.lua"), "barlua.lua");

		// Only a trailing .lua extension is treated as the extension, so foolua keeps its letters
		// in both forms and becomes barlua and barlua.lua.
		assertEquals("require \"src/app/barlua\"\nrequire 'src/app/barlua.lua'\n", read(main));
	}

	@Test
	public void rewrittenFilesKeepTheirCharset() throws Exception {
		IProject project = appProject("RenameCharset");
		write(project.getFile("src/app/a.lua"), "return {}");
		IFile main = project.getFile("src/main.lua");
		String text = "-- caf\u00e9\nrequire \"src/app/a\"\n";
		// The text is written as ISO-8859-1 bytes and the charset set to match, so é is one byte
		// that the rewrite must keep in that encoding.
		main.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), true, null);
		main.setCharset("ISO-8859-1", null);

		rename(project.getFile("src/app/a.lua"), "b.lua");

		assertEquals(text.replace("app/a", "app/b"), new String(main.getContents().readAllBytes(), StandardCharsets.ISO_8859_1));
	}

	@Test
	public void moduleNameOfAFileIsItsDottedPathBelowTheSourceFolder() throws Exception {
		IProject project = appProject("ModuleName");
		write(project.getFile("src/app/a.lua"), "return {}");
		// The file's OS path is given, and the name drops the src folder and the extension and
		// joins the rest with dots.
		assertEquals("app.a", LuaUtils2.getModuleNameForFile(project.getName(),
				project.getLocation().append("src/app/a.lua").toOSString()));
	}
}
