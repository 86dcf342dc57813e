/*
 * One shared TypefaceImpl that builds typefaces from fetched font results.
 */
package fontcompat;

import graphics.TypefaceImpl;

public final class TypefaceProvider {
    public static final TypefaceImpl impl = new TypefaceImpl();
}
