/*
 * Wraps a CategoryActivity receiver as a one-argument function, so invoking it passes the nullable
 * string straight to that activity's onGetDataComplete.
 */
package air.com.ticket360.Activities

import kotlin.jvm.internal.FunctionReferenceImpl

private class CategoryGetDataCompleteReference(
    receiver: Any?
) : FunctionReferenceImpl(1, receiver, CategoryActivity::class.java, "onGetDataComplete", "onGetDataComplete(Ljava/lang/String;)V", 0),
    Function1<String?, Unit> {

    override fun invoke(data: String?) {
        (this.receiver as CategoryActivity).onGetDataComplete(data)
    }
}
