/*
 * An interface with no members, implemented only as a type tag.
 */
package markers;

public interface MappedMarker {
}
