// Stand-in for org.mivinex.common's FileUtil (the outside common plug-in): file copy and delete helpers.
package org.mivinex.common.utils;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import java.io.IOException;

public class FileUtil {

	public static void copyFileToPackage(String file, String packagePath) throws IOException {
		// A package is an .app folder or an .apk zip; the file goes to its top level under its own name.
		Path source = Paths.get(file);
		Path target = Paths.get(packagePath);
		if (Files.isDirectory(target)) {
			Files.copy(source, target.resolve(source.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
			return;
		}
		try (FileSystem zip = FileSystems.newFileSystem(target, (ClassLoader) null)) {
			Files.copy(source, zip.getPath(source.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void copyDirectory(String from, String to) throws IOException {
		Path source = Paths.get(from);
		try (Stream<Path> entries = Files.walk(source)) {
			for (Path entry : entries.toArray(Path[]::new)) {
				Path target = Paths.get(to).resolve(source.relativize(entry).toString());
				if (Files.isDirectory(entry)) {
					Files.createDirectories(target);
				} else {
					Files.copy(entry, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	// deletes the folder and everything below it, deepest entries first
	public static void deleteDirectory(String dir) throws IOException {
		try (Stream<Path> entries = Files.walk(Paths.get(dir))) {
			for (Path entry : entries.sorted(Comparator.reverseOrder()).toArray(Path[]::new)) {
				Files.delete(entry);
			}
		}
	}
}
