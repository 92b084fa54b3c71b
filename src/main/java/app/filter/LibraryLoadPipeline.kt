package app.filter

import app.mapping.ActionConsumer
import app.mapping.LambdaConsumer
import app.transform.MapFunction
import kr.u_2

class LibraryLoadPipeline(val owner: LibraryViewModel) : (Unit) -> Any? {
    override fun invoke(p1: Unit): Any? {
        // The load runs as a Callable with kind 0, is mapped by LibraryItemsMapper, then passes to
        // two side-effect handlers.
        return u_2.q(LibraryLoadTask(owner, 0)).s(MapFunction(LibraryItemsMapper(owner), 1)).l(ActionConsumer(LibraryListConsumer(owner), 3)).l(LambdaConsumer(LoadingFinishedHandler(owner), 4))
    }
}
