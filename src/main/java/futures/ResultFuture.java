/*
 * A CompletableFuture of Object whose failure or cancellation a task examines.
 */
package futures;

import java.util.concurrent.CompletableFuture;

public final class ResultFuture extends CompletableFuture<Object> {
}
