/*
 * JUnit 4 tests for the static helpers of AddOnFile: copying, writing text, telling file kinds by
 * extension or content, taking extensions, turning arrays into lists, and renaming. Each test
 * works under a TemporaryFolder that JUnit creates before the test and deletes after it, and
 * fileWith and read set up and check content as UTF-8. Two cases need a Linux host, through
 * /dev/full and /proc/self/fd.
 */
package util.library.add.on.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AddOnFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Files.write with no options creates the file or truncates an existing one, so calling this
	 * twice with one name keeps only the second text.
	 */
	private File fileWith(String name, String text) throws Exception {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void copyFileCopiesAFileAndAStream() throws Exception {
		File source = fileWith("source.txt", "some content");
		File dest = new File(tmp.getRoot(), "dest.txt");
		AddOnFile.copyFile(source, dest.getAbsolutePath());
		assertEquals("some content", read(dest));

		// The cast wraps every 256 values, so the array holds a repeating byte pattern that a
		// dropped or reordered chunk would break.
		byte[] bytes = new byte[25000];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		File fromStream = new File(tmp.getRoot(), "stream.bin");
		AddOnFile.copyFile(new ByteArrayInputStream(bytes), fromStream.getAbsolutePath());
		assertArrayEquals(bytes, Files.readAllBytes(fromStream.toPath()));

		try {
			// /dev/full opens normally but fails every write for lack of space, so even one byte
			// must surface as an IOException; fail() runs only if copyFile returns.
			AddOnFile.copyFile(new ByteArrayInputStream(new byte[] { 1 }), "/dev/full");
			fail("the last chunk could not be written");
		} catch (IOException e) {
		}
	}

	/**
	 * Any exception passes, because the folder "missing" is never created.
	 */
	@Test(expected = Exception.class)
	public void copyFileIntoAMissingFolderThrows() throws Exception {
		AddOnFile.copyFile(fileWith("source.txt", "x"), new File(tmp.getRoot(), "missing/dest.txt").getAbsolutePath());
	}

	@Test
	public void writeInFileCreatesAppendsAndOverwrites() throws Exception {
		File file = new File(tmp.getRoot(), "written.txt");
		assertEquals(StatusFileCreation.COMPLETE, AddOnFile.writeInFile(file, "first", true));
		// With append true the second write lands after the first, giving "first second"; the
		// false write below replaces it all.
		assertEquals(StatusFileCreation.COMPLETE, AddOnFile.writeInFile(file, " second", true));
		assertEquals("first second", read(file));
		assertEquals(StatusFileCreation.COMPLETE, AddOnFile.writeInFile(file, "third", false));
		assertEquals("third", read(file));
	}

	@Test
	public void writeInFileRefusesNullTextAndABadPath() {
		File file = new File(tmp.getRoot(), "never.txt");
		assertEquals(StatusFileCreation.TEXT_NULL, AddOnFile.writeInFile(file, null, true));
		// A null text is refused before any file is created.
		assertFalse(file.exists());
		assertEquals(StatusFileCreation.BAD_PATH, AddOnFile.writeInFile(new File(tmp.getRoot(), "missing/never.txt"), "x", true));
	}

	@Test
	public void kindsAreToldFromTheExtensionInAnyCase() {
		assertTrue(AddOnFile.isVideo(new File("clip.MP4")));
		assertFalse(AddOnFile.isVideo(new File("clip.mp3")));
		assertTrue(AddOnFile.isImageBasedOnExtension(new File("photo.JPeG")));
		assertFalse(AddOnFile.isImageBasedOnExtension(new File("photo.gif")));
		assertTrue(AddOnFile.isAudio(new File("song.Flac")));
		assertFalse(AddOnFile.isAudio(new File("song")));
		assertTrue(AddOnFile.isArchive(new File("backup.ZIP")));
		// Only the part after the last point counts, so "tar.gz" is judged as ".gz" and is not an
		// archive.
		assertFalse(AddOnFile.isArchive(new File("backup.tar.gz")));
	}

	@Test
	public void isImageBasedOnMimeReadsTheContent() throws Exception {
		// The PNG is saved under a .txt name so that only its bytes, not the extension, can mark
		// it as an image; text.png below checks the reverse.
		File png = new File(tmp.getRoot(), "picture.txt");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		assertTrue(AddOnFile.isImageBasedOnMime(png));
		assertTrue(AddOnFile.isImageBasedOnMime(new BufferedInputStream(new FileInputStream(png))));
		assertFalse(AddOnFile.isImageBasedOnMime(fileWith("text.png", "just some plain text\n")));
		// Counting this process's open descriptors before and after twenty calls shows each call
		// closes what it opens.
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++)
			AddOnFile.isImageBasedOnMime(png);
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void isImageBasedOnMimeWithoutAFileThrows() {
		try {
			AddOnFile.isImageBasedOnMime((File) null);
			fail();
		} catch (Exception e) {
			// The message is compared exactly, so changing its wording breaks this test.
			assertEquals("There is no file specified", e.getMessage());
		}
	}

	@Test
	public void getExtensionTakesTheLastPoint() {
		assertEquals(".GZ", AddOnFile.getExtension(new File("backup.tar.GZ")));
		assertEquals(".gz", AddOnFile.getExtensionLowerCase(new File("backup.tar.GZ")));
		// A name with no point yields the empty string.
		assertEquals("", AddOnFile.getExtension("README"));
	}

	@Test
	public void arrayToArrayListKeepsTheOrder() {
		File[] files = { new File("b"), new File("a") };
		ArrayList<File> list = AddOnFile.arrayToArrayList(files);
		assertArrayEquals(files, list.toArray());
	}

	@Test
	public void multipleNameTreatmentNumbersTheFilesInTheirFolder() throws Exception {
		File folder = tmp.newFolder("holidays");
		for (String name : new String[] { "a.png", "b.JPG", "c.mp4" })
			Files.write(new File(folder, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
		// The numbering follows the order folder.list() returns: the entry at index i becomes
		// "trip00" + i plus its own extension, e.g. "a.png" first gives trip000.png still holding
		// "a.png".
		String[] before = folder.list();
		assertTrue(AddOnFile.multipleNameTreatment(folder, "trip"));
		for (int i = 0; i < before.length; i++)
			assertEquals(before[i], read(new File(folder, "trip00" + i + AddOnFile.getExtension(before[i]))));
		assertEquals(3, folder.list().length);
		// A plain file instead of a folder returns false.
		assertFalse(AddOnFile.multipleNameTreatment(fileWith("plain.txt", "x"), "trip"));

		// The targets already exist here; the call must still succeed and keep all five files
		// rather than overwrite one with another.
		File again = tmp.newFolder("again");
		for (int i = 0; i < 5; i++)
			Files.write(new File(again, "trip00" + i + ".png").toPath(), new byte[] { (byte) i });
		assertTrue(AddOnFile.multipleNameTreatment(again, "trip"));
		assertEquals(5, again.list().length);
	}

	@Test
	public void renameAFileToKeepsOrTakesTheExtension() throws Exception {
		File kept = fileWith("old.txt", "kept");
		assertTrue(AddOnFile.renameAFileTo(kept, "new", true));
		assertEquals("kept", read(new File(tmp.getRoot(), "new.txt")));
		assertFalse(kept.exists());

		File taken = fileWith("other.txt", "taken");
		assertTrue(AddOnFile.renameAFileTo(taken, "renamed.md", false));
		assertEquals("taken", read(new File(tmp.getRoot(), "renamed.md")));
		// Renaming onto a name that already exists returns false and leaves that file's content as
		// it was.
		assertFalse(AddOnFile.renameAFileTo(fileWith("third.md", "third"), "renamed.md", false));
		assertEquals("taken", read(new File(tmp.getRoot(), "renamed.md")));

		// A relative file with no parent lands in the working directory, so the finally block
		// removes both names whatever the assertions do.
		File bare = new File("bare.txt");
		Files.write(bare.toPath(), "bare".getBytes(StandardCharsets.UTF_8));
		try {
			assertTrue(AddOnFile.renameAFileTo(bare, "bareRenamed", true));
			assertEquals("bare", read(new File("bareRenamed.txt")));
		} finally {
			bare.delete();
			new File("bareRenamed.txt").delete();
		}
	}
}
