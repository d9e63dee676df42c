/*
 * Outcome codes that writeInFile returns to report how writing text went.
 */
package util.library.add.on.file;

public enum StatusFileCreation {

	NOT_STARTED, FAILURE, FILE_READ_ONLY, COMPLETE, BAD_PATH, TEXT_NULL;

}
