/*
 * Declares an empty public class with no fields or methods.
 */
package Common;

public class FileToUpload {
}
