package util.library.add.on.string;

public class AddOnString {

	/**
	 * true if the string is null or has no character
	 * 
	 * @param string
	 *            the string to check
	 */
	public static boolean isNullOrEmpty(String string) {
		// The null check comes first, so isEmpty is never reached with a null string.
		return string == null || string.isEmpty();
	}
}
