package j2me.managers;

import j2me.MAIN;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * Builds a list of paths relative to a source folder, then writes them into a zip archive.
 */
public class ZipExporter {
	private List<String> fileList;
	private String OUTPUT_ZIP_FILE = "Folder.zip";
	private String SOURCE_FOLDER = "C:\\WORK\\Proj\\BUILDER\\SampleProject";

	/**
	 * Resets the file list and sets the source root before scanning, because generateZipEntry
	 * strips the root's length from every path.
	 */
	public void zipFolder(String folder, String zipFile, String pass) {
		SOURCE_FOLDER = folder;
		OUTPUT_ZIP_FILE = zipFile;
		fileList = new ArrayList<String>();
		generateFileList(new File(SOURCE_FOLDER));
		zipIt(OUTPUT_ZIP_FILE, pass);
	}

	/**
	 * Uses the current fileList, so generateFileList must have run first. Entries are stored under
	 * their relative paths.
	 */
	public void zipIt2(String zipFile) {
		byte[] buffer = new byte[1024];
		FileOutputStream fos = null;
		ZipOutputStream zos = null;
		try {
			fos = new FileOutputStream(zipFile);
			zos = new ZipOutputStream(fos);

			FileInputStream in = null;

			for (String file : this.fileList) {
				ZipEntry ze = new ZipEntry(file);
				// putNextEntry closes the previous entry, so only the last one needs the
				// closeEntry after the loop.
				zos.putNextEntry(ze);
				try {
					in = new FileInputStream(SOURCE_FOLDER + File.separator + file);
					int len;
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
					}
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}

			zos.closeEntry();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void zipIt(String zipFileName, String pass) {
		try {
			ZipFile zipFile = new ZipFile(zipFileName);

			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set compression method to deflate
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // set compression level
			parameters.setEncryptFiles(true); // Set the encryption flag to true, zip4j will encrypt the file
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD); // Set the encryption method to
																				// standard Zip encryption
			parameters.setPassword(MAIN.initZipPass(pass));

			// Each distinct top-level folder is added only once, with its contents. Root-level
			// files have no separator and are skipped here.
			Vector usedFolders = new Vector();
			for (String file : fileList) {
				if (file.contains(File.separator)) {
					String tmp = file.substring(0, file.indexOf(File.separator));
					if (!usedFolders.contains(tmp)) {
						zipFile.addFolder(new File(SOURCE_FOLDER + File.separator + tmp), parameters);
						usedFolders.add(tmp);
					}
				}
			}

			// Root-level files are added after the folders, each with the same compression and
			// encryption settings.
			for (String file : fileList) {
				if (!file.contains(File.separator)) {
					zipFile.addFile(new File(SOURCE_FOLDER + File.separator + file), parameters);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A part-written archive is removed, so the caller finds no export.zip and reports the
			// failure.
			new File(zipFileName).delete();
		}
	}

	/**
	 * Recurses depth-first and collects regular files only. Directories themselves produce no
	 * entry.
	 */
	public void generateFileList(File node) {

		// add file only
		if (node.isFile()) {
			fileList.add(generateZipEntry(node.toString()));
		}

		if (node.isDirectory()) {
			String[] subNote = node.list();
			// list() returns null when the directory cannot be read, so that branch is skipped.
			if (subNote == null) {
				return;
			}
			for (String filename : subNote) {
				generateFileList(new File(node, filename));
			}
		}

	}

	/**
	 * Drops the root plus one separator character. For example, root "C:\a" and file
	 * "C:\a\b\c.txt" give "b\c.txt".
	 */
	private String generateZipEntry(String file) {
		String root = new File(SOURCE_FOLDER).getPath();
		return file.substring(root.length() + (root.endsWith(File.separator) ? 0 : 1), file.length());
	}
}
