package util.library.add.on.file;

import eu.medsea.mimeutil.MimeUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import util.library.add.on.string.AddOnString;

public class AddOnFile {

	/**
	 * The size of a chunk when reading or writing a file. a chunk is in byte (keep it in kilobyte)
	 */
	private static final int BUFFER_SIZE = 10240;

	/**
	 * Copy a file from a specified path to a absolute destination
	 * 
	 * @param fileToCopy
	 *            the file to copy
	 * @param absolutePathDest
	 *            the destination to paste (it need to end with the name of the file to paste optionally you can add the extension of the file)
	 * @throws Exception
	 *             if a problem with the file is raised
	 */
	public static void copyFile(File fileToCopy, String absolutePathDest) throws Exception {
		copyFile(new BufferedInputStream(new FileInputStream(fileToCopy)), absolutePathDest);
	}

	/**
	 * Copy a InputStream (file, zip etc) from a specified path to a absolute destination
	 * 
	 * @param fileToCopyStream
	 *            the InputStream to copy
	 * @param absolutePathDest
	 *            the destination to paste
	 * @throws Exception
	 *             if a problem with the file is raised
	 */
	public static void copyFile(InputStream fileToCopyStream, String absolutePathDest) throws Exception {
		// This method closes the given stream in every case, so callers must not reuse it
		// afterwards.
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(fileToCopyStream, BUFFER_SIZE);
			// The destination is created or overwritten, never appended to.
			out = new BufferedOutputStream(new FileOutputStream(new File(absolutePathDest)), BUFFER_SIZE);
			byte[] buffer = new byte[BUFFER_SIZE];
			int size = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
			out.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			// Output is closed before input, and close errors are ignored so they cannot hide an
			// exception from the copy.
			try {
				if (out != null)
					out.close();
			} catch (IOException ignored) {
			}
			try {
				if (in != null)
					in.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Write a text in the file specified and create it if it's not the case, will print a message if the file has ben created or not
	 * 
	 * @param fileToWriteIn
	 *            the file we want to write in, we use its path so it's okay if it doesn't exist yet (normaly)
	 * @param textToPrint
	 *            the text to print
	 * @param append
	 *            at true we will append the new text at the end of the new text but at false we will add the text on the top
	 *            and erase all the precedent text
	 * @return a status about the creation of the file
	 */
	public static StatusFileCreation writeInFile(File fileToWriteIn, String textToPrint, boolean append) {
		// Checked first so a null text never creates an empty file.
		if (textToPrint == null) {
			return StatusFileCreation.TEXT_NULL;
		}
		if (!fileToWriteIn.exists()) {
			try {
				// An IOException here (for example, a missing parent folder) maps to BAD_PATH.
				fileToWriteIn.createNewFile();
				System.out.println("The file has ben created at: " + fileToWriteIn.getAbsolutePath());
			} catch (IOException e) {
				System.out.println("The following path is incorrect: " + fileToWriteIn.getAbsolutePath());
				return StatusFileCreation.BAD_PATH;
			}
		}
		if (!fileToWriteIn.canWrite()) {
			System.out.println("The following file is on read only mode: " + fileToWriteIn.getAbsolutePath());
			return StatusFileCreation.FILE_READ_ONLY;
		}
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		StatusFileCreation status = StatusFileCreation.NOT_STARTED;
		try {
			// With append false the file is truncated. The text is encoded with the platform
			// default charset.
			fos = new FileOutputStream(fileToWriteIn, append);
			bos = new BufferedOutputStream(fos);
			bos.write(textToPrint.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
			return StatusFileCreation.FAILURE;
		} finally {
			// Closing bos flushes the buffered bytes and also closes fos, so COMPLETE is set only
			// after both closes succeed. A failing close returns FAILURE instead.
			try {
				if (bos != null)
					bos.close();
				if (fos != null)
					fos.close();
				status = StatusFileCreation.COMPLETE;
			} catch (IOException ex) {
				ex.printStackTrace();
				return StatusFileCreation.FAILURE;
			}
		}
		return status;
	}


	/**
	 * Cases include the leading dot and are lowercase, so pass getExtensionLowerCase output. A
	 * null extension throws NullPointerException in the switch.
	 */
	public static boolean isVideo(String extension) {
		switch (extension) {
		case ".mp4":
		case ".avi":
		case ".mkv":
		case ".webm":
		case ".mov":
		case ".mpeg":
		case ".flv":
			return true;
		default:
			return false;
		}
	}

	/**
	 * true if the file is a video (according to his extension """mp4""", """avi""", """mkv""", """webm""", """mov""", """mpeg""" or """flv""")
	 * 
	 * @param file
	 */
	public static boolean isVideo(File file) {
		return isVideo(getExtensionLowerCase(file));
	}

	/**
	 * check if the file in param is an image based on the mime type
	 * 
	 * @param file
	 *            the file we want to check
	 * @throws Exception
	 *             the file is invalid
	 */
	public static boolean isImageBasedOnMime(File file) throws Exception {
		if (file != null && !AddOnString.isNullOrEmpty(file.getName())) {
			try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
				return isImageBasedOnMime(inputStream);
			}
		} else
			throw new Exception("There is no file specified");
	}

	/**
	 * check if the inputStream in param is an image based on the mime type
	 * 
	 * @param inputStream
	 *            the InputStream we want to check
	 * @throws Exception
	 *             the InputFile is invalid
	 */
	public static boolean isImageBasedOnMime(InputStream inputStream) throws Exception {
		// The detector is registered again on every call.
		MimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
		Collection<?> mimeTypes = MimeUtil.getMimeTypes(inputStream);
		// This only checks that the text form of the detected types begins with "image".
		return mimeTypes.toString().startsWith("image");
	}

	/**
	 * Same contract as isVideo(String): lowercase with the leading dot.
	 */
	public static boolean isImageBasedOnExtension(String extensionLowerCase) {
		switch (extensionLowerCase) {
		case ".jpg":
		case ".jpeg":
		case ".bmp":
		case ".png":
			return true;
		default:
			return false;
		}
	}

	/**
	 * true if the file is a image based on his extension ("""jpg""", """jpeg""", """bmp""" or """png""")
	 * 
	 * @param file
	 */
	public static boolean isImageBasedOnExtension(File file) {
		return isImageBasedOnExtension(getExtensionLowerCase(file));
	}

	public static boolean isAudio(String extensionLowerCase) {
		switch (extensionLowerCase) {
		case ".mp3":
		case ".ogg":
		case ".wav":
		case ".flac":
			return true;
		default:
			return false;
		}
	}

	/**
	 * true if the file is a audio based on his extension ("""mp3""", """ogg""", """wav""" or """flac""")
	 * 
	 * @param file
	 */
	public static boolean isAudio(File file) {
		return isAudio(getExtensionLowerCase(file));
	}

	public static boolean isArchive(String extensionLowerCase) {
		switch (extensionLowerCase) {
		case ".rar":
		case ".zip":
		case ".tar":
			return true;
		default:
			return false;
		}
	}

	/**
	 * true if the file is a archive based on his extension ("""rar""", """tar""" or """zip""")
	 * 
	 * @param file
	 */
	public static boolean isArchive(File file) {
		return isArchive(getExtensionLowerCase(file));
	}

	/**
	 * Get the "extension" of a file, not only """.exe""" it check for the first point from the end of the string
	 * 
	 * @param file
	 *            file to find the extension of
	 * @return the extension exactly the same way it was typed
	 */
	public static String getExtension(File file) {
		// getName drops the folders, so a dot in a folder name is never picked up.
		return getExtension(file.getName());
	}

	/**
	 * Get the "extension" of a file, not only """.exe""" it check for the first point from the end of the string also the extension is
	 * in lowercase
	 * 
	 * @param file
	 *            file to find the extension of
	 * @return the extension in lowercase
	 */
	public static String getExtensionLowerCase(File file) {
		return getExtension(file.getName()).toLowerCase();
	}

	/**
	 * Get the "extension" of a string, not only """.exe""" it check for the first point from the end of the string
	 * 
	 * @param fileName
	 *            the file path to find the extension of
	 * @return the extension exactly the same way it was typed
	 */
	public static String getExtension(String fileName) {
		// Returns the text from the last dot to the end, dot included: "a.tar.GZ" gives ".GZ", and
		// "README" gives "". A dot in a folder of a path string also counts.
		StringBuilder extension = new StringBuilder();
		char[] compare = fileName.toCharArray();
		for (int i = fileName.length() - 1; i >= 0; i--) {
			if (compare[i] == '.') {
				for (int j = i; j < fileName.length(); j++)
					extension.append(compare[j]);
				break;
			}
		}
		return extension.toString();
	}

	/**
	 * Convert a array to a Arraylist, use a for loop and it's relatively slow
	 * 
	 * @param listFiles
	 *            the array
	 * @return the ArrayList
	 */
	public static ArrayList<File> arrayToArrayList(File[] listFiles) {
		ArrayList<File> listFileToArrayList = new ArrayList<File>();
		for (File aFile : listFiles) {
			listFileToArrayList.add(aFile);
		}
		return listFileToArrayList;
	}

	/**
	 * Rename all the file in a folder with the same prefix name and respecting it's original extension, the new extension will be added
	 * after the name then a number always with a 3 length number and the 0 to fill the length
	 * 
	 * @param folder
	 *            the folder contain all the files to rename
	 * @param newName
	 *            the new name for all the file
	 */
	public static boolean multipleNameTreatment(File folder, String newName) {
		if (!folder.isDirectory())
			return false;
		// The order of list is not guaranteed, so which file gets which number can vary between
		// runs.
		String[] filesName = folder.list();
		for (int i = 0; i < filesName.length; i++) {
			File theFileToChange = new File(folder, filesName[i]);
			StringBuilder name = new StringBuilder(newName);
			// Pads the index to three digits: 5 gives "005", 42 gives "042", 123 stays "123". From
			// 1000 on, it grows to four digits.
			if (i < 100) {
				name.append("0");
			}
			if (i < 10) {
				name.append("0");
			}
			name.append(i + getExtension(filesName[i]));
			File nameChanged = new File(folder, name.toString());
			// An existing target is never overwritten; that file keeps its name. The method still
			// returns true.
			if (!nameChanged.exists() && theFileToChange.renameTo(nameChanged)) {
				System.out.println("Yay!");
			} else {
				System.out.println("...");
			}
		}
		return true;
	}

	/**
	 * Change the name of the file passed in param by merging an old name and a new name
	 * 
	 * @param file
	 *            the file to rename
	 * @param newName
	 *            the new name that will replace the old name
	 * @param respectExtension
	 *            if the extension of the file file is the same as the String newName the extension will be changed in the one in Sting
	 *            newName
	 * @return true at the end of the action if the name has been changed and false if something went wrong
	 */
	public static boolean renameAFileTo(File file, String newName, boolean respectExtension) {
		// With respectExtension the original extension is kept, otherwise the one in newName is
		// used. Example: "a.JPG" renamed to "photo" with true gives "photo.JPG".
		String extension = AddOnFile.getExtension(file.getName());
		if (!respectExtension)
			extension = AddOnFile.getExtension(newName);
		String name = newName;
		// The extension is skipped if newName already contains it anywhere, not just at the end.
		if (!extension.equals("") && !newName.contains(extension))
			name = newName + extension;
		File nameChanged = new File(file.getParentFile(), name);
		return !nameChanged.exists() && file.renameTo(nameChanged);
	}
}
