/*
 * Wraps a receiver as a one-argument function that forwards a non-null error string to
 * CategoryActivity.onServerConnectionError; a receiver of any other type fails the cast.
 */
package air.com.ticket360.Activities

import kotlin.jvm.internal.FunctionReferenceImpl

private class CategoryServerErrorReference(
        receiver: Any?
) : FunctionReferenceImpl(1, receiver, CategoryActivity::class.java, "onServerConnectionError", "onServerConnectionError(Ljava/lang/String;)V", 0),
        Function1<String, Unit> {

    override fun invoke(error: String) {
        (this.receiver as CategoryActivity).onServerConnectionError(error)
    }
}
