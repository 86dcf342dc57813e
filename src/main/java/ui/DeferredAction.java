package ui;

/**
 * A class with no members; task 25 accepts one with no visible effect.
 */
public final class DeferredAction {
}
