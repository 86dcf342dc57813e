/*
 * Always throws a ClassCastException naming the runtime class and the wanted type; a null value
 * throws NullPointerException instead.
 */
package checks;

public final class TypeChecks {
    public static final void throwCast(Object value, String type) {
        throw new ClassCastException(value.getClass().getName() + " cannot be cast to " + type);
    }
}
