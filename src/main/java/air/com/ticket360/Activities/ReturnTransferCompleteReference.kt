/*
 * Adapts a MyTicketsDetailActivity into a one-argument String? callback that forwards each call to
 * its onTransferReturnComplete method.
 */
package air.com.ticket360.Activities

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ReturnTransferCompleteReference(receiver: Any?) : FunctionReferenceImpl(1, receiver, MyTicketsDetailActivity::class.java, "onTransferReturnComplete", "onTransferReturnComplete(Ljava/lang/String;)V", 0), Function1<String?, Unit> {
    /**
     * Any receiver that is not a MyTicketsDetailActivity makes this cast throw.
     */
    override fun invoke(p1: String?) {
        (receiver as MyTicketsDetailActivity).onTransferReturnComplete(p1)
    }

}
