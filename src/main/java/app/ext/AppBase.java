/*
 * Declares an empty public class with no fields or methods.
 */
package app.ext;

public class AppBase {
}
