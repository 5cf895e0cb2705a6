/*
 * Base for Handler implementations that keep the HandlerContext they were built from.
 */
package VelbeTro;

abstract class AbstractDelegate implements Handler {
	protected final HandlerContext source;
	
	protected AbstractDelegate(HandlerContext source) {
		this.source = source;
	}
}
